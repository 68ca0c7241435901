/*
 * Shows order rows for the 订单管理 screen, and a single type string chosen at construction picks the
 * status label and which action labels every row shows. Each row binds a picture, product name,
 * date and order number, then gets three click listeners. The details label opens
 * ChangJiaCanYuXiangQingActivity with the row's cpgood_id, and the logistics label opens
 * GuanFangHuoDongActivity with its order_id. The status label passes the order_id to the CallBack
 * set through get, but only when it reads 发货. The listeners decide by reading the label text back
 * from the view, so the texts set in getView and those compared in onClick must match exactly.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.activity.ChangJiaCanYuXiangQingActivity;
import com.solvevan.aishangjie.activity.GuanFangHuoDongActivity;
import com.solvevan.aishangjie.entity.ChangJiaDingDanBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 订单管理的适配器
 */

public class ChangJiaDingDanGuanLiAdapter extends BaseAdapter {
    private List<ChangJiaDingDanBean.DataBean> dataBean;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set once for the adapter, so all rows share one status. By the labels set in getView, "1" is
     * unpaid, "2" ship, "3" unfinished, "4" finished and "5" returned. Any other value sets none
     * of the labels.
     */
    private String type;
    /**
     * Receives ship requests; it stays null until get is called, and the 发货 click calls it
     * directly.
     */
    public CallBack callBack;

    public interface CallBack {
        void fahuo(String order_id);
    }

    /**
     * Stores the ship callback; a later call replaces the earlier one.
     */
    public void get(CallBack callBack) {
        this.callBack = callBack;
    }

