/*
 * Shows one store's page: a header with the store's address, rating and picture, a favourite icon,
 * and three tabbed fragments in a ViewPager. onCreate finds the views, reads the store id from the
 * intent, builds the tabs and then fetches the header. A stored user id picks the request: with
 * one, the reply also carries the favourite state; without one, a plain header is fetched. A
 * location client started last fills lon and lat, and these, together with lat_lon from the header
 * reply, must all be set before tapping the address opens DingWeiActivity.
 */
package com.solvevan.aishangjie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.TongYongAadpter;
import com.solvevan.aishangjie.app.MyApplication;
import com.solvevan.aishangjie.entity.TopBean;
import com.solvevan.aishangjie.entity.TouBuBean;
import com.solvevan.aishangjie.fragment.DianMianXiangQingFragment;
import com.solvevan.aishangjie.fragment.PingJiaFragment;
import com.solvevan.aishangjie.fragment.YouHuiDongTaiFragment;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DianPuActivity extends FragmentActivity implements View.OnClickListener, AMapLocationListener, RadioGroup.OnCheckedChangeListener {
    private TextView tv_dianpu_name;
    private TextView tv_dianpu_address;
    private ImageView iv_shoucang;
    private ImageView iv_background;
    private TabLayout tab_dongtai;
    private ViewPager vp_dongtai;
    private TongYongAadpter tongYongAadpter;
    private List<String> tabTitles;
    private PingJiaFragment pjFragment;
    private YouHuiDongTaiFragment yhFragment;
    private DianMianXiangQingFragment dmFragment;
    private List<Fragment> fragments;
    private ImageView iv_xiangqingback;
    /**
     * Store id from the "is_id" extra. It is sent with every request here and handed to the three
     * fragments.
     */
    public String is_id;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Device longitude and latitude as strings. They stay null until the first successful fix in
     * onLocationChanged.
     */
    private String lon;
    private String lat;
    public AMapLocationClient mLocationClient = null;
    /**
     * Coordinate string from the header reply. It is passed to dmFragment and to DingWeiActivity.
     */
    private String lat_lon;
    /**
     * Set only by setTouBuInfo, the logged-in path.
     */
    private TouBuBean.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dian_pu);
        // Must exist before setAdapter adds the three titles to it.
        tabTitles=new ArrayList<>();
        initView();
        setListener();
        Intent intent=getIntent();
        // Read before setAdapter because setAdapter hands is_id to two fragments. If the extra is
        // absent, null is passed on.
        is_id = intent.getStringExtra("is_id");
        setAdapter();
        // An empty user id, which is also the default, means no one is logged in.
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        if (!TextUtils.isEmpty(uid)){
            request();
        }else {
            requestData();
        }
        // Runs last; lon and lat arrive later through onLocationChanged.
        initLocation();

    }
    /**
     * Header request for visitors. It posts only is_id and parses the reply as TopBean, which has
     * no favourite flag, so the icon keeps its layout image. A retcode other than 2000 is ignored
     * and JSON errors are only printed.
     */
    public void requestData(){
        String url="http://203.0.113.10:803/index.php/api/user/storeTop";
        RequestParams params=new RequestParams();

        params.addBodyParameter("is_id",is_id);

        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object=new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code==2000){
                        Gson gson=new Gson();
                        TopBean bean = gson.fromJson(string, TopBean.class);
                        TopBean.DataBean dataBeen = bean.getData();
                        setTouBuInfos(dataBeen);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Titles and fragments are added in the same order, so index 0 is the offers tab, 1 reviews
     * and 2 store details. dmFragment gets no id here; it receives is_id later through setInfo,
     * once the header reply arrives.
     */
    public void setAdapter(){
        tabTitles.add("优惠动态");
        tabTitles.add("评价");
        tabTitles.add("店铺详情");
        pjFragment=new PingJiaFragment();
        yhFragment=new YouHuiDongTaiFragment();
        dmFragment=new DianMianXiangQingFragment();
        pjFragment.setId(is_id);
        yhFragment.setId(is_id);
        fragments=new ArrayList<>();
        fragments.add(yhFragment);
        fragments.add(pjFragment);
        fragments.add(dmFragment);
        tongYongAadpter=new TongYongAadpter(getSupportFragmentManager());
        tongYongAadpter.getData(fragments,tabTitles);
        vp_dongtai.setAdapter(tongYongAadpter);
        // Must follow setAdapter, because the tabs are built from the adapter that the pager
        // holds.
        tab_dongtai.setupWithViewPager(vp_dongtai);
        tab_dongtai.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * Header request for logged-in users. Adding uid lets the reply, parsed as TouBuBean, carry
     * the ifshoucang flag. The uid is read again from SpUtils rather than passed in from onCreate.
     */
    public void request(){
        String url="http://203.0.113.10:803/index.php/api/user/storeTop";
        RequestParams params=new RequestParams();

        params.addBodyParameter("is_id",is_id);
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        params.addBodyParameter("uid",uid);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object=new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code==2000){
                        Gson gson=new Gson();
                        TouBuBean bean = gson.fromJson(string, TouBuBean.class);
                        TouBuBean.DataBean dataBeen = bean.getData();
                        setTouBuInfo(dataBeen);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    public void setTouBuInfo(TouBuBean.DataBean dataBean){
        // The reply can arrive after the screen has closed, and Glide.with rejects a destroyed
        // activity. Returning early avoids that.
        if (isDestroyed()) {
            return;
        }

        // For example, addr "X" and avg 95 give "X  好评率:95%".
        tv_dianpu_address.setText(dataBean.getAddr()+"  好评率:"+dataBean.getAvg()+"%");
        tv_dianpu_name.setText(dataBean.getAddr());
        this.dataBean=dataBean;
        Log.e("12345详情信息",dataBean.getLat_lon());
        this.lat_lon=dataBean.getLat_lon();
        // The image URL is the server root followed by the relative path from the reply.
        Glide.with(this).load("http://203.0.113.10:803/"+dataBean.getPath()).into(iv_background);
        dmFragment.setInfo(is_id,dataBean.getAddr(),""+dataBean.getAvg(),dataBean.getLat_lon());

        // Static application fields are overwritten by each store page that loads, so they
        // describe the store shown most recently.
        MyApplication.count=dataBean.getCount();
        MyApplication.haopinglv=""+dataBean.getAvg();

        // "0" shows the empty icon and "1" the filled one. Any other value leaves the icon as it
        // was.
        if ("0".equals(dataBean.getIfshoucang())){
            Glide.with(this).load(R.mipmap.shoucang).into(iv_shoucang);
        }else if ("1".equals(dataBean.getIfshoucang())){
            Glide.with(this).load(R.mipmap.yishoucang).into(iv_shoucang);
        }
    }

    /**
     * Same header fill as setTouBuInfo for the visitor reply. It does not keep dataBean and does
     * not touch the favourite icon.
     */
    public void setTouBuInfos(TopBean.DataBean dataBean){
        if (isDestroyed()) {
            return;
        }

        tv_dianpu_address.setText(dataBean.getAddr()+"  好评率:"+dataBean.getAvg()+"%");
        tv_dianpu_name.setText(dataBean.getAddr());

        Log.e("12345详情信息",dataBean.getLat_lon());
        this.lat_lon=dataBean.getLat_lon();
        Glide.with(this).load("http://203.0.113.10:803/"+dataBean.getPath()).into(iv_background);
        dmFragment.setInfo(is_id,dataBean.getAddr(),""+dataBean.getAvg(),dataBean.getLat_lon());
        MyApplication.count=dataBean.getCount();
        MyApplication.haopinglv=""+dataBean.getAvg();

    }

    /**
     * Must run after initView. The three views share onClick, which tells them apart by id.
     */
    public void setListener() {
        iv_shoucang.setOnClickListener(this);
        iv_xiangqingback.setOnClickListener(this);
        tv_dianpu_address.setOnClickListener(this);
    }


    public void initView() {
        tv_dianpu_name = (TextView)findViewById( R.id.tv_dianpu_name );
        tv_dianpu_address = (TextView)findViewById( R.id.tv_dianpu_address );
        iv_shoucang = (ImageView)findViewById( R.id.iv_shoucang );
        iv_background = (ImageView)findViewById( R.id.iv_background );
        tab_dongtai = (TabLayout)findViewById( R.id.tab_dongtai );
        vp_dongtai = (ViewPager)findViewById( R.id.vp_dongtai );
        iv_xiangqingback = (ImageView)findViewById( R.id.iv_xiangqingback );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_xiangqingback:
                finish();
                break;
            case R.id.iv_shoucang:
                // Read at click time, so a login made after this screen opened is still counted.
                String uid = (String) SpUtils.getInstance().get("user_id", "");
                if (!TextUtils.isEmpty(uid)){
                    shoucang(uid);
                }else {
                    UiUtils.showToast(this,"用户未登录!");
                }
                break;
            case R.id.tv_dianpu_address:
                // Needs both a location fix and a header reply. Until both have arrived, a tap
                // does nothing and shows no message.
                if (!TextUtils.isEmpty(lon)&&!TextUtils.isEmpty(lat)&&!TextUtils.isEmpty(lat_lon)){
                    Intent intent=new Intent(this,DingWeiActivity.class);
                    intent.putExtra("lon",lon);
                    intent.putExtra("lat",lat);
                    // The extra key "lon_lat" carries the lat_lon value.
                    intent.putExtra("lon_lat",lat_lon);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the location client after each fix. Of the getter calls below, only the last two
     * assignments keep anything.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 marks a usable fix; any other code is only logged.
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

                // The double is turned into text by concatenation, so 116.397 becomes "116.397".
                lon = amapLocation.getLongitude()+"";
                lat = amapLocation.getLatitude()+"";

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Uses high-accuracy mode with a 5*60*1000 = 300000 ms (five-minute) interval. startLocation
     * begins the callbacks to onLocationChanged on this activity.
     */
    public void initLocation(){
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);

        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5*60*1000);
        //设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client that initLocation created in onCreate.
        mLocationClient.onDestroy();
    }
    /**
     * Toggles the favourite on the server. Retcode 2001 or 2003 shows the filled icon and a
     * success toast, 2002 shows the empty icon; other codes give no feedback.
     */
    public void shoucang(String uid){
        String url="http://203.0.113.10:803/index.php/api/user/collectStore";
        RequestParams params=new RequestParams();

        params.addBodyParameter("uid",uid);
        params.addBodyParameter("is_id",is_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                if (isDestroyed()) {
                    return;
                }
                try {
                    JSONObject object=new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code==2001){
                        Glide.with(DianPuActivity.this).load(R.mipmap.yishoucang).into(iv_shoucang);
                        UiUtils.showToast(DianPuActivity.this,"收藏成功");
                    }else if (code==2003){
                        Glide.with(DianPuActivity.this).load(R.mipmap.yishoucang).into(iv_shoucang);
                        UiUtils.showToast(DianPuActivity.this,"收藏成功");
                    }else if (code==2002){
                        Glide.with(DianPuActivity.this).load(R.mipmap.shoucang).into(iv_shoucang);
                        UiUtils.showToast(DianPuActivity.this,"取消收藏");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Empty implementation.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {

    }
}
