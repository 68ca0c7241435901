/*
 * Lists plain strings, one per row, in a single text view. Rows are recycled but not cached in a
 * holder, so the text view is found again on each bind.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvevan.aishangjie.R;

import java.util.List;

/**
 * 认证时的主营分类列表
 */
public class RenZhengAdapter extends BaseAdapter {
    private List<String> dataBean;
    private LayoutInflater inflater;

    public RenZhengAdapter(Context context, List<String> dataBean) {
        this.dataBean = dataBean;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return dataBean == null ? 0 : dataBean.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated; the text is set for every row, so recycled rows never show
        // an earlier string.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.renzheng_adapter, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_renzheng_fenlei)).setText(dataBean.get(position));
        return convertView;
    }
}
