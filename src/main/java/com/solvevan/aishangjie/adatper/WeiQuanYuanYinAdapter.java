/*
 * Lists WeiQuanYuanYingBean titles, each beside an image that shows either a selected or an
 * unselected mipmap. Selection state lives in a Map from row position to Boolean supplied by the
 * caller, either in the constructor or later through isSelector. The adapter only reads that map
 * and never changes it.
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
import com.solvevan.aishangjie.entity.WeiQuanYuanYingBean;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class WeiQuanYuanYinAdapter extends BaseAdapter{
    private List<WeiQuanYuanYingBean.DataBean> dataBeen;

    /**
     * Keyed by row position and must hold a non-null value for each position from 0 to getCount()
     * minus one, because getView unboxes it directly.
     */
    private Map<Integer,Boolean> map;

    /**
     * Replaces the map reference only; rows already on screen redraw only after the adapter is
     * notified.
     */
    public void isSelector(Map<Integer,Boolean> map) {
        this.map = map;
    }
    public Context context;

    private LayoutInflater inflater;

    public WeiQuanYuanYinAdapter(Context context, List<WeiQuanYuanYingBean.DataBean> dataBeen,  Map<Integer,Boolean> hashMap) {
        this.dataBeen = dataBeen;
        this.context = context;
        this.map = hashMap;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataBeen==null ? 0 : dataBeen.size();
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
        // Only new rows are inflated and have their two views cached; recycled rows reuse the
        // holder from the tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.weiquanyuanyin_adapter,null);
            holder = new ViewHolder();

            holder.iv_xuanzhongkuang = (ImageView) convertView.findViewById(R.id.iv_xuanzhongkuang);
            holder.tv_yuanyin = (TextView)convertView.findViewById(R.id.tv_yuanyin);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_yuanyin.setText(dataBeen.get(position).getTitle());


        // map.get returns a Boolean that is auto-unboxed, so a missing key throws a
        // NullPointerException; with three reasons the map needs keys 0, 1 and 2.
        if (map.get(position)){
            // Both branches load an image on every bind, so a recycled row always shows this row's
            // state rather than the previous row's state.
            Glide.with(context).load(R.mipmap.xuanzhong).into(holder.iv_xuanzhongkuang);
        }else{
            Glide.with(context).load(R.mipmap.weixuan).into(holder.iv_xuanzhongkuang);
        }


        return convertView;
    }


    class ViewHolder{
        ImageView iv_xuanzhongkuang;
        TextView tv_yuanyin;

    }


}
