/*
 * Builds the manufacturer home screen: on view creation it binds views, starts AMap location
 * updates, fills a fixed eight-cell shortcut grid, wires grid clicks and fetches banner images.
 * Each onResume does more work only when the stored "type" is "3". It then loads the marquee
 * titles and, depending on whether an "ic_id" is already stored in SpUtils, either asks the server
 * for one or loads the profile directly. That stored "ic_id" is the shared state: getYanZhengInfo
 * writes it, while getChangJiaInfo and the grid click handler read it. Network callbacks act only
 * on specific retcode values and print and drop any JSONException, and location fixes write the
 * district into a text view.
 */
package com.solvevan.aishangjie.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.activity.ChangJiaDingDanGuanLiActivity;
import com.solvevan.aishangjie.activity.ChangJiaPingJiaGuanLiActivity;
import com.solvevan.aishangjie.activity.ChangJiaRenZhengActivity;
import com.solvevan.aishangjie.activity.ChangJiaShangPinGuanLiActivity;
import com.solvevan.aishangjie.activity.ChangJiaWeiQuanActivity;
import com.solvevan.aishangjie.activity.ChangJiaXiaoShouBaoBiaoActivity;
import com.solvevan.aishangjie.activity.ZhuanRuYuEActivity;
import com.solvevan.aishangjie.adatper.ChangJiaShouYe;
import com.solvevan.aishangjie.app.MyApplication;
import com.solvevan.aishangjie.entity.BannerBean;
import com.solvevan.aishangjie.entity.ChangJiaInfoBean;
import com.solvevan.aishangjie.entity.GridBean;
import com.solvevan.aishangjie.entity.LunBoTitleBean;
import com.solvevan.aishangjie.utils.GlideImageLoader;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.solvevan.aishangjie.views.CircleImageView;
import com.solvevan.aishangjie.views.MyGridView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing AMapLocationListener lets the client created in initLocation deliver its fixes
 * straight to onLocationChanged.
 */
