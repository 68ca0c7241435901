/*
 * Builds the home screen. It inflates the layout, and when the stored type is "1" or empty it
 * wires the click handlers, loads the banner and the category grid, and starts location updates.
 * Each location fix resets paging and requests recommended shops near that longitude and latitude.
 * Pulling up to load more reuses the last coordinates and asks for the next page. The page counter
 * is shared by the request callback and setAdapter, which uses it to decide whether a response
 * replaces the list or is appended. Adapters are created on the first response and afterwards only
 * notified, because they keep working on the fragment's own lists.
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

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.RequestNet.RequestDatas;
import com.solvevan.aishangjie.activity.DianPuActivity;
import com.solvevan.aishangjie.activity.GeRenZhongXinActivity;
import com.solvevan.aishangjie.activity.GouWuCheActivity;
import com.solvevan.aishangjie.activity.LoginActivity;
import com.solvevan.aishangjie.activity.SaoMaZhiFuActivity;
import com.solvevan.aishangjie.activity.TongYongActivity;
import com.solvevan.aishangjie.activity.WoDeGuanZhuActivity;
import com.solvevan.aishangjie.adatper.JingPinTuiJianAdapter;
import com.solvevan.aishangjie.adatper.ShouYeAdatper;
import com.solvevan.aishangjie.entity.FenLeiBean;
import com.solvevan.aishangjie.entity.GridBean;
import com.solvevan.aishangjie.entity.JingPinTuiJianBean;
import com.solvevan.aishangjie.entity.LunBoTuBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.GlideImageLoader;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.solvevan.aishangjie.views.MyGridView;
import com.solvevan.aishangjie.views.MyListView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.youth.banner.Banner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页的fragment
 */

