/*
 * Binds comment records to rows that show an avatar, a nickname, the content and a time. Views are
 * cached per row in a ViewHolder, and avatar paths get a fixed server prefix before Glide loads
 * them.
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
import com.solvevan.aishangjie.entity.DongTaiPingLunBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 动态评论列表的适配器
 */
public class HuiFuPingLunAdapter extends BaseAdapter {
    /**
     * Null is allowed; getCount then reports zero.
     */
    private List<DongTaiPingLunBean.DataBean> dataBeen;
    private Context context;
    private LayoutInflater inflater;

    public HuiFuPingLunAdapter(Context context, List<DongTaiPingLunBean.DataBean> dataBeen) {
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
        // Only a freshly inflated row calls findViewById; the holder set as its tag lets later
        // binds skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.huifupinglun_adapter, null);
            holder = new ViewHolder();
            holder.iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_huifupinglun_touxiang);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_huifupinglun_nickname);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_huifupinglun_content);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_huifupinglun_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_nickname.setText(dataBeen.get(position).getNickname());
        holder.tv_content.setText(dataBeen.get(position).getContent());
        // The time text is shown exactly as stored in the record, with no parsing or formatting.
        holder.tv_date.setText(dataBeen.get(position).getAdd_time());
        // A head_pic of "h.png" loads the base plus "h.png"; a null value is joined in as the text
        // "null".
        Glide.with(context).load("http://203.0.113.1:803/" + dataBeen.get(position).getHead_pic()).into(holder.iv_touxiang);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_touxiang;
        TextView tv_nickname, tv_content, tv_date;
    }
}
