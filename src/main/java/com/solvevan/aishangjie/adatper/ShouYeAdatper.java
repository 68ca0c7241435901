/*
 * Binds category records to grid cells with a remote icon and a title, and is also the base of
 * LeftShouYeAdatper. Icon paths are relative and get a fixed server prefix before Glide loads
 * them; each cell caches its views in a ViewHolder.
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
import com.solvevan.aishangjie.entity.FenLeiBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 分类宫格：图标和名称（首页和侧滑菜单）
 */
public class ShouYeAdatper extends BaseAdapter {
    private List<FenLeiBean.DataBean> dataBeen;
    /**
     * Held for Glide requests, which are scoped to this context.
     */
    private Context context;
    private LayoutInflater inflater;

    public ShouYeAdatper(Context context, List<FenLeiBean.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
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
        // New cells look up their two views once; recycled cells take the holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shouye_adapter, null);
            holder = new ViewHolder();
            holder.iv_shouye = (ImageView) convertView.findViewById(R.id.iv_shouye);
            holder.tv_shouye = (TextView) convertView.findViewById(R.id.tv_shouye);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind issues a new Glide request, which replaces any pending one on the reused image
        // view, so fast scrolling does not leave a wrong icon in a cell.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBeen.get(position).getPath()).into(holder.iv_shouye);
        holder.tv_shouye.setText(dataBeen.get(position).getTitle());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_shouye;
        TextView tv_shouye;
    }
}
