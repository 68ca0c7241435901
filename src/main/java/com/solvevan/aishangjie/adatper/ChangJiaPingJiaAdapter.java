/*
 * Binds each review record to a row showing the store name, the content, a good/bad label with the
 * time, an avatar and a grid of attached pictures. Rows are recycled through a ViewHolder kept in
 * the view tag, and the picture grid gets a fresh ImageAdapter on every bind. Avatar paths are
 * relative and get a fixed server base prefixed before Glide loads them.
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
import com.solvevan.aishangjie.entity.ChangJiaPingJiaBean;
import com.solvevan.aishangjie.views.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 厂家评价管理：商家对厂家订单的评价
 */
public class ChangJiaPingJiaAdapter extends BaseAdapter {

    private List<ChangJiaPingJiaBean.DataBean> dataBeen;
    private Context context;
    private LayoutInflater inflater;

    public ChangJiaPingJiaAdapter(Context context, List<ChangJiaPingJiaBean.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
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
        // A new row is inflated and its views are looked up once; a recycled row returns its
        // holder, so the lookups are skipped.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pinlun_adapter, null);
            holder = new ViewHolder();
            holder.iv_tupian = (CircleImageView) convertView.findViewById(R.id.iv_pinglun_tu);
            holder.tv_pingluntitle = (TextView) convertView.findViewById(R.id.tv_pinglun_title);
            holder.tv_pinglundate = (TextView) convertView.findViewById(R.id.tv_pinglun_date);
            holder.tv_pingluncontent = (TextView) convertView.findViewById(R.id.tv_pinglun_content);
            holder.gv_pinglun_tupian = (GridView) convertView.findViewById(R.id.gv_pinglun_tupian);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChangJiaPingJiaBean.DataBean bean = dataBeen.get(position);
        // A new adapter per bind replaces whatever pictures a recycled row showed before.
        holder.gv_pinglun_tupian.setAdapter(new ImageAdapter(context, bean.getPath()));
        holder.tv_pingluntitle.setText(bean.getStore_name());
        holder.tv_pingluncontent.setText(bean.getContent());
        // Only rank "0" counts as good; any other value, null included, shows the bad label, so
        // rank "1" with add_time "10:30" gives "差评   10:30".
        if ("0".equals(bean.getRank())) {
            holder.tv_pinglundate.setText("好评   " + bean.getAdd_time());
        } else {
            holder.tv_pinglundate.setText("差评   " + bean.getAdd_time());
        }
        Glide.with(context).load("http://203.0.113.10:803/" + bean.getHead_pic()).into(holder.iv_tupian);
        return convertView;
    }

    class ViewHolder {
        CircleImageView iv_tupian;
        GridView gv_pinglun_tupian;
        TextView tv_pingluntitle;
        TextView tv_pinglundate;
        TextView tv_pingluncontent;
    }
}
