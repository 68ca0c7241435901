/*
 * Renders each list item as a row with a product image, product name, order number and a reason
 * text prefixed with 理由. It follows the same holder pattern as the order list adapter, but it
 * binds to the pinlun_adapter layout and adds no click handling.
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
import com.solvevan.aishangjie.entity.WoDeWeiQuanBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class WoDeWeiQuanAdapter extends BaseAdapter {
    private List<WoDeWeiQuanBean.DataBean> dataBean;
    private LayoutInflater inflater;
    private Context context;

    public WoDeWeiQuanAdapter(Context context, List<WoDeWeiQuanBean.DataBean> dataBean) {
        this.dataBean = dataBean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pinlun_adapter, null);
            holder = new ViewHolder();
            // The holder fields keep the order-list names but point at the pinglun layout ids. The
            // view with id tv_pinglun_date receives the order number, not a date.
            holder.iv_dingdanguanli = (ImageView) convertView.findViewById(R.id.iv_pinglun_tu);
            holder.tv_dingdanguanli_title = (TextView) convertView.findViewById(R.id.tv_pinglun_title);
            holder.tv_dingdanguanli_dingdanhao = (TextView) convertView.findViewById(R.id.tv_pinglun_date);
            holder.tv_pinglun_content = (TextView) convertView.findViewById(R.id.tv_pinglun_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Every bound field is rewritten on each call, so a recycled row shows nothing from its
        // previous item. getPath() must hold at least one entry for the image URL to be built.
        holder.tv_pinglun_content.setText("理由: "+dataBean.get(position).getContent() );
        Glide.with(context).load("http://203.0.113.1:803/" + dataBean.get(position).getPath().get(0)).into(holder.iv_dingdanguanli);
        holder.tv_dingdanguanli_title.setText(dataBean.get(position).getCpgood_name());
        holder.tv_dingdanguanli_dingdanhao.setText("订单号:" + dataBean.get(position).getOrder_sn());

        return convertView;
    }

    class ViewHolder {
        TextView tv_dingdanguanli_title, tv_pinglun_content, tv_dingdanguanli_dingdanhao;
        ImageView iv_dingdanguanli;
    }
}
