/*
 * Lists TuiHuoLiuShuiBean records as rows with an order amount after a currency sign, an order
 * number, a product name, a tuihuo time, and an image. The image is fetched with Glide from a
 * fixed base URL joined with the first path entry. Row views are inflated once and then reused
 * through a ViewHolder kept in each row's tag.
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
import com.solvevan.aishangjie.entity.TuiHuoLiuShuiBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class TuiHuoLiuShuiAdapter extends BaseAdapter {
    private Context context;

    private List<TuiHuoLiuShuiBean.DataBean> dataBeen;

    private LayoutInflater inflater;

    public TuiHuoLiuShuiAdapter(Context context, List<TuiHuoLiuShuiBean.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero.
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
        // New rows are inflated and their views cached in the holder; recycled rows read the
        // holder back from the tag, skipping the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.liushui_adapter, null);
            holder = new ViewHolder();
            holder.iv_lishilishui = (ImageView) convertView.findViewById(R.id.iv_lishiliushui);
            holder.tv_lishiliushui_dingdanhao = (TextView) convertView.findViewById(R.id.tv_lishiliushui_dingdanhao);
            holder.tv_liushui_date = (TextView) convertView.findViewById(R.id.tv_liushui_date);
            holder.tv_liushui_price = (TextView) convertView.findViewById(R.id.tv_liushui_price);
            holder.tv_chanpin_title = (TextView) convertView.findViewById(R.id.tv_chanpin_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tv_liushui_price.setText("￥" + dataBeen.get(position).getOrder_amount());
        // The order number is written into tv_chanpin_title and the product name into
        // tv_lishiliushui_dingdanhao, so the view that shows each value follows these lines rather
        // than the field names.
        holder.tv_chanpin_title.setText("订单号:" + dataBeen.get(position).getOrder_sn());
        holder.tv_lishiliushui_dingdanhao.setText(dataBeen.get(position).getCpgood_name());
        // Each text value follows a fixed label, and a null getter result appears as "null".
        holder.tv_liushui_date.setText("日期:" + dataBeen.get(position).getTuihuo_time());
        // getPath() needs at least one entry because index 0 is read.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBeen.get(position).getPath().get(0)).into(holder.iv_lishilishui);

        return convertView;
    }

    class ViewHolder {
        ImageView iv_lishilishui;

        TextView tv_lishiliushui_dingdanhao;

        TextView tv_liushui_status;
        TextView tv_liushui_date;
        TextView tv_liushui_price;
        TextView tv_chanpin_title;

    }
}
