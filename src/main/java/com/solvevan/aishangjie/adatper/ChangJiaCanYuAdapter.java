/*
 * Binds each participation record of the 商家参与 list (ChangJiaCanYuBean.DataBean) to a row showing
 * store name, date, address, order number, a count and a head picture. Rows are inflated once and
 * their child views cached in a ViewHolder kept as the view's tag. Every getView call rewrites all
 * six views from the item at that position, so a reused row keeps nothing from its previous item.
 * A null list gives an empty list view.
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
import com.solvevan.aishangjie.entity.ChangJiaCanYuBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 商家参与的适配器
 */

public class ChangJiaCanYuAdapter extends BaseAdapter {
    private Context context;
    private List<ChangJiaCanYuBean.DataBean> dataBean;
    private LayoutInflater inflater;

    public ChangJiaCanYuAdapter(Context context, List<ChangJiaCanYuBean.DataBean> dataBean) {
        this.context = context;
        this.dataBean = dataBean;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With a null list the adapter reports no rows, so the list view requests no positions
        // from getItem or getView.
        return dataBean == null ? 0 : dataBean.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the current order of the list rather than
        // the items themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dingdancanyuxiangqing_adapter, null);
            holder = new ViewHolder();
            holder.iv_changjiacanyuxiangqing = (ImageView) convertView.findViewById(R.id.iv_changjiacanyuxiangqing);
            holder.tv_changjiacanyu_title = (TextView) convertView.findViewById(R.id.tv_changjiacanyu_title);
            holder.tv_changjiacanyu_date = (TextView) convertView.findViewById(R.id.tv_changjiacanyu_date);
            holder.tv_changjiacanyu_dingdanhao = (TextView) convertView.findViewById(R.id.tv_changjiacanyu_dingdanhao);
            holder.tv_changjiacanyu_address = (TextView) convertView.findViewById(R.id.tv_changjiacanyu_address);
            holder.tv_changjiacanyu_number = (TextView) convertView.findViewById(R.id.tv_changjiacanyu_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Appending an empty string turns the count into text. For a numeric value this selects
        // the CharSequence overload of setText instead of the one that reads an int as a string
        // resource id.
        holder.tv_changjiacanyu_number.setText(dataBean.get(position).getCount() + "");
        holder.tv_changjiacanyu_date.setText("日期:" + dataBean.get(position).getAdd_time());
        holder.tv_changjiacanyu_address.setText("地址:" + dataBean.get(position).getAddr());
        holder.tv_changjiacanyu_title.setText(dataBean.get(position).getStore_name());
        holder.tv_changjiacanyu_dingdanhao.setText("订单号:" + dataBean.get(position).getOrder_sn());
        // The head picture is loaded from the fixed server base plus head_pic. Glide ties the
        // request to the ImageView, so a newer load into the same recycled view replaces the older
        // one.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBean.get(position).getHead_pic()).into(holder.iv_changjiacanyuxiangqing);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_changjiacanyuxiangqing;
        TextView tv_changjiacanyu_title, tv_changjiacanyu_date, tv_changjiacanyu_dingdanhao, tv_changjiacanyu_address, tv_changjiacanyu_number;
    }
}
