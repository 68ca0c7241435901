/*
 * Feeds a list view with shopping-cart rows, each showing an item's name, its quantity and an
 * image loaded from the server by Glide. The adapter reads straight from the list given to its
 * constructor and never edits it, so the caller must call notifyDataSetChanged after changing that
 * list. Row views are inflated once and then recycled through the ViewHolder kept in each view's
 * tag.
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
import com.solvevan.aishangjie.entity.GouWuCheBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class GouWuCheAdapter extends BaseAdapter {

    private List<GouWuCheBean.DataBean> dataBeen;
    private LayoutInflater inflater;
    private Context context;

    public GouWuCheAdapter(Context context, List<GouWuCheBean.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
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
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; the holder built here
            // caches the three child views so later binds skip findViewById.
            convertView = inflater.inflate(R.layout.gouwuche_adapter, null);
            holder = new ViewHolder();
            holder.iv_gouwuche_img = (ImageView) convertView.findViewById(R.id.iv_gouwuche_img);
            holder.tv_gouwuche_number = (TextView) convertView.findViewById(R.id.tv_gouwuche_number);
            holder.tv_gouwuche_title = (TextView) convertView.findViewById(R.id.tv_gouwuche_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_gouwuche_title.setText(dataBeen.get(position).getSgood_name());
        // The quantity gets a fixed prefix, so a num of 3 shows as "X 3".
        holder.tv_gouwuche_number.setText("X " + dataBeen.get(position).getNum());
        // Only the first entry of the item's path list is used, appended to the server prefix; an
        // empty path list throws here.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBeen.get(position).getPath().get(0)).into(holder.iv_gouwuche_img);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_gouwuche_img;
        TextView tv_gouwuche_title;
        TextView tv_gouwuche_number;
    }
}
