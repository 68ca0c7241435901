/*
 * Shows a merchant's withdrawal records, one row each with the request time, the amount followed
 * by the yuan unit, and a status text. Rows come from tixian_adapter and are recycled through a
 * ViewHolder held in the view's tag, so every bind has to set all three texts.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.ChangJiaTiXianBean;

import java.util.List;

/**
 * 商家提现
 */

public class ChangJiaTiXianAdapter extends BaseAdapter {

    private Context context;
    /**
     * Records to show; null counts as an empty list in getCount.
     */
    private List<ChangJiaTiXianBean.DataBean> dataBeen;
    private LayoutInflater inflater;

    public ChangJiaTiXianAdapter(Context context, List<ChangJiaTiXianBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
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
        // The id is the position, not a value taken from the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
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
        // Each line carries its own label prefix; for example an amount of 50 is shown as
        // "提现金额:50元".
        holder.tv_tixian_date.setText("提现日期:" + dataBeen.get(position).getAdd_time());
        holder.tv_tixian_jine.setText("提现金额:" + dataBeen.get(position).getMoney() + "元");
        // Only status "0" and "1" have a text; any other value clears the recycled row's status.
        if ("0".equals(dataBeen.get(position).getHand_status())) {
            holder.tv_tixian_status.setText("处理中");
        } else if ("1".equals(dataBeen.get(position).getHand_status())) {
            holder.tv_tixian_status.setText("提现成功");
        } else {
            holder.tv_tixian_status.setText("");
        }
        return convertView;
    }

    /**
     * Caches the three text views, looked up once per inflated row.
     */
    class ViewHolder {
        TextView tv_tixian_date;
        TextView tv_tixian_status;
        TextView tv_tixian_jine;
    }
}