public class QuanChengKuangGouFragment extends Fragment implements PullToRefreshLayout.OnPullListener, AdapterView.OnItemClickListener, View.OnClickListener ,AMapLocationListener{
    private ImageView iv_quancheng_gouwuche;
    private ImageView iv_quancheng_geren;
    private ImageView iv_quancheng_saoyisao;
    private ImageView iv_quancheng_shoucang;
    private MyGridView gv_image;
    private ImageView iv_tuijian;
    private List<GridBean> list = new ArrayList<>();
    private Banner banner;
    private MyGridView gv_category;
    private ShouYeAdatper adapter;
    private MyListView lv_tuijian;
    /**
     * Last retcode read by the recommendation callback; only that callback writes it.
     */
    private int code;
    public AMapLocationClientOption mLocationOption = null;
    private JingPinTuiJianAdapter adapterd;
    public AMapLocationClient mLocationClient = null;
    /**
     * Coordinates of the latest successful fix, kept as text; both are null until the first fix,
     * which onLoadMore checks for.
     */
    String lon, lat;
    /**
     * Backing list of the category grid adapter; setAdapters refills it in place, so the adapter
     * and the grid click handler see the same entries.
     */
    private List<FenLeiBean.DataBean> dataBeens = new ArrayList<>();
    /**
     * Number of the next recommendation page to request. A location fix sets it to 1, and each
     * recommendation response adds one before it is parsed, so while the first page is handled it
     * already reads 2.
     */
    private int page = 1;
    PullToRefreshLayout ptr;
    /**
     * Backing list of the recommendation list adapter, and the source of the shop id when a row is
     * tapped.
     */
    private List<JingPinTuiJianBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quancheng_fragment, null);
        initView(view);
        // The type is read with an empty default, so a missing entry counts as empty and takes the
        // full setup path; any other value leaves the view without listeners, data or location
        // updates.
        String type= (String) SpUtils.getInstance().get("type","");
        if("1".equals(type)||TextUtils.isEmpty(type)){
            initData();
            setListener();
            requestDataLuoBo();//轮播图请求
            initLocation();//定位完成后请求推荐商家数据

            requestFenLei();
        }
        return view;
    }

    /**
     * Fetches the category entries by GET. Only a retcode of 2000 is parsed into FenLeiBean and
     * shown; other codes are dropped silently, and text that is not JSON only prints a stack
     * trace.
     */
    public void requestFenLei(){
        String url = "http://203.0.113.10:803/index.php/api/api/showNavi";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object= new JSONObject(string);
                    int code=object.getInt("retcode");
                    if(code==2000) {
                        Gson gson=new Gson();
                        FenLeiBean para= gson.fromJson(string, FenLeiBean.class);
                        List<FenLeiBean.DataBean> dataBeen=para.getData();
                        setAdapters(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refills dataBeens instead of keeping the passed list, so the adapter built on the first call
     * keeps reading the same list object; later calls only notify it.
     */
    public void setAdapters(List<FenLeiBean.DataBean> dataBeen){
        dataBeens.clear();
        dataBeens.addAll(dataBeen);
        if(adapter==null){
            adapter=new ShouYeAdatper(getActivity(),dataBeens);
            gv_category.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    //获取推荐商家的请求
    public void requestTuiJian(String lon,String lat){
        // Sends lon, lat and the current page as form fields; page is read here, before the
        // callback increments it.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("lon", lon);
        requestParams.addBodyParameter("lat", lat);
        requestParams.addBodyParameter("page", ""+page);
        String url = "http://203.0.113.10:803/index.php/api/user/bestRecommend";
        RequestDatas.Postrequest(requestParams, url, new RequestDatas.Callback() {
            @Override
            public void requestData(String string) {
                // page goes up by one for every response, including the "failure" text and
                // non-2000 codes, before anything else is checked.
                page++;
                try {
                    // The literal text "failure" from RequestDatas is treated as a failed request
                    // and only ends the load-more pull as failed.
                    if("failure".equals(string)){
                        ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }else {
                        JSONObject jsonObject = new JSONObject(string);
                        code = jsonObject.getInt("retcode");
                        if (code == 2000) {
                            //解析
                            Gson gson = new Gson();
                            JingPinTuiJianBean dianPuBean = gson.fromJson(string, JingPinTuiJianBean.class);
                            List<JingPinTuiJianBean.DataBean> dataBeen = dianPuBean.getData();
                            setAdapter(dataBeen);
                            // Worked example: a fix sets page to 1 and the response makes it 2, so
                            // the list is replaced and no pull is finished. A later pull sends
                            // page 2, the response makes it 3, the rows are appended, and the pull
                            // ends as succeeded.
                            if(page!=2) {
                                ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                        } else {
                            // A non-2000 code on any later page ends the pull as failed and tells
                            // the user there is no more data.
                            if(page!=2) {
                                ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                                UiUtils.showToast(getActivity(), "没有更多数据了!");
                            }
                            // When the first page comes back without 2000 and a user id is stored,
                            // the list is loaded by uid through getInfo instead.
                            if(page==2){
                                String uid = (String) SpUtils.getInstance().get("user_id", "");//获取uid
                                if (!TextUtils.isEmpty(uid)) {
                                    getInfo();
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

    /**
     * Posts only the stored user id, without coordinates or page, through RequestData rather than
     * RequestDatas. It runs while page is still 2, so setAdapter replaces the list with its
     * result.
     */
    public void getInfo(){//登录状态下按uid获取推荐商家
        RequestParams requestParams=new RequestParams();
        requestParams.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id",""));
        String url = "http://203.0.113.10:803/index.php/api/user/bestRecommend";
        RequestData.Postrequest(requestParams, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject=new JSONObject(string);
                    int code=jsonObject.getInt("retcode");
                    if (code==2000){
                        //解析
                        Gson gson = new Gson();
                        JingPinTuiJianBean dianPuBean = gson.fromJson(string, JingPinTuiJianBean.class);
                        List<JingPinTuiJianBean.DataBean> dataBeen=dianPuBean.getData();
                        setAdapter(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }




    /**
     * A page of 2 means this response belongs to the first page, so the list is replaced; any
     * other value appends to it.
     */
    public void setAdapter(List<JingPinTuiJianBean.DataBean> dataBeen){
        if(page==2) {
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else{
            this.dataBeen.addAll(dataBeen);
        }
        // The adapter keeps a reference to this.dataBeen, so after the first call, changing that
        // list and notifying is enough.
        if(adapterd==null){
            adapterd=new JingPinTuiJianAdapter(getActivity(),this.dataBeen);
            lv_tuijian.setAdapter(adapterd);
        }else{
            adapterd.notifyDataSetChanged();
        }
    }

    //获取轮播图数据的请求
    public void requestDataLuoBo(){
        // Banner data is fetched once each time the view is created; only a retcode of 2000
        // reaches setLunBo.
        String url="http://203.0.113.10:803/index.php/Api/Api/getbanner";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject=new JSONObject(string);
                    int code=jsonObject.getInt("retcode");
                    if(code==2000){
                        //解析
                        Gson gson=new Gson();
                        LunBoTuBean lunBoTuBean=gson.fromJson(string,LunBoTuBean.class);
                        List<LunBoTuBean.DataBean> dataBeen=lunBoTuBean.getData();
                        setLunBo(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds parallel image and title lists in the server's order, putting the server root in
     * front of each relative path; the titles are given to the banner before start() is called.
     */
    public void setLunBo(List<LunBoTuBean.DataBean> dataBeen){
        List<String> imageurl = new ArrayList<>();
        List<String> titleurl = new ArrayList<>();
        for(int i = 0; i < dataBeen.size(); i++){
            imageurl.add("http://203.0.113.10:803/" + dataBeen.get(i).getPath());
            titleurl.add(dataBeen.get(i).getTitle());
        }
        banner.setBannerTitles(titleurl);
        banner.setImages(imageurl)
                .setImageLoader(new GlideImageLoader())
                .start();
    }

    public void setListener() {//添加监听
        iv_quancheng_gouwuche .setOnClickListener(this);
        iv_quancheng_geren .setOnClickListener(this);
        iv_quancheng_shoucang .setOnClickListener(this);
        iv_quancheng_saoyisao .setOnClickListener(this);
        // The tapped position indexes dataBeen directly, which lines up because the adapter was
        // built on that same list.
        lv_tuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DianPuActivity.class);//开启详情界面
                intent.putExtra("is_id",dataBeen.get(position).getIs_id());
                startActivity(intent);

            }
        });
        iv_tuijian.setOnClickListener(this);

        // The grid position indexes dataBeens in the same way, and that entry's title is passed on
        // as the "text" extra.
        gv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),TongYongActivity.class);
                intent.putExtra("text",dataBeens.get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    public void initData() {
    }
    /**
     * Must run before setListener and the requests, since they use these views. The pull layout
     * gets its listener on every path, but pull-down is switched off, so only load-more is
     * reachable by the user.
     */
    public void initView(View view) {//初始化控件
        iv_quancheng_gouwuche = (ImageView) view.findViewById(R.id.iv_quancheng_gouwuche);
        iv_quancheng_geren = (ImageView) view.findViewById(R.id.iv_quancheng_geren);
        iv_quancheng_saoyisao = (ImageView) view.findViewById(R.id.iv_quancheng_saoyisao);
        iv_quancheng_shoucang = (ImageView) view.findViewById(R.id.iv_quancheng_shoucang);
        banner = (Banner) view.findViewById(R.id.banner);
        banner.setBannerStyle(1);//设置广告样式
        banner.setIndicatorGravity(6);//设置指示点的位置
        gv_category = (MyGridView) view.findViewById(R.id.gv_category);
        lv_tuijian = (MyListView) view.findViewById(R.id.lv_tuijian);
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_quancheng);
        ptr.setOnPullListener(this);
        ptr.setPullDownEnable(false);
        iv_tuijian = (ImageView) view.findViewById(R.id.iv_tuijian);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        // The user id is read once per click, and an empty id counts as not logged in. The
        // personal center opens without that check, while favorites, cart and scan-to-pay send the
        // user to login first when no id is stored.
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        switch (v.getId()) {
            case R.id.iv_quancheng_geren:
                startActivity(new Intent(getActivity(), GeRenZhongXinActivity.class));
                break;
            case R.id.iv_quancheng_shoucang:
                if (!TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(getActivity(), WoDeGuanZhuActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.iv_quancheng_gouwuche:
                if (!TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(getActivity(), GouWuCheActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.iv_quancheng_saoyisao:
                if (!TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(getActivity(), SaoMaZhiFuActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a fix with error code 0 is used; a null result is ignored and an error is only
        // logged, so the list keeps its old rows.
        if (amapLocation != null) {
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
                 // Coordinates are stored as text for the form body and so onLoadMore can reuse
                 // them.
                 lon = amapLocation.getLongitude()+"";
                 lat = amapLocation.getLatitude()+"";
                // Each fix, including the repeats at the client interval, restarts from page 1, so
                // the list is replaced rather than appended.
                page=1;
                requestTuiJian(lon,lat);
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());


            }
        }
    }
    /*
    初始化定位
     */
    public void initLocation(){
        //初始化定位
        mLocationOption = new AMapLocationClientOption();
        // Built on the application context. The listener and options are set before startLocation,
        // and with an interval of 300000 ms a new fix, and so a reload of the first page, follows
        // every five minutes while the client runs.
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //定位间隔，单位是毫秒
        mLocationOption.setInterval(300000L);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the location client when the view goes, so fixes stop arriving for a removed
        // view; the null check covers views created without the full setup, where initLocation
        // never ran.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The load-more request is posted 1000 ms later on the main thread. It reuses the last
        // stored lon and lat; before any fix there is no page to follow, so it only ends the pull.
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // lon and lat are always set together in onLocationChanged, so checking lon alone
                // is enough.
                if (lon == null) {
                    ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                    return;
                }
                requestTuiJian(lon,lat);
            }
        }.sendEmptyMessageDelayed(0,1000);
    }

}
