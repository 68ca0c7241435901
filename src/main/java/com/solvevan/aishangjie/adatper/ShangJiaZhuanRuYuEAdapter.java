/*
 * Shows merchant payment records (ShangJiaShouKuanBean.DataBean) in the dingdanguanli_adapter
 * layout, each row with a "转入余额" action. getView binds the first image, the goods name, the paid
 * amount and the order number, then sets a click listener on the action view. A click opens a
 * confirm dialog, and confirming passes the row's order id to the IZhuanRu listener in the public
 * zhuanRu field. That listener has to be registered with getZhuanRu before any confirmation, since
 * the dialog reads the field without a null check.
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
import com.solvevan.aishangjie.entity.ShangJiaShouKuanBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class ShangJiaZhuanRuYuEAdapter extends BaseAdapter {
	private List<ShangJiaShouKuanBean.DataBean> dataBean;
	private Context context;
	private LayoutInflater inflater;

	public ShangJiaZhuanRuYuEAdapter(Context context, List<ShangJiaShouKuanBean.DataBean> dataBean) {
		this.dataBean = dataBean;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list means zero rows.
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
		ViewHolder holder;
		// Only a fresh row is inflated and searched. A recycled row returns its cached holder
		// through getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dingdanguanli_adapter, null);
			holder = new ViewHolder();
			holder.iv_dingdanguanli = (ImageView) convertView.findViewById(R.id.iv_dingdanguanli);
			holder.tv_dingdanguanli_title = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_title);
			holder.tv_dingdanguanli_dingdanhao = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_dingdanhao);
			holder.tv_dingdanguanli_huanhuo = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_huanhuo);
			holder.tv_dingdanguanli_date = (TextView) convertView.findViewById(R.id.tv_dingdanguanli_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image URL uses the first path entry after the server base, so a record with no paths
		// throws at get(0).
		Glide.with(context).load("http://203.0.113.10:803/" + dataBean.get(position).getPath().get(0)).into(holder.iv_dingdanguanli);
		holder.tv_dingdanguanli_title.setText(dataBean.get(position).getSgood_name());
		// The view with id tv_dingdanguanli_dingdanhao shows the paid amount, as "价格:" paynum "元",
		// while tv_dingdanguanli_date shows the order number.
		holder.tv_dingdanguanli_dingdanhao.setText("价格:" + dataBean.get(position).getPaynum() + "元");
		holder.tv_dingdanguanli_date.setText("订单号:" + dataBean.get(position).getOrder_sn());
		holder.tv_dingdanguanli_huanhuo.setText("转入余额");
		// The listener is set again on each bind so the click uses this row's current position,
		// not the position of the record the recycled row showed before.
		holder.tv_dingdanguanli_huanhuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds and shows a new dialog.
				AlertDialog alert = new AlertDialog.Builder(context).create();
				alert.setTitle("操作提示");
				alert.setMessage("确定转入余额么？");
				// Cancelling only dismisses the dialog; no callback runs.
				alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
							// zhuanRu is read at confirm time, so calling getZhuanRu after the
							// adapter is built is enough, as long as it happens before the user
							// confirms.
							zhuanRu.zhuanru(dataBean.get(position).getOrder_id());
					}
				});
				alert.show();
			}
		});
		return convertView;
	}

    /**
     * Stores the listener under a get-style name, and a repeat call overwrites the previous one.
     */
    public void getZhuanRu(IZhuanRu zhuanRu){
		this.zhuanRu = zhuanRu;
	}
	public IZhuanRu zhuanRu;

	/**
	 * Receives the order id string of the confirmed row.
	 */
	public interface IZhuanRu{
		void zhuanru(String number);
	}

	class ViewHolder {
		TextView tv_dingdanguanli_title, tv_dingdanguanli_dingdanhao, tv_dingdanguanli_huanhuo, tv_dingdanguanli_date;
		ImageView iv_dingdanguanli;
	}
}
