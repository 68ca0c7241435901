/*
 * Lists orders whose payment is still to be collected and lets the user open a collection screen
 * for one of them. Each row shows the first product image, the product name, the amount paid and
 * the order number, plus a fixed action label. Tapping that label starts ShouKuanActivity with the
 * row's price, title, quantity, order number and order id as intent extras, so that screen relies
 * on these five keys.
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
import com.solvevan.aishangjie.activity.ShouKuanActivity;
import com.solvevan.aishangjie.entity.LiJiShouKuanBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class LiJiShouKuanAdapter extends BaseAdapter {

    private List<LiJiShouKuanBean.DataBean> dataBean;
    private LayoutInflater inflater;
    private Context context;

    public LiJiShouKuanAdapter(Context context, List<LiJiShouKuanBean.DataBean> dataBean) {
        this.dataBean = dataBean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as empty.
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
            // This reuses the order-management row layout; the views whose ids name an order
            // number and a date end up showing the price and the order number.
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
        // The image comes from the first path entry only; an empty path list throws.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBean.get(position).getPath().get(0)).into(holder.iv_dingdanguanli);
        holder.tv_dingdanguanli_title.setText(dataBean.get(position).getSgood_name());
        holder.tv_dingdanguanli_dingdanhao.setText("价格:" + dataBean.get(position).getPaynum() + "元");
        holder.tv_dingdanguanli_date.setText("订单号:" + dataBean.get(position).getOrder_sn());
        // The action text is set on every bind, overriding whatever the layout defines.
        holder.tv_dingdanguanli_huanhuo.setText("立即收款");
        // The listener is reattached per bind with this position, so a recycled row opens the
        // order it now shows.
        holder.tv_dingdanguanli_huanhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShouKuanActivity.class);
                // The extras are read from the bean at tap time, so any change made to that bean
                // after binding is what gets passed on.
                intent.putExtra("price", dataBean.get(position).getPaynum());
                intent.putExtra("title", dataBean.get(position).getSgood_name());
                intent.putExtra("number", dataBean.get(position).getBuy_count());
                intent.putExtra("order_sn", dataBean.get(position).getOrder_sn());
                intent.putExtra("order_id", dataBean.get(position).getOrder_id());
                context.startActivity(intent);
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
    }
}
