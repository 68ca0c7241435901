/*
 * Lists TiXianBean records as rows showing an add time, a money amount with a fixed unit suffix,
 * and a status label chosen from hand_status. Row views are inflated once and reused through a
 * ViewHolder stored in the view tag, so each bind only sets text.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.TiXianBean;

import java.util.List;

public class TiXianAdapter extends BaseAdapter {
    private List<TiXianBean.DataBean> dataBeen;
    private Context context;
    private LayoutInflater inflater;

    public TiXianAdapter(Context context, List<TiXianBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position in that case.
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
        // Only a new row is inflated and has its three text views looked up; a recycled row takes
        // the cached holder from its tag.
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

        holder.tv_tixian_date.setText("提现日期:" + dataBeen.get(position).getAdd_time());
        // The amount sits between a label and a unit suffix; for example, money "50" shows the
        // label, then 50, then the suffix.
        holder.tv_tixian_jine.setText("提现金额:" + dataBeen.get(position).getMoney() + "元");
        // The string literal is the receiver of equals, so a null hand_status does not throw and
        // simply matches neither branch. "0" and "1" each pick one label, and any other value sets
        // no status text here.
        if ("0".equals(dataBeen.get(position).getHand_status())) {
            holder.tv_tixian_status.setText("处理中");
        } else if ("1".equals(dataBeen.get(position).getHand_status())) {
            holder.tv_tixian_status.setText("提现成功");
        }

        return convertView;

    }

    class ViewHolder {
        TextView tv_tixian_jine;
        TextView tv_tixian_date;
        TextView tv_tixian_status;
    }
}
