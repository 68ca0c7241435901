/*
 * Binds menu entries, each a drawable id plus a name, to rows of the left_adapter layout. Views
 * are looked up once per inflated row and cached in a ViewHolder kept in the row's tag.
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
import com.solvevan.aishangjie.entity.GridBean;

import java.util.List;

/**
 * 侧滑菜单的列表(首页、消息、商城、商家、品牌)
 */
public class LeftLadapter extends BaseAdapter {
    private List<GridBean> list;
    private LayoutInflater inflater;

    public LeftLadapter(Context context, List<GridBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty menu.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.left_adapter, null);
            holder = new ViewHolder();
            holder.iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
            holder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setImageResource needs a valid drawable id from the entry; both views are rewritten on
        // every bind, so recycled rows show the current entry.
        holder.iv_left.setImageResource(list.get(position).getImageView());
        holder.tv_left.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_left;
        TextView tv_left;
    }
}
