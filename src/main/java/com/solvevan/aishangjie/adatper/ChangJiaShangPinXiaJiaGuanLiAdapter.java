/*
 * Lists goods that have been taken off the shelf. Each row shows the first picture, the name, the
 * remaining and joined counts, the total needed and a progress bar for joined over needed. Rows
 * are inflated from changjia_xiajiaguanli_adater only when none is given for reuse, and they keep
 * their child views in a ViewHolder stored as the view's tag. On every bind they are refilled from
 * the record at that position. The list from the constructor is held by reference and may be null,
 * which getCount treats as empty.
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
import com.solvevan.aishangjie.entity.ChangJiaXiaJiaGuanLiBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 商家商品下架管理
 */

public class ChangJiaShangPinXiaJiaGuanLiAdapter extends BaseAdapter {

    private List<ChangJiaXiaJiaGuanLiBean.DataBean> databean;
    private Context context;
    private LayoutInflater inflater;
    public  XiaJia xiajia;

    public ChangJiaShangPinXiaJiaGuanLiAdapter(Context context, List<ChangJiaXiaJiaGuanLiBean.DataBean> databean) {
        this.databean = databean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return databean == null ? 0 : databean.size();

    }

    @Override
    public Object getItem(int position) {
        return databean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a slot, not a particular record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.changjia_xiajiaguanli_adater, null);
            holder = new ViewHolder();
            holder.iv_shangjiaguanli = (ImageView) convertView.findViewById(R.id.iv_changjia_shangpinguanli_xiajia);
            holder.tv_shangpinguanli_title = (TextView) convertView.findViewById(R.id.tv_changjia_shangpinguanli_title_xiajia);
            holder.tv_shangpinguanli_zongxu = (TextView) convertView.findViewById(R.id.tv_changjia_shangpinguanli_zongxu_xiajia);
            holder.tv_shangpinguanli_yicanyu = (TextView) convertView.findViewById(R.id.tv_changjia_shangpinguanli_yicanyu_xiajia);
            holder.tv_shangpingguanli_shengyu = (TextView) convertView.findViewById(R.id.tv_changjia_shangpinguanli_shengyu_xiajia);
            holder.pb_shangpinguanli = (ProgressBar) convertView.findViewById(R.id.pb_changjia_shangpinguanli_xiajia);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first path of the record's picture list is shown, prefixed with the server
        // address, so each record needs at least one path.
        Glide.with(context).load("http://203.0.113.1:803/" + databean.get(position).getPath().get(0)).into(holder.iv_shangjiaguanli);
        holder.tv_shangpinguanli_title.setText(databean.get(position).getCpgood_name());
        // Concatenating "" makes a String, so setText shows the value itself instead of treating a
        // number as a resource id.
        holder.tv_shangpingguanli_shengyu.setText(databean.get(position).getShengyu() + "");
        holder.tv_shangpinguanli_zongxu.setText("总需:" + databean.get(position).getNeed());
        holder.tv_shangpinguanli_yicanyu.setText(databean.get(position).getNow() + "");
        // The percentage is now*100/need, truncated by integer division; for example now 5 and
        // need 20 give 25.
        holder.pb_shangpinguanli.setProgress(Integer.valueOf(databean.get(position).getNow()) * 100 / Integer.valueOf(databean.get(position).getNeed()));

        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    public class ViewHolder {
        ImageView iv_shangjiaguanli;
        TextView tv_shangpinguanli_title;
        TextView tv_shangpinguanli_zongxu;
        TextView tv_shangpinguanli_yicanyu;
        TextView tv_shangpingguanli_shengyu;
        ProgressBar pb_shangpinguanli;
    }

    /**
     * Stores a XiaJia listener; a later call replaces an earlier one.
     */
    public void getXiaJia(XiaJia xiaJia){
        this.xiajia=xiaJia;
    }

    /**
     * Callback type carrying a row position and a goods id.
     */
    public interface XiaJia{
        public void xiajia(int position,String cpgood_id);
    }
}
