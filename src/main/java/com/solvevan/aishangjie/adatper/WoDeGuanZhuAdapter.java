/*
 * Binds followed-goods records to rows showing the first picture, a name and a line with the
 * current and original price. It uses the youhuidongtai_adapter layout and caches each row's views
 * in a ViewHolder. The picture comes from the first relative path with a fixed server base
 * prefixed.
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
import com.solvevan.aishangjie.entity.WoDeGuanZhuBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 我关注的商品的行：第一张图、名称、现价和原价
 */
public class WoDeGuanZhuAdapter extends BaseAdapter {

    private List<WoDeGuanZhuBean.DataBean> dataBeen;
    private LayoutInflater inflater;
    /**
     * Used only for Glide loads.
     */
    private Context context;

    public WoDeGuanZhuAdapter(Context context, List<WoDeGuanZhuBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
            convertView = inflater.inflate(R.layout.youhuidongtai_adapter, null);
            holder = new ViewHolder();
            holder.iv_tupian = (ImageView) convertView.findViewById(R.id.iv_dongtai_tu);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_dongtai_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_dongtai_xianjia);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(dataBeen.get(position).getSgood_name());
        // Both prices are inserted as given, so uprice "80" and sgood_price "100" give "现价:80
        // 原价:100".
        holder.tv_content.setText("现价:" + dataBeen.get(position).getUprice() + "    原价:" + dataBeen.get(position).getSgood_price());
        // Only index 0 of the path list is read, so each record needs at least one path; any later
        // pictures are ignored.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBeen.get(position).getPath().get(0)).into(holder.iv_tupian);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_tupian;
        TextView tv_title;
        TextView tv_content;
    }
}
