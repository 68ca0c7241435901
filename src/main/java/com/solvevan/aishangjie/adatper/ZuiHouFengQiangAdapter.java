/*
 * Backs a list of goods rows, each with an image, a name and a control that opens the goods detail
 * screen. getView inflates the row once and keeps its widgets in a ViewHolder tag. It then loads
 * the first path through Glide from a fixed base URL and sets sgood_name. The control's listener
 * starts ShangPinXiangQingActivity with the row's sgood_id under the extra key goods_id.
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
import com.solvevan.aishangjie.activity.ShangPinXiangQingActivity;
import com.solvevan.aishangjie.entity.ZuiHouFengQiangBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class ZuiHouFengQiangAdapter extends BaseAdapter {
    private List<ZuiHouFengQiangBean.DataBean> databean;
    private Context context;
    private LayoutInflater inflater;

    public ZuiHouFengQiangAdapter(Context context, List<ZuiHouFengQiangBean.DataBean> databean) {
        this.databean = databean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list gives zero rows, so the list stays empty instead of failing.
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
    public View getView (final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.zuihoufengqiang_adapter,null);
            holder = new ViewHolder();
            holder.iv_lijiqianggou = (ImageView) convertView.findViewById(R.id.iv_lijiqianggou);
            holder.tv_lijiqianggou = (TextView) convertView.findViewById(R.id.tv_lijiqianggou);
            holder.tv_lijiqianggou_title = (TextView) convertView.findViewById(R.id.tv_lijiqianggou_title);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Each item must have at least one getPath() entry, since get(0) throws on an empty list.
        Glide.with(context).load("http://203.0.113.10:803/"+databean.get(position).getPath().get(0)).into(holder.iv_lijiqianggou);
        holder.tv_lijiqianggou_title.setText(databean.get(position).getSgood_name());
        // A new listener is attached on each bind, so a recycled row opens the goods at its
        // current position.
        holder.tv_lijiqianggou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when the row is tapped rather than when it is bound, so it
                // reflects whatever item occupies that position in the list at that moment.
                final String goods_id = databean.get(position).getSgood_id();
                Intent intent = new Intent(context, ShangPinXiangQingActivity.class);
                // The detail activity reads the id under the key goods_id, so the key string here
                // and there must stay the same.
                intent.putExtra("goods_id",goods_id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }




    class  ViewHolder{
        ImageView iv_lijiqianggou;
        TextView tv_lijiqianggou_title;
        TextView tv_lijiqianggou;
    }
}
