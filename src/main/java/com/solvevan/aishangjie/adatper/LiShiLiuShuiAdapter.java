/*
 * Displays past outgoing-goods records: each row shows the amount after a yuan sign, the product
 * name, the order number, a posting-time label and the first product image. The adapter only reads
 * the list given at construction and has no click handling. Rows are recycled through a ViewHolder
 * stored in the view's tag.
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
import com.solvevan.aishangjie.entity.ChuHuoLiuShuiBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class LiShiLiuShuiAdapter extends BaseAdapter {

    private List<ChuHuoLiuShuiBean.DataBean> dataBeen;
    private LayoutInflater inflater;
    private Context context;

    public LiShiLiuShuiAdapter(Context context, List<ChuHuoLiuShuiBean.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
            // The holder is filled once per inflated row and kept in the tag, so scrolling reuses
            // these lookups.
            convertView = inflater.inflate(R.layout.liushui_adapter, null);
            holder = new ViewHolder();
            holder.iv_lishilishui = (ImageView) convertView.findViewById(R.id.iv_lishiliushui);
            holder.tv_lishiliushui_dingdanhao = (TextView) convertView.findViewById(R.id.tv_lishiliushui_dingdanhao);
            holder.tv_liushui_date = (TextView) convertView.findViewById(R.id.tv_liushui_date);
            holder.tv_liushui_price = (TextView) convertView.findViewById(R.id.tv_liushui_price);
            holder.tv_chanpin_title = (TextView) convertView.findViewById(R.id.tv_chanpin_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The amount gets a full-width yuan sign, so an order_amount of 88.00 shows as ￥88.00.
        holder.tv_liushui_price.setText("￥" + dataBeen.get(position).getOrder_amount());
        // The view named for the order number shows the product name, and the next line puts the
        // order number into the title view; a layout change must keep these two in step.
        holder.tv_lishiliushui_dingdanhao.setText(dataBeen.get(position).getCpgood_name());
        holder.tv_chanpin_title.setText("订单号:" + dataBeen.get(position).getOrder_sn());
        // The add time is shown exactly as the bean holds it, with no formatting.
        holder.tv_liushui_date.setText("出账时间:" + dataBeen.get(position).getAdd_time());
        // Only the first path entry is loaded, after the server prefix; an empty path list throws.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBeen.get(position).getPath().get(0)).into(holder.iv_lishilishui);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_lishilishui;
        TextView tv_lishiliushui_dingdanhao;
        TextView tv_liushui_price;
        TextView tv_liushui_status;
        TextView tv_chanpin_title;
        TextView tv_liushui_date;
    }
}
