/*
 * Shows a manufacturer shop's name, rating, address and description, and opens a navigation screen
 * from the address row using the device's current location. The caller must set ic_id through
 * getIc_id before the view is created, because onCreateView posts it right away. The first request
 * fetches the top info. Its callback hands that bean to request, which fetches the description for
 * the same ic_id and passes both beans to setInfo, so the fields fill only after two successful
 * replies in sequence. Alongside this, an AMap location client started in onCreateView stores
 * longitude and latitude as strings, and onDestroyView destroys that client.
 */
package com.solvevan.aishangjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.activity.DingWeiActivity;
import com.solvevan.aishangjie.entity.ChangJiaDianPuXiangQingBean;
import com.solvevan.aishangjie.entity.ChangJiaTopInfoBean;
import com.solvevan.aishangjie.utils.UiUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangJiaShangPinXiangQingFragment extends Fragment implements View.OnClickListener, AMapLocationListener {

    private LinearLayout ll_changjia_dizhi_info;
    /**
     * Shop coordinates as a single string from the top-info bean; set in setInfo and passed to
     * DingWeiActivity as lon_lat.
     */
    private String lat_lon;
    /**
     * Device longitude and latitude as decimal strings, set by onLocationChanged; they stay null
     * until the first successful fix.
     */
    private String lon;
    private String lat;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    private TextView tv_dianpu_name, tv_dianpu_address, tv_xiangqing_content;
    /**
     * Shop id sent by both requests; it stays null unless getIc_id is called first.
     */
    private String ic_id;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dianpuxiangqing_fragmentss, null);
        initView(view);
        // initView must run first because setListener and the reply callbacks use the views it
        // looks up.
        requestData();
        setListener();
        initLocation();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the client built in initLocation when the view goes away, since a new client is
        // built each time onCreateView runs.
        mLocationClient.onDestroy();
    }

    /**
     * Second step of the chain: dataBean from the top-info reply is carried into this callback and
     * combined with the description reply in setInfo. A non-2000 reply leaves the fields
     * unchanged.
     */
    public void request(final ChangJiaTopInfoBean.DataBean dataBean) {
        String url = "http://203.0.113.10:803/index.php/api/seller/companyAbstract";
        RequestParams params = new RequestParams();
        params.addBodyParameter("ic_id",ic_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ChangJiaDianPuXiangQingBean infoBean = gson.fromJson(string, ChangJiaDianPuXiangQingBean.class);
                        final ChangJiaDianPuXiangQingBean.DataBean data = infoBean.getData();
                        setInfo(dataBean,data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setInfo(final ChangJiaTopInfoBean.DataBean dataBean, ChangJiaDianPuXiangQingBean.DataBean data) {
        lat_lon = dataBean.getLat_lon();
        // Name from the description reply plus the top-info average as an integer percent; for
        // example, name Shop and average 96 give "Shop    好评率:96%".
        tv_dianpu_name.setText(data.getCompany_name() + "    好评率:" + Integer.valueOf(dataBean.getAvg()) + "%");
        tv_dianpu_address.setText(dataBean.getAddr());
        tv_xiangqing_content.setText(data.getAbstractX());
    }

    public void initView(View view) {
        ll_changjia_dizhi_info = (LinearLayout) view.findViewById(R.id.ll_changjia_dizhi_info);
        tv_dianpu_name = (TextView) view.findViewById(R.id.tv_dianpu_namess);
        tv_dianpu_address = (TextView) view.findViewById(R.id.tv_dianpu_addressss);
        tv_xiangqing_content = (TextView) view.findViewById(R.id.tv_xiangqing_contentss);

    }

    /**
     * Only forwards to request, which links the top-info reply to the description request.
     */
    public void setAddressInfo(ChangJiaTopInfoBean.DataBean dataBean) {
        request(dataBean);

    }

    public void setListener() {
        ll_changjia_dizhi_info.setOnClickListener(this);
    }

    /**
     * Stores the id rather than returning it; it must run before onCreateView so that both
     * requests send it.
     */
    public void getIc_id(String ic_id) {
        this.ic_id = ic_id;
    }
    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/seller/companyTop";
        RequestParams params = new RequestParams();
        params.addBodyParameter("ic_id", ic_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int retcode = object.getInt("retcode");
                    // Only a retcode of 2000 continues the chain; any other value, or JSON that
                    // fails to parse, leaves the text fields unfilled.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ChangJiaTopInfoBean infoBean = gson.fromJson(string, ChangJiaTopInfoBean.class);
                        final ChangJiaTopInfoBean.DataBean dataBean = infoBean.getData();
                        setAddressInfo(dataBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_changjia_dizhi_info:
                Log.e("12345定位", "111111111");
                // All three values must be non-empty: lon and lat come from the device fix and
                // lat_lon from the shop data, and if any one is missing a toast appears instead of
                // navigation. The single | evaluates every check but gives the same result as ||.
                if (TextUtils.isEmpty(lon) | TextUtils.isEmpty(lat) | TextUtils.isEmpty(lat_lon)) {
                    UiUtils.showToast(getActivity(), "定位失败,无法导航!");

                } else {
                    // Passes the device position and the shop coordinates as string extras named
                    // lon, lat and lon_lat.
                    Intent intent = new Intent(getActivity(), DingWeiActivity.class);
                    intent.putExtra("lon", lon);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lon_lat", lat_lon);
                    startActivity(intent);
                }
                break;
        }

    }

    /***
     * 初始化定位
     *
     */
    public void initLocation(){
        //初始化定位
        mLocationOption = new AMapLocationClientOption();
        // Built on the application context; this fragment is its listener, so each fix reaches
        // onLocationChanged.
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a fix every 300000 ms, that is every five minutes, in high-accuracy mode with
        // address data included.
        mLocationOption.setInterval(300000);
        mLocationOption.setNeedAddress(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }

    /***
     * 定位结果监听
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location or a non-zero error code leaves lon and lat as they were; only error
        // code 0 updates them.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                //定位类型
                int locationType = amapLocation.getLocationType();
                //纬度
                double latitude = amapLocation.getLatitude();
                //经度
                double longitude = amapLocation.getLongitude();
                //精度信息
                float accuracy = amapLocation.getAccuracy();

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());//获取时间
                String time = df.format(date);
                //地址信息
                String address = amapLocation.getAddress();
                //国家信息
                String country = amapLocation.getCountry();
                //省信息
                String province = amapLocation.getProvince();
                //城市信息
                String city = amapLocation.getCity();
                //城区信息
                String district = amapLocation.getDistrict();
                //街道信息
                String street = amapLocation.getStreet();
                //街道门牌号信息
                String streetnum = amapLocation.getStreetNum();
                //城市编码
                String cityCode = amapLocation.getCityCode();
                // 地区编码
                String adCode = amapLocation.getAdCode();




                // String concatenation gives the default text of each double, so 121.4737 becomes
                // "121.4737"; these strings are what onClick checks and sends.
                lon = longitude + "";
                lat = latitude + "";

            } else {
                //定位失败:
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }
}
