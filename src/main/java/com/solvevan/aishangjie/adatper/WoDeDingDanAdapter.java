/*
 * Renders each order as a row with a product image, product name, order number and date, plus two
 * action buttons whose text and visibility follow the order's status and its comment or return
 * flags. getView fills a recycled ViewHolder and sets the button labels. It then attaches click
 * listeners that read those same labels back to decide which screen to open. The label strings
 * therefore double as action keys: the text set in the status branches and the text compared in
 * the listeners must match exactly. Image URLs are built by prefixing a fixed server base to the
 * first entry of the item's path list.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.activity.GuanFangHuoDongActivity;
import com.solvevan.aishangjie.activity.LiJiZhiFuActivity;
import com.solvevan.aishangjie.activity.PingJiaActivity;
import com.solvevan.aishangjie.entity.WoDeDingDanBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class WoDeDingDanAdapter extends BaseAdapter {
    /**
     * The caller owns this list. A null list gives an empty adapter through getCount, but getItem
     * and getView index it directly.
     */
    private List<WoDeDingDanBean.DataBean> dataBean;
    private LayoutInflater inflater;
    private Context context;
    public WoDeDingDanAdapter(Context context, List<WoDeDingDanBean.DataBean> dataBean) {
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
        // Uses the row position as the id, so an id follows the position rather than the order if
        // the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are looked up only when a row is first inflated and are cached in the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dingdanguanli_adapter, null);
            holder = new ViewHolder();
            holder.iv_dingdanguanli = (ImageView) convertView.findViewById(R.id.iv_dingdanguanli);
            holder.tv_dingdanguanli_title = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_title);
            holder.tv_dingdanguanli_dingdanhao= (TextView) convertView.findViewById(R.id.tv_dingdanguanli_dingdanhao);
            holder.tv_dingdanguanli_huanhuo = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_huanhuo);
            holder.tv_dingdanguanli_date= (TextView) convertView.findViewById(R.id.tv_dingdanguanli_date);
            holder.tv_dingdanguanli_qupingjia_dingdan= (TextView) convertView.findViewById(R.id.tv_dingdanguanli_qupingjia_dingdan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Only the first entry of getPath() is used, so each item must carry at least one path or
        // get(0) throws.
        Glide.with(context).load("http://203.0.113.1:803/"+dataBean.get(position).getPath().get(0)).into(holder.iv_dingdanguanli);
        holder.tv_dingdanguanli_title.setText(dataBean.get(position).getCpgood_name());
        holder.tv_dingdanguanli_date.setText(dataBean.get(position).getAdd_time());
        holder.tv_dingdanguanli_dingdanhao.setText("订单号:"+dataBean.get(position).getOrder_sn());
        // status：1为未付款、2为已发货、3为待评价、4为退款退货
        if ("1".equals(dataBean.get(position).getStatus())){
            holder.tv_dingdanguanli_qupingjia_dingdan.setVisibility(View.GONE);
            holder.tv_dingdanguanli_huanhuo.setText("去付款");
        }else if ("2".equals(dataBean.get(position).getStatus())){
            holder.tv_dingdanguanli_qupingjia_dingdan.setVisibility(View.VISIBLE);
            holder.tv_dingdanguanli_qupingjia_dingdan.setText("查看物流");
            holder.tv_dingdanguanli_huanhuo.setText("确认收货");
        }else if ("3".equals(dataBean.get(position).getStatus())){
            // Status 3 splits on ifcomment. A value of 0 shows 去评价, which the click handler turns
            // into the review screen. A value of 1 shows 已评价, which matches no click branch.
            if ("0".equals(dataBean.get(position).getIfcomment()) ){
                holder.tv_dingdanguanli_qupingjia_dingdan.setText("查看物流");
                holder.tv_dingdanguanli_qupingjia_dingdan.setVisibility(View.VISIBLE);
                holder.tv_dingdanguanli_huanhuo.setText("去评价");
            }else if ("1".equals(dataBean.get(position).getIfcomment())){
                holder.tv_dingdanguanli_qupingjia_dingdan.setText("查看物流");
                holder.tv_dingdanguanli_qupingjia_dingdan.setVisibility(View.VISIBLE);
                holder.tv_dingdanguanli_huanhuo.setText("已评价");
            }
        }else if ("4".equals(dataBean.get(position).getStatus())){
            // Status 4 only changes the label to show the if_agreereturn value (0, 1 or 2). None
            // of these labels triggers an action in the listener below.
            if ("0".equals(dataBean.get(position).getIf_agreereturn())){
                holder.tv_dingdanguanli_qupingjia_dingdan.setText("查看物流");
                holder.tv_dingdanguanli_qupingjia_dingdan.setVisibility(View.VISIBLE);
                holder.tv_dingdanguanli_huanhuo.setText("处理中");
            }else if ("1".equals(dataBean.get(position).getIf_agreereturn())){
                holder.tv_dingdanguanli_qupingjia_dingdan.setText("查看物流");
                holder.tv_dingdanguanli_qupingjia_dingdan.setVisibility(View.VISIBLE);
                holder.tv_dingdanguanli_huanhuo.setText("已同意");
            } else if ("2".equals(dataBean.get(position).getIf_agreereturn())){
                holder.tv_dingdanguanli_qupingjia_dingdan.setText("查看物流");
                holder.tv_dingdanguanli_qupingjia_dingdan.setVisibility(View.VISIBLE);
                holder.tv_dingdanguanli_huanhuo.setText("已拒绝");
            }
        }
        // A new listener is attached on every bind so that it captures this call's position. A
        // listener left from an earlier bind of the recycled row would point at a different order.
        holder.tv_dingdanguanli_huanhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the text currently shown rather than on status. For example,
                // status 3 with ifcomment 0 sets 去评价 and so reaches this branch. The type extra is
                // always the string 1.
                if ("去评价".equals(holder.tv_dingdanguanli_huanhuo.getText().toString())  ) {
                    Intent intent = new Intent(context, PingJiaActivity.class);
                    intent.putExtra("order_sn", dataBean.get(position).getOrder_sn());
                    intent.putExtra("order_id", dataBean.get(position).getOrder_id());
                    intent.putExtra("type", "1");
                    context.startActivity(intent);
                }else if ("去付款".equals(holder.tv_dingdanguanli_huanhuo.getText().toString())  ) {
                    Intent intent = new Intent(context, LiJiZhiFuActivity.class);
                    // The whole order item is passed as a Serializable extra.
                    intent.putExtra("shangjia", dataBean.get(position));
                    context.startActivity(intent);
                }
            }
        });
        // The secondary button's only action is 查看物流, which passes just the order_id to the next
        // screen. For status 1 the button is GONE, so no click reaches it.
        holder.tv_dingdanguanli_qupingjia_dingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("查看物流".equals(holder.tv_dingdanguanli_qupingjia_dingdan.getText().toString())) {
                    String orderid=dataBean.get(position).getOrder_id();
                    Intent intent=new Intent(context, GuanFangHuoDongActivity.class);
                    intent.putExtra("order_id",orderid);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the looked-up child views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        TextView tv_dingdanguanli_title,tv_dingdanguanli_date,tv_dingdanguanli_dingdanhao,tv_dingdanguanli_huanhuo,tv_dingdanguanli_qupingjia_dingdan;
        ImageView iv_dingdanguanli;
    }
}
