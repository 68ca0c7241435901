/*
 * Lists merchant rights-protection records by reusing the comment row layout pinlun_adapter. The
 * title view shows the goods name, the date view shows the order number, the content view shows
 * the reason and the image view shows the first goods picture. The layout's picture grid is
 * neither looked up nor filled by this adapter.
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
import com.solvevan.aishangjie.entity.ChangJiaWeiQuanBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 商家维权
 */

public class ChangJiaWeiQuanAdapter extends BaseAdapter {

    /**
     * Records to show; a null list makes getCount report zero.
     */
    private List<ChangJiaWeiQuanBean.DataBean> dataBean;
    private Context context;
    private LayoutInflater inflater;

    public ChangJiaWeiQuanAdapter(Context context, List<ChangJiaWeiQuanBean.DataBean> dataBean){
        this.dataBean=dataBean;
        this.context=context;
        inflater=LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return dataBean==null?0:dataBean.size();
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
        if(convertView==null){
            // The comment layout is inflated here, so the ids below are the comment view ids even
            // though they hold order data.
            convertView=inflater.inflate(R.layout.pinlun_adapter,null);
            holder=new ViewHolder();
            holder.iv_dingdanguanli=(ImageView)convertView.findViewById(R.id.iv_pinglun_tu);
            holder.tv_dingdanguanli_title=(TextView)convertView.findViewById(R.id.tv_pinglun_title);
            // The comment date view is used to show the order number.
            holder.tv_dingdanguanli_dingdanhao=(TextView)convertView.findViewById(R.id.tv_pinglun_date);
            holder.tv_pinglun_content=(TextView)convertView.findViewById(R.id.tv_pinglun_content);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        // The reason gets a prefix; a record whose content is X shows "理由: X".
        holder.tv_pinglun_content.setText("理由: "+dataBean.get(position).getContent());

        // Only the first picture path is used, appended to the server prefix, so the path list
        // needs at least one entry.
        Glide.with(context).load("http://203.0.113.1:803/"+dataBean.get(position).getPath().get(0)).into(holder.iv_dingdanguanli);
        holder.tv_dingdanguanli_title.setText(dataBean.get(position).getCpgood_name());
        holder.tv_dingdanguanli_dingdanhao.setText("订单号: "+dataBean.get(position).getOrder_sn());

        return convertView;
    }

    /**
     * Holds the four views this adapter fills, found once per inflated row.
     */
    class ViewHolder{
        ImageView iv_dingdanguanli;
        TextView tv_dingdanguanli_title;
        TextView tv_dingdanguanli_dingdanhao;
        TextView tv_pinglun_content;
    }
}
