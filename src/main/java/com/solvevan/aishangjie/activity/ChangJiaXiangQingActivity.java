/*
 * Shows a merchant's detail page: a header background image plus three tabbed fragments, all keyed
 * by the ic_id extra from the launching Intent. onCreate binds views, the back button and the
 * pager in that order, and each onResume posts ic_id to fetch the header data. A response with
 * retcode 2000 is parsed with Gson, and its path is loaded into the header image with Glide.
 */
package com.solvevan.aishangjie.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.TongYongAadpter;
import com.solvevan.aishangjie.entity.ChangJiaTopInfoBean;
import com.solvevan.aishangjie.fragment.ChangJiaPingLunFragment;
import com.solvevan.aishangjie.fragment.ChangJiaShangPinXiangQingFragment;
import com.solvevan.aishangjie.fragment.ChangJiaYouHuiZhuanFragment;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家详情的activity
 */
public class ChangJiaXiangQingActivity extends FragmentActivity implements View.OnClickListener {


    private TabLayout tab_changjia_xiangqing;
    private ViewPager vp_changjia_xiangqing;
    private ImageView iv_dianpuxiangqing_back;
    private List<String> titles;
    private TongYongAadpter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private ChangJiaShangPinXiangQingFragment changJiaShangPinXiangQingFragment;
    private ChangJiaYouHuiZhuanFragment changJiaYouHuiZhuanFragment;
    private ChangJiaPingLunFragment changJiaPingJiaFragment;
    private ImageView iv_changjia_xiangqing_background;
    /**
     * Merchant id from the Intent; sent with the header request and given to each tab fragment
     * before it is added to the pager.
     */
    private String ic_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_jia_xiang_qing);
        // Read before initView and setAdapter, since setAdapter passes it to the fragments; a
        // missing extra leaves it null.
        ic_id = getIntent().getStringExtra("ic_id");
        initView();
        setListener();
        setAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, so the header image is reloaded each time the screen comes
        // back to the foreground.
        requestData();
    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/seller/companyTop";
        RequestParams params = new RequestParams();
        params.addBodyParameter("ic_id", ic_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    // Other retcodes are ignored and the header keeps its previous image;
                    // unparsable JSON is only logged.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ChangJiaTopInfoBean bean = gson.fromJson(string, ChangJiaTopInfoBean.class);
                        ChangJiaTopInfoBean.DataBean dataBeen = bean.getData();
                        setTopInfo(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setTopInfo(ChangJiaTopInfoBean.DataBean dataBeen) {
        // The relative path is joined to the server root; Glide is bound to this Activity, so the
        // load follows its lifecycle.
        Glide.with(this).load("http://203.0.113.10:803/" + dataBeen.getPath()).into(iv_changjia_xiangqing_background);
    }


    /**
     * Titles and fragments are added in the same order, so tab one is the discount area, tab two
     * comments and tab three shop details.
     */
    public void setAdapter() {
        titles = new ArrayList<>();
        titles.add("优惠专区");
        titles.add("评论");
        titles.add("店铺详情");
        changJiaYouHuiZhuanFragment = new ChangJiaYouHuiZhuanFragment();
        changJiaPingJiaFragment = new ChangJiaPingLunFragment();
        changJiaShangPinXiangQingFragment = new ChangJiaShangPinXiangQingFragment();
        // ic_id is handed over before the fragments are placed in the list the adapter serves.
        changJiaYouHuiZhuanFragment.getIc_id(ic_id);
        changJiaShangPinXiangQingFragment.getIc_id(ic_id);
        changJiaPingJiaFragment.getIc_id(ic_id);
        fragments.add(changJiaYouHuiZhuanFragment);
        fragments.add(changJiaPingJiaFragment);
        fragments.add(changJiaShangPinXiangQingFragment);
        adapter = new TongYongAadpter(getSupportFragmentManager());
        adapter.getData(fragments, titles);
        vp_changjia_xiangqing.setAdapter(adapter);
        // The pager receives its adapter before being linked to the TabLayout, so the tabs are
        // built from the adapter's pages.
        tab_changjia_xiangqing.setupWithViewPager(vp_changjia_xiangqing);
        tab_changjia_xiangqing.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    public void setListener() {
        iv_dianpuxiangqing_back.setOnClickListener(this);
    }

    public void initView() {
        tab_changjia_xiangqing = (TabLayout) findViewById(R.id.tab_changjia_xiangqing);
        vp_changjia_xiangqing = (ViewPager) findViewById(R.id.vp_changjia_xiangqing);
        iv_changjia_xiangqing_background = (ImageView) findViewById(R.id.iv_changjia_xiangqing_background);
        iv_dianpuxiangqing_back = (ImageView) findViewById(R.id.iv_dianpuxiangqing_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button only finishes this Activity; no result is returned.
            case R.id.iv_dianpuxiangqing_back:
                finish();
                break;
        }
    }
}
