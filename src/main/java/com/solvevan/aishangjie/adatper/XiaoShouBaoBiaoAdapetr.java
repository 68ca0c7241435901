/*
 * Binds two parallel string lists to rows: a day label from str and a count from sale_num at the
 * same index. The row count follows str, so sale_num needs at least as many entries. Views are
 * cached in a ViewHolder kept as the row tag.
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
 * 销售报表: 每行一天 (星期几) 和当天的订单数
 */
public class XiaoShouBaoBiaoAdapetr extends BaseAdapter {
    private List<String> str;
    /**
     * Read by index alongside str and never used to size the list.
     */
    private List<String> sale_num;
    private LayoutInflater inflater;

    public XiaoShouBaoBiaoAdapetr(Context context, List<String> str, List<String> sale_num) {
        this.str = str;
        this.sale_num = sale_num;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return str == null ? 0 : str.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the day label only; the count is not part of the item.
        return str.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.xiaoshoubaobiao_adapter, null);
            holder = new ViewHolder();
            holder.tv_xiaoshou_xingqi = (TextView) convertView.findViewById(R.id.tv_xiaoshou_xingqi);
            holder.tv_xiaoshou_shuliang = (TextView) convertView.findViewById(R.id.tv_xiaoshou_shuliang);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_xiaoshou_xingqi.setText(str.get(position));
        // The count gets "单" appended as given, so "3" becomes "3单".
        holder.tv_xiaoshou_shuliang.setText(sale_num.get(position) + "单");
        return convertView;
    }

    class ViewHolder {
        TextView tv_xiaoshou_xingqi;
        TextView tv_xiaoshou_shuliang;
    }
}
