/*
 * Renders 商家流水 records, one row per ChangJiaLiuShuiBean.DataBean, with order number, product name,
 * amount, finishing time and the first product image. Rows are recycled through a ViewHolder kept
 * in the view tag. Every field is rewritten on each getView, so a reused row never shows a stale
 * record.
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
import com.solvevan.aishangjie.entity.ChangJiaLiuShuiBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 商家流水的适配器
 */

public class ChangJiaLiuShuiAdapter extends BaseAdapter {
    private List<ChangJiaLiuShuiBean.DataBean> dataBeen;
    private Context context;
    private LayoutInflater inflater;

    public ChangJiaLiuShuiAdapter(Context context, List<ChangJiaLiuShuiBean.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataBeen == null ? 0 : dataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.liushui_adapter, null);
            holder = new ViewHolder();
            // The holder field iv_lishilishui is bound to the view with id iv_lishiliushui; only
            // the id has to match the layout.
            holder.iv_lishilishui = (ImageView) convertView.findViewById(R.id.iv_lishiliushui);
            holder.tv_lishiliushui_dingdanhao = (TextView) convertView.findViewById(R.id.tv_lishiliushui_dingdanhao);
            holder.tv_liushui_date = (TextView) convertView.findViewById(R.id.tv_liushui_date);
            holder.tv_liushui_price = (TextView) convertView.findViewById(R.id.tv_liushui_price);
            holder.tv_chanpin_title = (TextView) convertView.findViewById(R.id.tv_chanpin_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The view held as tv_chanpin_title receives the order number, while
        // tv_lishiliushui_dingdanhao below receives the product name.
        holder.tv_chanpin_title.setText("订单号:" + dataBeen.get(position).getOrder_sn());
        // The amount is prefixed with the yuan sign, so an order_amount of 25.50 shows as ￥25.50.
        holder.tv_liushui_price.setText("￥" + dataBeen.get(position).getOrder_amount());
        holder.tv_lishiliushui_dingdanhao.setText(dataBeen.get(position).getCpgood_name());
        // Appending an empty string turns over_time into text, so setText does not take a numeric
        // value as a resource id.
        holder.tv_liushui_date.setText(dataBeen.get(position).getOver_time() + "");
        // Loads from the fixed server base plus the first path entry, so every record needs a
        // non-empty path list.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBeen.get(position).getPath().get(0)).into(holder.iv_lishilishui);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_lishilishui;
        TextView tv_lishiliushui_dingdanhao, tv_liushui_date, tv_liushui_price, tv_chanpin_title;

    }
}
