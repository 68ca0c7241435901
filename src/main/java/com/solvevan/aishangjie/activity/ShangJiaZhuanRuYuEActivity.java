/*
 * Shows two tabbed fragment pages behind a back button. onCreate must call initView first, since
 * setListener and setAdapter use the views it looks up. setAdapter fills the title and fragment
 * lists in matching order, passes both to a TongYongAadpter and binds the TabLayout to the
 * ViewPager so the two tabs switch between the pages.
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
import com.solvevan.aishangjie.fragment.ShangJiaShouKuanFragment;
import com.solvevan.aishangjie.fragment.ShangJiaTuiHuoFragment;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaZhuanRuYuEActivity extends FragmentActivity implements View.OnClickListener {

    private TabLayout tab_shangjia_zhuanruyu;
    private ViewPager vp_shangjia_zhuanruyu;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Created in setAdapter; its entries line up by index with the fragments list.
     */
    private List<String> titles;
    private TongYongAadpter tyadapter;
    private ImageView iv_shangjia_zhuanruyue_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_jia_zhuanru);

        initView();
        setListener();
        setAdapter();
    }

    public void setAdapter() {
        titles = new ArrayList<>();

        titles.add("收款订单");
        titles.add("退货订单");

        // Kept in the same order as the two titles above, since both lists are handed to the
        // adapter together and are paired by position.
        fragments.add(new ShangJiaShouKuanFragment());
        fragments.add(new ShangJiaTuiHuoFragment());

        tyadapter = new TongYongAadpter(getSupportFragmentManager());
        tyadapter.getData(fragments, titles);
        vp_shangjia_zhuanruyu.setAdapter(tyadapter);
        tab_shangjia_zhuanruyu.setTabGravity(TabLayout.GRAVITY_FILL);
        tab_shangjia_zhuanruyu.setupWithViewPager(vp_shangjia_zhuanruyu);
    }

    private void initView() {
        tab_shangjia_zhuanruyu = (TabLayout) findViewById(R.id.tab_shangjia_zhuanruyu);
        vp_shangjia_zhuanruyu = (ViewPager) findViewById(R.id.vp_shangjia_zhuanruyu);

        iv_shangjia_zhuanruyue_back = (ImageView) findViewById(R.id.iv_shangjia_zhuanruyue_back);
    }

    public void setListener() {
        iv_shangjia_zhuanruyue_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view registered with this listener, so this single case
        // closes the screen.
        switch (v.getId()) {
            case R.id.iv_shangjia_zhuanruyue_back:
                    finish();
        }
    }
}
