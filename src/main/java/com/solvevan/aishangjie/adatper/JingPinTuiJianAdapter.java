/*
 * Binds recommended stores to list rows, each showing the store name, address, phone, a summary
 * text and one picture. Unlike the adapters that index a path list, this one appends the value of
 * getPath() to the server prefix as a single value. Views are cached in a ViewHolder in each row's
 * tag for recycling.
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
import com.solvevan.aishangjie.entity.JingPinTuiJianBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class JingPinTuiJianAdapter extends BaseAdapter {

    private List<JingPinTuiJianBean.DataBean> dataBeen;
    private LayoutInflater inflater;
    private Context context;

    public JingPinTuiJianAdapter(Context context, List<JingPinTuiJianBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero, so nothing is drawn.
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
            convertView = inflater.inflate(R.layout.jingpintuijian_adapter, null);
            holder = new ViewHolder();
            // The holder fields are filled from ids named yonghushangjia; tv_yonghushangjia_pinpai
            // receives the summary from getAbstractX().
            holder.iv_jingpintupian = (ImageView) convertView.findViewById(R.id.iv_yonghushangjia_tupian);
            holder.tv_jingpintuijian_address = (TextView) convertView.findViewById(R.id.tv_yonghushangjia_address);
            holder.tv_jingpintuijian_content = (TextView) convertView.findViewById(R.id.tv_yonghushangjia_pinpai);
            holder.tv_jingpintuijian_mobile = (TextView) convertView.findViewById(R.id.tv_yonghushangjia_phone);
            holder.tv_jingpintuijian_title = (TextView) convertView.findViewById(R.id.tv_yonghushangjia_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Address and phone get a label followed by a full-width space before the value, so the
        // values line up after the labels.
        holder.tv_jingpintuijian_address.setText("地址:　" + dataBeen.get(position).getAddr());
        holder.tv_jingpintuijian_mobile.setText("电话:　" + dataBeen.get(position).getMobile());
        holder.tv_jingpintuijian_title.setText(dataBeen.get(position).getStore_name());
        holder.tv_jingpintuijian_content.setText(dataBeen.get(position).getAbstractX());
        // The whole path value follows the prefix's trailing slash, and Glide loads it
        // asynchronously into the row's image.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBeen.get(position).getPath()).into(holder.iv_jingpintupian);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_jingpintupian;
        TextView tv_jingpintuijian_title;
        TextView tv_jingpintuijian_address;
        TextView tv_jingpintuijian_mobile;
        TextView tv_jingpintuijian_content;
    }
}
