/*
 * Fills order-list rows from DingDanGuanLiBean.DataBean entries. Each row shows the first product
 * image, the product name, the add time, the order number and a status label. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag, inflating dingdanguanli_adapter only
 * when none is passed in. No click handling is attached to the rows here.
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
import com.solvevan.aishangjie.entity.DingDanGuanLiBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class DingDanGuanLiAdapter extends BaseAdapter {
    private List<DingDanGuanLiBean.DataBean> dataBean;
    private Context context;
    private LayoutInflater inflater;

    public DingDanGuanLiAdapter(Context context, List<DingDanGuanLiBean.DataBean> dataBean) {
        this.dataBean = dataBean;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, while getItem and getView index the list directly.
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
        ViewHolder holder;
        // Inflates and caches child lookups only for a new row; a recycled row brings its holder
        // back through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dingdanguanli_adapter, null);
            holder = new ViewHolder();
            holder.iv_dingdanguanli = convertView.findViewById(R.id.iv_dingdanguanli);
            holder.tv_dingdanguanli_title = convertView.findViewById(R.id.tv_dingdanguanli_title);
            holder.tv_dingdanguanli_dingdanhao = convertView.findViewById(R.id.tv_dingdanguanli_dingdanhao);
            holder.tv_dingdanguanli_huanhuo = convertView.findViewById(R.id.tv_dingdanguanli_huanhuo);
            holder.tv_dingdanguanli_date = convertView.findViewById(R.id.tv_dingdanguanli_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image comes from a fixed server prefix plus the first path entry, so each order
        // needs at least one path.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBean.get(position).getPath().get(0)).into(holder.iv_dingdanguanli);
        holder.tv_dingdanguanli_title.setText(dataBean.get(position).getSgood_name());
        holder.tv_dingdanguanli_date.setText(dataBean.get(position).getAdd_time());
        holder.tv_dingdanguanli_dingdanhao.setText("订单号:" + dataBean.get(position).getOrder_sn());
        // Status codes are compared as strings: 1 shows 可收款, 2 shows 已收款, 3 shows 退货 and 4 shows
        // an empty label. With the literal first, a null status matches nothing instead of
        // failing. Any other code sets no text, so a recycled row keeps the label of the order it
        // showed before.
        if ("1".equals(dataBean.get(position).getStatus())) {
            holder.tv_dingdanguanli_huanhuo.setText("可收款");
        } else if ("2".equals(dataBean.get(position).getStatus())) {
            holder.tv_dingdanguanli_huanhuo.setText("已收款");
        } else if ("3".equals(dataBean.get(position).getStatus())) {
            holder.tv_dingdanguanli_huanhuo.setText("退货");
        }else if ("4".equals(dataBean.get(position).getStatus())) {
            holder.tv_dingdanguanli_huanhuo.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_dingdanguanli;
        TextView tv_dingdanguanli_title;
        TextView tv_dingdanguanli_dingdanhao;
        TextView tv_dingdanguanli_huanhuo;
        TextView tv_dingdanguanli_date;
    }
}
