/*
 * Binds a list of account entries to rows of the shared liushui_adapter layout. Each row shows the
 * paid amount behind a currency sign, the goods name, the order number, the add time under an
 * entry-time label, and an image from the server. It differs from YongHuLiShiLiuShuiAdapter only
 * in its bean type and that time label.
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
import com.solvevan.aishangjie.entity.YongHuJinZhangLiuShuiBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class YongHuLiShiLiuShuiJinHuoAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;

    private List<YongHuJinZhangLiuShuiBean.DataBean> dataBeen;
    public YongHuLiShiLiuShuiJinHuoAdapter(Context context, List<YongHuJinZhangLiuShuiBean.DataBean> dataBeen ){
        this.dataBeen = dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list stays empty until data is supplied.
        return dataBeen==null? 0: dataBeen.size();
    }

    @Override
    public Object getItem(final int position) {
        return dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final YongHuLiShiLiuShuiJinHuoAdapter.ViewHolder viewHolder;
        // Only a new row is inflated and searched for its views; recycled rows recover the same
        // holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.liushui_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_lishilishui = (ImageView) convertView.findViewById(R.id.iv_lishiliushui);
            viewHolder.tv_lishiliushui_dingdanhao = (TextView) convertView.findViewById(R.id.tv_lishiliushui_dingdanhao);
            viewHolder.tv_liushui_date = (TextView) convertView.findViewById(R.id.tv_liushui_date);

            viewHolder.tv_liushui_price = (TextView) convertView.findViewById(R.id.tv_liushui_price);
            viewHolder.tv_chanpin_title = (TextView) convertView.findViewById(R.id.tv_chanpin_title);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (YongHuLiShiLiuShuiJinHuoAdapter.ViewHolder) convertView.getTag();
        }
        // A paynum of 30 is shown as "￥30"; the value is not formatted further.
        viewHolder.tv_liushui_price.setText("￥"+dataBeen.get(position).getPaynum());
        // The goods name lands in the dingdanhao view, while the title view below carries the
        // order number.
        viewHolder.tv_lishiliushui_dingdanhao.setText(dataBeen.get(position).getSgood_name());
        viewHolder.tv_chanpin_title.setText("订单号:"+dataBeen.get(position).getOrder_sn());
        viewHolder.tv_liushui_date.setText("进账时间:"+dataBeen.get(position).getAdd_time());
        // The image URL is a fixed server prefix followed by the first path entry, so the path
        // list must hold at least one entry or get(0) throws.
        Glide.with(context).load("http://203.0.113.10:803/"+dataBeen.get(position).getPath().get(0)).into(viewHolder.iv_lishilishui);

        return convertView;
    }
    /**
     * Keeps the looked-up views of one row in that row's tag.
     */
    class ViewHolder {
        ImageView iv_lishilishui;
        TextView tv_lishiliushui_dingdanhao;
        TextView tv_liushui_date;
        TextView tv_liushui_price;
        TextView tv_chanpin_title;
        TextView tv_liushui_status;
    }
}
