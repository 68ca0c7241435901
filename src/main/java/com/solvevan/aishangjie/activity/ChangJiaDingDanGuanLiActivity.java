/*
 * Order-management screen that pages through five order-status fragments under a tab strip.
 * onCreate finds the views, wires the back button, then setAdapter builds the titles and fragments
 * and connects the pager to the tabs.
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
import com.solvevan.aishangjie.fragment.ChangJiaDaiFaHuoFragment;
import com.solvevan.aishangjie.fragment.ChangJiaDaiShouHuoFragment;
import com.solvevan.aishangjie.fragment.ChangJiaDaiShouKuanFragment;
import com.solvevan.aishangjie.fragment.ChangJiaQuanBuDingDanFragment;
import com.solvevan.aishangjie.fragment.ChangJiaTuiHuanFragment;

import java.util.ArrayList;
import java.util.List;

public class ChangJiaDingDanGuanLiActivity extends FragmentActivity implements View.OnClickListener {
    private ViewPager vp_changjia_dingdanguanli;
    private TabLayout tab_changjia_dingdanguanli;
    private ImageView iv_changjia_dingdanguanli_back;
    /**
     * Filled once by setAdapter from onCreate; its order must match the title list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TongYongAadpter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_jia_ding_dan_guan_li);
        initView();
        setListener();
        setAdapter();
    }

    /**
     * Titles and fragments are added in the same order, so index i of str labels fragments.get(i):
     * awaiting payment, awaiting shipment, awaiting receipt, completed and returns. Both lists
     * reach the adapter before it is set on the pager, and setupWithViewPager runs last, so the
     * tabs are built from an adapter that already holds its pages.
     */
    public void setAdapter(){
        List<String> str = new ArrayList<>();
        str.add("待收款");
        str.add("待发货");
        str.add("待收货");
        str.add("完成");
        str.add("退货");
        fragments.add(new ChangJiaDaiShouKuanFragment());
        fragments.add(new ChangJiaDaiFaHuoFragment());
        fragments.add(new ChangJiaDaiShouHuoFragment());
        fragments.add(new ChangJiaQuanBuDingDanFragment());
        fragments.add(new ChangJiaTuiHuanFragment());
        adapter = new TongYongAadpter(getSupportFragmentManager());
        adapter.getData(fragments,str);
        vp_changjia_dingdanguanli.setAdapter(adapter);
        // GRAVITY_FILL spreads the five tabs across the full width of the strip.
        tab_changjia_dingdanguanli.setTabGravity(TabLayout.GRAVITY_FILL);
        tab_changjia_dingdanguanli.setupWithViewPager(vp_changjia_dingdanguanli);
    }

    public void setListener(){
        iv_changjia_dingdanguanli_back.setOnClickListener(this);
    }
    public void initView(){
        vp_changjia_dingdanguanli = (ViewPager) findViewById(R.id.vp_changjia_dingdanguanli);
        tab_changjia_dingdanguanli = (TabLayout) findViewById(R.id.tab_changjia_dingdanguanli);
        iv_changjia_dingdanguanli_back = (ImageView) findViewById(R.id.iv_changjia_dingdanguanli_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_changjia_dingdanguanli_back:
                finish();
                break;
        }
    }
}
