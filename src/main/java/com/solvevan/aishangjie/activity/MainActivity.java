/*
 * Hosts the app's main screen and chooses one of three layouts from the stored "type" and
 * "user_id" preferences. The yonghuduan layout is a drawer plus a tabbed ViewPager. The
 * changjiaduan and shangjiaduan layouts each have a bottom RadioGroup whose buttons swap fragments
 * in their own container. onCreate must bind the views, fill the pager lists and set
 * fragmentManager before a layout is chosen, because the mode methods use all three. Both
 * RadioGroups feed showPagerDependButton, which hides every known fragment and then adds or shows
 * one; its publish buttons open another activity, whose result code leads back to a home tab.
 * Alongside this, the activity connects to RongIM with a stored token, answers RongIM user lookups
 * with a network request, and runs AMap location updates whose district and coordinates go to
 * tv_diqu and to GeRenZhongXinActivity.
 */
package com.solvevan.aishangjie.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.LeftLadapter;
import com.solvevan.aishangjie.adatper.LeftShouYeAdatper;
import com.solvevan.aishangjie.adatper.TongYongAadpter;
import com.solvevan.aishangjie.app.MyApplication;
import com.solvevan.aishangjie.entity.FenLeiBean;
import com.solvevan.aishangjie.entity.GridBean;
import com.solvevan.aishangjie.fragment.ChangJiaShouYeFragment;
import com.solvevan.aishangjie.fragment.ChangJiaWoMeFragment;
import com.solvevan.aishangjie.fragment.ChangJiaXiaoXiFragment;
import com.solvevan.aishangjie.fragment.JiJiangShangXianFragment;
import com.solvevan.aishangjie.fragment.PinPaiFragment;
import com.solvevan.aishangjie.fragment.QuanChengKuangGouFragment;
import com.solvevan.aishangjie.fragment.ShangChengFragment;
import com.solvevan.aishangjie.fragment.ShangJiaFragment;
import com.solvevan.aishangjie.fragment.ShangJiaShouYeFragment;
import com.solvevan.aishangjie.fragment.ShangJiaWoDeFragment;
import com.solvevan.aishangjie.fragment.ShangJiaXiaoXiFragment;
import com.solvevan.aishangjie.fragment.ZuiHouFengQiangFragment;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.views.MyGridView;
import com.solvevan.aishangjie.views.MyListView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, location and RadioGroup listener, but the RadioGroup callback is attached
 * only to rg_shouye; rg_shangjiaduan_main gets an anonymous listener instead.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, AMapLocationListener, RadioGroup.OnCheckedChangeListener {
    private ImageView iv_zhuye_sousuo;
    private RelativeLayout shangjiaduan;
    private TextView tv_qiehuana;
    private RelativeLayout changjia;
    private RelativeLayout rl_changjiaduan;
    private LinearLayout ll_zhuyemian;
    private LinearLayout ll_yonghuqiehuan;
    /**
     * Parallel lists for the ViewPager: the title at index i labels fragments.get(i). initData
     * must fill both in the same order before setAdapter hands them to the adapter.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TongYongAadpter adapter;
    private QuanChengKuangGouFragment qcFragment;
    private ShangChengFragment scFragment;
    private ShangJiaFragment sjFragment;
    private ViewPager vp_title;
    private TabLayout tab_title;
    private ImageView iv_caidan;
    private LeftLadapter leftLadapter;
    private MyListView lv_left;
    private MyGridView gv_left;
    private DrawerLayout drawerLayout;
    private LinearLayout ll_gerenzhongxin;
    private TextView tv_diqu;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Created in initLocation during onCreate; onDestroy calls onDestroy on it and so depends on
     * that having run.
     */
    public AMapLocationClient mLocationClient = null;
    private LeftShouYeAdatper syadatper;
    /**
     * Longitude and latitude as text, set only on a successful fix in onLocationChanged; until
     * then they are null, and onClick passes them on as null.
     */
    private String lon;
    private String lat;
    private RadioGroup rg_shouye;
    /**
     * The six mode fragments are created lazily by showPagerDependButton or picked up in
     * onAttachFragment when the fragment manager attaches them itself; hideFragment hides
     * whichever of them are non-null.
     */
    private ChangJiaWoMeFragment changJiaWoMeFragment;
    private ChangJiaShouYeFragment changJiaShouYeFragment;
    private ChangJiaXiaoXiFragment changJiaXiaoXiFragment;
    private RadioGroup rg_shangjiaduan_main;
    private ShangJiaShouYeFragment shangJiaShouYeFragment;
    private ShangJiaWoDeFragment shangJiaWoDeFragment;
    private ShangJiaXiaoXiFragment shangJiaXiaoXiFragment;
    /**
     * Assigned in onCreate before any mode method runs, because showPagerDependButton begins its
     * transactions on it.
     */
    private FragmentManager fragmentManager;
    /**
     * Points at the most recently created instance, set in onCreate, so other code can reach the
     * live activity.
     */
    public static MainActivity mainActivity;
    //双击退出程序
    private long[] mHits = new long[2];
    private List<GridBean> leftlist = new ArrayList<>();
    /**
     * Grid adapter for the drawer categories; it stays null until the first successful category
     * answer reaches setAdapters.
     */
    private LeftShouYeAdatper shouyeadapter;
    private List<GridBean> left = new ArrayList<>();
    /**
     * Copy of the latest category list from requestFenLei; the grid click handler reads titles
     * from it by position.
     */
    private List<FenLeiBean.DataBean> dataBeens = new ArrayList<FenLeiBean.DataBean>();

    /**
     * Sets the screen up in a fixed order: views first, since every later step reads them, then
     * the optional RongIM connection, pager data, location, adapters and listeners, and finally
     * the mode layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        initView();
        // Connects to RongIM only when the stored "login" flag is true; a missing flag counts as
        // false.
        boolean islogin = (boolean) SpUtils.getInstance().get("login", false);
        if (islogin) {
            lianjieRongYun();
        }
        initData();
        initLocation();
        setAdapter();
        setListener();
        String type = (String) SpUtils.getInstance().get("type", "");
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        // Must be set before changjiaduan or shangjiaduan runs, because both commit fragment
        // transactions through it.
        fragmentManager = getSupportFragmentManager();
        // With no stored user_id the yonghuduan layout is used whatever type holds; otherwise type
        // "3" picks changjiaduan, "2" picks shangjiaduan, and any other value, including the empty
        // default, picks yonghuduan.
        if (TextUtils.isEmpty(uid)) {
            yonghuduan();
        } else {
            if ("3".equals(type)) {
                changjiaduan();

            } else if ("2".equals(type)) {
                shangjiaduan();
            } else {
                yonghuduan();
            }
        }
    }

    /**
     * Captures fragments the fragment manager attaches on its own, as when it restores them after
     * the activity is recreated. The fields then point at those fragments, so
     * showPagerDependButton shows them instead of adding second copies. Each field is filled only
     * while still null, so the first attached instance of a type is the one kept.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (shangJiaShouYeFragment == null)
            if (fragment instanceof ShangJiaShouYeFragment) {
                shangJiaShouYeFragment = (ShangJiaShouYeFragment) fragment;
            }
        if (shangJiaXiaoXiFragment == null)
            if (fragment instanceof ShangJiaXiaoXiFragment) {
                shangJiaXiaoXiFragment = (ShangJiaXiaoXiFragment) fragment;
            }
        if (shangJiaWoDeFragment == null)

            if (fragment instanceof ShangJiaWoDeFragment) {
                shangJiaWoDeFragment = (ShangJiaWoDeFragment) fragment;
            }

        if (changJiaWoMeFragment == null) {
            if (fragment instanceof ChangJiaWoMeFragment) {
                changJiaWoMeFragment = (ChangJiaWoMeFragment) fragment;
            }
        }
        if (changJiaXiaoXiFragment == null)

            if (fragment instanceof ChangJiaXiaoXiFragment) {
                changJiaXiaoXiFragment = (ChangJiaXiaoXiFragment) fragment;
            }


        if (changJiaShouYeFragment == null)

            if (fragment instanceof ChangJiaShouYeFragment) {
                changJiaShouYeFragment = (ChangJiaShouYeFragment) fragment;
            }
    }

    /**
     * Re-applies the layout for the stored type. Unlike onCreate, it does not look at user_id and
     * changes nothing for a type other than "1", "2" or "3". It then registers the RongIM user
     * info provider again.
     */
    public void setSelelt() {
        String type = (String) SpUtils.getInstance().get("type", "");
        if ("1".equals(type)) {
            yonghuduan();
        } else if ("3".equals(type)) {
            changjiaduan();
        } else if ("2".equals(type)) {
            shangjiaduan();
        }
        getUserInfo(MyApplication.userId);


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client that initLocation started in onCreate.
        mLocationClient.onDestroy();
    }

    public void shangjiaduan() {
        // Locks the drawer closed so it cannot be swiped open in this mode, then shows only the
        // shangjiaduan layout and selects its home tab.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        changjia.setVisibility(View.GONE);
        ll_zhuyemian.setVisibility(View.GONE);
        shangjiaduan.setVisibility(View.VISIBLE);
        initDataShangJiaDuan();
    }

    public void initDataShangJiaDuan() {
        // The explicit showPagerDependButton call shows the home page even when check fires no
        // listener. That happens on the first run, before the listener below is attached, and when
        // the button was already checked.
        rg_shangjiaduan_main.check(R.id.rb_shangjiaduan_shouye);
        showPagerDependButton(R.id.rb_shangjiaduan_shouye);
        // Each call attaches a new listener, replacing the one set by an earlier call.
        rg_shangjiaduan_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                MainActivity.this.showPagerDependButton(checkedId);
            }
        });
    }

    public void changjiaduan() {
        // Works like shangjiaduan, but for the changjia layout, whose buttons are handled by this
        // activity's own onCheckedChanged.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        changjia.setVisibility(View.VISIBLE);
        ll_zhuyemian.setVisibility(View.GONE);
        shangjiaduan.setVisibility(View.GONE);
        initDatachangjia();
    }

    public void initDatachangjia() {
        initDefaultView();
        this.rg_shouye.setOnCheckedChangeListener(this);
    }

    /**
     * 初始化
     */
    private void initDefaultView() {
        // Checks the home button and shows its fragment directly, for the same reason as in
        // initDataShangJiaDuan.
        rg_shouye.check(R.id.rb_shouye);
        showPagerDependButton(R.id.rb_shouye);
    }

    /*
    按选中的按钮切换fragment
     */
    public void showPagerDependButton(int checkedId) {
        // Each call builds one transaction that first hides all known fragments and then adds the
        // chosen one on first use or shows it later, so at most one is visible. Changjia fragments
        // go into fl_main and shangjia fragments into fl_shangjiduan_main.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        switch (checkedId) {
            case R.id.rb_shouye:
                if (this.changJiaShouYeFragment == null) {
                    this.changJiaShouYeFragment = new ChangJiaShouYeFragment();
                    fragmentTransaction.add(R.id.fl_main, this.changJiaShouYeFragment);
                } else {
                    fragmentTransaction.show(this.changJiaShouYeFragment);
                }

                break;
            // The publish buttons open an activity with request code 0 instead of showing a page.
            // clearCheck makes the group report -1 to its listener, which runs this method again;
            // no case matches -1, so that pass and this one only hide fragments until
            // onActivityResult checks a home tab again.
            case R.id.rb_changjia_fabu:
                Intent intent = new Intent(this, ChangJiaShangPinFaBuActivity.class);
                startActivityForResult(intent, 0);
                this.rg_shouye.clearCheck();
                break;
            case R.id.rb_xiaoxi:
                if (changJiaXiaoXiFragment == null) {
                    changJiaXiaoXiFragment = new ChangJiaXiaoXiFragment();
                    fragmentTransaction.add(R.id.fl_main, changJiaXiaoXiFragment);
                } else {
                    fragmentTransaction.show(changJiaXiaoXiFragment);
                }

                break;
            case R.id.rb_wode:
                if (changJiaWoMeFragment == null) {
                    changJiaWoMeFragment = new ChangJiaWoMeFragment();
                    fragmentTransaction.add(R.id.fl_main, changJiaWoMeFragment);
                } else {
                    fragmentTransaction.show(changJiaWoMeFragment);
                }
                break;

            case R.id.rb_shangjiaduan_shouye:
                if (shangJiaShouYeFragment == null) {
                    shangJiaShouYeFragment = new ShangJiaShouYeFragment();
                    fragmentTransaction.add(R.id.fl_shangjiduan_main, shangJiaShouYeFragment);
                } else {
                    fragmentTransaction.show(shangJiaShouYeFragment);
                }

                break;
            case R.id.rb_shangjiaduan_fabu:
                Intent intent1 = new Intent(this, ShangPinFaBuActivity.class);
                startActivityForResult(intent1, 0);
                this.rg_shangjiaduan_main.clearCheck();
                break;
            case R.id.rb_shangjiaduan_xiaoxi:
                if (shangJiaXiaoXiFragment == null) {
                    shangJiaXiaoXiFragment = new ShangJiaXiaoXiFragment();
                    fragmentTransaction.add(R.id.fl_shangjiduan_main, shangJiaXiaoXiFragment);
                } else {
                    fragmentTransaction.show(shangJiaXiaoXiFragment);
                }
                break;
            case R.id.rb_shangjiaduan_wode:
                if (shangJiaWoDeFragment == null) {
                    shangJiaWoDeFragment = new ShangJiaWoDeFragment();
                    fragmentTransaction.add(R.id.fl_shangjiduan_main, shangJiaWoDeFragment);
                } else {
                    fragmentTransaction.show(shangJiaWoDeFragment);
                }
                break;
        }


        // Allows the commit even after the activity's state has been saved; a change made then may
        // be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both publish activities use request code 0. A result code of 0, which equals
        // Activity.RESULT_CANCELED, returns to the shangjiaduan home tab, and 1 returns to the
        // changjia home tab.
        if (requestCode == 0) {
            if (resultCode == 0) {
                // When the button was unchecked, checking it after showing the page makes the
                // listener run showPagerDependButton once more with the same id, which hides and
                // shows the same fragment again.
                showPagerDependButton(R.id.rb_shangjiaduan_shouye);
                this.rg_shangjiaduan_main.check(R.id.rb_shangjiaduan_shouye);
            } else if (resultCode == 1) {
                showPagerDependButton(R.id.rb_shouye);
                this.rg_shouye.check(R.id.rb_shouye);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides each non-null fragment of both modes so the caller's transaction starts with nothing
     * visible; fragments never created are skipped.
     */
    public void hideFragment(FragmentTransaction fragmentTransaction) {
        if (changJiaShouYeFragment != null) {
            fragmentTransaction.hide(changJiaShouYeFragment);
        }
        if (changJiaXiaoXiFragment != null) {
            fragmentTransaction.hide(changJiaXiaoXiFragment);
        }
        if (changJiaWoMeFragment != null) {
            fragmentTransaction.hide(changJiaWoMeFragment);
        }
        if (shangJiaShouYeFragment != null) {
            fragmentTransaction.hide(shangJiaShouYeFragment);
        }
        if (shangJiaXiaoXiFragment != null) {
            fragmentTransaction.hide(shangJiaXiaoXiFragment);
        }
        if (shangJiaWoDeFragment != null) {
            fragmentTransaction.hide(shangJiaWoDeFragment);
        }

    }

    @Override
    public void onBackPressed() {
        //双击退出
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        // mHits works as a two-slot window: the copy drops the oldest press, and the new uptime
        // goes last.
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // Exits when the older press is within 2000 ms of now; killProcess ends the whole process
        // rather than finishing the activity. Example: presses at 10000 and 11500 give [10000,
        // 11500], and 10000 >= 9500 holds, so the app exits; a second press at 12500 instead would
        // compare 10000 with 10500 and only show the toast.
        if (mHits[0] >= (SystemClock.uptimeMillis() - 2000)) {
            //正常退出
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            Toast.makeText(this, "再按一次退出爱优我趣", Toast.LENGTH_SHORT)
                    .show();
        }
    }


    public void yonghuduan() {
        // Shows the drawer-and-pager layout and hides the two other modes; the drawer lock mode is
        // left as it is.
        changjia.setVisibility(View.GONE);
        ll_zhuyemian.setVisibility(View.VISIBLE);
        shangjiaduan.setVisibility(View.GONE);
    }



    public void lianjieRongYun() {
        // Connects with the stored token, or with an empty one when none is saved. On success the
        // RongIM user id becomes MyApplication.userId and the user info provider is registered; a
        // wrong token or another error leaves the login state untouched.
        RongIM.connect((String) SpUtils.getInstance().get("token", ""), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                //token 无效,用同一个 token 重连也无用,不再重连
            }

            @Override
            public void onSuccess(String userid) {
                MyApplication.isLogin = true;
                MyApplication.userId = userid;
                getUserInfo(MyApplication.userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private void getUserInfo(final String userIds) {
        // Registers the provider RongIM asks for user info; every lookup is handed to
        // findUserById.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(final String userId) {
                return findUserById(userId);
            }
        }, true);


    }

    /**
     * Picks the lookup key name from the stored type: "ic_id" for "3", "is_id" for "2" and "uid"
     * otherwise, or an empty name when no user_id is stored. The request is asynchronous, so the
     * method returns null at once, and the library gets the nickname and avatar later through
     * refreshUserInfoCache.
     */
    private UserInfo findUserById(final String userId) {
        String type = (String) SpUtils.getInstance().get("type", "");
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        String leixing = "";

        if (!TextUtils.isEmpty(uid)) {
            if ("3".equals(type)) {
                leixing = "ic_id";
            } else if ("2".equals(type)) {
                leixing = "is_id";
            } else {
                leixing = "uid";
            }
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", leixing);
        params.addBodyParameter("mobile", userId);
        String url = "http://203.0.113.10:803/index.php/api/api/getNicknameHead";
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a retcode of 2000 updates the cache, and the avatar URI is formed by
                    // appending head_pic to the server root. Malformed JSON or a missing field
                    // ends in the printed JSONException.
                    if (object.getInt("retcode") == 2000) {
                        String nickname = object.getJSONObject("data").getString("nickname");
                        String head_pic = object.getJSONObject("data").getString("head_pic");
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, nickname, Uri.parse("http://203.0.113.10:803/" + head_pic)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        return null;
    }


    public void initLocation() {
        //初始化定位
        mLocationOption = new AMapLocationClientOption();
        // Runs high-accuracy location with the address requested, at an interval of 5 * 60 * 1000
        // = 300000 ms, so every five minutes. Results reach onLocationChanged because this
        // activity is the listener.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5 * 60 * 1000);

        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation(); //启动定位

    }


    public void setListener() {
        // Wires the four header and drawer views to onClick and gives each drawer list its own
        // handler; the drawer is closed before each list action.
        iv_zhuye_sousuo.setOnClickListener(this);
        ll_yonghuqiehuan.setOnClickListener(this);
        iv_caidan.setOnClickListener(this);
        ll_gerenzhongxin.setOnClickListener(this);
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                // Positions follow leftlist in setAdapter: 0 only closes the drawer, 1 opens
                // XiaoXiActivity, and 2 to 4 select pager pages 1 to 3, which initData filled with
                // ShangChengFragment, ShangJiaFragment and PinPaiFragment.
                switch (position) {
                    case 1:
                        startActivity(new Intent(MainActivity.this, XiaoXiActivity.class));
                        break;
                    case 2:
                        vp_title.setCurrentItem(1);
                        break;
                    case 3:
                        vp_title.setCurrentItem(2);
                        break;
                    case 4:
                        vp_title.setCurrentItem(3);
                        break;
                }

            }
        });

        gv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(MainActivity.this, TongYongActivity.class);
                // Reads the title from dataBeens by the clicked position, so the grid must show
                // that same list in that order.
                intent.putExtra("text", dataBeens.get(position).getTitle());
                startActivity(intent);
            }
        });
    }


    public void setAdapter() {
        // Starts the category request first; its answer arrives later and fills the drawer grid
        // through setAdapters. The drawer list and the pager are filled right away, the pager from
        // the lists that initData must already have built.
        requestFenLei();
        leftlist.add(new GridBean("首页", R.mipmap.left_shouye));
        leftlist.add(new GridBean("消息", R.mipmap.left_xiaoxi));
        leftlist.add(new GridBean("商城", R.mipmap.left_shangcheng));
        leftlist.add(new GridBean("商家", R.mipmap.left_shangjia));
        leftlist.add(new GridBean("品牌", R.mipmap.left_pinpai));
        leftLadapter = new LeftLadapter(this, leftlist);
        lv_left.setAdapter(leftLadapter);
        adapter = new TongYongAadpter(getSupportFragmentManager());
        adapter.getData(fragments, titles);
        vp_title.setAdapter(adapter);
        tab_title.setupWithViewPager(vp_title);
        // GRAVITY_FILL spreads the tabs across the full width of the TabLayout.
        tab_title.setTabGravity(TabLayout.GRAVITY_FILL);


    }

    public void requestFenLei() {
        String url = "http://203.0.113.10:803/index.php/api/api/showNavi";
        // Fetches the category list. Only a retcode of 2000 leads to Gson mapping the whole
        // response into FenLeiBean and on to setAdapters; a JSONException is only printed.
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        FenLeiBean fenLeiBean = gson.fromJson(response, FenLeiBean.class);
                        List<FenLeiBean.DataBean> dataBeen = fenLeiBean.getData();
                        setAdapters(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAdapters(List<FenLeiBean.DataBean> dataBeen) {
        // Replaces the contents of dataBeens with the new list. The first call creates the grid
        // adapter from the list passed in; later calls only notify the existing adapter.
        dataBeens.clear();
        dataBeens.addAll(dataBeen);
        if (shouyeadapter == null) {
            shouyeadapter = new LeftShouYeAdatper(this, dataBeen);
            gv_left.setAdapter(shouyeadapter);
        } else {
            shouyeadapter.notifyDataSetChanged();
        }
    }


    public void initView() {
        // Binds all view fields; onCreate calls this before anything else because every later
        // setup step reads them.
        iv_zhuye_sousuo = (ImageView) findViewById(R.id.iv_zhuye_sousuo);
        rg_shangjiaduan_main = (RadioGroup) findViewById(R.id.rg_shangjiaduan_main);
        shangjiaduan = (RelativeLayout) findViewById(R.id.shangjiaduan);
        tv_qiehuana = (TextView) findViewById(R.id.tv_qiehuana);
        changjia = (RelativeLayout) findViewById(R.id.changjia);
        rl_changjiaduan = (RelativeLayout) findViewById(R.id.changjiaduan);
        rg_shouye = (RadioGroup) this.findViewById(R.id.rg_main_menu);
        ll_zhuyemian = (LinearLayout) findViewById(R.id.ll_zhuyemian);
        rl_changjiaduan = (RelativeLayout) findViewById(R.id.changjiaduan);
        ll_yonghuqiehuan = (LinearLayout) findViewById(R.id.ll_yonghuqiehuan);
        vp_title = (ViewPager) findViewById(R.id.vp_zhuye);
        tab_title = (TabLayout) findViewById(R.id.tab_orderFragment_title);
        iv_caidan = (ImageView) findViewById(R.id.iv_caidan);
        gv_left = (MyGridView) findViewById(R.id.gv_left);
        lv_left = (MyListView) findViewById(R.id.lv_left);
        drawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayout);
        ll_gerenzhongxin = (LinearLayout) findViewById(R.id.ll_gerenzhongxin);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);


    }

    public void initData() {
        // Fills titles and fragments index by index with six pages; the first three fragments are
        // also kept in fields.
        titles.add("全城狂购");
        titles.add("商城");
        titles.add("商家");
        titles.add("品牌");
        titles.add("最后疯抢");
        titles.add("即将上线");

        qcFragment = new QuanChengKuangGouFragment();
        scFragment = new ShangChengFragment();
        sjFragment = new ShangJiaFragment();

        fragments.add(qcFragment);
        fragments.add(scFragment);
        fragments.add(sjFragment);
        fragments.add(new PinPaiFragment());
        fragments.add(new ZuiHouFengQiangFragment());
        fragments.add(new JiJiangShangXianFragment());
    }

    @Override
    public void onClick(View v) {
        // Handles the search icon, the menu icon that opens the drawer, and two drawer entries
        // that close the drawer before starting their activity.
        switch (v.getId()) {
            case R.id.iv_caidan:
                drawerLayout.openDrawer(Gravity.LEFT);

                break;
            case R.id.iv_zhuye_sousuo:
                startActivity(new Intent(this, SouSuoActivity.class));

                break;
            case R.id.ll_gerenzhongxin:
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(this, GeRenZhongXinActivity.class);
                // lat and lon stay null until the first successful fix, and in that case the nulls
                // are passed as extras.
                intent.putExtra("lat", lat);
                intent.putExtra("lon", lon);
                startActivity(intent);
                break;
            case R.id.ll_yonghuqiehuan:
                drawerLayout.closeDrawer(Gravity.LEFT);

                startActivity(new Intent(this, QieHuanActivity.class));

                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 means a fix, and only then is the district shown in tv_diqu and the
        // coordinates saved. A failure is logged with its code and info, and a null result is
        // ignored.
        if (amapLocation != null) {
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
                tv_diqu.setText(amapLocation.getDistrict());
                // Concatenation with an empty string turns the double into text; for example,
                // 116.4 becomes "116.4".
                lon = ("" + amapLocation.getLongitude());
                lat = ("" + amapLocation.getLatitude());

            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Called by rg_shouye only, since the activity registers itself just on that group; it
        // forwards the checked id, which is -1 after clearCheck, to showPagerDependButton.
        showPagerDependButton(checkedId);

    }
}
