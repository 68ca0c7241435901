/*
 * Shows recharge records as rows with a date, an amount and a fixed status, using the
 * tixian_adapter row layout. Recycled rows keep their views in a ViewHolder stored in the tag.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.ShangJiaChongZhiJiLuBean;

import java.util.List;

/**
 * 充值记录: 日期和金额
 */
public class ChongZhiAdapter extends BaseAdapter {
    private List<ShangJiaChongZhiJiLuBean.DataBean> dataBeen;
    private LayoutInflater inflater;

    public ChongZhiAdapter(Context context, List<ShangJiaChongZhiJiLuBean.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list means no rows.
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
        // Lookups happen once per inflated row; reused rows get their holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tixian_adapter, null);
            holder = new ViewHolder();
            holder.tv_tixian_date = (TextView) convertView.findViewById(R.id.tv_tixian_date);
            holder.tv_tixian_jine = (TextView) convertView.findViewById(R.id.tv_tixian_jine);
            holder.tv_tixian_status = (TextView) convertView.findViewById(R.id.tv_tixian_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_tixian_date.setText("充值日期:" + dataBeen.get(position).getAdd_time());
        // The amount is appended as given, so money "50.00" shows as "充值金额:50.00元"; no formatting
        // or rounding takes place.
        holder.tv_tixian_jine.setText("充值金额:" + dataBeen.get(position).getMoney() + "元");
        // The status text is constant; no field of the record decides it, so every row reads as
        // successful.
        holder.tv_tixian_status.setText("充值成功");
        return convertView;
    }

    class ViewHolder {
        TextView tv_tixian_jine;
        TextView tv_tixian_date;
        TextView tv_tixian_status;
    }
}
