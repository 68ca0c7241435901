/*
 * Fills the 优惠动态 list with one row per CaiNiXiHuanBean.DataBean, showing the product name, a
 * current and original price and the item's first image. The list is kept as passed in, and a null
 * list reports zero rows. getView inflates a row only when none is offered for reuse, and caches
 * its child views in a ViewHolder stored as the row's tag.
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
import com.solvevan.aishangjie.entity.CaiNiXiHuanBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 优惠动态的适配器
 */

public class CaiNiXiHuanAdapter extends BaseAdapter {
    private List<CaiNiXiHuanBean.DataBean> databean;
    private Context context;
    private LayoutInflater inflater;

    public CaiNiXiHuanAdapter(Context context, List<CaiNiXiHuanBean.DataBean> databean) {
        this.databean = databean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        // Only a fresh row is inflated and searched by id; a recycled convertView already carries
        // its ViewHolder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.youhuidongtai_adapter, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_dongtai_tu);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_dongtai_title);
            holder.tv_xianjia = (TextView) convertView.findViewById(R.id.tv_dongtai_xianjia);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(databean.get(position).getSgood_name());
        // Builds one line such as 现价:99    原价:120, with four spaces between the two prices.
        holder.tv_xianjia.setText("现价:" + databean.get(position).getUprice() + "    " + "原价:" + databean.get(position).getSgood_price());
        // The image address is the fixed server base joined with the item's first path entry. Each
        // item therefore needs a non-empty path list, because get(0) on an empty list throws.
        Glide.with(context).load("http://203.0.113.10:803/" + databean.get(position).getPath().get(0)).into(holder.imageView);
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView tv_title, tv_xianjia;
    }
}
