/*
 * Shows a paged list of WeiQuanBean records for the store id stored under is_id. The first page is
 * requested as soon as the view is created, and later pages on pull-up load-more after a
 * one-second delay. The page counter is advanced in every parsed reply. It lets the callback and
 * setWeiQuanInfo tell the first page from later pages: the first page replaces the list or shows
 * an empty-state message, and later pages append or report that no more data exists.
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
import com.solvevan.aishangjie.adatper.WeiQuanAdapter;
import com.solvevan.aishangjie.entity.WeiQuanBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiaKeHuWeiQuanFragment extends Fragment implements PullToRefreshLayout.OnPullListener{
	private ListView lv_dingdanguanli;
	private TextView tv_dingdanxinxi;
	private WeiQuanAdapter adapter;
	PullToRefreshLayout ptr;
	/**
	 * Next page to request; after any reply it is one past the page received, so 2 marks the first
	 * page.
	 */
	private int page=1;
	/**
	 * Backing list handed to the adapter once and changed only in place.
	 */
	public List<WeiQuanBean.DataBean> dataBeen=new ArrayList<WeiQuanBean.DataBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.dingdanguanli_fragment,null);
		initView(view);
		requestData();
		return view;
	}

	public void requestData() {
		String url="http://203.0.113.10:803/index.php/api/seller/showUcomplain";
		RequestParams params=new RequestParams();
		// is_id comes from preferences; an empty string is sent when none is stored.
		params.addBodyParameter("is_id", (String) SpUtils.getInstance().get("is_id",""));
		params.addBodyParameter("page",page+"");
		RequestData.Postrequest(params, url, new RequestData.Callback() {
			@Override
			public void requestData(String response) {
				try {
					// Advanced before parsing, so a non-2000 reply also moves it on and the next
					// load-more asks for the following page.
					page++;
					JSONObject jsonObject=new JSONObject(response);
					int code=jsonObject.getInt("retcode");
					if(code==2000){//有数据
						Gson gson=new Gson();
						WeiQuanBean bean=gson.fromJson(response,WeiQuanBean.class);
						List<WeiQuanBean.DataBean> dataBeen=bean.getData();
						setWeiQuanInfo(dataBeen);
						ptr.setVisibility(View.VISIBLE);
						lv_dingdanguanli.setVisibility(View.VISIBLE);
						tv_dingdanxinxi.setVisibility(View.GONE);
						// Only load-more requests (page 2 or later) have a footer waiting for a
						// result.
						if(page!=2){
							ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
					}else{//没数据显示暂无信息
						// A non-2000 first page hides the pull layout and list and shows the
						// message text instead; on later pages the shown list is kept, and the
						// footer reports FAIL with a toast.
						if(page==2){
							ptr.setVisibility(View.GONE);
							lv_dingdanguanli.setVisibility(View.GONE);
							tv_dingdanxinxi.setText("暂无维权信息!");
							tv_dingdanxinxi.setVisibility(View.VISIBLE);
						}
						if(page!=2){
							ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
							UiUtils.showToast(getActivity(),"没有更多数据了!");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setWeiQuanInfo(List<WeiQuanBean.DataBean> dataBeen) {
		// Example: page 1 returns with the counter now 2 and replaces the list; page 2 returns
		// with the counter now 3 and is appended.
		if(page==2){
			this.dataBeen.clear();
			this.dataBeen.addAll(dataBeen);
		}else{
			this.dataBeen.addAll(dataBeen);
		}
		// Built once around this.dataBeen; later pages only notify it of changes.
		if(adapter==null){
			adapter=new WeiQuanAdapter(getActivity(),this.dataBeen);
			lv_dingdanguanli.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	public void initView(View view) {
		tv_dingdanxinxi = (TextView) view.findViewById(R.id.tv_dingdanxinxi);
		ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_dingdanguanli);
		// The list is looked up inside the pull layout.
		lv_dingdanguanli = (ListView) ptr.findViewById(R.id.lv_dingdanguanli);
		ptr.setOnPullListener(this);
		ptr.setPullDownEnable(false);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Waits 1000 ms through a Handler on the calling thread's looper, then fetches whatever
		// page the counter holds.
		new android.os.Handler() {
			@Override
			public void handleMessage(Message msg) {
				//加载更多数据
				requestData();
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}
}
