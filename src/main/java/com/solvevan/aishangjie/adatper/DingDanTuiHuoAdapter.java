/*
 * Shows the same order rows as the order list, plus an agree button, and passes return decisions
 * back to the host. getView picks the label texts and the button's visibility from the status and
 * the return-agreement flag. It then installs click listeners that call the CallBack registered
 * through getCallBack with the order id. The labels double as state: a tap is forwarded only while
 * a view reads 同意 or 拒绝, which this code sets only for status 3 with flag 0.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.DingDanGuanLiBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class DingDanTuiHuoAdapter extends BaseAdapter {
    private List<DingDanGuanLiBean.DataBean> dataBean;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receiver of agree and refuse taps; stays null until getCallBack sets it, so it must be
     * registered before such a tap.
     */
    private CallBack callBack;

    public DingDanTuiHuoAdapter(Context context, List<DingDanGuanLiBean.DataBean> dataBean) {
        this.dataBean = dataBean;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataBean == null ? 0 : dataBean.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final  int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row supplies its
        // cached holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dingdanguanli_adapter, null);
            holder = new ViewHolder();
            holder.iv_dingdanguanli = convertView.findViewById(R.id.iv_dingdanguanli);
            holder.tv_dingdanguanli_title = convertView.findViewById(R.id.tv_dingdanguanli_title);
            holder.tv_dingdanguanli_dingdanhao = convertView.findViewById(R.id.tv_dingdanguanli_dingdanhao);
            holder.tv_dingdanguanli_huanhuo = convertView.findViewById(R.id.tv_dingdanguanli_huanhuo);
            holder.tv_dingdanguanli_date = convertView.findViewById(R.id.tv_dingdanguanli_date);
            // The agree button is the view with id tv_dingdanguanli_qupingjia_dingdan, held in the
            // holder as tv_dingdanguanli_shangjia.
            holder.tv_dingdanguanli_shangjia = convertView.findViewById(R.id.tv_dingdanguanli_qupingjia_dingdan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image address joins a fixed server prefix to the first path entry, so the path list
        // must not be empty.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBean.get(position).getPath().get(0)).into(holder.iv_dingdanguanli);
        holder.tv_dingdanguanli_title.setText(dataBean.get(position).getSgood_name());
        holder.tv_dingdanguanli_date.setText(dataBean.get(position).getAdd_time());
        holder.tv_dingdanguanli_dingdanhao.setText("订单号:" + dataBean.get(position).getOrder_sn());
        // Status "4" hides the agree button and clears the label. Other statuses, or an unknown
        // return flag, leave both views as the recycled row had them.
        if ("1".equals(dataBean.get(position).getStatus())) {
            holder.tv_dingdanguanli_shangjia.setVisibility(View.GONE);
            holder.tv_dingdanguanli_huanhuo.setText("可收款");
        } else if ("2".equals(dataBean.get(position).getStatus())) {
            holder.tv_dingdanguanli_shangjia.setVisibility(View.GONE);
            holder.tv_dingdanguanli_huanhuo.setText("已收款");
        } else if ("3".equals(dataBean.get(position).getStatus())) {
            // Return request: 0 = pending, 1 = agreed, 2 = refused
            if ("1".equals(dataBean.get(position).getIf_agreereturn())) {
                holder.tv_dingdanguanli_shangjia.setVisibility(View.GONE);
                holder.tv_dingdanguanli_huanhuo.setText("已同意");
            } else if ("0".equals(dataBean.get(position).getIf_agreereturn())) {
                holder.tv_dingdanguanli_shangjia.setVisibility(View.VISIBLE);
                holder.tv_dingdanguanli_shangjia.setText("同意");
                holder.tv_dingdanguanli_huanhuo.setText("拒绝");
            } else if ("2".equals(dataBean.get(position).getIf_agreereturn())) {
                holder.tv_dingdanguanli_huanhuo.setText("已拒绝");
                holder.tv_dingdanguanli_shangjia.setVisibility(View.GONE);
            }
        } else if ("4".equals(dataBean.get(position).getStatus())) {
            holder.tv_dingdanguanli_shangjia.setVisibility(View.GONE);
            holder.tv_dingdanguanli_huanhuo.setText("");
        }
        // Listeners are replaced on every bind and capture this call's position, so a recycled row
        // reports the order it shows now, not the one it showed before.
        final ViewHolder clickHolder = holder;
        holder.tv_dingdanguanli_shangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time. For status 3 with flag 0 the button reads 同意, so
                // the tap calls tongyi with that order's id; in any other state the button is
                // hidden and nothing is sent.
                if ("同意".equals(clickHolder.tv_dingdanguanli_shangjia.getText().toString())){
                    callBack.tongyi(dataBean.get(position).getOrder_id());
                }
            }
        });
        holder.tv_dingdanguanli_huanhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the 拒绝 text set for a pending return triggers jujue. Labels such as 可收款,
                // 已同意 or 已拒绝 make the tap do nothing.
                if ("拒绝".equals(clickHolder.tv_dingdanguanli_huanhuo.getText().toString())){
                    callBack.jujue(dataBean.get(position).getOrder_id());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_dingdanguanli;
        TextView tv_dingdanguanli_title;
        TextView tv_dingdanguanli_dingdanhao;
        TextView tv_dingdanguanli_huanhuo;
        TextView tv_dingdanguanli_date;
        TextView tv_dingdanguanli_shangjia;

    }

    /**
     * Implemented by the host to act on the chosen order id: tongyi is called for agree and jujue
     * for refuse.
     */
    public interface CallBack{
        public void tongyi(String order_id);
        public void jujue(String order_id);

    }
    /**
     * Although it is named like a getter, this stores the callback and replaces any earlier one.
     */
    public void getCallBack(CallBack callBack){
        this.callBack = callBack;
    }
}
