/*
 * Runs the merchant home screen: a banner, a scrolling notice line, a grid of eight shortcuts, the
 * shop header, the current district and a list of nearby goods. onCreateView finds the views,
 * starts location, fills the grid, wires its clicks and fetches the banner and notice data.
 * onResume loads the merchant data only when the stored "type" is "2": it either fetches the shop
 * header and nearby list straight away or first asks the server for the shop id. The stored
 * "is_id" is the shared state that gates the grid shortcuts and is sent with the shop requests.
 */
package com.solvevan.aishangjie.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.solvevan.aishangjie.activity.ChangJiaXiaoShouBaoBiaoActivity;
import com.solvevan.aishangjie.activity.LiJiShouKuanActivity;
import com.solvevan.aishangjie.activity.PingJiaGuanLiActivity;
import com.solvevan.aishangjie.activity.RenZhengDianPuActivity;
import com.solvevan.aishangjie.activity.ShangJiaDingDanGuanLiActivity;
import com.solvevan.aishangjie.activity.ShangJiaShangPinGuanLiActivity;
import com.solvevan.aishangjie.activity.ShangJiaWeiQuanActivity;
import com.solvevan.aishangjie.activity.ShangJiaWoDeDingDanActivity;
import com.solvevan.aishangjie.activity.ShangJiaZhuanRuYuEActivity;
import com.solvevan.aishangjie.adatper.ChangJiaShouYe;
import com.solvevan.aishangjie.adatper.FuJinDeHuoYuanAdapter;
import com.solvevan.aishangjie.app.MyApplication;
import com.solvevan.aishangjie.entity.BannerBean;
import com.solvevan.aishangjie.entity.FuJinHuoYuanBean;
import com.solvevan.aishangjie.entity.GridBean;
import com.solvevan.aishangjie.entity.LunBoTitleBean;
import com.solvevan.aishangjie.entity.ShangJiaTouBuInfoBean;
import com.solvevan.aishangjie.utils.GlideImageLoader;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.solvevan.aishangjie.views.CircleImageView;
import com.solvevan.aishangjie.views.MyGridView;
import com.solvevan.aishangjie.views.MyListView;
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
 * Fragment that also receives AMap location fixes through onLocationChanged, so it is registered
 * as its own location listener.
 */
public class ShangJiaShouYeFragment extends Fragment implements AMapLocationListener {


    private MyListView lv_fujindehuoyuan;

    //附近的货源
    public FuJinDeHuoYuanAdapter fuJinDeHuoYuanAdapter;
    private MyGridView gv_shangjia;
    private CircleImageView civ_shangjia;
    private TextView tv_shangjia_address;
    private TextView tv_yuexiaoliang;
    private TextView tv_shaangjia_info;
    private Banner shangjia_shouye_banner;

    //高德定位sdk 需要的属性
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Created in initLocation with the application context, high-accuracy mode, address lookup on
     * and a 300000 ms interval, so a new fix arrives about every 5 minutes; it is released in
     * onDestroyView.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * The eight grid items. Their order must match the positions handled in setListener, because a
     * click is routed by index alone.
     */
    private List<GridBean> databean;
    private ChangJiaShouYe adapter;
    private TextView tv_shangjia_dizhi;
    private MarqueeView tv_shangjia_gonggao;


    /**
     * Builds the view and runs the setup in order. initView must come first, since every later
     * step reads the view fields it assigns. initLocation also needs getActivity() to be non-null
     * here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shangjia_shouye, null);

        //查找初始化
        initView(view);
        //定位
        initLocation();
        //设置gridview 的adapter
        setAdapter();
        //设置监听
        setListener();
        //请求网络
        requestBanner();
        requestTitle();
        return view;
    }

    /**
     * Releases the location client made in initLocation during the matching onCreateView, so each
     * view gets its own client.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLocationClient.onDestroy();
    }

    /**
     * Runs on every return to the screen, so the header and nearby list are fetched again each
     * time the merchant comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        //请求认证数据
        String type = (String) SpUtils.getInstance().get("type", "");
        // Only type "2" loads merchant data; for any other stored type, or when none is stored
        // (the default ""), the header and list stay empty.
        if ("2".equals(type)) {
            String is_id = (String) SpUtils.getInstance().get("is_id", "");
            // No stored shop id means the shop has not been resolved yet. requestRenZheng fetches
            // it, saves it and then makes the same two calls as the else branch.
            if (TextUtils.isEmpty(is_id)) {
                //请求商家数据
                requestRenZheng();
            } else {
                //获取商家头部信息
                getShangJiaInfo();

                //附近的货源需要is_id
                requestFuJinHuoYuan(is_id);

            }


        }


    }

    /**
     * 获取附近的货源,is_id   page 参数
     *
     * @param is_id
     */
    private int page = 1;
    /**
     * Backing list shared with fuJinDeHuoYuanAdapter. It is refilled in place and never replaced,
     * so the adapter keeps seeing the current rows.
     */
    public List<FuJinHuoYuanBean.DataBean> dataBeen = new ArrayList<>();

