/*
 * Shows women's-wear product records (NvZhuangBean.DataBean) as rows of the nvzhuang_adapter
 * layout. getView reuses a recycled row when one is offered and finds the child views through a
 * ViewHolder kept in the row's tag. It then fills the title, the ￥-prefixed current price, the
 * original price and the collect count, and loads the first product image with Glide.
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
import com.solvevan.aishangjie.entity.NvZhuangBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class NvZhuangAdapter extends BaseAdapter {
	private List<NvZhuangBean.DataBean> dataBeen;
	private Context context;
	private LayoutInflater inflater;

	public NvZhuangAdapter(Context context, List<NvZhuangBean.DataBean> dataBeen) {
		this.dataBeen = dataBeen;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return dataBeen == null ? 0 : dataBeen.size();
	}

	@Override
	public Object getItem(int position) {
		return dataBeen.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row pays for inflation and findViewById. A recycled row brings its holder
		// back through getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nvzhuang_adapter, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_nvzhuang_adapter);
			holder.tv_shoucang = (TextView) convertView.findViewById(R.id.tv_shoucangshu);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_nvzhuang_title);
			holder.tv_xianjiam = (TextView) convertView.findViewById(R.id.tv_nvzhuang_xianjia);
			holder.tv_yuanjia = (TextView) convertView.findViewById(R.id.tv_nvzhuangyuanjia);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the current price gets the ￥ prefix; the original price is shown as the record
		// returns it.
		holder.tv_xianjiam.setText("￥"+dataBeen.get(position).getUprice());
		holder.tv_yuanjia.setText(dataBeen.get(position).getSgood_price());
		holder.tv_title.setText(dataBeen.get(position).getSgood_name());
		holder.tv_shoucang.setText(dataBeen.get(position).getCollect());
		// Only the first path entry is used as the image, appended to the fixed server base URL.
		// An empty path list makes get(0) throw.
		Glide.with(context).load("http://203.0.113.10:803/"+dataBeen.get(position).getPath().get(0)).into(holder.imageView);
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_xianjiam, tv_yuanjia, tv_shoucang;
		ImageView imageView;
	}
}
