/*
 * Shows one product's detail screen for the goods_id passed in the launching Intent. onCreate
 * binds the views and listeners, posts a request for the header section, and opens the lower area
 * on the details tab. The radio group drives showPagerDependButton, which adds each tab fragment
 * once into the same container and afterwards only hides and shows them, giving each the same
 * goods id. The header response fills the title, prices, rating, address, follow icon and banner
 * images. The add-to-cart, buy-now and follow actions each post the same goods id with the stored
 * user_id, and first open the login screen when no user_id is stored.
 */
package com.solvevan.aishangjie.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.dialog.ShuLiangDiaLog;
import com.solvevan.aishangjie.entity.ShangPinXiangQingTopBean;
import com.solvevan.aishangjie.fragment.ShangPinPingJiaFragment;
import com.solvevan.aishangjie.fragment.ShangPinXiangQingFragment;
import com.solvevan.aishangjie.utils.GlideImageLoader;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */

public class ShangPinXiangQingActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Read once from the Intent extra and passed unchanged into every request and both fragments;
     * it is null if the extra was not supplied.
     */
    private String goods_id;
    private TextView tv_yonghu_jiarugouwuche;
    private TextView tv_yonghu_lijiqiangou;
    private RadioGroup rg_xiangqing;
    private TextView tv_baohuan;
    private TextView tv_xiangqing_haoping;
    private TextView tv_xiangqing_pinglun;
    private TextView tv_shangpinxiangqing_address;
    private TextView tv_yuanjia;
    private TextView tv_xianjia;
    private TextView tv_shangpin_title;
    private ImageView iv_xiangqing_guanzhu;
    private ImageView iv_xiangqing_back;
    private FragmentManager fragmentManager;

    /**
     * Filled only by setTabAdapter, with the details fragment first and the review fragment
     * second.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Holds the most recently created quantity dialog; the cart and buy callbacks dismiss whatever
     * this field points to when their request succeeds.
     */
    ShuLiangDiaLog diaLog;
    private Banner xiangqing_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_pin_xiang_qing);
        goods_id = getIntent().getStringExtra("goods_id");//商品ID

        fragmentManager = getSupportFragmentManager();

        // initView must run first, because setListener, requestData and initData all dereference
        // the view fields it assigns.
        initView();
        setListener();
        requestData();
        initData();

    }

    public void initData() {
        initDefaultView();

        // The listener is attached only after initDefaultView has checked the default button, so
        // that first check does not also trigger onCheckedChanged and show the tab a second time.
        rg_xiangqing.setOnCheckedChangeListener(this);
    }

    private void initDefaultView() {
        // check() alone would not show anything yet, since no listener is attached at this point,
        // so the tab is shown explicitly on the next line.
        rg_xiangqing.check(R.id.rb_shangpin_xiangqing);
        showPagerDependButton(R.id.rb_shangpin_xiangqing);
    }

    public void setListener() {
        tv_yonghu_jiarugouwuche.setOnClickListener(this);
        tv_yonghu_lijiqiangou.setOnClickListener(this);
        iv_xiangqing_guanzhu.setOnClickListener(this);
        iv_xiangqing_back.setOnClickListener(this);
    }

    /**
     * Builds one transaction that hides whatever fragments exist, then either adds the chosen
     * fragment on first use or shows the existing one, handing it goods_id again each time. An
     * unrecognised id leaves both fragments hidden and the container empty.
     */
    public void showPagerDependButton(int checkedId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        switch (checkedId) {
            case R.id.rb_shangpin_xiangqing:
                if (shangPinXiangQingFragment == null) {
                    shangPinXiangQingFragment = new ShangPinXiangQingFragment();
                    shangPinXiangQingFragment.getSgood_id(goods_id);
                    fragmentTransaction.add(R.id.fl_shangpin, shangPinXiangQingFragment);
                } else {
                    fragmentTransaction.show(shangPinXiangQingFragment);
                    shangPinXiangQingFragment.getSgood_id(goods_id);
                }
                break;
            case R.id.rb_shangpin_pingjia:
                if (shangPinPingJiaFragment == null) {
                    shangPinPingJiaFragment = new ShangPinPingJiaFragment();
                    shangPinPingJiaFragment.getSgood_id(goods_id);
                    fragmentTransaction.add(R.id.fl_shangpin, shangPinPingJiaFragment);
                } else {
                    fragmentTransaction.show(shangPinPingJiaFragment);
                    shangPinPingJiaFragment.getSgood_id(goods_id);
                }
                break;
            default:
                break;
        }
        // Committing with state loss allowed avoids an exception if a tab is switched after the
        // activity state was saved; such a switch may not survive a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏fragment
     */
    void hideFragment(FragmentTransaction fragmentTransaction) {
        if (shangPinPingJiaFragment != null) {
            fragmentTransaction.hide(shangPinPingJiaFragment);
        }
        if (shangPinXiangQingFragment != null) {
            fragmentTransaction.hide(shangPinXiangQingFragment);
        }
    }

    /**
     * Replaces both fragment fields with new instances, each given goods_id, and appends them to
     * fragments. If this runs after a tab was shown, the next tab switch adds a fresh fragment
     * instead of showing the one already in the container. The titles list is local and is
     * discarded.
     */
    public void setTabAdapter() {
        List<String> titles = new ArrayList<>();
        shangPinPingJiaFragment = new ShangPinPingJiaFragment();
        shangPinXiangQingFragment = new ShangPinXiangQingFragment();
        shangPinXiangQingFragment.getSgood_id(goods_id);
        shangPinPingJiaFragment.getSgood_id(goods_id);
        titles.add("商品详情");
        titles.add("商品评价");
        fragments.add(shangPinXiangQingFragment);
        fragments.add(shangPinPingJiaFragment);
    }

    //初始化控件
    public void initView() {
        tv_yonghu_jiarugouwuche = (TextView) findViewById(R.id.tv_yonghu_jiarugouwuche);
        tv_yonghu_lijiqiangou = (TextView) findViewById(R.id.tv_yonghu_lijiqiangou);
        rg_xiangqing = (RadioGroup) findViewById(R.id.rg_xiangqing);
        tv_baohuan = (TextView) findViewById(R.id.tv_baohuan);
        tv_xiangqing_haoping = (TextView) findViewById(R.id.tv_xiangqing_haoping);
        tv_xiangqing_pinglun = (TextView) findViewById(R.id.tv_xiangqing_pinglun);
        tv_shangpinxiangqing_address = (TextView) findViewById(R.id.tv_shangpinxiangqing_address);

        tv_yuanjia = (TextView) findViewById(R.id.tv_yuanjia);
        tv_xianjia = (TextView) findViewById(R.id.tv_xianjia);
        tv_shangpin_title = (TextView) findViewById(R.id.tv_shangpin_title);

        iv_xiangqing_guanzhu = (ImageView) findViewById(R.id.iv_xiangqing_guanzhu);
        iv_xiangqing_back = (ImageView) findViewById(R.id.iv_xiangqing_back);

        xiangqing_banner = (Banner) findViewById(R.id.xiangqing_banner);

        xiangqing_banner.setBannerStyle(1);
        xiangqing_banner.setIndicatorGravity(6);

    }

    //网络请求
    public void requestData() {
        // The uid parameter is the stored user_id, or an empty string when none is stored.
        String url = "http://203.0.113.10:803/index.php/api/user/goodDetailTop";
        RequestParams params = new RequestParams();
        params.addBodyParameter("sgood_id", goods_id);
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only retcode 2000 fills the header; any other code, or a body that is not
                    // JSON, leaves the views as the layout defines them.
                    if (object.getInt("retcode") == 2000) {
                        Gson gson = new Gson();
                        // The full response is parsed a second time with Gson, because the bean
                        // models the whole body, and only its data part is used.
                        ShangPinXiangQingTopBean bean = gson.fromJson(response, ShangPinXiangQingTopBean.class);
                        ShangPinXiangQingTopBean.DataBean dataBean = bean.getData(); //拿到data中数据
                        setTopInfo(dataBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //数据
    public void setTopInfo(ShangPinXiangQingTopBean.DataBean dataBean) {
        // The response can arrive after the screen has closed, and loading into views through
        // Glide.with on a destroyed activity fails, so nothing is touched then.
        if (isDestroyed()) {
            return;
        }
        List<String> imageUrl = new ArrayList<>();
        tv_shangpin_title.setText(dataBean.getSgood_name());
        tv_shangpinxiangqing_address.setText("地址:" + dataBean.getA().getAddr());
        tv_xianjia.setText("现价: " + dataBean.getUprice());
        tv_yuanjia.setText(dataBean.getSgood_price());
        // setFlags replaces every paint flag with the strike-through flag alone, rather than
        // adding it to the flags already set.
        tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加中划线
        tv_xiangqing_haoping.setText("好评率:" + dataBean.getAvg() + "%");
        tv_xiangqing_pinglun.setText("有" + dataBean.getTotal_count() + "条评论");
        tv_baohuan.setText(dataBean.getXuanchuan());

        // Each relative image path is prefixed with the server's base address. For example, a path
        // of "upload/1.jpg" becomes that base address followed by "upload/1.jpg".
        for (int i = 0; i < dataBean.getPath().size(); i++) {
            imageUrl.add("http://203.0.113.10:803/" + dataBean.getPath().get(i));
        }
        // An ifshoucang of 0 shows the unfollowed icon and 1 shows the followed icon; any other
        // value keeps the icon from the layout.
        if (dataBean.getA().getIfshoucang() == 0) {
            Glide.with(this).load(R.mipmap.shou).into(iv_xiangqing_guanzhu);
        } else if (1 == dataBean.getA().getIfshoucang()) {
            Glide.with(this).load(R.mipmap.yiguanzhu).into(iv_xiangqing_guanzhu);
        }

        xiangqing_banner.setImages(imageUrl).setImageLoader(new GlideImageLoader()).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_xiangqing_back:
                finish();
                break;
            case R.id.iv_xiangqing_guanzhu:  //关注
                guanzhu();
                break;
            case R.id.tv_yonghu_jiarugouwuche:  //加入购物车
                // The dialog is created with type "2", and its callback acts only when that same
                // type comes back, so this button can only add to the cart.
                diaLog = new ShuLiangDiaLog(ShangPinXiangQingActivity.this, new ShuLiangDiaLog.CallBack() {
                    @Override
                    public void callback(String number, String type) {
                        if ("2".equals(type)) {
                            jiarugouwuche(number);
                        }
                    }
                }, "2");
                diaLog.show();
                break;
            case R.id.tv_yonghu_lijiqiangou://立即抢购
                // Same pattern with type "1", which routes the chosen quantity to lijiqiangou.
                diaLog = new ShuLiangDiaLog(ShangPinXiangQingActivity.this, new ShuLiangDiaLog.CallBack() {
                    @Override
                    public void callback(String number, String type) {
                        if ("1".equals(type)) {
                            lijiqiangou(number);
                        }
                    }
                }, "1");
                diaLog.show();
                break;
        }
    }

    //加入购物车与立即抢购
    public void jiarugouwuche(String number) {
        // The login check happens only after a quantity is confirmed, so a logged-out user sees
        // the dialog first and is then sent to the login screen.
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        if (TextUtils.isEmpty(uid)) {
            startActivity(new Intent(ShangPinXiangQingActivity.this, LoginActivity.class));
        } else {
            String url = "http://203.0.113.10:803/index.php/api/user/addCart";
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
            params.addBodyParameter("sgood_id", goods_id);
            // The cart endpoint takes the quantity as "num", whereas the order endpoint uses
            // "count".
            params.addBodyParameter("num", number);
            RequestData.Postrequest(params, url, new RequestData.Callback() {
                @Override
                public void requestData(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getInt("retcode") == 2000) {
                            UiUtils.showToast(ShangPinXiangQingActivity.this, "成功添加进购物车!");
                            // The dialog is closed only on success; on any other retcode it stays
                            // open and the server's msg is shown as a toast.
                            diaLog.dismiss();
                        } else {
                            UiUtils.showToast(ShangPinXiangQingActivity.this, object.getString("msg"));         //failed to add a Shopping cart.
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void lijiqiangou(String number) {
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        if (TextUtils.isEmpty(uid)) {
            startActivity(new Intent(ShangPinXiangQingActivity.this, LoginActivity.class));
        } else {
            String url = "http://203.0.113.10:803/index.php/api/user/buildOrder";
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
            params.addBodyParameter("sgood_id", goods_id);
            params.addBodyParameter("count", number);
            RequestData.Postrequest(params, url, new RequestData.Callback() {
                @Override
                public void requestData(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getInt("retcode") == 2000) {
                            // On success the quantity dialog closes and a confirmation is shown.
                            // Cancel only closes the alert, and confirm opens the payment screen
                            // without passing any order data in the Intent.
                            diaLog.dismiss();
                            AlertDialog alert = new AlertDialog.Builder(ShangPinXiangQingActivity.this).create();
                            alert.setTitle("操作提示");
                            alert.setMessage("下单成功,是否去支付？");
                            alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(ShangPinXiangQingActivity.this, SaoMaZhiFuActivity.class));
                                }
                            });
                            alert.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //关注
    public void guanzhu() {
        // Unlike the cart and buy actions, no dialog comes first, so the login check happens
        // directly on tap.
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        String url = "http://203.0.113.10:803/index.php/api/user/collectGood";
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(uid)) {
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("sgood_id", goods_id);

            RequestData.Postrequest(params, url, new RequestData.Callback() {
                @Override
                public void requestData(String response) {
                    if (isDestroyed()) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.getInt("retcode");
                        // Codes 2001 and 2003 both show a "followed" toast and the followed icon,
                        // and 2002 shows the unfollowed icon. Any other code resets the icon to
                        // unfollowed without a toast.
                        if (code == 2001) {
                            UiUtils.showToast(ShangPinXiangQingActivity.this, "关注成功");
                            Glide.with(ShangPinXiangQingActivity.this).load(R.mipmap.yiguanzhu).into(iv_xiangqing_guanzhu);
                        } else if (code == 2002) {
                            UiUtils.showToast(ShangPinXiangQingActivity.this, "取消关注");
                            Glide.with(ShangPinXiangQingActivity.this).load(R.mipmap.shou).into(iv_xiangqing_guanzhu);
                        } else if (code == 2003) {
                            UiUtils.showToast(ShangPinXiangQingActivity.this, "关注成功");
                            Glide.with(ShangPinXiangQingActivity.this).load(R.mipmap.yiguanzhu).into(iv_xiangqing_guanzhu);
                        } else {
                            Glide.with(ShangPinXiangQingActivity.this).load(R.mipmap.shou).into(iv_xiangqing_guanzhu);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            startActivity(new Intent(ShangPinXiangQingActivity.this, LoginActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio change switches the visible fragment through the same transaction logic that
        // the initial tab uses.
        showPagerDependButton(checkedId);
    }

    private ShangPinXiangQingFragment shangPinXiangQingFragment;
    private ShangPinPingJiaFragment shangPinPingJiaFragment;
}
