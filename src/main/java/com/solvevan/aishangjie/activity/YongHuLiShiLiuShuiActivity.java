/*
 * Hosts two fragment pages, one per ledger direction, in a swipeable pager with a tab strip above
 * it and a back button that closes the screen. onCreate must find the views before the listener
 * and the adapter use them.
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
import com.solvevan.aishangjie.adatper.TongYongAadpter;
import com.solvevan.aishangjie.fragment.YongHuChuHuoLiuShuiFragment;
import com.solvevan.aishangjie.fragment.YongHuJinHuoLiuShuiFragment;

import java.util.ArrayList;
import java.util.List;

public class YongHuLiShiLiuShuiActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Filled in setAdapter in the same order as the titles in str, so index i of one list matches
     * index i of the other.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> str;
    private TabLayout tab_yonghu_lishiliushui;
    private ViewPager vp_yonghu_lishiliushui;
    private TongYongAadpter tyadapter;
    private ImageView iv_yonghulishi_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yong_hu_li_shi_liu_shui);
        initView();
        setListener();
        setAdapter();
    }

    public void setAdapter() {
        str = new ArrayList<>();
        str.add("出账流水");
        str.add("进账流水");
        fragments.add(new YongHuChuHuoLiuShuiFragment());
        fragments.add(new YongHuJinHuoLiuShuiFragment());
        // getData receives both lists, so their order decides which title labels which fragment.
        tyadapter = new TongYongAadpter(getSupportFragmentManager());
        tyadapter.getData(fragments, str);
        vp_yonghu_lishiliushui.setAdapter(tyadapter);
        // FILL makes the tabs share the strip's width.
        tab_yonghu_lishiliushui.setTabGravity(TabLayout.GRAVITY_FILL);
        // Called after the pager has its adapter, since the tabs are built from that adapter's
        // pages.
        tab_yonghu_lishiliushui.setupWithViewPager(vp_yonghu_lishiliushui);
    }

    public void setListener() {
        iv_yonghulishi_back.setOnClickListener(YongHuLiShiLiuShuiActivity.this);
    }

    public void initView() {
        tab_yonghu_lishiliushui = (TabLayout) findViewById(R.id.tab_yonghu_lishiliushui);
        vp_yonghu_lishiliushui = (ViewPager) findViewById(R.id.vp_yonghu_lishiliushui);
        iv_yonghulishi_back = (ImageView) findViewById(R.id.iv_yonghulishi_back);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_yonghulishi_back:
                finish();
                break;
            default:
                break;
        }
    }
}
