/*
 * Shows a back button and a swipeable set of five order-list fragments under a tab strip. onCreate
 * looks up the views, attaches the back-button listener and then builds the pager, in that order,
 * because the later two steps use the fields the first one fills. The fragment list and the title
 * list are filled in matching positions and handed together to a TongYongAadpter. The TabLayout is
 * then bound to the ViewPager so its tabs follow the pager's pages.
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
import com.solvevan.aishangjie.fragment.ShangJiaWoDeDaiShouHuoFragment;
import com.solvevan.aishangjie.fragment.ShangJiaWoDeKePingJiaFragment;
import com.solvevan.aishangjie.fragment.ShangJiaWoDeQuanBuDingDanFragment;
import com.solvevan.aishangjie.fragment.ShangJiaWoDeTuiHuanFragment;
import com.solvevan.aishangjie.fragment.ShangJiaWoDeYiWanChengFragment;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaWoDeDingDanActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager vp_shangjia_wodedingdan;
    private TabLayout tab_shangjia_wodedingdan;
    private TongYongAadpter adapter;
    /**
     * Filled only by setAdapter, with one fragment per tab title.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ImageView iv_shangjia_wodedingdan_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_jia_wo_de_ding_dan);

        initView();
        setListener();
        setAdapter();
    }

    public void setAdapter() {
        List<String> titles = new ArrayList<>();

        titles.add("待付款");
        titles.add("待收货");
        titles.add("已完成");
        titles.add("退换");
        titles.add("可评价");

        // Each fragment is added at the same index as its title above, so the two lists stay
        // paired by position; reordering one list without the other would pair the tabs
        // differently.
        fragments.add(new ShangJiaWoDeQuanBuDingDanFragment());
        fragments.add(new ShangJiaWoDeDaiShouHuoFragment());
        fragments.add(new ShangJiaWoDeYiWanChengFragment());
        fragments.add(new ShangJiaWoDeTuiHuanFragment());
        fragments.add(new ShangJiaWoDeKePingJiaFragment());

        adapter = new TongYongAadpter(getSupportFragmentManager());
        adapter.getData(fragments,titles);
        vp_shangjia_wodedingdan.setAdapter(adapter);
        // GRAVITY_FILL spreads the five tabs across the strip's width, and setupWithViewPager runs
        // after the pager has its adapter so the tabs can be created from its pages.
        tab_shangjia_wodedingdan.setTabGravity(TabLayout.GRAVITY_FILL);
        tab_shangjia_wodedingdan.setupWithViewPager(vp_shangjia_wodedingdan);
    }

    public void setListener() {
        iv_shangjia_wodedingdan_back.setOnClickListener(this);
    }

    public void initView() {
        vp_shangjia_wodedingdan = (ViewPager) findViewById(R.id.vp_shangjia_wodedingdan);

        tab_shangjia_wodedingdan = (TabLayout) findViewById(R.id.tab_shangjia_wodedingdan);

        iv_shangjia_wodedingdan_back = (ImageView) findViewById(R.id.iv_shangjia_wodedingdan_back);
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view registered with this listener, and clicking it closes
        // the screen.
        switch (v.getId()) {
            case R.id.iv_shangjia_wodedingdan_back:
                    finish();
                break;
        }
    }
}
