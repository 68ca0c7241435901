/*
 * Lists GuiGeBean entries as rows of the guige_adapter layout, with the entry's guige text and its
 * values side by side. Each row view is clickable as a whole and reports its position through the
 * CallBack set by getBack, so the owner looks up the matching entry in its own list. Child views
 * are cached in a ViewHolder in the row's tag.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.GuiGeBean;

import java.util.List;

/**
 * 显示规格的适配器
 */
public class ShangPinFaBuAdapter1 extends BaseAdapter{
	private List<GuiGeBean> dataBeanList;
	private Context context;
	private LayoutInflater inflater;

	public ShangPinFaBuAdapter1(Context context, List<GuiGeBean> dataBeen) {
		this.dataBeanList = dataBeen;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return dataBeanList==null?0:dataBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position stands in as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Fresh rows are inflated and looked up once; recycled rows reuse the tagged holder.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.guige_adapter,null);
			holder = new ViewHolder();
			holder.tv_shangpinfabu = (TextView) convertView.findViewById(R.id.tv_shangpinfabu_guigeaa);
			holder.tv_shangpinfabu1 = (TextView) convertView.findViewById(R.id.tv_shangpinfabu_selector);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_shangpinfabu.setText(dataBeanList.get(position).getGuige());
		holder.tv_shangpinfabu1.setText(dataBeanList.get(position).getValues());
		// The whole row, not a child view, gets the listener. It is reset on every bind so a
		// recycled row reports this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback must be registered with getBack before the first tap, otherwise
				// this throws NullPointerException.
				callBacak.getCallBack(position);
			}
		});
		return convertView;
	}

	/**
	 * Keeps the given callback, replacing any earlier one.
	 */
	public void getBack(CallBack callBack){
		callBacak  = callBack;
	}
	private CallBack callBacak;
	/**
	 * The position passed is the adapter position of the tapped row.
	 */
	public interface CallBack{
		void getCallBack(int position);
	}
	class ViewHolder{
		TextView tv_shangpinfabu,tv_shangpinfabu1;
	}
}
