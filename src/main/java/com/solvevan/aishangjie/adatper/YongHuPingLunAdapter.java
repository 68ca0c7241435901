/*
 * Shows one review per row: the reviewer's nickname, the review text, the rank label with the add
 * time, a round avatar loaded from the server, and a grid of the review's pictures. The pictures
 * come from a separate ImageAdapter built over the review's path list. That grid adapter is
 * rebuilt on every bind, so a recycled row never keeps the previous review's pictures.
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
import com.solvevan.aishangjie.entity.YongHuPingJiaBean;
import com.solvevan.aishangjie.views.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class YongHuPingLunAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;

    private List<YongHuPingJiaBean.DataBean> dataBeen ;
    public YongHuPingLunAdapter( Context context, List<YongHuPingJiaBean.DataBean> dataBeen){
        this.dataBeen = dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        return dataBeen==null? 0: dataBeen.size();
    }

    @Override
    public Object getItem(final int position) {
        return dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final  ViewHolder viewHolder;
        // A new row is inflated and its views found once, then the holder is stored in the tag so
        // recycled rows reuse it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pinlun_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_tupian = (CircleImageView) convertView.findViewById(R.id.iv_pinglun_tu);
            viewHolder.tv_pingluncontent = (TextView) convertView.findViewById(R.id.tv_pinglun_content);
            viewHolder.tv_pinglundate = (TextView) convertView.findViewById(R.id.tv_pinglun_date);

            viewHolder.tv_pingluntitle = (TextView) convertView.findViewById(R.id.tv_pinglun_title);
            viewHolder.gv_pinglun_tupian = (GridView) convertView.findViewById(R.id.gv_pinglun_tupian);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A fresh ImageAdapter over this review's path list is set on every bind, replacing the
        // one a recycled row still holds.
        ImageAdapter adapter=new ImageAdapter( context,dataBeen.get(position).getPath());
        viewHolder.gv_pinglun_tupian.setAdapter(adapter);
        viewHolder.tv_pingluntitle.setText(dataBeen.get(position).getNickname());
        viewHolder.tv_pingluncontent.setText(dataBeen.get(position).getContent());
        // Rank "0" shows a positive label and "1" a negative one; any other rank shows the date
        // alone.
        if("0".equals(dataBeen.get(position).getRank())){
            viewHolder.tv_pinglundate.setText("好评   "+dataBeen.get(position).getAdd_time());
        }else if ("1".equals(dataBeen.get(position).getRank())){
            viewHolder.tv_pinglundate.setText("差评   "+dataBeen.get(position).getAdd_time());
        }else {
            viewHolder.tv_pinglundate.setText(dataBeen.get(position).getAdd_time());
        }
        // The avatar URL is a fixed server prefix followed by head_pic.
        Glide.with(context).load("http://203.0.113.10:803/"+dataBeen.get(position).getHead_pic()).into(viewHolder.iv_tupian);
        return convertView;
    }
    /**
     * Caches one row's views, including the nested picture grid, for reuse across binds.
     */
    class ViewHolder {
        CircleImageView iv_tupian;

        TextView tv_pingluncontent;
        TextView tv_pinglundate;
        TextView tv_pingluntitle;
        GridView gv_pinglun_tupian;
    }
}
