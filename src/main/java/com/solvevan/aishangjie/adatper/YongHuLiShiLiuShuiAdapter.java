/*
 * Binds a list of account entries to rows of the shared liushui_adapter layout. Each row shows the
 * paid amount behind a currency sign, the goods name, the order number, the add time under an
 * outgoing-time label, and an image loaded from the server. The row binding matches
 * YongHuLiShiLiuShuiJinHuoAdapter apart from the bean type and the time label.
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
import com.solvevan.aishangjie.entity.YongHuChuZhangBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class YongHuLiShiLiuShuiAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;

    private List<YongHuChuZhangBean.DataBean> dataBeen;
    public YongHuLiShiLiuShuiAdapter(Context context, List<YongHuChuZhangBean.DataBean> dataBeen ){
        this.dataBeen = dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing.
        return dataBeen==null? 0: dataBeen.size();
    }

    @Override
    public Object getItem(final int position) {
        return dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final YongHuLiShiLiuShuiAdapter.ViewHolder viewHolder;
        // Views are looked up once per inflated row and kept in its tag for reuse when the row is
        // recycled.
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
            viewHolder = (YongHuLiShiLiuShuiAdapter.ViewHolder) convertView.getTag();
        }
        // The amount is shown as given after the currency sign, so a paynum of 30 reads "￥30".
        viewHolder.tv_liushui_price.setText("￥"+dataBeen.get(position).getPaynum());
        // The goods name goes into the dingdanhao view and the order number into the title view on
        // the next line.
        viewHolder.tv_lishiliushui_dingdanhao.setText(dataBeen.get(position).getSgood_name());
        viewHolder.tv_chanpin_title.setText("订单号:"+dataBeen.get(position).getOrder_sn());
        viewHolder.tv_liushui_date.setText("出账时间:"+dataBeen.get(position).getAdd_time());
        // The image URL joins a fixed server prefix to the first path entry; an empty path list
        // throws IndexOutOfBoundsException.
        Glide.with(context).load("http://203.0.113.10:803/"+dataBeen.get(position).getPath().get(0)).into(viewHolder.iv_lishilishui);

        return convertView;
    }
    /**
     * Holds the row's looked-up views so each bind skips findViewById.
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
