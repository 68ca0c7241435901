/*
 * Lists WeiQuanBean records as rows showing a content text after a label, an image, the goods name
 * and the order number. The image is loaded with Glide from a fixed base URL joined with the
 * item's first path entry. The holder fields are bound to view ids of the pinlun_adapter layout
 * and reused through the view tag, so each bind only sets content.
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
import com.solvevan.aishangjie.entity.WeiQuanBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class WeiQuanAdapter extends BaseAdapter {
    private Context context;

    private List<WeiQuanBean.DataBean> dataBean;

    private LayoutInflater inflater;

    public WeiQuanAdapter(Context context, List<WeiQuanBean.DataBean> dataBean) {
        this.dataBean = dataBean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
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
        // A new row is inflated once and its four views are looked up and cached; recycled rows
        // take the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pinlun_adapter, null);
            holder = new ViewHolder();

            holder.iv_dingdanguanli = (ImageView) convertView.findViewById(R.id.iv_pinglun_tu);
            holder.tv_dingdanguanli_title = (TextView) convertView.findViewById(R.id.tv_pinglun_title);
            // The field is bound to the tv_pinglun_date view, and getView puts the order number
            // into it.
            holder.tv_dingdanguanli_dingdanhao = (TextView) convertView.findViewById(R.id.tv_pinglun_date);
            holder.tv_pinglun_content = (TextView) convertView.findViewById(R.id.tv_pinglun_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_pinglun_content.setText("理由: " + dataBean.get(position).getContent());
        // Only the first entry of getPath() is used, so each item must carry at least one.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBean.get(position).getPath().get(0)).into(holder.iv_dingdanguanli);
        holder.tv_dingdanguanli_title.setText(dataBean.get(position).getSgood_name());
        // The order number follows a fixed label; a null value is shown as the text "null".
        holder.tv_dingdanguanli_dingdanhao.setText("订单号:" + dataBean.get(position).getOrder_sn());



        return convertView;
    }

    class ViewHolder {
        ImageView iv_dingdanguanli;
        TextView tv_pinglun_content;
        TextView tv_dingdanguanli_title;
        TextView tv_dingdanguanli_dingdanhao;

    }
}
