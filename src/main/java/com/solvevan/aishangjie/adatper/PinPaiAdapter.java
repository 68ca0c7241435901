/*
 * Shows store records (PinPaiBean.DataBean) as rows of the item_rcv_bottom_list layout, each row
 * with a store name, an address and one image. getView binds through a ViewHolder cached in the
 * row's tag, so recycled rows skip findViewById. The Context field is public and is used for Glide
 * loads.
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
import com.solvevan.aishangjie.entity.PinPaiBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class PinPaiAdapter extends BaseAdapter{
	private List<PinPaiBean.DataBean> dataBeen;
	public Context context;
	private LayoutInflater inflater;

	public PinPaiAdapter(Context context, List<PinPaiBean.DataBean> dataBeen) {
		this.dataBeen = dataBeen;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Zero rows when the list is null.
		return dataBeen==null?0:dataBeen.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_rcv_bottom_list,null);
			holder = new ViewHolder();
			holder.iv_jingpintupian = (ImageView) convertView.findViewById(R.id.iv_group_pic);
			// Going by the ids, the address view is tv_group_title and the title view is
			// tv_group_surplus. So the store name lands in tv_group_surplus and the "地址:" address
			// in tv_group_title.
			holder.tv_jingpintuijian_address = (TextView) convertView.findViewById(R.id.tv_group_title);
			holder.tv_jingpintuijian_title = (TextView) convertView.findViewById(R.id.tv_group_surplus);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_jingpintuijian_title.setText(dataBeen.get(position).getStore_name());
		holder.tv_jingpintuijian_address.setText("地址:"+dataBeen.get(position).getAddr());
		// Here getPath() is appended whole rather than indexed, so the record's path is used
		// directly as one relative image path after the server base URL.
		Glide.with(context).load("http://203.0.113.10:803/"+dataBeen.get(position).getPath()).into(holder.iv_jingpintupian);
		return convertView;
	}

	class ViewHolder{
		TextView tv_jingpintuijian_title,tv_jingpintuijian_address,tv_jingpintuijian_content,tv_jingpintuijian_mobile;
		ImageView iv_jingpintupian;
	}


}