    public ChangJiaDingDanGuanLiAdapter(Context context, List<ChangJiaDingDanBean.DataBean> dataBean, String type) {
        this.dataBean = dataBean;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // holder is final, like position, because the click listeners created below capture both.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dingdanguanli_adapter, null);
            holder = new ViewHolder();
            holder.iv_dingdanguanli = (ImageView) convertView.findViewById(R.id.iv_dingdanguanli);
            holder.tv_dingdanguanli_title = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_title);
            holder.tv_dingdanguanli_dingdanhao = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_dingdanhao);
            holder.tv_dingdanguanli_huanhuo = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_huanhuo);
            holder.tv_dingdanguanli_date = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_date);
            holder.tv_dingdanguanli_qupingjia_dingdan = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_qupingjia_dingdan);
            holder.tv_dingdanguanli_chakanwuliu = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_chakanwuliu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Needs at least one path entry per item; get(0) on an empty path list throws.
        Glide.with(context).load("http://203.0.113.10:803/" + dataBean.get(position).getPath().get(0)).into(holder.iv_dingdanguanli);
        holder.tv_dingdanguanli_title.setText(dataBean.get(position).getCpgood_name());
        holder.tv_dingdanguanli_date.setText("日期:" + dataBean.get(position).getAdd_time());
        holder.tv_dingdanguanli_dingdanhao.setText("订单号:" + dataBean.get(position).getOrder_sn());
        // Type "1" shows the label 未付款 and only the 参与详情 action. GONE hides the 物流详情 action so it
        // also takes no space in the row.
        if ("1".equals(type)) {
            holder.tv_dingdanguanli_huanhuo.setText("未付款");
            holder.tv_dingdanguanli_qupingjia_dingdan.setVisibility(View.VISIBLE);
            holder.tv_dingdanguanli_qupingjia_dingdan.setText("参与详情");
            holder.tv_dingdanguanli_chakanwuliu.setVisibility(View.GONE);
        } else if ("2".equals(type)) {
            holder.tv_dingdanguanli_huanhuo.setText("发货");
            holder.tv_dingdanguanli_qupingjia_dingdan.setVisibility(View.VISIBLE);
            holder.tv_dingdanguanli_qupingjia_dingdan.setText("参与详情");
            holder.tv_dingdanguanli_chakanwuliu.setVisibility(View.GONE);
        } else if ("3".equals(type)) {
            holder.tv_dingdanguanli_huanhuo.setText("未完成");
            holder.tv_dingdanguanli_qupingjia_dingdan.setVisibility(View.VISIBLE);
            holder.tv_dingdanguanli_chakanwuliu.setVisibility(View.VISIBLE);
            holder.tv_dingdanguanli_chakanwuliu.setText("物流详情");
            holder.tv_dingdanguanli_qupingjia_dingdan.setText("参与详情");
        } else if ("4".equals(type)) {
            holder.tv_dingdanguanli_qupingjia_dingdan.setVisibility(View.VISIBLE);
            holder.tv_dingdanguanli_qupingjia_dingdan.setText("参与详情");
            holder.tv_dingdanguanli_chakanwuliu.setVisibility(View.VISIBLE);
            holder.tv_dingdanguanli_chakanwuliu.setText("物流详情");
            holder.tv_dingdanguanli_huanhuo.setText("已完成");
        } else if ("5".equals(type)) {
            holder.tv_dingdanguanli_qupingjia_dingdan.setVisibility(View.VISIBLE);
            holder.tv_dingdanguanli_qupingjia_dingdan.setText("参与详情");
            holder.tv_dingdanguanli_chakanwuliu.setVisibility(View.VISIBLE);
            holder.tv_dingdanguanli_chakanwuliu.setText("物流详情");
            holder.tv_dingdanguanli_huanhuo.setText("退货");
        }
        //参与详情
        holder.tv_dingdanguanli_qupingjia_dingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is chosen from the text the view holds at click time. With the labels
                // set above, this view reads 参与详情 for types "1" to "5", so a tap opens
                // ChangJiaCanYuXiangQingActivity.
                if ("物流详情".equals(holder.tv_dingdanguanli_qupingjia_dingdan.getText().toString())) {
                    // position is the one captured when this listener was attached. getView sets a
                    // new listener each time the row is rebound, so the click refers to the item
                    // the row currently shows.
                    String order_id = dataBean.get(position).getOrder_id();
                    Intent intent = new Intent(context, GuanFangHuoDongActivity.class);
                    intent.putExtra("order_id", order_id);
                    context.startActivity(intent);
                } else if ("参与详情".equals(holder.tv_dingdanguanli_qupingjia_dingdan.getText().toString())) {
                    String cpgood_id = dataBean.get(position).getCpgood_id();
                    Intent intent = new Intent(context, ChangJiaCanYuXiangQingActivity.class);
                    intent.putExtra("cpgood_id", cpgood_id);
                    context.startActivity(intent);
                }
            }
        });
        //查看物流
        holder.tv_dingdanguanli_chakanwuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For types "3" to "5" this view reads 物流详情, so a tap opens
                // GuanFangHuoDongActivity with the row's order_id.
                if ("物流详情".equals(holder.tv_dingdanguanli_chakanwuliu.getText().toString())) {
                    String order_id = dataBean.get(position).getOrder_id();
                    Intent intent = new Intent(context, GuanFangHuoDongActivity.class);
                    intent.putExtra("order_id", order_id);
                    context.startActivity(intent);
                } else if ("参与详情".equals(holder.tv_dingdanguanli_chakanwuliu.getText().toString())) {
                    String cpgood_id = dataBean.get(position).getCpgood_id();
                    Intent intent = new Intent(context, ChangJiaCanYuXiangQingActivity.class);
                    intent.putExtra("cpgood_id", cpgood_id);
                    context.startActivity(intent);
                }
            }
        });
        //发货文本
        holder.tv_dingdanguanli_huanhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the 发货 label, which is set for type "2", reaches the callback; the other
                // status texts do nothing on click.
                if ("未付款".equals(holder.tv_dingdanguanli_huanhuo.getText().toString())) {

                } else if ("发货".equals(holder.tv_dingdanguanli_huanhuo.getText().toString())) {
                    // Only hands the row's order_id out; the adapter itself changes neither the
                    // label nor the list afterwards.
                    callBack.fahuo(dataBean.get(position).getOrder_id());
                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_dingdanguanli;
        TextView tv_dingdanguanli_title, tv_dingdanguanli_dingdanhao, tv_dingdanguanli_date, tv_dingdanguanli_huanhuo, tv_dingdanguanli_qupingjia_dingdan, tv_dingdanguanli_chakanwuliu;
    }


}
