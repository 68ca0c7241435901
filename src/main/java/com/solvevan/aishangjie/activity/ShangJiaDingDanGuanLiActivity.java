/*
 * Builds a three-tab order screen. setAdapter pairs three fragments with three tab titles in a
 * TongYongAadpter, puts it in the ViewPager, and links the TabLayout to that pager. onCreate reads
 * the "type" extra, then calls initView, setListener and setAdapter in that order, since the last
 * two use the views the first one finds.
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
import com.solvevan.aishangjie.fragment.QuanBuDingDanFragment;
import com.solvevan.aishangjie.fragment.ShangJiaDaiShouKuanFragment;
import com.solvevan.aishangjie.fragment.ShangJiaTuikuanFragment;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaDingDanGuanLiActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager vp_shangjia_dingdanguanli;
    private TabLayout tab_shangjia_dingdanguanli;
    /**
     * Filled by setAdapter. Entry n is shown under entry n of the titles list, so both lists must
     * keep the same order and length.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TongYongAadpter adapter;
    private ImageView iv_shangjia_dingdanguanli_back;

    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_jia_ding_dan_guan_li);
        type = getIntent().getStringExtra("type");
        initView();
        setListener();
        setAdapter();
    }


    public void setAdapter() {
        List<String> titles = new ArrayList<>();
        titles.add("全部订单");
        titles.add("已收款");
        titles.add("退货");

        // Added in the same order as the titles, so the first tab shows QuanBuDingDanFragment, the
        // second ShangJiaDaiShouKuanFragment and the third ShangJiaTuikuanFragment.
        fragments.add(new QuanBuDingDanFragment());
        fragments.add(new ShangJiaDaiShouKuanFragment());
        fragments.add(new ShangJiaTuikuanFragment());

        adapter = new TongYongAadpter(getSupportFragmentManager());
        adapter.getData(fragments, titles);
        vp_shangjia_dingdanguanli.setAdapter(adapter);
        tab_shangjia_dingdanguanli.setTabGravity(TabLayout.GRAVITY_FILL);
        // Runs after the pager has its adapter, so the tabs are created from that adapter, one per
        // page, with its titles.
        tab_shangjia_dingdanguanli.setupWithViewPager(vp_shangjia_dingdanguanli);
    }

    public void setListener() {
        iv_shangjia_dingdanguanli_back.setOnClickListener(this);
    }

    public void initView() {
        vp_shangjia_dingdanguanli = (ViewPager) findViewById(R.id.vp_shangjia_dingdanguanli);
        tab_shangjia_dingdanguanli = (TabLayout) findViewById(R.id.tab_shangjia_dingdanguanli);
        iv_shangjia_dingdanguanli_back = (ImageView) findViewById(R.id.iv_shangjia_dingdanguanli_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_shangjia_dingdanguanli_back:
                finish();
                break;
        }
    }

}
