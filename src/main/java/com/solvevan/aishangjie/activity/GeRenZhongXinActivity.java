/*
 * Shows the user center: it loads the profile (avatar and nickname) and three counts from the
 * server each time the screen resumes. It routes taps on its entries to order lists, favorites,
 * settings and other screens. Most entries send the user to login when no user id is stored. The
 * login prompt on the name uses a separate stored login flag and forwards the location it
 * received.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.entity.ShouCangBean;
import com.solvevan.aishangjie.entity.UserInfoBean;
import com.solvevan.aishangjie.utils.SpUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GeRenZhongXinActivity extends Activity implements View.OnClickListener {

    private ImageView iv_genrenback;
    /**
     * Location strings from the launching intent, used only to pass on to LoginActivity from the
     * name tap.
     */
    private String lon, lat;
    private ImageView iv_touxiang;
    private TextView tv_user_name;
    private TextView tv_fensi_number;
    private TextView tv_guanzhu_number;
    private TextView tv_qianbao_number;
    private LinearLayout ll_wodeshoucang;
    private LinearLayout ll_gerenziliao;
    private LinearLayout ll_guanyuwomen;
    private TextView tv_yonghu_daifukuan;
    private TextView tv_yonghu_yifukuan;
    private TextView tv_yonghu_daipingjia;
    private TextView tv_yonghu_quanbudingdan;
    private TextView tv_yonghu_tuihuanhuo;
    private LinearLayout ll_wodeweiquan;
    private LinearLayout ll_gereshezhi;
    private LinearLayout ll_wodeguanzhu;
    private LinearLayout ll_bangdingyinhangka;
    private LinearLayout zhuanruyue;
    private LinearLayout ll_yonghuliushui;
    private LinearLayout ll_yonghu_chongzhizhongxin;
    private LinearLayout ll_yonghu_tousuzhuanqu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ge_ren_zhong_xin);
        initView();
        setListener();
        lon = getIntent().getStringExtra("lon");
        lat = getIntent().getStringExtra("lat");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so the counts and profile refresh after returning
        // from login or from edits in other screens.
        getUserInfo();
        getCollect();
    }

    /**
     * Posts the stored user id. The reply's data fills three text views: my_money into the wallet
     * view, goodNum into the follow view, and storeNum into the fan view.
     */
    public void getCollect() {
        String url = "http://203.0.113.10:803/index.php/api/user/goodsStoreMoneyNum";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    int retcode = new JSONObject(string).getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ShouCangBean shouCangBean = gson.fromJson(string, ShouCangBean.class);
                        // The values go straight into setText, so they are shown as returned.
                        tv_qianbao_number.setText(shouCangBean.getData().getMy_money());
                        tv_guanzhu_number.setText(shouCangBean.getData().getGoodNum());
                        tv_fensi_number.setText(shouCangBean.getData().getStoreNum());
                    }else {
                        // Any retcode other than 2000 shows zeros. A reply that is not JSON leaves
                        // the old text in place.
                        tv_qianbao_number.setText("0");
                        tv_guanzhu_number.setText("0");
                        tv_fensi_number.setText("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the nickname and avatar. A relative head_pic path is appended to the server root to
     * form the image URL.
     */
    public void getUserInfo() {
        String url = "http://203.0.113.10:803/index.php/api/user/showProfile";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                // Drops the reply if the activity was destroyed while the request ran, since Glide
                // cannot load into a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                try {
                    int retcode = new JSONObject(string).getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        UserInfoBean userInfoBean = gson.fromJson(string, UserInfoBean.class);
                        UserInfoBean.DataBean userInfosBean = userInfoBean.getData();
                        // With an empty head_pic, a default avatar is shown but the nickname is
                        // still set.
                        if (TextUtils.isEmpty(userInfosBean.getHead_pic())) {
                            Glide.with(GeRenZhongXinActivity.this).load(R.mipmap.gerenzhongxin).into(iv_touxiang);
                            tv_user_name.setText(userInfosBean.getNickname());
                        } else {
                            Glide.with(GeRenZhongXinActivity.this).load("http://203.0.113.10:803/" + userInfosBean.getHead_pic()).into(iv_touxiang);
                            tv_user_name.setText(userInfosBean.getNickname());
                        }
                    } else {
                        // A failed lookup, such as with no user id, shows the default avatar and a
                        // login prompt as the name.
                        Glide.with(GeRenZhongXinActivity.this).load(R.mipmap.touxiang).into(iv_touxiang);
                        tv_user_name.setText("点击登录");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void setListener() {
        iv_genrenback.setOnClickListener(this);
        tv_user_name.setOnClickListener(this);
        ll_wodeshoucang.setOnClickListener(this);
        ll_gerenziliao.setOnClickListener(this);
        ll_guanyuwomen.setOnClickListener(this);
        tv_yonghu_daifukuan.setOnClickListener(this);
        tv_yonghu_yifukuan.setOnClickListener(this);
        tv_yonghu_daipingjia.setOnClickListener(this);
        tv_yonghu_quanbudingdan.setOnClickListener(this);
        tv_yonghu_tuihuanhuo.setOnClickListener(this);
        ll_wodeweiquan.setOnClickListener(this);
        ll_gereshezhi.setOnClickListener(this);
        ll_wodeguanzhu.setOnClickListener(this);
        ll_bangdingyinhangka.setOnClickListener(this);
        zhuanruyue.setOnClickListener(this);
        ll_yonghuliushui.setOnClickListener(this);
        ll_yonghu_chongzhizhongxin.setOnClickListener(this);
        ll_yonghu_tousuzhuanqu.setOnClickListener(this);
    }

    public void initView() {
        ll_yonghu_tousuzhuanqu = (LinearLayout) findViewById(R.id.ll_yonghu_tousuzhuanqu);
        ll_yonghu_chongzhizhongxin = (LinearLayout) findViewById(R.id.ll_yonghu_chongzhizhongxin);
        ll_yonghuliushui = (LinearLayout) findViewById(R.id.ll_yonghuliushui);
        zhuanruyue = (LinearLayout) findViewById(R.id.zhuanruyue);
        ll_bangdingyinhangka = (LinearLayout) findViewById(R.id.ll_bangdingyinhangka);
        ll_wodeguanzhu = (LinearLayout) findViewById(R.id.ll_wodeguanzhu);
        ll_gereshezhi = (LinearLayout) findViewById(R.id.ll_gereshezhi);
        ll_wodeweiquan = (LinearLayout) findViewById(R.id.ll_wodeweiquan);
        tv_yonghu_daifukuan = (TextView) findViewById(R.id.tv_yonghu_daifukuan);
        tv_yonghu_yifukuan = (TextView) findViewById(R.id.tv_yonghu_yifukuan);
        tv_yonghu_daipingjia = (TextView) findViewById(R.id.tv_yonghu_daipingjia);
        tv_yonghu_quanbudingdan = (TextView) findViewById(R.id.tv_yonghu_quanbudingdan);
        tv_yonghu_tuihuanhuo = (TextView) findViewById(R.id.tv_yonghu_tuihuanhuo);
        ll_guanyuwomen = (LinearLayout) findViewById(R.id.ll_guanyuwomen);
        ll_gerenziliao = (LinearLayout) findViewById(R.id.ll_gerenziliao);
        ll_wodeshoucang = (LinearLayout) findViewById(R.id.ll_wodeshoucang);
        iv_genrenback = (ImageView) findViewById(R.id.iv_genrenback);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
        tv_fensi_number = (TextView) findViewById(R.id.tv_fensi_number);
        tv_guanzhu_number = (TextView) findViewById(R.id.tv_guanzhu_number);
        tv_qianbao_number = (TextView) findViewById(R.id.tv_qianbao_number);
    }

    @Override
    public void onClick(View v) {
        // Read once per tap. An empty id makes each guarded entry below open LoginActivity instead
        // of its screen.
        String uid = (String) SpUtils.getInstance().get("user_id", "");
        switch (v.getId()) {
            case R.id.iv_genrenback:
                finish();
                break;
            case R.id.tv_user_name:
                // The name tap checks the stored login flag, not the user id, and does nothing
                // once logged in.
                boolean islogin = (boolean)SpUtils.getInstance().get("login",false);
                if (!islogin){
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lon", lon);
                    startActivity(intent);
                }

                break;
            case R.id.tv_yonghu_daifukuan:
                if (TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // The five order entries open the same order screen, differing only in title
                    // and type "1" to "5".
                    Intent intent = new Intent(this, YongHuDuanDingDanActivity.class);
                    intent.putExtra("title", "待付款");
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
                break;
            case R.id.tv_yonghu_yifukuan:
                if (TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, YongHuDuanDingDanActivity.class);
                    intent.putExtra("title", "已付款");
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
                break;
            case R.id.tv_yonghu_daipingjia:
                if (TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, YongHuDuanDingDanActivity.class);
                    intent.putExtra("title", "待评价");
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
                break;
            case R.id.tv_yonghu_quanbudingdan:
                if (TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, YongHuDuanDingDanActivity.class);
                    intent.putExtra("title", "全部订单");
                    intent.putExtra("type", "4");
                    startActivity(intent);
                }
                break;
            case R.id.tv_yonghu_tuihuanhuo:
                if (TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, YongHuDuanDingDanActivity.class);
                    intent.putExtra("title", "退换货");
                    intent.putExtra("type", "5");
                    startActivity(intent);
                }
                break;
            // Opens without checking the user id.
            case R.id.ll_yonghu_chongzhizhongxin://充值中心跳转
                Intent intent111 = new Intent(this, ChongZhiActivity.class);
                intent111.putExtra("id", "uid");
                startActivity(intent111);
                break;
            case R.id.ll_bangdingyinhangka:
                if (TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, BangDingYinHangKaActivity.class);
                    intent.putExtra("type", "uid");
                    startActivity(intent);
                }
                break;
            // Like the flow and about entries, this opens with no login check.
            case R.id.zhuanruyue:
                startActivity(new Intent(this, YongHuZhuanRuYuActivity.class));
                break;
            case R.id.ll_yonghuliushui:
                startActivity(new Intent(this, YongHuLiShiLiuShuiActivity.class));
                break;
            case R.id.ll_wodeweiquan:
                if (TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, ShangJiaWoDeWeiQuanActivity.class));
                }
                break;
            // Reuses the about screen, with a "tousu" extra marking the complaint view.
            case R.id.ll_yonghu_tousuzhuanqu://投诉专区
                Intent in = new Intent(this, GuanYuWoMenActivity.class);
                in.putExtra("tousu", "tousu");
                startActivity(in);
                break;
            case R.id.ll_wodeshoucang:
                if (TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, MyShouCangActivity.class));
                }
                break;
            case R.id.ll_wodeguanzhu:
                if (TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, WoDeGuanZhuActivity.class));
                }
                break;
            case R.id.ll_guanyuwomen:
                startActivity(new Intent(this, GuanYuWoMenTiXianActivity.class));
                break;
            case R.id.ll_gerenziliao:
                if (TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, UpdateUserInfoActivity.class));
                }
                break;
            case R.id.ll_gereshezhi:
                if (TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, SheZhiActivity.class));
                }
                break;
        }
    }
}
