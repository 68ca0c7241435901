/*
 * Shows the merchant's withdrawal and top-up records as two swipeable tabs under a shared
 * TabLayout, with a back button that closes the screen. onCreate looks up the views first, then
 * wires the click handler and builds the pager, so both later steps can rely on the views being
 * non-null.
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
import com.solvevan.aishangjie.fragment.ChangJiaChongZhiFragment;
import com.solvevan.aishangjie.fragment.ChangJiaTiXianFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家提现充值总的Activity
 */
public class ChangJiaTiXianChongZhiActivity extends FragmentActivity implements View.OnClickListener{

    private TabLayout tab_changjia_tixianchongzhi;
    private ViewPager vp_changjia_tixianchongzhi;
    private ImageView iv_changjia_jilu_back;
    private List<String> titles;
    private TongYongAadpter adapter;
    /**
     * Filled only by setAdapter, which onCreate calls once; calling setAdapter again would append
     * a second copy of both fragments.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_jia_ti_xian_chong_zhi);
        initView();
        setListener();
        setAdapter();
    }

    public void setAdapter(){
        titles = new ArrayList<>();
        titles.add("提现记录");
        titles.add("充值记录");
        // Fragments are added in the same order as titles, so the first tab label pairs with
        // ChangJiaTiXianFragment and the second with ChangJiaChongZhiFragment.
        fragments.add(new ChangJiaTiXianFragment());
        fragments.add(new ChangJiaChongZhiFragment());
        adapter = new TongYongAadpter(getSupportFragmentManager());
        adapter.getData(fragments,titles);
        vp_changjia_tixianchongzhi.setAdapter(adapter);
        // GRAVITY_FILL spreads the two tabs across the available width.
        tab_changjia_tixianchongzhi.setTabGravity(TabLayout.GRAVITY_FILL);
        tab_changjia_tixianchongzhi.setupWithViewPager(vp_changjia_tixianchongzhi);
    }

    public void setListener(){
        iv_changjia_jilu_back.setOnClickListener(this);
    }

    public void initView(){
        tab_changjia_tixianchongzhi = (TabLayout)findViewById(R.id.tab_changjia_tixianchongzhi);
        vp_changjia_tixianchongzhi = (ViewPager)findViewById(R.id.vp_changjia_tixianchongzhi);
        iv_changjia_jilu_back = (ImageView)findViewById(R.id.iv_changjia_jilu_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_changjia_jilu_back:
                finish();
                break;
        }
    }
}
