/*
 * Fills one grid cell per entry with a drawable resource id and a name. Cells are reused but get
 * no holder, so both child views are looked up again on every bind.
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
 * 商家/厂家首页的功能格子: 图标和名称
 */
public class ChangJiaShouYe extends BaseAdapter {
    private List<GridBean> databean;
    private LayoutInflater inflater;

    public ChangJiaShouYe(Context context, List<GridBean> databean) {
        this.databean = databean;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
        return databean == null ? 0 : databean.size();
    }

    @Override
    public Object getItem(int position) {
        return databean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its inflated layout, and the image and text are overwritten on
        // every bind, so no earlier values remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shouye_grid_adapter, null);
        }
        ((ImageView) convertView.findViewById(R.id.iv_shouye_grid)).setImageResource(databean.get(position).getImageView());
        ((TextView) convertView.findViewById(R.id.tv_shouye_grid)).setText(databean.get(position).getName());
        return convertView;
    }
}
