/*
 * Shows a shop's name with its rating, its address and an intro, and starts a location client so
 * that tapping the address row can open navigation. Shop data arrives through setInfo, which may
 * run before or after onCreateView. Each path checks the other's state, so requestData runs once
 * both is_id and the text views exist. requestData posts is_id and fills the views only when
 * retcode is 2000. onLocationChanged stores the device coordinates that onClick later sends,
 * together with the shop's lat_lon, to DingWeiActivity.
 */
package com.solvevan.aishangjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺详情（店铺页第三个标签）：店名、好评率、地址、简介，点地址去导航
 */
public class DianMianXiangQingFragment extends Fragment implements View.OnClickListener, AMapLocationListener {
    private TextView tv_dianmian_name, tv_dianmian_address, tv_dianmian_content;
    private LinearLayout ll_dianmian_daohang;
    /**
     * is_id gates the request. addr and avg are shown as given to setInfo, not taken from the
     * response. lat_lon is the shop's coordinates for navigation.
     */
    private String is_id, addr, avg, lat_lon;
    /**
     * These stay null until the first successful location fix.
     */
    private String lon, lat;
    public AMapLocationClient mLocationClient = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dianmianxiangqing_fragment, null);
        tv_dianmian_name = (TextView) view.findViewById(R.id.tv_dianmian_name);
        tv_dianmian_address = (TextView) view.findViewById(R.id.tv_dianmian_address);
        tv_dianmian_content = (TextView) view.findViewById(R.id.tv_dianmian_content);
        ll_dianmian_daohang = (LinearLayout) view.findViewById(R.id.ll_dianmian_daohang);
        ll_dianmian_daohang.setOnClickListener(this);
        // Location starts on every view creation, before any shop data is known, so a fix may
        // already be in place by the time the user taps.
        initLocation();
        // This covers the case where setInfo ran before the view existed; in that case setInfo
        // skipped the request because the views were null.
        if (is_id != null) {
            requestData();
        }
        return view;
    }

    //店铺头部信息到了以后由店铺页传进来
    public void setInfo(String is_id, String addr, String avg, String lat_lon) {
        this.is_id = is_id;
        this.addr = addr;
        this.avg = avg;
        this.lat_lon = lat_lon;
        // The views are null until onCreateView has run, so calling setInfo early only stores the
        // values.
        if (tv_dianmian_name != null) {
            requestData();
        }
    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/user/storeAbstract";
        RequestParams params = new RequestParams();
        params.addBodyParameter("is_id", is_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    // Any retcode other than 2000 leaves the views as they were, with no message.
                    // A JSONException, including a missing data, store_name or abstract key, is
                    // only logged.
                    if (object.getInt("retcode") == 2000) {
                        JSONObject data = object.getJSONObject("data");
                        // Example: store_name "A" with avg "98" shows "A    好评率:98%". avg comes
                        // from setInfo, so a null avg prints the text null.
                        tv_dianmian_name.setText(data.getString("store_name") + "    好评率:" + avg + "%");
                        tv_dianmian_address.setText(addr);
                        tv_dianmian_content.setText(data.getString("abstract"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initLocation() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // The application context is used for the client, so the client does not hold this
        // fragment's activity. getActivity is non-null during onCreateView.
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationClient.setLocationListener(this);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The interval is 300000 ms, so updates come every five minutes after the first fix.
        option.setInterval(300000);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location or a nonzero error code keeps the previous lon and lat, so a failed
        // update leaves the last good fix in use.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            lon = amapLocation.getLongitude() + "";
            lat = amapLocation.getLatitude() + "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dianmian_daohang:
                // Navigation needs both the device fix and the shop coordinates. Before the first
                // fix, or when setInfo gave no lat_lon, a tap only shows a toast.
                if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lat_lon)) {
                    UiUtils.showToast(getActivity(), "定位失败,无法导航!");
                } else {
                    Intent intent = new Intent(getActivity(), DingWeiActivity.class);
                    intent.putExtra("lon", lon);
                    intent.putExtra("lat", lat);
                    // The shop coordinate string goes under the key lon_lat, while the field is
                    // named lat_lon.
                    intent.putExtra("lon_lat", lat_lon);
                    startActivity(intent);
                }
                break;
        }
    }
}
