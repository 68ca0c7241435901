/*
 * Lists the 商家可转 orders in the same row layout as the order management list. It binds only
 * picture, name, order number, date and a fixed 转入余额 action label. Tapping that label opens a
 * confirmation dialog, and only its 确定 button passes the row's order_id to the IZhuanRu listener.
 * That listener is registered through getZhuanRu and must be set before any confirmation.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.ChangJiaKeZhuanBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 商家可转的适配器
 */

public class ChangJiaKeZhuanAdapter extends BaseAdapter {
    private List<ChangJiaKeZhuanBean.DataBean> dataBean;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Callback for a confirmed transfer into balance; it receives the order id of the tapped row.
     */
    public interface IZhuanRu {
        void zhuanrus(String id);
    }

    public IZhuanRu zhuanRu;

    public ChangJiaKeZhuanAdapter(Context context, List<ChangJiaKeZhuanBean.DataBean> dataBean) {
        this.dataBean = dataBean;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Reuses dingdanguanli_adapter. The layout's other action views are not looked up
            // here, so they keep the state the layout inflates them with.
            convertView = inflater.inflate(R.layout.dingdanguanli_adapter, null);
            holder = new ViewHolder();
            holder.iv_dingdanguanli = (ImageView) convertView.findViewById(R.id.iv_dingdanguanli);
            holder.tv_dingdanguanli_title = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_title);
            holder.tv_dingdanguanli_dingdanhao = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_dingdanhao);
            holder.tv_dingdanguanli_huanhuo = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_huanhuo);
            holder.tv_dingdanguanli_date = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context).load("http://203.0.113.10:803/" + dataBean.get(position).getPath().get(0)).into(holder.iv_dingdanguanli);
        holder.tv_dingdanguanli_title.setText(dataBean.get(position).getCpgood_name());
        holder.tv_dingdanguanli_dingdanhao.setText("订单号:" + dataBean.get(position).getOrder_sn());
        holder.tv_dingdanguanli_date.setText("日期:" + dataBean.get(position).getAdd_time());
        // The label is identical on every row, so the click handler below does not check its text.
        holder.tv_dingdanguanli_huanhuo.setText("转入余额");
        holder.tv_dingdanguanli_huanhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap from the adapter's context, which must be able
                // to show windows, such as an Activity.
                AlertDialog alert = new AlertDialog.Builder(context).create();
                alert.setTitle("操作提示");
                alert.setMessage("确定转入余额么？");
                // The empty handler leaves 取消 to only close the dialog, since AlertDialog
                // dismisses itself when any of its buttons is pressed.
                alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The final position captured with this listener makes the id belong to
                        // the tapped row; zhuanRu is null until getZhuanRu has run.
                        zhuanRu.zhuanrus(dataBean.get(position).getOrder_id());
                    }
                });
                alert.show();
            }
        });
        return convertView;
    }

    /**
     * Stores the transfer listener; a second call replaces the first.
     */
    public void  getZhuanRu(IZhuanRu i){
        this.zhuanRu=i;
    }

    class ViewHolder {
        ImageView iv_dingdanguanli;
        TextView tv_dingdanguanli_title, tv_dingdanguanli_dingdanhao, tv_dingdanguanli_huanhuo, tv_dingdanguanli_date;
    }
}
