/*
 * Binds a shopping ranking list in which each row shows a user's rank, nickname and avatar. The
 * list, inflater and context are public fields, so other classes can read or replace them
 * directly; a changed list only shows after notifyDataSetChanged. Rows are recycled through a
 * ViewHolder stored in the view's tag.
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
import com.solvevan.aishangjie.entity.GouWuDaRenBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class GouWuDaRenAdapter extends BaseAdapter {
    public List<GouWuDaRenBean.DataBean> dataBeen;
    public LayoutInflater inflater;
    public Context context;

    public GouWuDaRenAdapter(Context context, List<GouWuDaRenBean.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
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
            convertView = inflater.inflate(R.layout.gouwudaren_adapter, null);
            holder = new ViewHolder();
            // The avatar view is found under the id iv_gouwudaren_gouwu; the holder keeps it, so
            // recycled rows reuse the lookup.
            holder.iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_gouwudaren_gouwu);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_gouwudaren_nickname);
            holder.tv_paiming = (TextView) convertView.findViewById(R.id.tv_gouwudaren_paiming);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The rank number is wrapped in fixed Chinese text, so a getPm() of 5 reads as 排名: 第5名.
        holder.tv_paiming.setText("排名: 第" + dataBeen.get(position).getPm() + "名");
        holder.tv_nickname.setText(dataBeen.get(position).getNickname());
        // The avatar path is appended unchanged after the server prefix, which already ends in a
        // slash, and Glide loads it into the row asynchronously.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBeen.get(position).getHead_pic()).into(holder.iv_touxiang);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_touxiang;
        TextView tv_nickname;
        TextView tv_paiming;
    }
}
