/*
 * Backs a list of items, each showing an image, a title and one combined price line. getView
 * inflates a row once and keeps its three widgets in a ViewHolder tag for reuse. It then sets the
 * title from sgood_name, builds the price line from uprice followed by sgood_price, and loads the
 * first path through Glide from a fixed base URL.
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
import com.solvevan.aishangjie.entity.YouHuiDongTaiBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class YouHuiDongTaiAdapter extends BaseAdapter {
    private List<YouHuiDongTaiBean.DataBean> databean;
    private Context context;
    private LayoutInflater inflater;

    public YouHuiDongTaiAdapter(Context context, List<YouHuiDongTaiBean.DataBean> databean) {
        this.databean = databean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return databean == null?0:databean.size();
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
        ViewHolder holder ;
        // Only newly inflated views run findViewById; reused ones take the holder back from their
        // tag.
        if (convertView==null){
            convertView  = inflater.inflate(R.layout.youhuidongtai_adapter,null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_dongtai_tu);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_dongtai_title);
            holder.tv_xianjia = (TextView) convertView.findViewById(R.id.tv_dongtai_xianjia);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(databean.get(position).getSgood_name());
        // Both prices share one TextView, current price first and original after four spaces, each
        // concatenated exactly as the getters return it.
        holder.tv_xianjia.setText("现价:"+databean.get(position).getUprice()+"    原价:"+databean.get(position).getSgood_price());

        // Each item needs at least one getPath() entry, because get(0) on an empty list throws.
        Glide.with(context).load("http://203.0.113.10:803/"+databean.get(position).getPath().get(0)).into(holder.imageView);
        return convertView;
    };


    class ViewHolder{
        ImageView imageView;
        TextView tv_title;
        TextView tv_xianjia;
    }
}
