/*
 * Binds a list of comment records to list rows, each showing a store name, the comment text, a
 * rating label joined to the time it was added, a round image loaded with Glide and a nested grid
 * of the comment's pictures. getView inflates pinlun_adapter only when no row is given for reuse,
 * and caches its child views in a ViewHolder kept as the row's tag. On every bind it then refills
 * all fields from the record at that position. The list given to the constructor is held by
 * reference, so changes to it show once the owning view redraws.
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
import com.solvevan.aishangjie.entity.ChangJiaPingLunBean;
import com.solvevan.aishangjie.views.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class ChangJiaPingLunAdapter extends BaseAdapter {

    /**
     * Rows to show; may be null, which getCount treats as an empty list.
     */
    private List<ChangJiaPingLunBean.DataBean> dataBeen;
    private Context context;
    private LayoutInflater inflater;

    public ChangJiaPingLunAdapter(Context context, List<ChangJiaPingLunBean.DataBean> dataBeen) {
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
        // The id is the position itself, so an id follows the slot rather than the record when the
        // list changes.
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
        // A new ImageAdapter is built on every bind from the record's picture paths, so a recycled
        // row's grid shows the current record's pictures.
        ImageAdapter adapter = new ImageAdapter(context, dataBeen.get(position).getPath());
        holder.gv_pinglun_tupian.setAdapter(adapter);
        holder.tv_pingluntitle.setText(dataBeen.get(position).getStore_name());
        holder.tv_pingluncontent.setText(dataBeen.get(position).getContent());
        // Rank "0" gives the good-rating label and "1" the bad-rating label, each followed by
        // three spaces and the add time; for example rank "1" with time t shows "差评   t".
        if ("0".equals(dataBeen.get(position).getRank())) {
            holder.tv_pinglundate.setText("好评   " + dataBeen.get(position).getAdd_time());
        } else if ("1".equals(dataBeen.get(position).getRank())) {
            holder.tv_pinglundate.setText("差评   " + dataBeen.get(position).getAdd_time());
        }
        // The image address is the server prefix plus the record's relative Bjpath, and Glide
        // loads it asynchronously into the round view.
        Glide.with(context).load("http://203.0.113.1:803/" + dataBeen.get(position).getBjpath()).into(holder.iv_tupian);
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated so that later binds
     * skip findViewById.
     */
    class ViewHolder {
        CircleImageView iv_tupian;
        GridView gv_pinglun_tupian;
        TextView tv_pinglundate;
        TextView tv_pingluntitle;
        TextView tv_pingluncontent;
    }
}
