/*
 * Shows the comments on a merchant's goods detail page. Each row, from pinlun_adapter, gets the
 * store name, the comment text, a rating label with the add time, a round image and a grid of the
 * comment's pictures fed by a new ImageAdapter. Rows are recycled through a ViewHolder kept in the
 * view's tag, and every bind refills them from the record at that position.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.ChangJiaXiangQingPingLunBean;
import com.solvevan.aishangjie.views.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 商家商品详情页面 评论
 */

public class ChangJiaXiangQingPingLunAdapter extends BaseAdapter {

    /**
     * Comments to show; may be null, which getCount treats as empty.
     */
    private List<ChangJiaXiangQingPingLunBean.DataBean> dataBeen;
    private Context context;
    private LayoutInflater inflater;

    public ChangJiaXiangQingPingLunAdapter(Context context, List<ChangJiaXiangQingPingLunBean.DataBean> dataBeen) {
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
            convertView = inflater.inflate(R.layout.pinlun_adapter, null);
            holder = new ViewHolder();
            holder.iv_tupian = (CircleImageView) convertView.findViewById(R.id.iv_pinglun_tu);
            holder.tv_pingluncontent = (TextView) convertView.findViewById(R.id.tv_pinglun_content);
            holder.tv_pinglundate = (TextView) convertView.findViewById(R.id.tv_pinglun_date);
            holder.tv_pingluntitle = (TextView) convertView.findViewById(R.id.tv_pinglun_title);
            holder.gv_pinglun_tupian = (GridView) convertView.findViewById(R.id.gv_pinglun_tupian);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new grid adapter on each bind ties the grid to the current record's pictures after the
        // row is recycled.
        ImageAdapter adapter = new ImageAdapter(context, dataBeen.get(position).getPath());
        holder.gv_pinglun_tupian.setAdapter(adapter);
        holder.tv_pingluntitle.setText(dataBeen.get(position).getStore_name());
        holder.tv_pingluncontent.setText(dataBeen.get(position).getContent());
        // Rank "0" maps to the good label and "1" to the bad label, each followed by three spaces
        // and the add time; for example rank "0" with time t gives "好评   t".
        if ("0".equals(dataBeen.get(position).getRank())) {
            holder.tv_pinglundate.setText("好评   " + dataBeen.get(position).getAdd_time());
        } else if ("1".equals(dataBeen.get(position).getRank())) {
            holder.tv_pinglundate.setText("差评   " + dataBeen.get(position).getAdd_time());
        }
        // The round image comes from Spath appended to the server prefix; Glide's into replaces
        // any earlier request on the same view, so a recycled row shows the new image.
        Glide.with(context).load("http://203.0.113.1:803/"+dataBeen.get(position).getSpath()).into(holder.iv_tupian);
        return convertView;
    }

    /**
     * Caches the row's child views so they are looked up only once per inflated row.
     */
    class ViewHolder {
        CircleImageView iv_tupian;
        GridView gv_pinglun_tupian;
        TextView tv_pinglundate;
        TextView tv_pingluntitle;
        TextView tv_pingluncontent;
    }
}
