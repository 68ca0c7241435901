/*
 * Lists a merchant's goods for management. Each row shows the first picture, the name, the
 * remaining and joined counts, the total needed, a progress bar for joined over needed and a
 * take-off-shelf button. Tapping the button opens a confirm dialog. Only its positive button
 * passes the row position and goods id to the XiaJia listener registered through getXiaJia, and
 * what happens to the goods is decided by that listener. Rows are recycled through a ViewHolder
 * stored in the view's tag.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.ChangJiaShangPingGuanLiBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 商家商品管理
 */

public class ChangJiaShangPinGuanLiAdapter extends BaseAdapter {

    private List<ChangJiaShangPingGuanLiBean.DataBean> databean;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Listener for confirmed take-off-shelf requests; it must be set through getXiaJia before a
     * user confirms, because the positive button calls it directly.
     */
    public  XiaJia xiajia;

    public ChangJiaShangPinGuanLiAdapter(Context context, List<ChangJiaShangPingGuanLiBean.DataBean> databean) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.changjia_shangpinguanli_adapter, null);
            holder = new ViewHolder();
            holder.iv_shangjiaguanli = (ImageView) convertView.findViewById(R.id.iv_changjia_shangpinguanli);
            holder.tv_shangpinguanli_title = (TextView) convertView.findViewById(R.id.tv_changjia_shangpinguanli_title);
            holder.tv_shangpinguanli_zongxu = (TextView) convertView.findViewById(R.id.tv_changjia_shangpinguanli_zongxu);
            holder.tv_shangpinguanli_yicanyu = (TextView) convertView.findViewById(R.id.tv_changjia_shangpinguanli_yicanyu);
            holder.tv_shangpingguanli_shengyu = (TextView) convertView.findViewById(R.id.tv_changjia_shangpinguanli_shengyu);
            holder.tv_shangpingguanli_xiajia = (TextView) convertView.findViewById(R.id.tv_changjia_shangpinguanli_xiajia);
            holder.pb_shangpinguanli = (ProgressBar) convertView.findViewById(R.id.pb_changjia_shangpinguanli);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first entry of the record's picture path list is shown, appended to the server
        // prefix and loaded by Glide, so each record needs at least one path.
        Glide.with(context).load("http://203.0.113.1:803/" + databean.get(position).getPath().get(0)).into(holder.iv_shangjiaguanli);
        holder.tv_shangpinguanli_title.setText(databean.get(position).getCpgood_name());
        // Appending "" turns the value into a String, so setText shows it as text; an int passed
        // alone would pick the setText overload that looks up a resource id.
        holder.tv_shangpingguanli_shengyu.setText(databean.get(position).getShengyu() + "");
        holder.tv_shangpinguanli_zongxu.setText("总需:" + databean.get(position).getNeed());
        holder.tv_shangpinguanli_yicanyu.setText(databean.get(position).getNow() + "");
        // The percentage uses integer arithmetic, now*100/need, which truncates; for example now 3
        // and need 8 give 300/8 = 37.
        holder.pb_shangpinguanli.setProgress(Integer.valueOf(databean.get(position).getNow()) * 100 / Integer.valueOf(databean.get(position).getNeed()));
        // A new listener is set on each bind, so a recycled row's button always refers to the
        // current position.
        holder.tv_shangpingguanli_xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AlertDialog.Builder needs a context that can host a dialog window, such as an
                // Activity, so the adapter's context must be one.
                AlertDialog alert = new AlertDialog.Builder(context).create();
                alert.setTitle("操作提示");
                alert.setMessage("您确定要将该商品下架么？");
                // The negative button adds nothing; pressing any AlertDialog button already closes
                // the dialog.
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The goods id is read from the list at the moment of confirmation, not at
                        // bind time, so it reflects the list's contents when the user confirms.
                        xiajia.xiajia(position,databean.get(position).getCpgood_id());
                    }
                });
                alert.show();
            }
        });
        return convertView;
    }
    public class ViewHolder {
        ImageView iv_shangjiaguanli;
        TextView tv_shangpinguanli_title;
        TextView tv_shangpinguanli_zongxu;
        TextView tv_shangpinguanli_yicanyu;
        TextView tv_shangpingguanli_shengyu;
        TextView tv_shangpingguanli_xiajia;
        ProgressBar pb_shangpinguanli;
    }
    /**
     * Stores the listener called by the confirm button; a later call replaces an earlier one.
     */
    public void getXiaJia(XiaJia xiaJia){
        this.xiajia=xiaJia;
    }

    /**
     * Receives the row position and goods id of a confirmed take-off-shelf request.
     */
    public interface XiaJia{
        public void xiajia(int position,String cpgood_id);
    }
}
