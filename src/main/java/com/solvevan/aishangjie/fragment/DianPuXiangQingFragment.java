/*
 * Shows the company name, address and rating fetched for cpgood_id. When the navigation row is
 * tapped, it opens DingWeiActivity with the device position and the company's coordinate string.
 * getCpgood_id must be called before the view is created, because onCreateView sends the request
 * at once with whatever id is stored. onCreateView also starts an AMap location client whose
 * listener keeps lon and lat current, and onDestroyView releases that client. The server data and
 * the device fix arrive separately, so the click handler checks for a fix before leaving.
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
import com.solvevan.aishangjie.utils.UiUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lidroid.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DianPuXiangQingFragment extends Fragment implements View.OnClickListener, AMapLocationListener {


    private TextView tv_dianpu_mingcheng;
    private TextView tv_dianpu_dizhi;
    private TextView tv_dianpu_haoping;
    private LinearLayout ll_changjiaxiangqing_daohang;
    /**
     * Set through getCpgood_id and read when onCreateView sends the request.
     */
    public String cpgood_id;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Created in initLocation, which onCreateView calls, and released in onDestroyView.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Device longitude and latitude as strings. Both stay null until the first successful fix, and
     * each later fix overwrites them.
     */
    private String lon;
    private String lat;
    /**
     * Company coordinate string taken from the response as is and passed on unparsed; it stays
     * null until a request succeeds.
     */
    private String lat_lon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dianpuxiangqing_fragments, null);
        initView(view);
        requestData();
        initLocation();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops and releases the client made for this view; the next onCreateView creates a new
        // one.
        mLocationClient.onDestroy();
    }

    /**
     * 请求数据
     */

    public void requestData() {
        String url = "http://203.0.113.1:803/index.php/api/seller/cGoodCompany";
        RequestParams params = new RequestParams();
        params.addBodyParameter("cpgood_id", cpgood_id);

        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    // A non-2000 retcode leaves the text views as inflated. A missing key makes
                    // getString or getInt throw, which is caught below, so nothing is shown.
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        JSONObject object1 = object.getJSONObject("data");
                        String dianpu_name = object1.getString("company_name");
                        String address = object1.getString("addr");
                        String lat_lon = object1.getString("lat_lon");
                        String tiaoshu = object1.getString("total_count");
                        int haopinglv = object1.getInt("avg");
                        setInfo(dianpu_name, address, lat_lon, tiaoshu, haopinglv);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 设置店铺信息
     *
     * @param dianpu_name 店铺名称
     * @param address   店铺地址
     * @param lat_lon   经纬度
     * @param tiaoshu   评价条数
     * @param haopinglv 好评率
     */
    public void setInfo(String dianpu_name, String address, String lat_lon, String tiaoshu, int haopinglv) {
        this.lat_lon = lat_lon;
        tv_dianpu_mingcheng.setText(dianpu_name);
        tv_dianpu_dizhi.setText(address);
        // For example, haopinglv 95 and tiaoshu "12" give the percentage 95 followed by a count of
        // 12 reviews in the fixed template.
        tv_dianpu_haoping.setText("好评率: " + haopinglv + "%(共" + tiaoshu + "条评价)");
    }

    public void initView(View view) {
        ll_changjiaxiangqing_daohang = (LinearLayout) view.findViewById(R.id.ll_changjiaxiangqing_daohang);
        tv_dianpu_dizhi = (TextView) view.findViewById(R.id.tv_dianpu_dizhi);
        tv_dianpu_haoping = (TextView) view.findViewById(R.id.tv_dianpu_haoping);
        tv_dianpu_mingcheng = (TextView) view.findViewById(R.id.tv_dianpu_mingcheng);

        ll_changjiaxiangqing_daohang.setOnClickListener(this);
    }

    /**
     * 设置商品id
     *
     * @param cpgood_id
     */

    public void getCpgood_id(String cpgood_id) {
        // Only stores the id; it takes effect when the view is next created.
        this.cpgood_id = cpgood_id;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_changjiaxiangqing_daohang:
                // lon and lat are assigned together in onLocationChanged, so both are empty
                // exactly when no fix has arrived yet.
                if (TextUtils.isEmpty(lon) && TextUtils.isEmpty(lat)) {
                    UiUtils.showToast(getActivity(), "当前定位失败,无法导航!");
                } else {
                    Intent intent = new Intent(getActivity(), DingWeiActivity.class);
                    intent.putExtra("lon", lon);
                    intent.putExtra("lat", lat);
                    // The company coordinates go under the key lon_lat. They are null if the
                    // detail request has not succeeded.
                    intent.putExtra("lon_lat", lat_lon);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 初始化定位
     */
    public void initLocation() {
        //初始化client
        mLocationOption = new AMapLocationClientOption();
        // The client is given the application context rather than the activity.
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationClient.setLocationListener(this);
        /**
         * 设置定位参数
         */
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 定位间隔
        mLocationOption.setInterval(300000);
        mLocationOption.setNeedAddress(true);
        // The option object is fully set up, with high accuracy, a 300000 ms (five-minute)
        // interval and address lookup, before it is given to the client and before startLocation.
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // A null result is ignored, so earlier coordinates stay in place.
        if (amapLocation != null) {
            // Error code 0 means success. Any other code is logged, and lon and lat keep their
            // previous values.
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码

                // The doubles become strings by concatenation, so a longitude of 116.397 is stored
                // as "116.397".
                lon = amapLocation.getLongitude() + "";
                lat = amapLocation.getLatitude() + "";
            } else {
                //定位失败的情况下
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }

    }
}
