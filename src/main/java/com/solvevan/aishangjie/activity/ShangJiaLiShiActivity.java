/*
 * Shows three ledger tabs in a ViewPager. setAdapter builds the titles list and the matching
 * ChuHuoLiuShuiFragment, JinHuoLiuShuiFragment and TuiHuoLiuShuiFragment, hands both to a
 * TongYongAadpter, and binds the TabLayout to the pager. onCreate runs initView first, because
 * setListener and setAdapter use the views it looks up.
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
import com.solvevan.aishangjie.fragment.ChuHuoLiuShuiFragment;
import com.solvevan.aishangjie.fragment.JinHuoLiuShuiFragment;
import com.solvevan.aishangjie.fragment.TuiHuoLiuShuiFragment;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaLiShiActivity extends FragmentActivity implements View.OnClickListener {

    private TabLayout tab_shangjia_lishiliushui;
    private ViewPager vp_shangjia_lishiliushui;
    private List<String> titles;
    /**
     * Each call to setAdapter appends three more fragments here; onCreate calls it once.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TongYongAadpter tyadapter;
    private ImageView iv_lishiliushuizhang_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changjia_lishi);

        initView();
        setListener();
        setAdapter();
    }

    public void setAdapter() {
        titles = new ArrayList<>();
        titles.add("出账流水");
        titles.add("进账流水");
        titles.add("退货流水");

        // Fragment n pairs with title n, so a new tab needs both a title and a fragment added at
        // the same position.
        fragments.add(new ChuHuoLiuShuiFragment());
        fragments.add(new JinHuoLiuShuiFragment());
        fragments.add(new TuiHuoLiuShuiFragment());

        tyadapter = new TongYongAadpter(getSupportFragmentManager());
        tyadapter.getData(fragments, titles);
        vp_shangjia_lishiliushui.setAdapter(tyadapter);
        tab_shangjia_lishiliushui.setTabGravity(TabLayout.GRAVITY_FILL);
        // Called after the pager has its adapter, so the tabs are created from it, one per page.
        tab_shangjia_lishiliushui.setupWithViewPager(vp_shangjia_lishiliushui);
    }

    public void setListener() {
        iv_lishiliushuizhang_back.setOnClickListener(this);
    }

    public void initView() {
        vp_shangjia_lishiliushui = (ViewPager) findViewById(R.id.vp_shangjia_lishiliushui);
        tab_shangjia_lishiliushui = (TabLayout) findViewById(R.id.tab_shangjia_lishiliushui);
        iv_lishiliushuizhang_back = (ImageView) findViewById(R.id.iv_lishiliushuizhang_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lishiliushuizhang_back:
                finish();
                break;

        }
    }
}
