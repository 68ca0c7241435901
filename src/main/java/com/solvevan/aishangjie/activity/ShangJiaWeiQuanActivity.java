/*
 * Shows two tabs, ShangJiaKeHuWeiQuanFragment and ShangJiaWoDeWeiQuanFragment, in a ViewPager
 * linked to a TabLayout, with a back button that finishes the activity. onCreate calls initView
 * before setListener and setAdapter, since both use the views it finds.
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
import com.solvevan.aishangjie.fragment.ShangJiaKeHuWeiQuanFragment;
import com.solvevan.aishangjie.fragment.ShangJiaWoDeWeiQuanFragment;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaWeiQuanActivity extends FragmentActivity implements View.OnClickListener {

    private TabLayout tab_shangjia_weiquan;
    private ViewPager vp_shangjia_weiquan;
    private List<Fragment> fragments = new ArrayList<>();
    private TongYongAadpter adapter;
    private ImageView iv_shangjia_weiquan;
    private List<String> titles;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_jia_wei_quan);
        initView();
        setListener();
        setAdapter();
     }


    public void setAdapter() {
        // This local list, not the titles field, is what the adapter receives. Entry n labels
        // fragment n, so both lists must keep matching order.
        List<String> titles = new ArrayList<>();
        titles.add("客户维权");
        titles.add("我的维权");

        fragments.add(new ShangJiaKeHuWeiQuanFragment());
        fragments.add(new ShangJiaWoDeWeiQuanFragment());

        adapter = new TongYongAadpter(getSupportFragmentManager());
        adapter.getData(fragments, titles);
        vp_shangjia_weiquan.setAdapter(adapter);
        tab_shangjia_weiquan.setTabGravity(TabLayout.GRAVITY_FILL);
        // Runs after the pager has its adapter, so the two tabs are created from that adapter.
        tab_shangjia_weiquan.setupWithViewPager(vp_shangjia_weiquan);
    }
    public void setListener(){

        iv_shangjia_weiquan.setOnClickListener(this);
    }
    public void initView(){
        tab_shangjia_weiquan = (TabLayout) findViewById(R.id.tab_shangjia_weiquan);
        vp_shangjia_weiquan = (ViewPager) findViewById(R.id.vp_shangjia_weiquan);
        iv_shangjia_weiquan = (ImageView) findViewById(R.id.iv_shangjia_weiquan);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the back image is registered with this listener, so it is the one case handled.
            case R.id.iv_shangjia_weiquan:
                finish();
                break;
        }
    }
}
