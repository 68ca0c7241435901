/*
 * Turns store records into rows with a picture, a name and a prefixed address, recycling row views
 * through a ViewHolder. The picture path is relative and gets a fixed server base prefixed before
 * Glide loads it into the row's image view. The subclasses ShangChengAdapter and
 * WoDeShouCangAdapter reuse this binding by passing their own record lists to the constructor.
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
import com.solvevan.aishangjie.entity.DianPuLieBiaoBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 店铺的行：图片、名称、地址
 */
public class DianPuLieBiaoAdapter extends BaseAdapter {

    private List<DianPuLieBiaoBean.DataBean> dataBeen;
    private LayoutInflater inflater;
    /**
     * Kept for Glide, which ties each load to this context's lifecycle.
     */
    private Context context;

    public DianPuLieBiaoAdapter(Context context, List<DianPuLieBiaoBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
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
            convertView = inflater.inflate(R.layout.dianpuliebiao_adapter, null);
            holder = new ViewHolder();
            holder.iv_tupian = (ImageView) convertView.findViewById(R.id.iv_dianpuliebiao_tu);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_dianpuliebiao_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_dianpuliebiao_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(dataBeen.get(position).getStore_name());
        holder.tv_content.setText("地址:" + dataBeen.get(position).getAddr());
        // A new Glide request replaces any earlier one on the same image view, so a recycled row
        // does not keep the previous store's picture; a path such as "a/b.jpg" is loaded as the
        // base plus "a/b.jpg".
        Glide.with(context).load("http://203.0.113.10:803/" + dataBeen.get(position).getPath()).into(holder.iv_tupian);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_tupian;
        TextView tv_title;
        TextView tv_content;
    }
}
