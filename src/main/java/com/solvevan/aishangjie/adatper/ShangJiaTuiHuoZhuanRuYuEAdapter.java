/*
 * Shows returned-goods order records (ShangJiaTuiHuoBean.DataBean) in the dingdanguanli_adapter
 * layout with a "转入余额" action on each row. getView binds the image, goods name, order amount and
 * order number, then attaches a click listener to the action view. A click opens a confirm dialog.
 * Confirming passes the row's order id to the IZhuanRu listener held in the public zhuanRu field.
 * The owner must register that listener through getZhuanRu before a user can confirm.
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
import com.solvevan.aishangjie.entity.ShangJiaTuiHuoBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class ShangJiaTuiHuoZhuanRuYuEAdapter extends BaseAdapter {
	private List<ShangJiaTuiHuoBean.DataBean> dataBean;
	private Context context;
	private LayoutInflater inflater;

	public ShangJiaTuiHuoZhuanRuYuEAdapter(Context context, List<ShangJiaTuiHuoBean.DataBean> dataBean) {
		this.dataBean = dataBean;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports no rows.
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
		// Views are looked up once per inflated row and then reached through the holder in the
		// tag.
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
		// The first path entry, appended to the server base URL, is the image, so an empty path
		// list makes get(0) throw.
		Glide.with(context).load("http://203.0.113.10:803/" + dataBean.get(position).getPath().get(0)).into(holder.iv_dingdanguanli);
		holder.tv_dingdanguanli_title.setText(dataBean.get(position).getCpgood_name());
		// The view named for the order number shows the amount, as "价格:" amount "元", and the date
		// view shows the order number.
		holder.tv_dingdanguanli_dingdanhao.setText("价格:" + dataBean.get(position).getOrder_amount() + "元");
		holder.tv_dingdanguanli_date.setText("订单号:" + dataBean.get(position).getOrder_sn());
		// The same action label is written on every row.
		holder.tv_dingdanguanli_huanhuo.setText("转入余额");
		// The listener is replaced on each bind, so a recycled row's button captures this bind's
		// position and not the one it had before.
		holder.tv_dingdanguanli_huanhuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every click; nothing is kept between clicks.
				AlertDialog alert = new AlertDialog.Builder(context).create();
				alert.setTitle("操作提示");
				alert.setMessage("确定转入余额么？");
				// The negative button does nothing beyond the dialog's own dismissal.
				alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
							// The listener is read when the user confirms, so it must be set by
							// then or this throws NullPointerException. The id comes from dataBean
							// at the captured position as the list stands at that moment.
							zhuanRu.zhuanru(dataBean.get(position).getOrder_id());
					}
				});
				alert.show();
			}
		});
		return convertView;
	}

    /**
     * Despite the get prefix this stores the listener, and a later call replaces the earlier one.
     */
    public void getZhuanRu(IZhuanRu zhuanRu){
		this.zhuanRu = zhuanRu;
	}
	public IZhuanRu zhuanRu;

	/**
	 * Receives the order id string of the row whose transfer the user confirmed.
	 */
	public interface IZhuanRu{
		void zhuanru(String number);
	}

	class ViewHolder {
		TextView tv_dingdanguanli_title, tv_dingdanguanli_dingdanhao, tv_dingdanguanli_huanhuo, tv_dingdanguanli_date;
		ImageView iv_dingdanguanli;
	}
}
