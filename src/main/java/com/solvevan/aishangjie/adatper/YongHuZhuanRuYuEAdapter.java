/*
 * Lists order rows, each with an action that asks for confirmation and then hands that row's order
 * id to a callback. getView reuses row views through a ViewHolder tag and fills the image,
 * sgood_name, paynum and order_sn from the item at the position. Tapping the action text opens an
 * AlertDialog, and only its positive button calls IZhuanRu with getOrder_id(). The owner must
 * register the callback through getZhuanRu before any user can confirm.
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
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.YongHuKeZhuanBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class YongHuZhuanRuYuEAdapter extends BaseAdapter {
    private List<YongHuKeZhuanBean.DataBean> dataBean;
    private Context context;
    private LayoutInflater inflater;
    public YongHuZhuanRuYuEAdapter(Context context, List<YongHuKeZhuanBean.DataBean> dataBean) {
        this.dataBean = dataBean;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list yields zero rows; the other methods index the list directly and need it
        // non-null.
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
        if (convertView == null){
            convertView = inflater.inflate(R.layout.dingdanguanli_adapter,null);
            holder = new ViewHolder();
            holder.iv_dingdanguanli = (ImageView) convertView.findViewById(R.id.iv_dingdanguanli);
            holder.tv_dingdanguanli_title = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_title);
            holder.tv_dingdanguanli_dingdanhao = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_dingdanhao);
            holder.tv_dingdanguanli_huanhuo = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_huanhuo);
            holder.tv_dingdanguanli_date = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_date);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The image URL is the fixed base plus the first getPath() entry, so an item with an empty
        // path list throws here.
        Glide.with(context).load("http://203.0.113.10:803/"+dataBean.get(position).getPath().get(0)).into(holder.iv_dingdanguanli);
        holder.tv_dingdanguanli_title.setText(dataBean.get(position).getSgood_name());
        // The paynum value goes into the field named dingdanhao, while order_sn goes into the date
        // field, so the widget names do not match what each one shows.
        holder.tv_dingdanguanli_dingdanhao.setText("价格:"+dataBean.get(position).getPaynum()+"元");
        holder.tv_dingdanguanli_date.setText("订单号:"+dataBean.get(position).getOrder_sn());
        holder.tv_dingdanguanli_huanhuo.setText("转入余额");
        // A fresh listener is set on every bind, replacing the old one, so a recycled view always
        // acts on the position it currently shows.
        holder.tv_dingdanguanli_huanhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alert = new AlertDialog.Builder(context).create();
                alert.setTitle("操作提示");
                alert.setMessage("确定转入余额么？");
                // Nothing runs on cancel beyond the dialog's own dismissal.
                alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //用户取消
                    }
                });
                alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // zhuanRu is read at click time, so it must be non-null by then; the
                        // callback receives getOrder_id(), not the order_sn shown in the row.
                        zhuanRu.zhuanru(dataBean.get(position).getOrder_id());
                    }
                });
                alert.show();

            }
        });

        return convertView;
    };
    /**
     * Implemented by the owner to carry out the confirmed action for one order id; the adapter
     * does nothing beyond calling it.
     */
    public interface IZhuanRu{
        void zhuanru(String order_id);
    };
    public  IZhuanRu zhuanRu;
    /**
     * Stores the callback used by the dialog's positive button; a later call replaces the earlier
     * one.
     */
    public void getZhuanRu(IZhuanRu zhuanRu){
        this.zhuanRu = zhuanRu;
    };




    class ViewHolder{
        ImageView iv_dingdanguanli;
        TextView tv_dingdanguanli_title;
        TextView tv_dingdanguanli_dingdanhao;
        TextView tv_dingdanguanli_huanhuo;
        TextView tv_dingdanguanli_date;

    }
}
