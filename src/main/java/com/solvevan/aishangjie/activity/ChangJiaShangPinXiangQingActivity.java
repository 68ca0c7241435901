/*
 * Shows one product's detail page: an image banner at the top plus three tabbed fragments, all
 * keyed by the cpgood_id extra from the launching Intent. onCreate binds views, click handlers and
 * the tab pager in that order, because setListener and setAdapter both use the views that initView
 * looks up. Each onResume posts cpgood_id to the server. A response with retcode 2000 is parsed
 * with Gson and handed to setchanPinInfo, which fills the banner and stores the data in dataBean.
 * The purchase button reads dataBean to start LiJiGouMaiActivity, so it does nothing until that
 * first response has arrived.
 */
package com.solvevan.aishangjie.activity;

import android.content.Intent;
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
import com.solvevan.aishangjie.entity.ChanPinXiangQingBean;
import com.solvevan.aishangjie.fragment.ChanPinXiangQingFragment;
import com.solvevan.aishangjie.fragment.DianPuXiangQingFragment;
import com.solvevan.aishangjie.fragment.PingJiaFragments;
import com.solvevan.aishangjie.utils.GlideImageLoader;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家商品详情的Activity
 */
public class ChangJiaShangPinXiangQingActivity extends FragmentActivity implements View.OnClickListener {

    private TabLayout tab_changjia_chanpinxiangqing_xiangqing;
    private ViewPager vp_changjia_changpin_xiangqing;
    public ImageView iv_dianpushangpinxiangqing_back;
    private ImageView iv_chanpin_lijiqianggou;
    private List<String> titles;
    private TongYongAadpter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private DianPuXiangQingFragment dianPuXiangQingFragment;
    private ChanPinXiangQingFragment chanPinXiangQingFragment;
    private PingJiaFragments pingJiaFragments;
    /**
     * Product id taken from the launching Intent in onCreate; it is sent with the top-info request
     * and handed to each of the three tab fragments.
     */
    private String cpgood_id;
    private Banner changjia_chanpinxiangqing_banner;
    /**
     * Holds the last successfully parsed top info; it stays null until a response with retcode
     * 2000 arrives, and the purchase click checks it before reading any field.
     */
    public ChanPinXiangQingBean.DataBean dataBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_jia_shang_pin_xiang_qing);
        cpgood_id = getIntent().getStringExtra("cpgood_id");
        // initView must run first: setListener and setAdapter both dereference the views it looks
        // up.
        initView();
        setListener();
        setAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning to this screen re-fetches the top
        // info and rebuilds the banner.
        requestTopInfo();
    }


    public void setAdapter() {
        titles = new ArrayList<>();
        titles.add("店铺详情");
        titles.add("产品详情");
        titles.add("评价");
        dianPuXiangQingFragment = new DianPuXiangQingFragment();
        chanPinXiangQingFragment = new ChanPinXiangQingFragment();
        pingJiaFragments = new PingJiaFragments();

        // Each fragment receives cpgood_id before being added to the list the adapter pages
        // through.
        dianPuXiangQingFragment.getCpgood_id(cpgood_id);
        chanPinXiangQingFragment.getCpgood_id(cpgood_id);
        pingJiaFragments.getCpgood_id(cpgood_id);

        fragments.add(dianPuXiangQingFragment);
        fragments.add(chanPinXiangQingFragment);
        fragments.add(pingJiaFragments);

        adapter = new TongYongAadpter(getSupportFragmentManager());
        adapter.getData(fragments, titles);
        vp_changjia_changpin_xiangqing.setAdapter(adapter);
        tab_changjia_chanpinxiangqing_xiangqing.setTabGravity(TabLayout.GRAVITY_FILL);
        tab_changjia_chanpinxiangqing_xiangqing.setupWithViewPager(vp_changjia_changpin_xiangqing);
    }

    /**
     * 获取商家商品详情顶部的信息
     */
    public void requestTopInfo() {
        String url = "http://203.0.113.10:803/index.php/api/seller/cGoodDetailTop";
        RequestParams params = new RequestParams();
        params.addBodyParameter("cpgood_id", cpgood_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    // Any other retcode is ignored without feedback, leaving the banner and
                    // dataBean as they were; a body that is not JSON or lacks retcode lands in the
                    // catch and is only logged.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ChanPinXiangQingBean bean = gson.fromJson(string, ChanPinXiangQingBean.class);
                        ChanPinXiangQingBean.DataBean data = bean.getData();
                        setchanPinInfo(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * 商家商品详情顶部信息
     */
    public void setchanPinInfo(ChanPinXiangQingBean.DataBean data) {
        this.dataBean = data;
        List<String> imageurl = new ArrayList<>();
        // Each returned path is prefixed with the server root, so a two-entry path list yields two
        // banner images in the same order.
        for (int i = 0; i < data.getPath().size(); i++) {
            imageurl.add("http://203.0.113.10:803/" + data.getPath().get(i));
        }
        changjia_chanpinxiangqing_banner.setImages(imageurl)
                .setImageLoader(new GlideImageLoader())
                .start();
    }


    public void setListener() {
        iv_dianpushangpinxiangqing_back.setOnClickListener(this);
        iv_chanpin_lijiqianggou.setOnClickListener(this);
    }

    public void initView() {
        iv_chanpin_lijiqianggou = (ImageView) findViewById(R.id.iv_chanpin_lijiqianggou);
        tab_changjia_chanpinxiangqing_xiangqing = (TabLayout) findViewById(R.id.tab_changjia_chanpinxiangqing_xiangqing);
        vp_changjia_changpin_xiangqing = (ViewPager) findViewById(R.id.vp_changjia_changpin_xiangqing);
        changjia_chanpinxiangqing_banner = (Banner) findViewById(R.id.changjia_chanpinxiangqing_banner);
        changjia_chanpinxiangqing_banner.setBannerStyle(1);
        changjia_chanpinxiangqing_banner.setIndicatorGravity(6);

        iv_dianpushangpinxiangqing_back = (ImageView) findViewById(R.id.iv_dianpushangpinxiangqing_back);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dianpushangpinxiangqing_back:
                finish();
                break;
            case R.id.iv_chanpin_lijiqianggou:
                // Without a loaded dataBean the purchase tap is dropped silently.
                if (dataBean != null) {
                    Intent intent = new Intent(this, LiJiGouMaiActivity.class);
                    // shengyu is converted to a String by concatenation, so it travels as a String
                    // extra; the other values keep whatever types their getters return, and the
                    // receiving Activity must read each with the matching getter.
                    intent.putExtra("shengyu", dataBean.getShengyu() + "");
                    intent.putExtra("yicanyu", dataBean.getNow());
                    intent.putExtra("zongxu", dataBean.getNeed());
                    intent.putExtra("qiding", dataBean.getQiding());
                    intent.putExtra("cpgood_id",cpgood_id);
                    intent.putExtra("price",dataBean.getCpgood_price());
                    startActivity(intent);
                }
                break;
        }
    }
}
