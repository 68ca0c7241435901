package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.ShangJiaPingLunBean;
import com.solvevan.aishangjie.views.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 商家评价管理: 顾客的头像、昵称、内容、好评/差评和时间, 以及评价图片
 */
public class ShangJiaPingLunAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ShangJiaPingLunBean.DataBean> dataBeen;

    public ShangJiaPingLunAdapter(Context context, List<ShangJiaPingLunBean.DataBean> dataBeen) {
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
        ViewHolder viewHolder;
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
        viewHolder.gv_pinglun_tupian.setAdapter(new ImageAdapter(context, dataBeen.get(position).getPath()));
        viewHolder.tv_pingluntitle.setText(dataBeen.get(position).getNickname());
        viewHolder.tv_pingluncontent.setText(dataBeen.get(position).getContent());
        if ("0".equals(dataBeen.get(position).getRank())) {
            viewHolder.tv_pinglundate.setText("好评   " + dataBeen.get(position).getAdd_time());
        } else {
            viewHolder.tv_pinglundate.setText("差评   " + dataBeen.get(position).getAdd_time());
        }
        Glide.with(context).load("http://203.0.113.10:803/" + dataBeen.get(position).getHead_pic()).into(viewHolder.iv_tupian);
        return convertView;
    }

    class ViewHolder {
        CircleImageView iv_tupian;
        TextView tv_pingluncontent;
        TextView tv_pinglundate;
        TextView tv_pingluntitle;
        GridView gv_pinglun_tupian;
    }
}
