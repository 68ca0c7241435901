/*
 * Backs a list view of order rows. getCount reports the size of the list passed to the
 * constructor. getView inflates one row layout per new view and keeps four of its widgets in a
 * ViewHolder stored as the view's tag. It then fills them from the item at that position: the
 * first image path loaded through Glide from a fixed server base URL, plus sgood_name, order_sn
 * and content.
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
import com.solvevan.aishangjie.entity.YongHuWoDeWeiQuanBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class YongHuWeiQuanAdapter extends BaseAdapter {
    private List<YongHuWoDeWeiQuanBean.DataBean> dataBean;
    private Context  context;
    private LayoutInflater inflater;

    public YongHuWeiQuanAdapter(Context context, List<YongHuWoDeWeiQuanBean.DataBean> dataBean) {
        this.dataBean = dataBean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list draws empty instead of failing; getItem and
        // getView still assume the list is non-null.
        return dataBean == null?0:dataBean.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled views already carry their ViewHolder from setTag, so the findViewById lookups
        // run only when a row view is first inflated.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.pinlun_adapter,null);
            holder = new ViewHolder();
            holder.iv_dingdanguanli = (ImageView) convertView.findViewById(R.id.iv_pinglun_tu);
            holder.tv_dingdanguanli_title = (TextView) convertView.findViewById(R.id.tv_pinglun_title);
            holder.tv_dingdanguanli_dingdanhao = (TextView) convertView.findViewById(R.id.tv_pinglun_date);
            holder.tv_pinglun_content = (TextView) convertView.findViewById(R.id.tv_pinglun_content);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The first entry of getPath() is appended to the base URL, so each item needs at least
        // one path, since get(0) on an empty list throws.
        Glide.with(context).load("http://203.0.113.10:803/"+dataBean.get(position).getPath().get(0)).into(holder.iv_dingdanguanli);
        holder.tv_dingdanguanli_title.setText(dataBean.get(position).getSgood_name());
        holder.tv_dingdanguanli_dingdanhao.setText("订单号:"+dataBean.get(position).getOrder_sn());

        holder.tv_pinglun_content.setText("理由:"+dataBean.get(position).getContent());
        return convertView;
    }
    class ViewHolder{
        ImageView iv_dingdanguanli;
        TextView tv_dingdanguanli_title;
        TextView tv_dingdanguanli_dingdanhao;
        TextView tv_dingdanguanli_huanhuo;
        TextView tv_pinglun_content;

    }
}
