/*
 * Shows a location-based grid of items. Once a map location fix arrives, its longitude and
 * latitude are sent with a page number in a POST request, the returned items fill the grid, and
 * further pages are appended by pulling up. Setup only happens when the stored type is "1" or
 * empty; otherwise the inflated view is returned without listeners, grid or location client. The
 * page field carries state across callbacks: it is reset to 1 on each fix and raised as soon as a
 * reply arrives, so a value of 2 inside the callbacks marks the reply to the first page. A failed
 * first page falls back to update, which asks the same endpoint with only the user id.
 */
package com.solvevan.aishangjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.RequestNet.RequestDatas;
import com.solvevan.aishangjie.activity.GeRenZhongXinActivity;
import com.solvevan.aishangjie.activity.GouWuCheActivity;
import com.solvevan.aishangjie.activity.LoginActivity;
import com.solvevan.aishangjie.activity.MyShouCangActivity;
import com.solvevan.aishangjie.activity.SaoMaZhiFuActivity;
import com.solvevan.aishangjie.adatper.ZuiHouFengQiangAdapter;
import com.solvevan.aishangjie.entity.ZuiHouFengQiangBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.solvevan.aishangjie.views.MyGridView;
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

public class ZuiHouFengQiangFragment extends Fragment implements View.OnClickListener, AMapLocationListener, PullToRefreshLayout.OnPullListener {
    private ImageView iv_zuihoufengqiang_gouwuche;
    private ImageView iv_zuihoufengqiang_shoucang;
    private ImageView iv_zuihoufengqiang_saoyisao;
    private ImageView iv_zuihoufengqiang_geren;
    private MyGridView gv_zuihoufengqiang;
    public ZuiHouFengQiangAdapter adapter;
    /**
     * Coordinates as strings, null until the first successful fix; onLoadMore refuses to load
     * while lon is null.
     */
    String lon;
    String lat;
    public List<ZuiHouFengQiangBean.DataBean> dataBeen=new ArrayList<>();
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Next page to request; see the page checks in requestData and setAdapter.
     */
    private int page = 1;
    public AMapLocationClient mLocationClient = null;
    /**
     * retcode of the latest paged reply, written in the requestData callback.
     */
    private int code;
    /**
     * Kept as a field because the request callbacks finish load-more on it without receiving the
     * layout.
     */
    PullToRefreshLayout ptr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zuihoufenqiang_fragment, null);
        String type = (String) SpUtils.getInstance().get("type", "");
        // Only type "1" or an unset type gets a working screen; for any other value the views, ptr
        // and mLocationClient all stay null.
        if("1".equals(type)||TextUtils.isEmpty(type)) {
            initView(view);
            setListener();
            initLocation();
        }
        return view;
    }

    public void setListener() {
        iv_zuihoufengqiang_gouwuche.setOnClickListener(this);
        iv_zuihoufengqiang_geren.setOnClickListener(this);
        iv_zuihoufengqiang_saoyisao.setOnClickListener(this);
        iv_zuihoufengqiang_shoucang.setOnClickListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType(); //获取当前定位结果来源
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress(); //地址
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码
                // Every successful fix restarts paging from page 1 so the reply replaces the list
                // rather than appending to it; with the interval set in initLocation, the grid is
                // reloaded at that rate while the client runs.
                lon = amapLocation.getLongitude() + "";
                lat = amapLocation.getLatitude() + "";
                page=1;
               requestData();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    public void initLocation() {
        mLocationOption = new AMapLocationClientOption();
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5 * 60 * 1000);
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mLocationClient is null when the type check in onCreateView skipped setup.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/user/lastChoiceBuy";
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("lon", lon);
        params.addBodyParameter("lat", lat);
        RequestDatas.Postrequest(params, url, new RequestDatas.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // A literal "failure" reply closes a pending load-more as failed and leaves
                    // page unchanged.
                    if("failure".equals(string)){
                        ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }else {
                    // page is raised before the retcode is checked, so it advances on any parsable
                    // reply; after the first-page request (page 1) it is 2, which is how the
                    // checks below and setAdapter recognise the first page.
                    page++;
                    JSONObject object = new JSONObject(string);
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        ZuiHouFengQiangBean bean = gson.fromJson(string, ZuiHouFengQiangBean.class);
                        List<ZuiHouFengQiangBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        // The first-page request comes from a location fix, not a pull-up, so
                        // there is no load-more to finish when page is 2.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else {
                        // Only a failed load-more reports that there is no more data; a failed
                        // first page instead tries update when a user id is stored.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(), "没有更多数据了!");
                        }
                        String uid = (String) SpUtils.getInstance().get("user_id","");
                        if(page==2&&!TextUtils.isEmpty(uid)){
                            update();
                        }
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Falls back to the same endpoint with the user id instead of page and coordinates; a 2000
     * reply goes through setAdapter, which replaces the list while page is still 2 and appends
     * otherwise.
     */
    public void update() {
        String uid = (String) SpUtils.getInstance().get("user_id","");
        String url="http://203.0.113.10:803/index.php/api/user/lastChoiceBuy";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid",uid);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if(code==2000){
                        Gson gson = new Gson();
                        ZuiHouFengQiangBean bean = gson.fromJson(string, ZuiHouFengQiangBean.class);
                        List<ZuiHouFengQiangBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initView(View view) {

        iv_zuihoufengqiang_gouwuche = (ImageView) view.findViewById(R.id.iv_zuihoufengqiang_gouwuche);
        iv_zuihoufengqiang_shoucang = (ImageView) view.findViewById(R.id.iv_zuihoufengqiang_shoucang);
        iv_zuihoufengqiang_saoyisao = (ImageView) view.findViewById(R.id.iv_zuihoufengqiang_saoyisao);
        iv_zuihoufengqiang_geren = (ImageView) view.findViewById(R.id.iv_zuihoufengqiang_geren);
         ptr = (PullToRefreshLayout)view.findViewById(R.id.ptr_zuihoufengqiang);
        // The grid is looked up inside the pull layout that wraps it.
        gv_zuihoufengqiang = (MyGridView) ptr.findViewById(R.id.gv_zuihoufengqiang);
        ptr.setOnPullListener(this);
        ptr.setPullDownEnable(false);
    }

    /**
     * Example: a location fix sends page 1, and the reply makes page 2, so the list is cleared and
     * refilled; a pull-up then sends page 2, and the reply makes page 3, so its items are
     * appended.
     */
    public void setAdapter(List<ZuiHouFengQiangBean.DataBean> dataBeen) {
        if(page==2) {
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else {
            this.dataBeen.addAll(dataBeen);
        }
        // The adapter is created once over the field list, so later batches only need a change
        // notification.
        if (adapter == null) {
            adapter = new ZuiHouFengQiangAdapter(getActivity(), this.dataBeen);
            gv_zuihoufengqiang.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Waits 1000 ms before acting, and the outcome is later finished on the ptr field, the
        // layout this listener was registered on.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // No fix has arrived yet, so there are no coordinates to send.
                if (lon == null) {
                    ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                    return;
                }
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onClick(View v) {
        // An empty stored user id means no logged-in user: the collection, cart and scan icons
        // then open LoginActivity instead, while the personal icon opens its screen either way.
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        switch (v.getId()) {
            case R.id.iv_zuihoufengqiang_geren:
                startActivity(new Intent(getActivity(), GeRenZhongXinActivity.class));
                break;
            case R.id.iv_zuihoufengqiang_shoucang:
                if (!TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(getActivity(), MyShouCangActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.iv_zuihoufengqiang_gouwuche:
                if (!TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(getActivity(), GouWuCheActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                }

                break;
            case R.id.iv_zuihoufengqiang_saoyisao:
                if (!TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(getActivity(), SaoMaZhiFuActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }
}
