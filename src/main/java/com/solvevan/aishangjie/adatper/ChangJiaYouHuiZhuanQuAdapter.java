/*
 * Binds ChangJiaYouHuiZhuanQuBean.DataBean entries to list rows, one row per entry, using the
 * fujindehuoyuan_adapter layout. getView inflates a row only when no recycled view is passed in,
 * and caches the row's child views in a ViewHolder stored as the view's tag. It then fills the
 * price, first image, needed total, title, remaining and joined counts and a progress bar from the
 * entry at that position.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.ChangJiaYouHuiZhuanQuBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class ChangJiaYouHuiZhuanQuAdapter extends BaseAdapter{

    private List<ChangJiaYouHuiZhuanQuBean.DataBean> dataBean;
    private Context context;
    private LayoutInflater inflater;

    public ChangJiaYouHuiZhuanQuAdapter(Context context, List<ChangJiaYouHuiZhuanQuBean.DataBean> dataBean) {
        this.dataBean = dataBean;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows; getItem and getView still expect
        // a non-null list.
        return dataBean == null ? 0 : dataBean.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an id follows the slot and not the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its
        // children are looked up once. Otherwise the holder saved in the tag is reused, so every
        // view set below must be set again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fujindehuoyuan_adapter, null);
            holder = new ViewHolder();
            holder.iv_changjia_huoyuan = convertView.findViewById(R.id.iv_changjia_huoyuan);
            holder.ib_changjia_shengyu = convertView.findViewById(R.id.tv_changjia_shengyus);
            holder.ib_changjia_yicanyu = convertView.findViewById(R.id.tv_changjia_yicanyus);
            holder.pb_changjia = convertView.findViewById(R.id.pb_changjia);
            holder.tv_changjia_lijicanyu = convertView.findViewById(R.id.tv_changjia_lijicanyu);
            holder.tv_changjia_title = convertView.findViewById(R.id.tv_changjia_title);
            holder.tv_changjia_zongxu = convertView.findViewById(R.id.tv_changjia_zongxu);
            holder.tv_changjia_price = convertView.findViewById(R.id.tv_changjia_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The layout's join button is hidden in this list. This is repeated on every bind because
        // a recycled row keeps its earlier visibility.
        holder.tv_changjia_lijicanyu.setVisibility(View.GONE);

        holder.tv_changjia_price.setText("￥" + dataBean.get(position).getCpgood_price()+"元");
        // The image address is a fixed server prefix joined to the first path entry, so getPath()
        // must hold at least one entry.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBean.get(position).getPath().get(0)).into(holder.iv_changjia_huoyuan);
        holder.tv_changjia_zongxu.setText("总需: " + dataBean.get(position).getNeed());
        holder.tv_changjia_title.setText(dataBean.get(position).getCpgood_name());
        holder.ib_changjia_shengyu.setText(dataBean.get(position).getShengyu() + "");
        // Counts are appended to an empty string so setText receives text whatever type the getter
        // returns. For the bar below, now 30 and need 120 give 30 * 100 / 120 = 25; integer
        // division truncates, so now 1 and need 3 give 33.
        holder.ib_changjia_yicanyu.setText(dataBean.get(position).getNow() + "");
        // Progress is the percentage of the needed amount already reached
        holder.pb_changjia.setProgress(Integer.valueOf(dataBean.get(position).getNow()) * 100 / Integer.valueOf(dataBean.get(position).getNeed()));
        return convertView;
    }

    class ViewHolder {
        ImageView iv_changjia_huoyuan;
        TextView ib_changjia_shengyu;
        TextView ib_changjia_yicanyu;
        TextView tv_changjia_zongxu;
        ProgressBar pb_changjia;
        TextView tv_changjia_title;
        TextView tv_changjia_lijicanyu;
        TextView tv_changjia_price;

    }
}
