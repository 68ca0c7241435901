/*
 * Shows purchase-flow records (JinHuoLiuShuiBean.DataBean) as rows of the liushui_adapter layout
 * in a list widget. getCount gives the row count. getView inflates a row or takes a recycled one,
 * and keeps the row's child views in a ViewHolder stored as the row's tag. It then writes that
 * record's price, goods name, order number and time into the row and starts a Glide image load.
 * The adapter keeps the caller's list reference rather than a copy, so later changes to that list
 * show after notifyDataSetChanged.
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
import com.solvevan.aishangjie.entity.JinHuoLiuShuiBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class LiShiLiuShuiJinHuoAdapter extends BaseAdapter{
	private List<JinHuoLiuShuiBean.DataBean> dataBeen;
	private  Context context;
	private LayoutInflater inflater;

	public LiShiLiuShuiJinHuoAdapter(Context context, List<JinHuoLiuShuiBean.DataBean> dataBeen) {
		this.dataBeen = dataBeen;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list widget asks for no items or views.
		return dataBeen==null?0:dataBeen.size();
	}

	@Override
	public Object getItem(int position) {
		return dataBeen.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever records are inserted or removed
		// ahead of this one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated, and its views are looked up, only when no recycled row is
		// offered. Later binds reuse the holder saved in the tag.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.liushui_adapter,null);
			holder = new ViewHolder();
			holder.iv_lishilishui = (ImageView) convertView.findViewById(R.id.iv_lishiliushui);
			holder.tv_lishiliushui_dingdanhao = (TextView) convertView.findViewById(R.id.tv_lishiliushui_dingdanhao);
			holder.tv_liushui_date = (TextView) convertView.findViewById(R.id.tv_liushui_date);
			holder.tv_liushui_price = (TextView) convertView.findViewById(R.id.tv_liushui_price);
			holder.tv_chanpin_title = (TextView) convertView.findViewById(R.id.tv_chanpin_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rewritten on each bind because a recycled row still shows the previous
		// record. The view with id tv_lishiliushui_dingdanhao gets the goods name, and
		// tv_chanpin_title gets the order number.
		holder.tv_liushui_price.setText("￥"+dataBeen.get(position).getPaynum());
		holder.tv_lishiliushui_dingdanhao.setText(dataBeen.get(position).getSgood_name());
		holder.tv_chanpin_title.setText("订单号:"+dataBeen.get(position).getOrder_sn());
		holder.tv_liushui_date.setText("进账时间:"+dataBeen.get(position).getAdd_time());
		// The URL is the fixed server base plus the first entry of the record's path list, so a
		// record needs at least one path or get(0) throws.
		Glide.with(context).load("http://203.0.113.10:803/"+dataBeen.get(position).getPath().get(0)).into(holder.iv_lishilishui);
		return convertView;
	}

	class ViewHolder{
		TextView tv_lishiliushui_dingdanhao,tv_liushui_status,tv_liushui_price,tv_liushui_date,tv_chanpin_title;
		ImageView iv_lishilishui;
	}
}