public class ChangJiaShouYeFragment extends Fragment implements AMapLocationListener {
    private Banner changjia_shouye;
    private TextView tv_changji_dizhi;
    private MyGridView gv_shouye;
    private List<GridBean> databean;
    private ChangJiaShouYe adapter;
    /**
     * Both location objects are created in initLocation and the client is released in
     * onDestroyView, so they live as long as the fragment's view.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    private TextView tv_changjiadizhi, tv_changjia_yuexiaoliang, tv_changjia_info;
    private CircleImageView civ_changjia;
    private MarqueeView tv_chngjia_gonggao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout is not attached here and the caller attaches
        // the returned view.
        View view = inflater.inflate(R.layout.changjiashouye_fragment, null);
        // initView must run first because every later call dereferences the view fields it
        // assigns, for example gv_shouye in setAdapter and setListener.
        initView(view);
        initLocation();
        setAdapter();
        setListener();
        requestBanner();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The stored value is cast to String, and the empty-string default means an unset type
        // never passes the "3" check.
        String type = (String) SpUtils.getInstance().get("type", "");
        if ("3".equals(type)) {
            String ic_id = (String) SpUtils.getInstance().get("ic_id", "");
            // With no stored ic_id, getYanZhengInfo fetches and saves one before it chains into
            // getChangJiaInfo; otherwise the profile is loaded at once.
            if (TextUtils.isEmpty(ic_id)) {
                getYanZhengInfo();
            } else {
                getChangJiaInfo();
            }
            // Runs on every qualifying resume, so the marquee restarts with a freshly fetched list
            // each time.
            requestTitle();
        }
    }

    public void requestTitle() {
        String url = "http://203.0.113.10:803/index.php/api/api/getbanner4";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // The retcode is read before any Gson mapping; a value other than 2000 is
                    // silently ignored, and a missing or non-integer retcode throws JSONException.
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        LunBoTitleBean bean = gson.fromJson(string, LunBoTitleBean.class);
                        List<LunBoTitleBean.DataBean> dataBeen = bean.getData();
                        setTitleData(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Titles are collected in server order and handed to MarqueeView.startWithList, which scrolls
     * through them.
     */
    public void setTitleData(List<LunBoTitleBean.DataBean> data) {
        List<String> str = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            str.add(data.get(i).getTitle());
        }
        tv_chngjia_gonggao.startWithList(str);


    }

    public void requestBanner() {
        String url = "http://203.0.113.10:803/index.php/api/api/getbanner5";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        BannerBean bean = gson.fromJson(string, BannerBean.class);
                        List<BannerBean.DataBean> dataBeen = bean.getData();
                        setBannerAdapter(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setBannerAdapter(List<BannerBean.DataBean> dataBeen) {
        List<String> imageurl = new ArrayList<>();
        for (int i = 0; i < dataBeen.size(); i++) {
            // Each relative path is prefixed with the server root; a path like "img/a.jpg" becomes
            // root + "img/a.jpg".
            imageurl.add("http://203.0.113.10:803/" + dataBeen.get(i).getPath());
        }
        // The Banner is configured and started in one chain, with GlideImageLoader fetching each
        // URL.
        changjia_shouye.setImages(imageurl).setImageLoader(new GlideImageLoader()).start();
    }

    public void getYanZhengInfo() {
        String url = "http://203.0.113.10:803/index.php/api/api/companyLogin";
        RequestParams params = new RequestParams();
        // The stored user_id is posted as "uid"; an empty default is still sent.
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("retcode");
                    if (code == 2000) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // The ic_id must be saved before getChangJiaInfo runs, because that method
                        // reads it back from SpUtils instead of receiving it as an argument.
                        SpUtils.getInstance().put("ic_id", jsonObject1.getString("ic_id"));
                        getChangJiaInfo();
                    } else if (code == 4002) {
                        // The response can arrive after the fragment is detached; Glide.with and
                        // the dialog both need a live Activity.
                        if (getActivity() == null) {
                            return;
                        }
                        Glide.with(getActivity()).load(R.mipmap.gerenzhongxin).into(civ_changjia);
                        tv_changjiadizhi.setText("未认证!");
                        // The prompt appears only while MyApplication.icyanzheng is true, and it
                        // is cleared right after show, so later resumes update the avatar and text
                        // without another dialog until something sets the flag again.
                        if (MyApplication.icyanzheng) {
                            final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
                            alert.setTitle("操作提示");
                            alert.setMessage("厂家信息未认证,请前去认证!");
                            // An empty listener still closes the dialog, because AlertDialog
                            // dismisses itself when any button is clicked.
                            alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(getActivity(), ChangJiaRenZhengActivity.class));
                                }
                            });
                            alert.show();
                            MyApplication.icyanzheng = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getChangJiaInfo() {
        String url = "http://203.0.113.10:803/index.php/api/company/companyIndex";
        RequestParams params = new RequestParams();
        // Posts whatever ic_id is stored; on retcode 2000 the whole response is mapped into
        // ChangJiaInfoBean and its data goes to setTopInfo.
        params.addBodyParameter("ic_id", (String) SpUtils.getInstance().get("ic_id", ""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ChangJiaInfoBean bean = gson.fromJson(string, ChangJiaInfoBean.class);
                        ChangJiaInfoBean.DataBean dataBean = bean.getData();
                        setTopInfo(dataBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setTopInfo(ChangJiaInfoBean.DataBean dataBean) {
        // Guards against a detached fragment, since Glide.with(getActivity()) would receive null.
        if (getActivity() == null) {
            return;
        }
        // An empty or null path falls back to the bundled default avatar instead of loading a bare
        // server root URL.
        if (!TextUtils.isEmpty(dataBean.getPath())) {
            Glide.with(getActivity()).load("http://203.0.113.10:803/" + dataBean.getPath()).into(civ_changjia);
        } else {
            Glide.with(getActivity()).load(R.mipmap.gerenzhongxin).into(civ_changjia);
        }
        tv_changjiadizhi.setText(dataBean.getCompany_name());
        // Labels are prefixed to the raw server values; a cyuexiaoliang of 12 displays as the
        // label followed by 12.
        tv_changjia_yuexiaoliang.setText("月销量: " + dataBean.getCyuexiaoliang());
        tv_changjia_info.setText("地址: " + dataBean.getAddr());
    }

    public void setListener() {
        gv_shouye.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ic_id is read again on every click, so the shortcuts unlock as soon as
                // getYanZhengInfo stores it, without rebuilding the listener.
                String ic_id = (String) SpUtils.getInstance().get("ic_id", "");
                if (TextUtils.isEmpty(ic_id)) {
                    UiUtils.showToast(getActivity(), "请先认证！");
                } else {
                    // Positions follow the order of databean in setAdapter, so positions 0 to 5
                    // match its first six entries; the two blank cells at 6 and 7 fall to default
                    // and do nothing.
                    switch (position) {
                        case 0:
                            Intent intent = new Intent(getActivity(), ChangJiaDingDanGuanLiActivity.class);
                            startActivity(intent);
                            break;
                        case 1:
                            Intent intent1 = new Intent(getActivity(), ChangJiaPingJiaGuanLiActivity.class);
                            startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(getActivity(), ChangJiaXiaoShouBaoBiaoActivity.class);
                            // Only the report screen receives the "type" extra, with the value
                            // "ic".
                            intent2.putExtra("type", "ic");
                            startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(getActivity(), ChangJiaShangPinGuanLiActivity.class);
                            startActivity(intent3);
                            break;
                        case 4:
                            Intent intent4 = new Intent(getActivity(), ChangJiaWeiQuanActivity.class);
                            startActivity(intent4);
                            break;
                        case 5:
                            Intent intent5 = new Intent(getActivity(), ZhuanRuYuEActivity.class);
                            startActivity(intent5);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    public void initLocation() {
        mLocationOption = new AMapLocationClientOption();
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationClient.setLocationListener(this);
        // Uses high-accuracy mode and requests a fix every 300000 ms (five minutes), with address
        // data enabled so onLocationChanged can read the district. The listener and option are set
        // before startLocation so the first fix is delivered with these settings.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(300000);
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the client created in onCreateView; a recreated view builds a new one through
        // initLocation.
        mLocationClient.onDestroy();
    }

    public void setAdapter() {
        databean = new ArrayList<>();
        databean.add(new GridBean("订单管理", R.mipmap.dingdanguanli));
        databean.add(new GridBean("评价管理", R.mipmap.pingjiaguanli));
        databean.add(new GridBean("销售报表", R.mipmap.xiaoshoubaobiao));
        databean.add(new GridBean("商品管理", R.mipmap.shangpinguanli));
        databean.add(new GridBean("维权", R.mipmap.shangjia_weiquan));
        databean.add(new GridBean("转入余额", R.mipmap.xiaoshoubaobiao));
        // Two empty entries with icon 0 pad the grid to eight cells; clicks on them reach the
        // default branch of the switch.
        databean.add(new GridBean("", 0));
        databean.add(new GridBean("", 0));

        // The adapter is built over databean, so reordering this list also changes which activity
        // each click position opens.
        adapter = new ChangJiaShouYe(getActivity(), databean);
        gv_shouye.setAdapter(adapter);
    }

    public void initView(View view) {
        tv_changjia_info = (TextView) view.findViewById(R.id.tv_changjia_info);
        tv_changjia_yuexiaoliang = (TextView) view.findViewById(R.id.tv_changjia_yuexiaoliang);
        tv_chngjia_gonggao = (MarqueeView) view.findViewById(R.id.tv_chngjia_gonggao);
        tv_changjiadizhi = (TextView) view.findViewById(R.id.tv_changjia_address);
        changjia_shouye = (Banner) view.findViewById(R.id.changjia_shouye);
        // The style and gravity values are passed to Banner as-is.
        changjia_shouye.setBannerStyle(1);
        changjia_shouye.setIndicatorGravity(6);
        // This field receives the located district and is separate from tv_changjiadizhi, which is
        // bound to tv_changjia_address and shows the company name.
        tv_changji_dizhi = (TextView) view.findViewById(R.id.tv_changji_dizhi);
        gv_shouye = (MyGridView) view.findViewById(R.id.gv_changjia);
        civ_changjia = (CircleImageView) view.findViewById(R.id.civ_changjia);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null fix is ignored; only error code 0 reaches the branch that updates the view, and
        // any other code is logged with its code and info.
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
                // The district string is shown as-is, so an empty district clears the text.
                tv_changji_dizhi.setText(amapLocation.getDistrict());
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }
}
