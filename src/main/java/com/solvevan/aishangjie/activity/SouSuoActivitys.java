/*
 * Runs a search screen whose launch extra "type" ("pinpai", "shangjia" or "shangcheng") picks one
 * of three endpoints, one backing list and adapter, and the detail screen that an item tap opens.
 * A tap on the search icon or a pull-up on the list posts the typed query, the last known
 * coordinates and the page number. Coordinates come asynchronously from the AMap location
 * callback. The shared page counter is advanced inside each response callback, so a callback that
 * sees page == 2 is handling the first page: it replaces the list or shows the empty view. Any
 * later page is appended and ends the load-more animation.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.JingPinTuiJianAdapter;
import com.solvevan.aishangjie.adatper.PinPaiAdapter;
import com.solvevan.aishangjie.adatper.ShangChengAdapter;
import com.solvevan.aishangjie.entity.JingPinTuiJianBean;
import com.solvevan.aishangjie.entity.PinPaiBean;
import com.solvevan.aishangjie.entity.ShangChengBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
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

public class SouSuoActivitys extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshLayout.OnPullListener, AMapLocationListener {
    private ListView lv_small_sousuo;
    private ImageView iv_sou;
    private EditText et_sou;
    private ImageView iv_gezhong_back;
    private PullToRefreshLayout ptr_small_sousuo;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明mLocationClient对象
    public AMapLocationClient mLocationClient = null;
    /**
     * Longitude and latitude as strings; they are set only in onLocationChanged and hold null
     * until the first successful fix arrives.
     */
    private String lon;
    private String lat;
    /**
     * Page number sent with the next request; the search button resets it to 1 and every response
     * callback increments it, whether or not the result was successful.
     */
    private int page=1;
    /**
     * Backing lists, one per search type; each adapter is built on the same list instance, so
     * later pages are added in place and the adapter is only notified.
     */
    private List<PinPaiBean.DataBean> pinpaidataBeen = new ArrayList<>();
    public List<JingPinTuiJianBean.DataBean> jinpindataBeen = new ArrayList<>();
    private List<ShangChengBean.DataBean> shangchengdataBeen = new ArrayList<>();
    private PinPaiAdapter adapter;
    public JingPinTuiJianAdapter jingPinTuiJianAdapter;
    private ShangChengAdapter shangChengAdapter;
    /**
     * Read once in onCreate; it chooses the endpoint in onClick and onLoadMore, the adapter used,
     * and the target screen in onItemClick.
     */
    String type;
    private TextView tv_zanwusousuojieguo;
    boolean isLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sou_suo_activitys);
        initView();
        setListener();
        // Safe to read after setListener because the listeners only use type in response to user
        // actions.
        type = getIntent().getStringExtra("type");
        isLogin = (boolean) SpUtils.getInstance().get("login", false);
        // Location starts at creation, so a search made before the first callback sends no
        // coordinates.
        initLocation();

    }

    //初始化定位
    public void initLocation() {
        mLocationOption = new AMapLocationClientOption();
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(300000);
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the client created in initLocation.
        mLocationClient.onDestroy();
    }

    /**
     * 品牌专区请求网络
     */
    public void requestPinPaiData() {
        String url = "http://203.0.113.10:803/index.php/api/user/nearBrand";
        RequestParams params = new RequestParams();
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lon", lon);
        // The parameter key is spelled "serach" as the endpoint receives it; the query is read at
        // request time, so a load-more uses whatever text is in the box now.
        params.addBodyParameter("serach", et_sou.getText().toString());
        params.addBodyParameter("page", "" + page);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Incremented before parsing, which is why the branches below test for 2:
                    // search sets page 1, sends "1", then the callback makes it 2 (first page); a
                    // pull-up sends "2", then the callback makes it 3 (appended page).
                    page++;
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("retcode");
                    // retcode 2000 is treated as success; any other code takes the empty or failed
                    // path.
                    if (code == 2000) {
                        Gson gson = new Gson();
                        PinPaiBean pinPaiBean = gson.fromJson(string, PinPaiBean.class);
                        List<PinPaiBean.DataBean> dataBeen = pinPaiBean.getData();
                        setAdapter(dataBeen);
                        ptr_small_sousuo.setVisibility(View.VISIBLE);
                        lv_small_sousuo.setVisibility(View.VISIBLE);
                        tv_zanwusousuojieguo.setVisibility(View.GONE);
                        // The first page comes from the search button, not a pull-up, so only
                        // later pages close the load-more footer.
                        if(page!=2){
                            ptr_small_sousuo.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }

                    } else {
                        // When the first page fails, the list is hidden and the "no results" text
                        // is shown; a failed later page leaves the current results visible.
                        if(page==2){
                            ptr_small_sousuo.setVisibility(View.GONE);
                            lv_small_sousuo.setVisibility(View.GONE);
                            tv_zanwusousuojieguo.setVisibility(View.VISIBLE);

                        }
                        if(page!=2){
                            ptr_small_sousuo.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the list when handling the first page (page == 2 after the callback's increment)
     * and appends otherwise. The adapter is created and attached on the first call, then only
     * notified.
     */
    public void setAdapter(List<PinPaiBean.DataBean> dataBeen) {
        if(page==2){
            pinpaidataBeen.clear();
            pinpaidataBeen.addAll(dataBeen);
        }else{
            pinpaidataBeen.addAll(dataBeen);
        }

        if (adapter == null) {
            adapter = new PinPaiAdapter(this, pinpaidataBeen);
            lv_small_sousuo.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void requestShangJiaData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lon", lon);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("serach", et_sou.getText().toString()
        );
        String url = "http://203.0.113.10:803/index.php/api/user/nearStore";
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    page++;
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        JingPinTuiJianBean bean = gson.fromJson(string, JingPinTuiJianBean.class);
                        // This local shadows the field of the same name; setShangJiaAdapter copies
                        // it into the field list that the adapter holds.
                        List<JingPinTuiJianBean.DataBean> jinpindataBeen = bean.getData();
                        setShangJiaAdapter(jinpindataBeen);
                        ptr_small_sousuo.setVisibility(View.VISIBLE);
                        lv_small_sousuo.setVisibility(View.VISIBLE);
                        tv_zanwusousuojieguo.setVisibility(View.GONE);
                        if(page!=2){
                            ptr_small_sousuo.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }

                    } else {
                        if(page==2){
                            ptr_small_sousuo.setVisibility(View.GONE);
                            lv_small_sousuo.setVisibility(View.GONE);
                            tv_zanwusousuojieguo.setVisibility(View.VISIBLE);

                        }
                        if(page!=2){
                            ptr_small_sousuo.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same replace-or-append rule as setAdapter, applied to the list bound to
     * JingPinTuiJianAdapter.
     */
    public void setShangJiaAdapter(List<JingPinTuiJianBean.DataBean> jinpindataBeen) {
        if(page==2){
            this.jinpindataBeen.clear();
            this.jinpindataBeen.addAll(jinpindataBeen);
        }else{
            this.jinpindataBeen.addAll(jinpindataBeen);
        }

        if (jingPinTuiJianAdapter == null) {
            jingPinTuiJianAdapter = new JingPinTuiJianAdapter(this, this.jinpindataBeen);
            lv_small_sousuo.setAdapter(jingPinTuiJianAdapter);
        } else {
            jingPinTuiJianAdapter.notifyDataSetChanged();
        }
    }

    public void requestShangChengData() {
        // Same request and response flow as requestPinPaiData, but against the mall endpoint and
        // parsed as ShangChengBean.
        String url = "http://203.0.113.10:803/index.php/api/user/nearSellMall";
        RequestParams params = new RequestParams();
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lon", lon);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("serach", et_sou.getText().toString());
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    Log.e("12345有没有信息",string);
                    // Incremented before parsing so that page == 2 marks the first page, as in the
                    // other two requests.
                    page++;
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("retcode");
                    if (code == 2000) {
                        Log.e("12345有没有信息",string);
                        Gson gson = new Gson();
                        ShangChengBean bean = gson.fromJson(string, ShangChengBean.class);
                        List<ShangChengBean.DataBean> dataBeen = bean.getData();
                        setshangchengAdatper(dataBeen);
                        ptr_small_sousuo.setVisibility(View.VISIBLE);
                        lv_small_sousuo.setVisibility(View.VISIBLE);
                        tv_zanwusousuojieguo.setVisibility(View.GONE);
                        if(page!=2){
                            ptr_small_sousuo.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }

                    } else {
                        if(page==2){
                            ptr_small_sousuo.setVisibility(View.GONE);
                            lv_small_sousuo.setVisibility(View.GONE);
                            tv_zanwusousuojieguo.setVisibility(View.VISIBLE);

                        }
                        if(page!=2){
                            ptr_small_sousuo.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same replace-or-append rule as setAdapter, for the list bound to ShangChengAdapter.
     */
    public void setshangchengAdatper(List<ShangChengBean.DataBean> shangchengdataBeen) {
        if(page==2){
            this.shangchengdataBeen.clear();
            this.shangchengdataBeen.addAll(shangchengdataBeen);
        }else{
            this.shangchengdataBeen.addAll(shangchengdataBeen);
        }
        if (shangChengAdapter == null) {
            Log.e("12345进来了","121333");
            shangChengAdapter = new ShangChengAdapter(this, this.shangchengdataBeen);
            lv_small_sousuo.setAdapter(shangChengAdapter);
        } else {
            shangChengAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置监听
     */
    public void setListener() {
        iv_gezhong_back.setOnClickListener(this);
        iv_sou.setOnClickListener(this);
        lv_small_sousuo.setOnItemClickListener(this);
    }

    /**
     * 初始化控件
     */
    public void initView() {
        tv_zanwusousuojieguo = (TextView) findViewById(R.id.tv_zanwusousuojieguo);
        ptr_small_sousuo = (PullToRefreshLayout) findViewById(R.id.ptr_small_sousuo);
        ptr_small_sousuo.setOnPullListener(this);
        // Only pull-up load-more is enabled; onRefresh is left empty.
        ptr_small_sousuo.setPullDownEnable(false);
        // The list lives inside the refresh layout, so it is looked up through that view.
        lv_small_sousuo = (ListView) ptr_small_sousuo.findViewById(R.id.lv_small_sousuo);
        iv_sou = (ImageView) findViewById(R.id.iv_sou);
        et_sou = (EditText) findViewById(R.id.et_sou);
        iv_gezhong_back = (ImageView) findViewById(R.id.iv_gezhong_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gezhong_back://返回
                finish();
                break;
            case R.id.iv_sou://搜索
                // Resetting to 1 makes the next response count as the first page, so new search
                // results replace the old ones instead of being appended.
                page = 1;
                // An empty query shows a toast and sends no request, leaving page at 1.
                if (!TextUtils.isEmpty(et_sou.getText().toString())) {
                    if ("pinpai".equals(type)) {
                        Log.e("12345品牌", "1111111");
                        requestPinPaiData();
                    } else if ("shangjia".equals(type)) {
                        Log.e("12345商家", "1111111");
                        requestShangJiaData();
                    } else if ("shangcheng".equals(type)) {
                        Log.e("12345商城", "1111111");
                        requestShangChengData();
                    }
                } else {
                    UiUtils.showToast(this, "搜索内容不能为空!");
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 means a valid fix; only the longitude and latitude are kept, and
            // the other getter results are discarded.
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
                // Stored through string concatenation, so a longitude of 116.39 is sent as
                // "116.39".
                lon = "" + amapLocation.getLongitude();
                lat = "" + amapLocation.getLatitude();

            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * 上拉加载更多
     *
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Waits 1000 ms before requesting; page is not reset, so this fetches the page number that
        // the last response advanced it to.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!TextUtils.isEmpty(et_sou.getText().toString())) {
                    if ("pinpai".equals(type)) {
                        requestPinPaiData();
                    } else if ("shangjia".equals(type)) {
                        requestShangJiaData();
                    } else if ("shangcheng".equals(type)) {
                        requestShangChengData();
                    }
                } else {
                    UiUtils.showToast(SouSuoActivitys.this, "搜索内容不能为空!");
                }
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes into the list that matches type, which is the list the current adapter
        // shows.
        if ("pinpai".equals(type)) {
            Intent intent = new Intent(this, DianPuActivity.class);
            intent.putExtra("is_id", pinpaidataBeen.get(position).getIs_id());
            startActivity(intent);
        } else if ("shangjia".equals(type)) {
            Intent intent = new Intent(this, DianPuActivity.class);
            intent.putExtra("is_id", jinpindataBeen.get(position).getIs_id());
            startActivity(intent);
        } else if ("shangcheng".equals(type)) {
            // The mall detail screen takes its id under the key "isid", while DianPuActivity takes
            // it under "is_id".
            Intent intent = new Intent(this, ShangChengDianPuActivity.class);
            String isid = shangchengdataBeen.get(position).getIs_id();
            intent.putExtra("isid", isid);
            startActivity(intent);
        }
    }


}
