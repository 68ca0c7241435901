/*
 * Shows a paged list of nearby shops in a ListView, driven by the device location. Once a fix
 * arrives, its longitude and latitude are posted with a page counter, and each successful reply is
 * merged into one shared list that backs the adapter. The page counter and that list are shared by
 * the request callback, the adapter setter and the item click handler, which reads shop ids from
 * the same list by position. A pull-up loads the next page with the stored coordinates. The header
 * icons open cart, favourites, scan-to-pay and personal screens, and signed-out users are sent to
 * login for all but the personal screen.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.RequestNet.RequestDatas;
import com.solvevan.aishangjie.activity.GeRenZhongXinActivity;
import com.solvevan.aishangjie.activity.GouWuCheActivity;
import com.solvevan.aishangjie.activity.LoginActivity;
import com.solvevan.aishangjie.activity.SaoMaZhiFuActivity;
import com.solvevan.aishangjie.activity.ShangChengDianPuActivity;
import com.solvevan.aishangjie.activity.SouSuoActivitys;
import com.solvevan.aishangjie.activity.WoDeGuanZhuActivity;
import com.solvevan.aishangjie.adatper.ShangChengAdapter;
import com.solvevan.aishangjie.entity.ShangChengBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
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

public class ShangChengFragment extends Fragment implements View.OnClickListener, AMapLocationListener,PullToRefreshLayout.OnPullListener {

    private ImageView iv_shangcheng_gouwuche;
    private LinearLayout ll_sousuo_shangcheng;
    private ShangChengAdapter adapter;
    private ListView lv_shangcheng;

    PullToRefreshLayout ptr;
    private ImageView iv_shangcheng_shoucang;
    private ImageView iv_shangcheng_saoyisao;
    private ImageView iv_shangcheng_geren;
    /**
     * Created only by initLocation, so it stays null when the stored type skips location;
     * onDestroyView checks for that.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    /**
     * Last fix as decimal strings; null until the first successful fix, which onLoadMore checks
     * before asking for more.
     */
    String lon;
    String lat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shangcheng_fragment, null);
        initView(view);

        // The stored type gates the whole data path: only "1" or an empty or missing value starts
        // location and wires the header icons and list clicks, while any other value leaves the
        // list empty and only the search bar active.
        String type = (String) SpUtils.getInstance().get("type","");
        if ("1".equals(type)||TextUtils.isEmpty(type)){
            initLocation();
            setListener();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Read on every tap, so a login or logout since the fragment was created is taken into
        // account; an empty id sends the favourites, cart and scan taps to LoginActivity instead.
        String uid = (String)SpUtils.getInstance().get("user_id","");
        switch (v.getId()) {
            // The personal centre opens without checking the user id.
            case R.id.iv_shangcheng_geren:
                startActivity(new Intent(getActivity(), GeRenZhongXinActivity.class));

                break;
            case R.id.iv_shangcheng_shoucang:
                if (!TextUtils.isEmpty(uid)){
                    startActivity(new Intent(getActivity(), WoDeGuanZhuActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                }
                break;
            case R.id.iv_shangcheng_gouwuche:
                if (!TextUtils.isEmpty(uid)){
                    startActivity(new Intent(getActivity(), GouWuCheActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.iv_shangcheng_saoyisao:
                if (!TextUtils.isEmpty(uid)){
                    startActivity(new Intent(getActivity(), SaoMaZhiFuActivity.class));

                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                }
                break;
        }
    }

    public void setListener() {
        iv_shangcheng_gouwuche.setOnClickListener(this);
        iv_shangcheng_geren.setOnClickListener(this);
        iv_shangcheng_saoyisao.setOnClickListener(this);
        iv_shangcheng_shoucang.setOnClickListener(this);
        // Position indexes the fragment's own list, which is the same list object the adapter was
        // built on, so row and shop id stay in step; both are changed only through setAdatper.
        lv_shangcheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), ShangChengDianPuActivity.class);
                String isid = dataBeen.get(position).getIs_id();
                intent.putExtra("isid",isid);
                startActivity(intent);
            }
        });
    }

    public void initLocation() {
        //初始化定位
        mLocationOption = new AMapLocationClientOption();
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
//设置定位回调监听
        mLocationClient.setLocationListener(this);
//设置定位参数
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 高精度定位模式
        // A new fix is delivered every 300000 ms (five minutes), and each one resets paging and
        // reloads the first page for the new position.
        mLocationOption.setInterval(300000);

        mLocationOption.setNeedAddress(true);

//设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
//启动定位
        mLocationClient.startLocation();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the location client so no fix reaches the list and pull layout after the view
        // is gone; it is null when location was never started.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }


    public void initView(View view) {
        iv_shangcheng_gouwuche = (ImageView) view.findViewById(R.id.iv_shangcheng_gouwuche);
        ll_sousuo_shangcheng = (LinearLayout) view.findViewById(R.id.ll_sousuo_shangcheng);
        iv_shangcheng_shoucang = (ImageView) view.findViewById(R.id.iv_shangcheng_shoucang);
        iv_shangcheng_saoyisao = (ImageView) view.findViewById(R.id.iv_shangcheng_saoyisao);
        iv_shangcheng_geren = (ImageView) view.findViewById(R.id.iv_shangcheng_geren);
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_shangchengs);
        // With pull-down switched off, further pages come only through the pull-up handler
        // onLoadMore.
        ptr.setPullDownEnable(false);
        ptr.setOnPullListener(this);
        lv_shangcheng = (ListView) view.findViewById(R.id.lv_shangcheng);

        ll_sousuo_shangcheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(),SouSuoActivitys.class);
                intent.putExtra("type","shangcheng");
                startActivity(intent);

            }
        });

    }

    /**
     * Posts the coordinates and the current page, then advances page on any reply except the
     * literal "failure", so after the first page it is 2. The page != 2 checks therefore tell the
     * first load, which came from a location fix and has no pull to finish, apart from load-more
     * calls, whose indicator must be closed with SUCCEED or FAIL.
     */
    public void requestTuiJian(String lon, String lat) {

        RequestParams param = new RequestParams();
        param.addBodyParameter("lon", lon);
        param.addBodyParameter("lat", lat);
        param.addBodyParameter("page", page+"");
        String url ="http://203.0.113.1:803/index.php/api/user/nearSellMall";

        RequestDatas.Postrequest(param, url, new RequestDatas.Callback() {
            @Override
            public void requestData(String string) {
                try {

                    // A transport failure arrives as the string "failure"; page is left unchanged,
                    // so the next pull asks for the same page again.
                    if ("failure".equals(string)){
                        ptr.loadmoreFinish(PullToRefreshLayout.FAIL);

                    }else {
                        page++;
                        JSONObject object = new JSONObject(string);
                        int code = object.getInt("retcode");
                        if (code == 2000) {
                            Gson gson = new Gson();
                            ShangChengBean bean = gson.fromJson(string, ShangChengBean.class);
                            List<ShangChengBean.DataBean> dataBeen = bean.getData();
                            setAdatper(dataBeen);
                            if (page != 2){
                                ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                        } else {
                            if (page != 2){
                                ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            }
                            // When the first page comes back without retcode 2000 and a user id is
                            // stored, a second request with only that id fills the list instead;
                            // page is already 2 then, so its result replaces the list.
                            if (page == 2){
                                String uid = (String)SpUtils.getInstance().get("user_id","");
                                if (!TextUtils.isEmpty(uid)){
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

    private int page = 1;
    private List<ShangChengBean.DataBean> dataBeen = new ArrayList<>();
    /**
     * Asks the same endpoint with the stored user id instead of coordinates and page; it does not
     * touch page or the pull indicator, and a non-2000 or unparsable reply leaves the list as it
     * was.
     */
    public void update(){

        RequestParams param = new RequestParams();
        param.addBodyParameter("uid",(String)SpUtils.getInstance().get("user_id",""));
        String url ="http://203.0.113.1:803/index.php/api/user/nearSellMall";

        RequestData.Postrequest(param, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {

                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        ShangChengBean bean = gson.fromJson(string, ShangChengBean.class);
                        List<ShangChengBean.DataBean> dataBeen = bean.getData();
                        setAdatper(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Example: a fix sends page=1, the reply raises page to 2 and its shops replace the list; the
     * next pull sends page=2, page becomes 3 and those shops are appended.
     */
    public void setAdatper(List<ShangChengBean.DataBean> dataBeen){
        // page has already been advanced, so 2 means the first page was just loaded
        if (page == 2){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else {
            this.dataBeen.addAll(dataBeen);
        }
        // The adapter is built once around this.dataBeen itself, so later changes to that list
        // need only a notify, not a new adapter.
        if (adapter == null) {
            adapter = new ShangChengAdapter(getActivity(), this.dataBeen);
            lv_shangcheng.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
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

                 lon = amapLocation.getLongitude()+"";
                 lat = amapLocation.getLatitude()+"";
                // Each fix starts paging over, so the reply to this request replaces whatever was
                // listed for the previous position.
                page = 1;
                requestTuiJian(lon,lat);

            } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
               }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Waits 1000 ms on the main thread before asking for the next page with the last known
        // coordinates; before the first fix there is no page to follow, so it only ends the pull.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (lon == null) {
                    ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                    return;
                }
                requestTuiJian(lon,lat);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }
}
