/*
 * Shows the "text" extra as the title and switches between three fragments in the fl_tongyong
 * container when one of three tab layouts is tapped. The tapped tab's label turns red and the
 * other two turn "blacks". Each fragment is created on its first selection, receives the same text
 * through setType, and is later hidden and shown rather than replaced, so one instance per type
 * lives in the container. onAttachFragment adopts any attached fragment of these types whose field
 * is still null, so showPagerDependButton reuses it instead of adding another.
 */
package com.solvevan.aishangjie.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.fragment.LiWoZuiJinFragment;
import com.solvevan.aishangjie.fragment.ZongHePaiXuFragment;
import com.solvevan.aishangjie.fragment.ZuiDaYouFragment;

/**
 * 通用页面
 */

public class TongYongActivity extends FragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private ImageView iv_tongyong_back;
    private ZongHePaiXuFragment zhpxFragment;
    private LiWoZuiJinFragment lwzjFragment;
    private ZuiDaYouFragment zuiDaYouFragment;

    private LinearLayout ll_liwozuijin;
    private LinearLayout ll_zonghepaixu;
    private LinearLayout ll_zuidayouhui;
    private ImageView iv_tongyong_liwozuijin;
    private ImageView iv_tongyong_zonghepaixu;
    private ImageView iv_tongyong_zuidayouhui;
    private TextView tv_tongyong_liwozuijin;
    private TextView tv_tongyong_zonghepaixu;
    private TextView tv_tongyong_zuidayouhui;
    private TextView tv_tongyong_title;
    /**
     * The extra passed in by the caller, used both as the page title and as each fragment's type;
     * null if the caller did not supply it.
     */
    private String text;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_yong);
        // This must be assigned before defaultInfo, because showPagerDependButton begins its
        // transaction on it.
        fragmentManager = getSupportFragmentManager();

        text = getIntent().getStringExtra("text");

        initView();
        // initView must run before this line, since tv_tongyong_title is null until it is looked
        // up.
        tv_tongyong_title.setText(text);
        setListener();
        //初始状态下为：综合排序
        defaultInfo();
    }

    /**
     * Repeats the ll_zonghepaixu branch of onClick so the page opens on that tab with its fragment
     * shown.
     */
    public void defaultInfo() {
        //设置颜色
        tv_tongyong_zonghepaixu.setTextColor(getResources().getColor(R.color.red));
        tv_tongyong_zuidayouhui.setTextColor(getResources().getColor(R.color.blacks));
        tv_tongyong_liwozuijin.setTextColor(getResources().getColor(R.color.blacks));
        showPagerDependButton(R.id.ll_zonghepaixu);
    }

    public void setListener() {
        iv_tongyong_back.setOnClickListener(this);
        ll_liwozuijin.setOnClickListener(this);
        ll_zuidayouhui.setOnClickListener(this);
        ll_zonghepaixu.setOnClickListener(this);
    }

    public void initView() {
        tv_tongyong_liwozuijin = (TextView) findViewById(R.id.tv_tongyong_liwozuijin);
        tv_tongyong_zonghepaixu = (TextView) findViewById(R.id.tv_tongyong_zonghepaixu);
        tv_tongyong_zuidayouhui = (TextView) findViewById(R.id.tv_tongyong_zuidayouhui);
        iv_tongyong_liwozuijin = (ImageView) findViewById(R.id.iv_tongyong_liwozuijin);
        iv_tongyong_zonghepaixu = (ImageView) findViewById(R.id.iv_tongyong_zonghepaixu);
        iv_tongyong_zuidayouhui = (ImageView) findViewById(R.id.iv_tongyong_zuidayouhui);
        ll_zuidayouhui = (LinearLayout) findViewById(R.id.ll_zuidayouhui);
        ll_zonghepaixu = (LinearLayout) findViewById(R.id.ll_zonghepaixu);
        ll_liwozuijin = (LinearLayout) findViewById(R.id.ll_liwozuijin);
        tv_tongyong_title = (TextView) findViewById(R.id.tv_tongyong_title);
        iv_tongyong_back = (ImageView) findViewById(R.id.iv_tongyong_back);
    }

    public void onClick(View v) {
        // Each tab case colours its own label red and the other two "blacks", then passes its
        // layout id to showPagerDependButton. Any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_tongyong_back:
                finish();
                break;
            case R.id.ll_zonghepaixu:
                tv_tongyong_zonghepaixu.setTextColor(getResources().getColor(R.color.red));
                tv_tongyong_zuidayouhui.setTextColor(getResources().getColor(R.color.blacks));
                tv_tongyong_liwozuijin.setTextColor(getResources().getColor(R.color.blacks));
                showPagerDependButton(R.id.ll_zonghepaixu);
                break;
            case R.id.ll_liwozuijin:
                tv_tongyong_liwozuijin.setTextColor(getResources().getColor(R.color.red));
                tv_tongyong_zuidayouhui.setTextColor(getResources().getColor(R.color.blacks));
                tv_tongyong_zonghepaixu.setTextColor(getResources().getColor(R.color.blacks));
                showPagerDependButton(R.id.ll_liwozuijin);
                break;
            case R.id.ll_zuidayouhui:
                tv_tongyong_zuidayouhui.setTextColor(getResources().getColor(R.color.red));
                tv_tongyong_liwozuijin.setTextColor(getResources().getColor(R.color.blacks));
                tv_tongyong_zonghepaixu.setTextColor(getResources().getColor(R.color.blacks));
                showPagerDependButton(R.id.ll_zuidayouhui);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Each field is only filled while null, so a fragment this activity created itself keeps
        // its reference when its own attach arrives.
        if (zhpxFragment == null && fragment instanceof ZongHePaiXuFragment) {
            zhpxFragment = (ZongHePaiXuFragment) fragment;
        }
        if (lwzjFragment == null && fragment instanceof LiWoZuiJinFragment) {
            lwzjFragment = (LiWoZuiJinFragment) fragment;
        }

        if (zuiDaYouFragment == null && fragment instanceof ZuiDaYouFragment) {
            zuiDaYouFragment = (ZuiDaYouFragment) fragment;
        }
    }
    //根据选中的按钮 ID 显示 页面
    public void showPagerDependButton(int checkedId) {
        // One transaction hides every existing fragment, then adds or shows only the selected one,
        // so exactly one is visible after commit. Trace: at start all fields are null and
        // zonghepaixu is added. Tapping liwozuijin hides zhpxFragment and adds a new lwzjFragment.
        // Tapping zonghepaixu again hides both and shows the existing zhpxFragment.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        switch (checkedId) {
            case R.id.ll_zonghepaixu:
                if (zhpxFragment == null) {
                    zhpxFragment = new ZongHePaiXuFragment();
                    // setType is called before the fragment is added, so the value is in place
                    // before its lifecycle starts.
                    zhpxFragment.setType(text);
                    transaction.add(R.id.fl_tongyong, zhpxFragment);
                } else {
                    transaction.show(zhpxFragment);
                }

                break;
            case R.id.ll_liwozuijin:

                if (lwzjFragment == null) {
                    lwzjFragment = new LiWoZuiJinFragment();
                    lwzjFragment.setType(text);
                    transaction.add(R.id.fl_tongyong, lwzjFragment);

                } else {
                    transaction.show(lwzjFragment);
                }

                break;
            case R.id.ll_zuidayouhui:
                if (zuiDaYouFragment == null) {
                    zuiDaYouFragment = new ZuiDaYouFragment();
                    zuiDaYouFragment.setType(text);
                    transaction.add(R.id.fl_tongyong, zuiDaYouFragment);
                } else {
                    transaction.show(zuiDaYouFragment);
                }

                break;
        }
        // commitAllowingStateLoss does not throw if state has already been saved, at the price
        // that such a change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides only the fragments created so far. The null checks cover fragments whose tab has never
     * been selected.
     */
    void hideFragment(FragmentTransaction transaction) {
        if (null != zhpxFragment) transaction.hide(zhpxFragment);
        if (null != lwzjFragment) transaction.hide(lwzjFragment);
        if (null != zuiDaYouFragment) transaction.hide(zuiDaYouFragment);
    }
}
