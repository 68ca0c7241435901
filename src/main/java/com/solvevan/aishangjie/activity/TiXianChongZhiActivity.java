/*
 * Shows two fragments, TiXianFragment and ChongZhiFragment, as swipeable pages under matching
 * tabs, and closes when the back icon is tapped. onCreate looks up the views, then registers the
 * click listener, then builds the adapter, in that order.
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
import com.solvevan.aishangjie.fragment.ChongZhiFragment;
import com.solvevan.aishangjie.fragment.TiXianFragment;

import java.util.ArrayList;
import java.util.List;

public class TiXianChongZhiActivity extends FragmentActivity implements View.OnClickListener {

    private TabLayout tab_tixianchongzhi;
    private ViewPager vp_tixianchongzhi;
    private List<String> titles;
    private List<Fragment> fragments = new ArrayList<>();
    private TongYongAadpter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian_chong_zhi);

        // initView must run first because setListener and setAdapter both use the views it looks
        // up.
        initView();
        setListener();
        setAdapter();
    }

    public void setAdapter() {
        // Titles and fragments are paired by position: the first title labels TiXianFragment and
        // the second labels ChongZhiFragment.
        titles = new ArrayList<>();
        titles.add("提现记录");
        titles.add("充值记录");
        fragments.add(new TiXianFragment());
        fragments.add(new ChongZhiFragment());
        adapter = new TongYongAadpter(getSupportFragmentManager());
        adapter.getData(fragments, titles);
        vp_tixianchongzhi.setAdapter(adapter);
        // GRAVITY_FILL spreads the two tabs across the full width; setupWithViewPager then builds
        // the tabs from the adapter set just above and keeps tab and page selection in step.
        tab_tixianchongzhi.setTabGravity(TabLayout.GRAVITY_FILL);
        tab_tixianchongzhi.setupWithViewPager(vp_tixianchongzhi);
    }

    private ImageView iv_jilu_back;

    public void setListener() {
        iv_jilu_back.setOnClickListener(this);
    }

    public void initView() {
        tab_tixianchongzhi = (TabLayout) findViewById(R.id.tab_tixianchongzhi);
        vp_tixianchongzhi = (ViewPager) findViewById(R.id.vp_tixianchongzhi);
        iv_jilu_back = (ImageView) findViewById(R.id.iv_jilu_back);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so the single case finishes the
        // activity.
        switch (v.getId()) {
            case R.id.iv_jilu_back:
                finish();
                break;
        }
    }
}
