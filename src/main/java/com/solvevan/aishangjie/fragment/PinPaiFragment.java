/*
 * Shows a paged list fetched by posting the device's latitude, longitude and a page number, and
 * sends taps on its header buttons and list rows to other screens. Setup runs only when the stored
 * "type" preference is "1" or empty: views are bound, click listeners attached and a location
 * client started. Each location fix resets page to 1 and requests the first page, and pulling up
 * asks for the next page after a delay. The shared page counter goes up on each reply that is not
 * "failure", so page == 2 inside a callback marks the first-page reply, which replaces the list
 * instead of appending to it.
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
import com.solvevan.aishangjie.adatper.PinPaiAdapter;
import com.solvevan.aishangjie.entity.PinPaiBean;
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

public class PinPaiFragment extends Fragment implements AdapterView.OnItemClickListener ,PullToRefreshLayout.OnPullListener, AMapLocationListener, View.OnClickListener{
    private ImageView iv_pinpai_gouwuche;
    private LinearLayout ll_sousuo_pinpai;
    private ImageView iv_pinpai_geren;
    private ImageView iv_pinpai_shoucang;
    private ImageView iv_pinpai_saoyisao;
    private PinPaiAdapter adapter;
    public MyListView gv_pinpai;
    PullToRefreshLayout ptr;//上拉加载更多的控件
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    /**
     * Coordinates from the last fix, kept as strings; they are null until the first fix, and
     * onLoadMore checks lon for that.
     */
    private String lat;
    private String lon;
    /**
     * Next page to ask for. It starts at 1, is reset to 1 on every location fix and goes up once
     * per reply that is not "failure", so it holds 2 once the first page has arrived.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter and indexed by onItemClick; it is cleared and refilled in
     * place, never reassigned.
     */
    private List<PinPaiBean.DataBean> dataBeen = new ArrayList<>();
    /**
     * Holds the retcode of the latest reply; only the callback that sets it reads it.
     */
    private int code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pinpai_fragment,null);

        String type = (String) SpUtils.getInstance().get("type","");
        // With any other stored type the inflated view is returned bare, with no listeners and no
        // location client, so no data request is ever made, since only a location fix starts one.
        if ("1".equals(type) || TextUtils.isEmpty(type)) {
            initView(view);
            setLitener();
            initLocation();
        }

        return view;
    }

    public void setLitener() {
        iv_pinpai_gouwuche.setOnClickListener(this);
        ll_sousuo_pinpai.setOnClickListener(this);
        iv_pinpai_geren.setOnClickListener(this);
        iv_pinpai_saoyisao.setOnClickListener(this);
        iv_pinpai_shoucang.setOnClickListener(this);
        gv_pinpai.setOnItemClickListener(this);

    }

    //初始化定位
    public void initLocation() {
        mLocationOption = new AMapLocationClientOption();
        // Built on the application context and released in onDestroyView; mLocationClient stays
        // null when onCreateView skipped setup.
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Fixes repeat every 300000 ms (five minutes), and each successful one reloads the first
        // page through onLocationChanged.
        mLocationOption.setInterval(300000);
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption( mLocationOption );
        mLocationClient.startLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateView skipped setup for a stored type other than "1" or empty.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // A non-zero error code only logs; lat and lon keep their previous values and no
            // request is made.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功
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

                // Coordinates are sent as strings; until the first fix they stay null, so no
                // request is issued before this point.
                lon = amapLocation.getLongitude() + "";
                lat = amapLocation.getLatitude() + "";
                // Each fix restarts paging, so the reply replaces the whole list with the first
                // page for the new position.
                page = 1;
                requestData();

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    public void initView(View view) {
        iv_pinpai_gouwuche = (ImageView) view.findViewById(R.id.iv_pinpai_gouwuche);
        ll_sousuo_pinpai = (LinearLayout) view.findViewById(R.id.ll_sousuo_pinpai);
        iv_pinpai_geren = (ImageView) view.findViewById(R.id.iv_pinpai_geren);
        iv_pinpai_saoyisao = (ImageView) view.findViewById(R.id.iv_pinpai_saoyisao);
        iv_pinpai_shoucang = (ImageView) view.findViewById(R.id.iv_pinpai_shoucang);
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_pinpai);
        gv_pinpai = (MyListView) ptr.findViewById(R.id.lv_pinpai);
        ptr.setOnPullListener(this);
        // Only pull-up loading is handled: pull-down is switched off here and onRefresh does
        // nothing.
        ptr.setPullDownEnable(false);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // The request is issued after a 1000 ms delay; the pull layout is finished in the response
        // callback, or here when no fix has arrived yet and there is no page to follow.
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // lon is null only before the first location fix, and then the spinner is failed
                // at once because there are no coordinates to send.
                if (lon == null) {
                    ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                    return;
                }
                requestData();
            }
        }.sendEmptyMessageDelayed(0,1000);
    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/user/nearBrand";

        RequestParams params = new RequestParams();
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("lon", lon);
        params.addBodyParameter("lat", lat);


        RequestDatas.Postrequest(params, url, new RequestDatas.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // A literal "failure" reply leaves page unchanged, so the next pull asks for
                    // the same page again.
                    if ("failure".equals(string)) {
                        ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                    } else {
                        // Bumped before parsing, so a first-page reply sees page == 2 below and in
                        // setAdapter. For example, page 1 is sent, the reply arrives, page becomes
                        // 2 and the list is replaced.
                        page++;
                        JSONObject object = new JSONObject(string);
                        code = object.getInt("retcode");
                        // Only retcode 2000 is parsed into beans; any other value falls to the
                        // else branch.
                        if (code == 2000) {
                            Gson gson = new Gson();
                            PinPaiBean bean = gson.fromJson(string, PinPaiBean.class);
                            List<PinPaiBean.DataBean> dataBeen = bean.getData();

                            setAdapter(dataBeen);
                            // The first page is started by a location fix rather than a pull, so
                            // the load-more spinner is finished only for later pages, where page
                            // is 3 or more here.
                            if (page != 2) {
                                ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }


                        } else {
                            if (page != 2) {
                                ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            }

                            String uid = (String) SpUtils.getInstance().get("user_id", "");
                            // When the first page comes back with another retcode and a user id is
                            // stored, update() posts to the same endpoint again with only that id.
                            if (page == 2 && !TextUtils.isEmpty(uid)) {
                                update();
                            }
                        }

                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON or has no retcode is only printed, and the
                    // list stays as it was.
                    e.printStackTrace();
                }
            }
        });

    }

    public void setAdapter(List<PinPaiBean.DataBean> dataBeen) {
        //第一页数据替换原有列表
        if(page == 2){
            // Clearing and refilling keeps the same list instance the adapter was built with, so
            // notifyDataSetChanged below sees the change.
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else{
            this.dataBeen.addAll(dataBeen);
        }


        // The adapter is created once, on the first reply with data, and reused after that.
        if (adapter == null) {
            adapter = new PinPaiAdapter(getActivity(), this.dataBeen);

            gv_pinpai.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts only the stored user id, with no page or coordinates, and hands a retcode 2000 result
     * to setAdapter. It is called after the first-page reply, while page is 2, so that result
     * replaces the list.
     */
    public void update() {
        String url = "http://203.0.113.10:803/index.php/api/user/nearBrand";

        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));

        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);

                    if (object.getInt("retcode") == 2000) {
                        Gson gson = new Gson();
                        PinPaiBean bean = gson.fromJson(string, PinPaiBean.class);
                        List<PinPaiBean.DataBean> dataBeen = bean.getData();

                        setAdapter(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Read on every click. An empty id sends favourites, cart and scan taps to LoginActivity,
        // while search and GeRenZhongXinActivity open either way.
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        switch (v.getId()) {
            case R.id.ll_sousuo_pinpai:
                Intent itn = new Intent(getActivity(), SouSuoActivitys.class);
                // Passes "pinpai" to SouSuoActivitys under the "type" extra.
                itn.putExtra("type", "pinpai");
                startActivity(itn);

                break;
            case R.id.iv_pinpai_geren:
                startActivity(new Intent(getActivity(), GeRenZhongXinActivity.class));
                break;
            case R.id.iv_pinpai_shoucang:
                if (!TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(getActivity(), MyShouCangActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.iv_pinpai_gouwuche:
                if (!TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(getActivity(), GouWuCheActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.iv_pinpai_saoyisao:
                if (!TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(getActivity(), SaoMaZhiFuActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DianPuActivity.class);
        // position indexes dataBeen, the list given to the adapter, and that row's is_id is passed
        // to DianPuActivity under the same key.
        intent.putExtra("is_id",dataBeen.get(position).getIs_id());
        startActivity(intent);
    }
}
