/*
 * Lists ShangJiaXiaJiaBean records as read-only rows with an image, name, issuance time and price.
 * Each row's image comes from a fixed server base URL joined with the item's first path entry. A
 * ViewHolder kept in each row's tag means findViewById runs only when a row is first inflated.
 * Unlike ShangPinGuanLiAdapter it uses its own layout and view ids and has no per-row action or
 * callback.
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
import com.solvevan.aishangjie.entity.ShangJiaXiaJiaBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class ShangPinXiaJiaGuanLiAdapter extends BaseAdapter {
    private Context context;

    private List<ShangJiaXiaJiaBean.DataBean> databean;

    private LayoutInflater inflater;

    public ShangPinXiaJiaGuanLiAdapter(Context context, List<ShangJiaXiaJiaBean.DataBean> databean) {
        this.databean = databean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the adapter can be created before any data is
        // available.
        return databean == null ? 0 : databean.size();
    }

    @Override
    public Object getItem(int position) {
        return databean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across insertions or removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflating and caching happen only for new rows; recycled rows reuse the holder stored by
        // setTag, which keeps scrolling from repeating the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shangjia_xiajiaguanli_adapter, null);
            holder = new ViewHolder();

            holder.iv_shangjiaguanli = (ImageView) convertView.findViewById(R.id.iv_shangjia_shangpinguanli_xiajia);
            holder.tv_shangpinguanli_price = (TextView) convertView.findViewById(R.id.tv_shangpinguanli_price_xiajia);
            holder.tv_shangpinguanli_shangjiashijian = (TextView) convertView.findViewById(R.id.tv_shangpinguanli_shangjiashijian_xiajia);
            holder.tv_shangpinguanli_title = (TextView) convertView.findViewById(R.id.tv_shangpinguanli_title_xiajia);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each item needs at least one path entry since get(0) is read; the relative path is
        // joined straight onto the base URL.
        Glide.with(context).load("http://203.0.113.10:803/" + databean.get(position).getPath().get(0)).into(holder.iv_shangjiaguanli);
        holder.tv_shangpinguanli_title.setText(databean.get(position).getSgood_name());
        // Values are concatenated after fixed labels, so a null issuance time or price is shown as
        // the text "null".
        holder.tv_shangpinguanli_shangjiashijian.setText("日期: " + databean.get(position).getIssuance_time());
        holder.tv_shangpinguanli_price.setText("价格: " + databean.get(position).getUprice());


        return convertView;
    }

    public class ViewHolder {
        ImageView iv_shangjiaguanli;
        TextView tv_shangpinguanli_title;
        TextView tv_shangpinguanli_shangjiashijian;
        TextView tv_shangpinguanli_price;
    }
}