    /**
     * Posts the shop id and page to the nearby-goods endpoint. On retcode 2000 the Gson-parsed
     * data list is handed to setHuoYuanAapter.
     */
    public void requestFuJinHuoYuan(String is_id) {
        //网络请求可分为get  post
        String url = "http://203.0.113.1:803/index.php/api/seller/nearHuoyuan";

        RequestParams params = new RequestParams();
        //post  需要传递的参数
        //添加参数
        params.addBodyParameter("is_id", is_id);
        // Sent as text; with the field at its start value the request asks for "1".
        params.addBodyParameter("page", page + "");

        //Callback  就是请求网络后的那个回调函数,需要我们添加. String  为请求网络返回结果

        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {

                //2. 解析json 内容 , 使用json包,或者使用gson 包,gson 我们用的居多
                try {
                    // The body is parsed twice: once as a JSONObject to check retcode, then by
                    // Gson into the full bean only when it succeeded.
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        //2000 代表数据请求OK
                        //使用gson包,解析数据

                        //1.创建gson对象,
                        Gson gson = new Gson();
                        //2. json 字符串,要解析的实体类.class    模版内容
                        FuJinHuoYuanBean fuJinHuoYuanBean = gson.fromJson(string, FuJinHuoYuanBean.class);
                        // 获取data集合
                        List<FuJinHuoYuanBean.DataBean> dataBeen = fuJinHuoYuanBean.getData();

                        // This local list shadows the dataBeen field, so the field is changed only
                        // inside setHuoYuanAapter.
                        setHuoYuanAapter(dataBeen);


                    }

                } catch (JSONException e) {
                    // A body that is not JSON or has no integer retcode ends up here, and the list
                    // keeps its previous rows.
                    e.printStackTrace();
                }


            }
        });


    }

    /**
     * Copies the rows into the shared field and shows them. The adapter is built once and only
     * notified after that.
     */
    public void setHuoYuanAapter(List<FuJinHuoYuanBean.DataBean> dataBeen) {
        // The network reply can arrive after the fragment has detached. Without an activity there
        // is no context for the adapter, so the update is dropped.
        if (getActivity() == null) {
            return;
        }
        // Clears and refills rather than reassigning, because the adapter holds this exact list.
        // For example, with 3 rows shown and 5 received, the list ends with those 5 rows.
        this.dataBeen.clear();
        this.dataBeen.addAll(dataBeen);
        //设置适配器,列表的适配器需要先判断有没有适配器,没有就创建;有就更新或刷新;再设置到(可能重建的)列表上
        if (fuJinDeHuoYuanAdapter == null) {
            //创建appter,
            fuJinDeHuoYuanAdapter = new FuJinDeHuoYuanAdapter(getActivity(), this.dataBeen);
        } else {
            //更新已经设置的adapter
            fuJinDeHuoYuanAdapter.notifyDataSetChanged();
        }
        // Set again on every call, so a list view rebuilt by a new onCreateView also gets the
        // existing adapter.
        lv_fujindehuoyuan.setAdapter(fuJinDeHuoYuanAdapter);

    }

    /**
     * 获取商家头部数据
     */
    public void getShangJiaInfo() {

        // Fetches the shop header: avatar path, store name, monthly sales and address.
        String url = "http://203.0.113.1:803/index.php/api/seller/index";
        RequestParams params = new RequestParams();
        // Read from storage rather than taken as a parameter, so it must be saved before this
        // runs. requestRenZheng saves it before calling here.
        String is_id = (String) SpUtils.getInstance().get("is_id", "");

        //post  需要传递的参数
        //添加参数
        params.addBodyParameter("is_id", is_id);

        //Callback  就是请求网络后的那个回调函数,需要我们添加. String  为请求网络返回结果

        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                //2. 解析json 内容 , 使用json包,或者使用gson 包,gson 我们用的居多
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");

                    // Any other retcode leaves the header as it was.
                    if (retcode == 2000) {

                        //使用GSON直接解析数据,需要GSON插件,需要导包
                        Gson gson = new Gson();
                        ShangJiaTouBuInfoBean shangJiaTouBuInfoBean = gson.fromJson(string, ShangJiaTouBuInfoBean.class);

                        //获取数据
                        ShangJiaTouBuInfoBean.DataBean data = shangJiaTouBuInfoBean.getData();

                        //填充数据
                        setShangJiaTouBuInfo(data);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * gson 填充数据
     *
     * @param data
     */
    public void setShangJiaTouBuInfo(ShangJiaTouBuInfoBean.DataBean data) {
        // Glide needs a live activity, and the reply may come after detach, so a missing activity
        // skips the whole update.
        if (getActivity() == null) {
            return;
        }


        String path = data.getPath();

        // An empty path keeps whatever image the avatar view already shows, such as the
        // placeholder set for an unverified shop.
        if (!TextUtils.isEmpty(path)) {
            Glide.with(getActivity()).load("http://203.0.113.1:803/" + path).into(civ_shangjia);
        }


        //商店的名字
        tv_shangjia_address.setText(data.getStore_name());
        //月销量,
        tv_yuexiaoliang.setText("月销量: " + data.getYuexiaoliang());

        // Store name, sales and address are written without a null check. A null value shows up as
        // the text "null" after the label, and a null store name leaves the address view blank.
        tv_shaangjia_info.setText("地址: " + data.getAddr());


    }

    /**
     * 请求网络加载
     */
    public void requestRenZheng() {

        // Asks the server whether the logged-in user has a verified shop. On success it stores the
        // shop id and loads the header and nearby list. On 4002 it marks the screen unverified.
        String url = "http://203.0.113.1:803/index.php/api/api/sellerLogin";
        RequestParams params = new RequestParams();
        // The user id saved at login. If none is stored, the empty default is posted.
        String uid = (String) SpUtils.getInstance().get("user_id", "");

        //post  需要传递的参数
        //添加参数
        params.addBodyParameter("uid", uid);

        //Callback  就是请求网络后的那个回调函数,需要我们添加. String  为请求网络返回结果

        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                //2. 解析json 内容 , 使用json包,或者使用gson 包,gson 我们用的居多
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    // Only the id is needed, so the data object is read directly instead of being
                    // mapped with Gson.
                    if (retcode == 2000) {


                        //只用解析is_id
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Saving the id here lets later onResume calls skip this request and
                        // unlocks the grid shortcuts in setListener.
                        String is_id = data.getString("is_id");
                        //保存is_id
                        SpUtils.getInstance().put("is_id", is_id);
                        //获取商家头部信息
                        getShangJiaInfo();

                        //获取附近的货源,is_id

                        String removeis_id = (String) SpUtils.getInstance().get("is_id", "");
                        // Re-reads the id that was just stored and passes it on. The stored copy
                        // is also what getShangJiaInfo reads.
                        requestFuJinHuoYuan(removeis_id);



                    } else if (retcode == 4002) {
                        // The 4002 branch touches views and builds a dialog, so it needs a live
                        // activity.
                        if (getActivity() == null) {
                            return;
                        }


                        // Unverified state: a placeholder avatar, and the store-name view shows a
                        // not-verified notice instead of a name.
                        Glide.with(getActivity()).load(R.mipmap.gerenzhongxin).into(civ_shangjia);
                        tv_shangjia_address.setText("未认证!");
                        //2.2 提示信息,点击跳转到申请
                        if (MyApplication.isyanzheng) {
                            // The prompt appears only while the app-wide isyanzheng flag is true.
                            // Clearing the flag after show means later resumes still mark the
                            // header as unverified but do not prompt again.
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle("操作提示");
                            alertDialog.setMessage("商家信息未认证,请前去认证!");
                            //取消按钮
                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            });

                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //进入申请界面
                                    startActivity(new Intent(getActivity(), RenZhengDianPuActivity.class));

                                }
                            });

                            alertDialog.show();
                            // Cleared right after show, whichever button is pressed later.
                            MyApplication.isyanzheng = false;

                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


    }


    /**
     * banner 的网络请求
     */
    public void requestBanner() {

        // Loads the banner images with a GET request and no parameters. On retcode 2000 the parsed
        // list goes to setBannerAdapter.
        String url = "http://203.0.113.1:803/index.php/api/api/getbanner2";

        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                //2. 解析json 内容 , 使用json包,或者使用gson 包,gson 我们用的居多
                //使用gson 解析

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        //使用gson解析

                        //1. 创建一个gson对象
                        Gson gson = new Gson();

                        // The whole body is mapped, so BannerBean is expected to mirror the
                        // response, with the list under "data".
                        BannerBean bannerBean = gson.fromJson(string, BannerBean.class);

                        //获取bean 中的data对象
                        List<BannerBean.DataBean> dataBeen = bannerBean.getData();

                        //适配adapter
                        setBannerAdapter(dataBeen);





                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * 设置标题请求网络
     */
    public void requestTitle() {

        // Loads the notice titles for the marquee with a GET request. On retcode 2000 the parsed
        // list goes to setTitleData.
        String url = "http://203.0.113.1:803/index.php/api/api/getbanner3";
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {

                //解析
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        //解析,使用GSON,

                        //创建gson 对象
                        Gson gson = new Gson();
                        //解析成javabean
                        LunBoTitleBean lunBoTitleBean = gson.fromJson(string, LunBoTitleBean.class);
                        //获取得到的数据data . 集合
                        List<LunBoTitleBean.DataBean> data = lunBoTitleBean.getData();

                        //设置数据
                        setTitleData(data);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


    }

    /**
     * 设置轮播图标题内容
     */
    public void setTitleData(List<LunBoTitleBean.DataBean> data) {

        //标题需要加入到集合中,使用arraylist<String>

        List<String> str = new ArrayList<>();

        //便利数据
        for (int i = 0; i < data.size(); i++) {
            // Keeps only each item's title, in server order. An empty data list starts the marquee
            // with an empty list.
            str.add(data.get(i).getTitle());
        }

        //设置数据
        tv_shangjia_gonggao.startWithList(str);


    }

    /**
     * 设置banner 适配加图片URL,imageloader的使用
     */
    public void setBannerAdapter(List<BannerBean.DataBean> dataBeen) {

        //使用ImageLoader 加载图片
        List<String> imageurl = new ArrayList<>();
        //便利
        for (int i = 0; i < dataBeen.size(); i++) {
            // Paths are relative to the server base and are prefixed here. For example, a path of
            // "upload/a.jpg" becomes the base followed by "upload/a.jpg".
            imageurl.add("http://203.0.113.1:803/" + dataBeen.get(i).getPath());
        }
        // The image list must be set before start(), and GlideImageLoader does the actual loading
        // of each URL.
        shangjia_shouye_banner.setImages(imageurl)
                //图片加载器
                .setImageLoader(new GlideImageLoader())
                .start();

    }

    /**
     * 设置监听
     */
    public void setListener() {

        // Routes a grid tap by its position, which follows the order built in setAdapter.
        gv_shangjia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //没有认证设置不能操作
                String is_id = (String) SpUtils.getInstance().get("is_id", "");
                // Without a stored shop id, every shortcut only shows a toast. The id appears only
                // after requestRenZheng succeeds.
                if (TextUtils.isEmpty(is_id)) {
                    UiUtils.showToast(getActivity(), "您还未认证!");


                } else {

                    //根据索引,返回响应界面
                    switch (position) {
                        // Positions 0 through 7 match the eight grid items. A position with no
                        // case would fall through and do nothing.
                        case 0://订单管理
                            startActivity(new Intent(getActivity(), ShangJiaDingDanGuanLiActivity.class));
                            break;
                        case 1://评价管理
                            startActivity(new Intent(getActivity(), PingJiaGuanLiActivity.class));
                            break;
                        case 2://销售报表
                            // Only the sales-report shortcut passes an extra: a "type" value of
                            // "is" for the report screen.
                            Intent intents = new Intent(getActivity(), ChangJiaXiaoShouBaoBiaoActivity.class);
                            intents.putExtra("type", "is");
                            startActivity(intents);
                            break;
                        case 3://商品管理
                            startActivity(new Intent(getActivity(), ShangJiaShangPinGuanLiActivity.class));
                            break;
                        case 4://立即收款
                            startActivity(new Intent(getActivity(), LiJiShouKuanActivity.class));
                            break;
                        case 5://我的订单
                            startActivity(new Intent(getActivity(), ShangJiaWoDeDingDanActivity.class));
                            break;
                        case 6://维权

                            startActivity(new Intent(getActivity(), ShangJiaWeiQuanActivity.class));

                            break;
                        case 7://转入余额

                            startActivity(new Intent(getActivity(), ShangJiaZhuanRuYuEActivity.class));


                            break;
                    }


                }
            }
        });


    }

    /**
     * 初始化定位
     */
    public void initLocation() {
        //声明mLocationOption对象
        mLocationOption = new AMapLocationClientOption();
        //声明AMapLocationClient类对象
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());


        //设置定位监听
        mLocationClient.setLocationListener(this);

        //设置定位类型
        //此种定位模式，将会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，
        // 以及对应的地址描述信息。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(300000);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();


    }

    /**
     * gridView 设置适配器与数据
     */
    public void setAdapter() {


        // Rebuilt on every onCreateView, so the grid is always filled from scratch with the same
        // eight entries.
        databean = new ArrayList<>();
        //构造8个bean加入到bean集合中去,从订单管理,
        databean.add(new GridBean("订单管理", R.mipmap.dingdanguanli));
        databean.add(new GridBean("我的评价", R.mipmap.pingjiaguanli));

        databean.add(new GridBean("销售报表", R.mipmap.xiaoshou));
        databean.add(new GridBean("商品管理", R.mipmap.shangpinguanli));

        databean.add(new GridBean("立即收款", R.mipmap.shangjia_lijifukuan));


        databean.add(new GridBean("我的订单", R.mipmap.shangjia_wodedingdan));
        databean.add(new GridBean("维权", R.mipmap.shangjia_weiquan));
        // The eighth entry, position 7, opens the balance transfer screen in setListener.
        databean.add(new GridBean("转入余额", R.mipmap.xiaoshoubaobiao));


        //适配器,可绑定数据
        adapter = new ChangJiaShouYe(getActivity(), databean);
        //设置适配器
        gv_shangjia.setAdapter(adapter);


    }

    /**
     * 查找初始化
     * shangjia_shouye_banner
     */

    public void initView(View view) {
        // Assigns every view field the other methods use. Each later setup step depends on these
        // being set first.
        tv_shaangjia_info = view.findViewById(R.id.tv_shaangjia_info);
        lv_fujindehuoyuan = (MyListView) view.findViewById(R.id.lv_fujindehuoyuan);
        tv_yuexiaoliang = view.findViewById(R.id.tv_yuexiaoliang);

        tv_shangjia_gonggao = (MarqueeView) view.findViewById(R.id.tv_shangjia_gonggao);
        // The style and indicator position are set once here. The images are supplied later, when
        // the banner request returns.
        shangjia_shouye_banner = (Banner) view.findViewById(R.id.shangjia_shouye_banner);

        //4.banner样式参数设置
        shangjia_shouye_banner
                //1.设置banner样式
                .setBannerStyle(1)
                //2.设置指示器的位置
                .setIndicatorGravity(6);


        tv_shangjia_dizhi = view.findViewById(R.id.tv_shangjia_dizhi);


        tv_shangjia_address = view.findViewById(R.id.tv_shangjia_address);
        civ_shangjia = (CircleImageView) view.findViewById(R.id.civ_shangjia);

        gv_shangjia = (MyGridView) view.findViewById(R.id.gv_shangjia);


    }


    /**
     * Called by the location client for each fix. Error code 0 means success, and only the
     * district is put on screen. Any other code is logged with its code and message, and the
     * district text keeps its last value.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {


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
                // Shows the district from the address lookup enabled by setNeedAddress(true). A
                // fix that carries no address, such as a GPS-only one, can leave this empty.
                tv_shangjia_dizhi.setText(amapLocation.getDistrict());
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());

            }
        }


    }


}
