/*
 * Shows comment records (PingLunBean.DataBean) as rows of the pinlun_adapter layout. Each row
 * shows the commenter's nickname and text, and a line joining a rating label with the time. The
 * commenter's head picture is loaded with Glide. Child views are cached in a ViewHolder in the
 * row's tag, so a recycled row is rebound without new lookups.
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
import com.solvevan.aishangjie.entity.PingLunBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class PingLunAdapter extends BaseAdapter {
	private List<PingLunBean.DataBean> dataBeen;
	private Context context;
	private LayoutInflater inflater;

	public PingLunAdapter(Context context, List<PingLunBean.DataBean> dataBeen) {
		this.dataBeen = dataBeen;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return dataBeen == null ? 0 : dataBeen.size();
	}

	@Override
	public Object getItem(int position) {
		return dataBeen.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, not any field of the comment.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and lookups happen only for a fresh row; recycled rows come back with their
		// holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pinlun_adapter, null);
			holder = new ViewHolder();
			holder.iv_tupian = (ImageView) convertView.findViewById(R.id.iv_pinglun_tu);
			holder.tv_pingluncontent = (TextView) convertView.findViewById(R.id.tv_pinglun_content);
			holder.tv_pinglundate = (TextView) convertView.findViewById(R.id.tv_pinglun_date);
			holder.tv_pingluntitle = (TextView) convertView.findViewById(R.id.tv_pinglun_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_pingluntitle.setText(dataBeen.get(position).getNickname());
		holder.tv_pingluncontent.setText(dataBeen.get(position).getContent());
		// Rank "0" shows the positive label and "1" the negative one; any other rank shows the
		// date alone.
		if ("0".equals(dataBeen.get(position).getRank())){
			holder.tv_pinglundate.setText("好评" + "   " + dataBeen.get(position).getAdd_time());
		}else if ("1".equals(dataBeen.get(position).getRank())){
			holder.tv_pinglundate.setText("差评" + "   " +dataBeen.get(position).getAdd_time());
		}else {
			holder.tv_pinglundate.setText(dataBeen.get(position).getAdd_time());
		}
		// The head picture path is appended to the fixed server base URL. Each bind starts a new
		// Glide request into the recycled ImageView, so the earlier row's picture is replaced.
		Glide.with(context).load("http://203.0.113.10:803/" + dataBeen.get(position).getHead_pic()).into(holder.iv_tupian);
		return convertView;
	}

	class ViewHolder {
		TextView tv_pingluntitle, tv_pinglundate, tv_pingluncontent;
		ImageView iv_tupian;
	}
}
