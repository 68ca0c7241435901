/*
 * Shows a paged list of ShangJiaShouKuanBean orders for the stored is_id and lets the adapter
 * submit an order id to the toMyMoney endpoint. Loading uses a page counter: the first page loads
 * on view creation and later pages on delayed load-more, and page == 2 after a reply marks the
 * first page. The fragment registers itself with the adapter as its IZhuanRu callback. A
 * successful zhuanru resets page to 1 and reloads, so the new first page replaces the list.
 */
package com.solvevan.aishangjie.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.ShangJiaZhuanRuYuEAdapter;
import com.solvevan.aishangjie.entity.ShangJiaShouKuanBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiaShouKuanFragment extends Fragment implements PullToRefreshLayout.OnPullListener, ShangJiaZhuanRuYuEAdapter.IZhuanRu {
	private TextView tv_dingdanxinxi;
	private PullToRefreshLayout ptr_dingdanguanli;
	private ListView lv_dingdanguanli;
	/**
	 * Next page to request; each parsed reply advances it, so after a reply it is one past the
	 * page received.
	 */
	private int page = 1;
	/**
	 * Backing list shared with the adapter; cleared and appended in place so the adapter's
	 * reference stays valid.
	 */
	private List<ShangJiaShouKuanBean.DataBean> dataBeen = new ArrayList<ShangJiaShouKuanBean.DataBean>();
	private ShangJiaZhuanRuYuEAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dingdanguanli_fragment, null);
		initView(view);
		requestDatas();
		return view;
	}

	public void requestDatas() {
		String url = "http://203.0.113.10:803/index.php/api/seller/canToMymoneyOrder";
		RequestParams params = new RequestParams();
		params.addBodyParameter("is_id", (String) SpUtils.getInstance().get("is_id", ""));
		params.addBodyParameter("page", page + "");
		RequestData.Postrequest(params, url, new RequestData.Callback() {
			@Override
			public void requestData(String response) {
				try {
					// Advanced before parsing, so non-2000 replies also move the counter on.
					page++;
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("retcode");
					if (code == 2000) {//有数据
						Gson gson = new Gson();
						ShangJiaShouKuanBean bean = gson.fromJson(response, ShangJiaShouKuanBean.class);
						List<ShangJiaShouKuanBean.DataBean> dataBeen = bean.getData();
						setAdapter(dataBeen);
						ptr_dingdanguanli.setVisibility(View.VISIBLE);
						lv_dingdanguanli.setVisibility(View.VISIBLE);
						// Only a load-more page (page 2 or later) has a footer waiting to be
						// finished.
						if (page != 2) {
							ptr_dingdanguanli.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
						tv_dingdanxinxi.setVisibility(View.GONE);
					} else {//没数据
						// A non-2000 first page swaps the list for the "no information" text; a
						// non-2000 later page keeps the list, reports FAIL and shows a toast.
						if (page == 2) {
							ptr_dingdanguanli.setVisibility(View.GONE);
							lv_dingdanguanli.setVisibility(View.GONE);
							tv_dingdanxinxi.setVisibility(View.VISIBLE);
							tv_dingdanxinxi.setText("暂无信息");
						}
						if (page != 2) {
							ptr_dingdanguanli.loadmoreFinish(PullToRefreshLayout.FAIL);
							UiUtils.showToast(getActivity(), "没有更多数据了!");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setAdapter(List<ShangJiaShouKuanBean.DataBean> dataBeen) {
		// Example: page 1 returns with the counter now 2 and replaces the contents; page 2 returns
		// with it now 3 and is appended.
		if (page == 2) {
			this.dataBeen.clear();
			this.dataBeen.addAll(dataBeen);
		} else {
			this.dataBeen.addAll(dataBeen);
		}
		if (adapter == null) {
			adapter = new ShangJiaZhuanRuYuEAdapter(getActivity(), this.dataBeen);
			// The fragment is registered as the adapter's callback only when the adapter is first
			// built; the same adapter is reused afterwards, so the registration lasts.
			adapter.getZhuanRu(this);
			lv_dingdanguanli.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public void initView(View view) {
		tv_dingdanxinxi = (TextView) view.findViewById(R.id.tv_dingdanxinxi);
		ptr_dingdanguanli = (PullToRefreshLayout) view.findViewById(R.id.ptr_dingdanguanli);
		lv_dingdanguanli = (ListView) view.findViewById(R.id.lv_dingdanguanli);
		ptr_dingdanguanli.setOnPullListener(this);
		ptr_dingdanguanli.setPullDownEnable(false);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Waits 1000 ms through a Handler on the calling thread's looper before requesting the
		// page the counter holds.
		new android.os.Handler() {
			@Override
			public void handleMessage(Message msg) {
				//加载更多数据
				requestDatas();
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void zhuanru(String order_id) {
		String url = "http://203.0.113.10:803/index.php/api/seller/toMyMoney";
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_id", order_id);
		RequestData.Postrequest(params, url, new RequestData.Callback() {
			@Override
			public void requestData(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("retcode");
					if (code == 2000) {
						UiUtils.showToast(getActivity(), "转入余额成功!");
						// Resetting to 1 makes the reload's reply bring page to 2, so setAdapter
						// clears the list and shows the new first page instead of appending to the
						// old one.
						page = 1;
						requestDatas();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
