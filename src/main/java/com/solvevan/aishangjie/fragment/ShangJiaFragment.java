/*
 * Shows nearby recommended stores in a paged list driven by device location, and sends header taps
 * to the search, personal, favourites, cart and scan screens. Setup runs only when the stored
 * "type" preference is "1" or empty; it binds the views, attaches listeners and starts a location
 * client. Each successful location fix resets paging and requests the first page with its
 * longitude and latitude, and later pages come from pull-up load-more. The shared page counter
 * tells the response handlers and setAdapter whether a result replaces or extends the list. When
 * the first page returns a non-2000 code and a user is logged in, a second request by uid is made.
 */
package com.solvevan.aishangjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.RequestNet.RequestDatas;
import com.solvevan.aishangjie.activity.DianPuActivity;
import com.solvevan.aishangjie.activity.GeRenZhongXinActivity;
import com.solvevan.aishangjie.activity.GouWuCheActivity;
import com.solvevan.aishangjie.activity.LoginActivity;
import com.solvevan.aishangjie.activity.MyShouCangActivity;
import com.solvevan.aishangjie.activity.SaoMaZhiFuActivity;
import com.solvevan.aishangjie.activity.SouSuoActivitys;
import com.solvevan.aishangjie.adatper.JingPinTuiJianAdapter;
import com.solvevan.aishangjie.entity.JingPinTuiJianBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.views.MyListView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiaFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AMapLocationListener, PullToRefreshLayout.OnPullListener {
	private ImageView iv_shangjia_gouwuche, iv_shangjia_geren, iv_shangjia_shoucang, iv_shangjia_saoyisao;
	private LinearLayout ll_sousuo_shangjia;
	private MyListView lv_shangjia;
	public JingPinTuiJianAdapter adapter;
	PullToRefreshLayout ptr;
	/**
	 * Longitude of the latest successful fix, kept as a string for the request body; with lat it
	 * stays null until the first fix, which onLoadMore checks.
	 */
	private String lon;
	private String lat;
	public AMapLocationClientOption mLocationOption = null;
	//声明AMapLocationClient类对象
	public AMapLocationClient mLocationClient = null;
	/**
	 * Last retcode parsed; both the requestTuiJian and update callbacks write it.
	 */
	private int code;
	/**
	 * Page number sent with the next nearby-store request. Each non-"failure" reply advances it
	 * before parsing, so after a reply it is one past the page received, and page == 2 means the
	 * first page was just handled.
	 */
	private int page = 1;
	/**
	 * Backing list given to the adapter once; it is cleared and appended in place so the adapter
	 * keeps seeing the same list.
	 */
	public List<JingPinTuiJianBean.DataBean> dataBeen = new ArrayList<JingPinTuiJianBean.DataBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.shangjia_fragment, null);
		String type = (String) SpUtils.getInstance().get("type", "");
			// For any other type the inflated layout is returned with no listeners, no location
			// client and no data.
			if ("1".equals(type) || TextUtils.isEmpty(type)) {
		initView(view);
		setListener();
		initLocation();
			}
		return view;
	}

	public void setListener() {
		iv_shangjia_saoyisao.setOnClickListener(this);
		iv_shangjia_shoucang.setOnClickListener(this);
		iv_shangjia_geren.setOnClickListener(this);
		lv_shangjia.setOnItemClickListener(this);
		ll_sousuo_shangjia.setOnClickListener(this);
		iv_shangjia_gouwuche.setOnClickListener(this);
	}

	public void initView(View view) {
		iv_shangjia_gouwuche = (ImageView) view.findViewById(R.id.iv_shangjia_gouwuche);
		ll_sousuo_shangjia = (LinearLayout) view.findViewById(R.id.ll_sousuo_shangjia);
		iv_shangjia_geren = (ImageView) view.findViewById(R.id.iv_shangjia_geren);
		iv_shangjia_shoucang = (ImageView) view.findViewById(R.id.iv_shangjia_shoucang);
		iv_shangjia_saoyisao = (ImageView) view.findViewById(R.id.iv_shangjia_saoyisao);
		ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_shangjia);
		lv_shangjia = (MyListView) view.findViewById(R.id.lv_shangjia);
		// Pull-down is switched off and onRefresh is empty, so new data comes only from location
		// fixes and load-more.
		ptr.setPullDownEnable(false);
		ptr.setOnPullListener(this);
	}

	//推荐商家接口
	public void requestTuiJian(String lon, String lat) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("lon", lon);
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("page", page + "");
		String url = "http://203.0.113.10:803/index.php/api/user/nearStore";
		RequestDatas.Postrequest(params, url, new RequestDatas.Callback() {
			@Override
			public void requestData(String response) {
				try {
					// A "failure" reply ends the load-more footer with FAIL and leaves page
					// unchanged, so the same page is asked for again next time.
					if ("failure".equals(response)) {
						ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
					} else {
						// Advanced before retcode is checked, so any reply other than "failure"
						// moves the counter on, including non-2000 replies and ones that then fail
						// JSON parsing.
						page++;
						JSONObject jsonObject = new JSONObject(response);
						code = jsonObject.getInt("retcode");
						if (code == 2000) {
							Gson gson = new Gson();
							JingPinTuiJianBean bean = gson.fromJson(response, JingPinTuiJianBean.class);
							List<JingPinTuiJianBean.DataBean> dataBeen = bean.getData();
							setAdapter(dataBeen);
							// page != 2 means a load-more page (page 2 or later) was sent, so the
							// footer gets a result; the first page comes from a location fix and
							// has no footer waiting.
							if (page != 2) {
								ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}
						} else {
							if (page != 2) {
								ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
							}
							//如果page等于2说明是在刷新
							if (page == 2) {
								// Example: a fix sets page to 1, the reply moves it to 2 with a
								// non-2000 code, and if a user_id is stored update() asks again by
								// uid.
								String user_id = (String) SpUtils.getInstance().get("user_id", "");
								//用户已登录时按uid再请求一次
								if (!TextUtils.isEmpty(user_id)) {
									update();
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	//按用户id请求推荐商家
	public void update() {
		RequestParams params = new RequestParams();
		// Only the uid is sent, without location or page; because page is still 2, setAdapter
		// replaces the list with this result.
		params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
		String url = "http://203.0.113.10:803/index.php/api/user/nearStore";
		// The reply is parsed as JSON directly; a reply that is not JSON ends in the JSONException
		// catch.
		RequestData.Postrequest(params, url, new RequestData.Callback() {
			@Override
			public void requestData(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					code = jsonObject.getInt("retcode");
					if (code == 2000) {
						Gson gson = new Gson();
						JingPinTuiJianBean bean = gson.fromJson(response, JingPinTuiJianBean.class);
						List<JingPinTuiJianBean.DataBean> dataBeen = bean.getData();
						setAdapter(dataBeen);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setAdapter(List<JingPinTuiJianBean.DataBean> dataBeen) {
		// Example: page 1 arrives with the counter now 2 and replaces the contents; page 2 arrives
		// with the counter now 3 and is appended after them.
		if (page == 2) {//说明刷新
			this.dataBeen.clear();
			this.dataBeen.addAll(dataBeen);
		} else {//说明是加载更多
			this.dataBeen.addAll(dataBeen);
		}
		// The adapter is built once around this.dataBeen; later calls only notify it, which works
		// because the list is changed in place and never reassigned.
		if (adapter == null) {
			adapter = new JingPinTuiJianAdapter(getActivity(), this.dataBeen);
			lv_shangjia.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Only error code 0 counts as a fix; other codes are logged and nothing is requested.
			if (amapLocation.getErrorCode() == 0) {
				//可在其中解析amapLocation获取相应内容。
				amapLocation.getLocationType();//获取当前定位结果来源
				amapLocation.getLatitude();//获取纬度
				amapLocation.getLongitude();//获取经度
				amapLocation.getAccuracy();//获取精度信息
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date(amapLocation.getTime());
				df.format(date);//定位时间
				amapLocation.getAddress();//地址
				amapLocation.getCountry();//国家信息
				amapLocation.getProvince();//省信息
				amapLocation.getCity();//城市信息
				amapLocation.getDistrict();//城区信息
				amapLocation.getStreet();//街道信息
				amapLocation.getStreetNum();//街道门牌号信息
				amapLocation.getCityCode();//城市编码
				amapLocation.getAdCode();//地区编码
				// Coordinates are stored as decimal strings for the request body and for later
				// load-more calls.
				lon = amapLocation.getLongitude() + "";
				lat = amapLocation.getLatitude() + "";
				// Each fix restarts from the first page, so every new fix replaces the list rather
				// than appending to it.
				page = 1;
				requestTuiJian(lon, lat);//推荐商家
			} else {
				//显示错误信息ErrCode是错误码，errInfo是错误信息
				Log.e("AmapError", "location Error, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
			}
		}
	}

	//初始化定位
	public void initLocation() {
		//初始化定位
		mLocationOption = new AMapLocationClientOption();
		// The client is built on the application context and released in onDestroyView.
		mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
		//设置定位回调监听
		mLocationClient.setLocationListener(this);
		//设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(5 * 60 * 1000);
		//给定位客户端对象设置定位参数
		mLocationOption.setNeedAddress(true);//设置是否返回地址信息
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// mLocationClient is null when setup was skipped for a non-matching type, hence the check.
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// A Handler made here posts to the looper of the calling thread, so the check and request
		// run 1000 ms later on that thread.
		new android.os.Handler() {
			@Override
			public void handleMessage(Message msg) {
				//还没有定位时没有下一页可加载
				if (lon == null) {
					ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
					return;
				}
				//加载更多数据
				requestTuiJian(lon, lat);//推荐商家
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), DianPuActivity.class);
		// The list position indexes straight into dataBeen, the list the adapter shows, and that
		// entry's is_id goes to the store screen.
		intent.putExtra("is_id", dataBeen.get(position).getIs_id());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Login state is judged by a non-empty stored user_id, read once per click.
		String uid = (String) SpUtils.getInstance().get("user_id", "");
		switch (v.getId()) {
			case R.id.ll_sousuo_shangjia:
				Intent intent = new Intent(getActivity(), SouSuoActivitys.class);
				intent.putExtra("type", "shangjia");
				startActivity(intent);
				break;
			case R.id.iv_shangjia_geren://个人中心
				// The personal centre opens without a login check, unlike the three entries below.
				startActivity(new Intent(getActivity(), GeRenZhongXinActivity.class));
				break;
			case R.id.iv_shangjia_shoucang://收藏
				// Favourites, cart and scan each send a user with no stored user_id to
				// LoginActivity instead.
				if (!TextUtils.isEmpty(uid)) {
					startActivity(new Intent(getActivity(), MyShouCangActivity.class));
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				break;
			case R.id.iv_shangjia_gouwuche://购物车
				if (!TextUtils.isEmpty(uid)) {
					startActivity(new Intent(getActivity(), GouWuCheActivity.class));
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				break;
			case R.id.iv_shangjia_saoyisao://扫一扫
				if (!TextUtils.isEmpty(uid)) {
					startActivity(new Intent(getActivity(), SaoMaZhiFuActivity.class));
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				break;
		}
	}
}
