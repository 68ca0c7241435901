/*
 * Shows a search screen with three sort tabs, each backed by a fragment that lists results for one
 * search string. onCreate looks up the views, wires the click listeners and then calls
 * defaultInfo, which uses the edit field's hint as the search text and opens the zonghepaixu tab.
 * A tab click turns the chosen label red and the other two black, then calls
 * showPagerDependButton, which in one transaction hides every fragment it holds and either shows
 * the chosen one or creates it. The shared field text reaches a fragment only when that fragment
 * is created, and onAttachFragment fills any fragment field that is still null.
 */
package com.solvevan.aishangjie.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.fragment.LiWoZuiJinFragment;
import com.solvevan.aishangjie.fragment.ZongHePaiXuFragment;
import com.solvevan.aishangjie.fragment.ZuiDaYouFragment;

public class SouSuoActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView iv_tongyong_back;
    private TextView tv_tongyong_title;
    private EditText et_sousuo_sousuoa;
    private ImageView iv_sousuo_sousuoa;
    private LinearLayout ll_liwozuijin;
    private LinearLayout ll_zuidayouhui;
    private LinearLayout ll_zonghepaixu;
    private TextView tv_tongyong_liwozuijin;
    private ImageView iv_tongyong_liwozuijin;
    private TextView tv_tongyong_zuidayouhui;
    private ImageView iv_tongyong_zuidayouhui;
    private TextView tv_tongyong_zonghepaixu;
    private ImageView iv_tongyong_zonghepaixu;
    /**
     * Each fragment field stays null until its tab is first opened or a fragment of its type is
     * attached; showPagerDependButton uses null to choose between add and show.
     */
    private LiWoZuiJinFragment lwzjFragment;
    private ZongHePaiXuFragment zhpxFragment;
    private ZuiDaYouFragment zuiDaYouFragment;
    private FragmentManager fragmentManager;
    /**
     * Search string handed to each newly created fragment through setType; it starts as the edit
     * field's hint and is replaced by typed text when a search runs.
     */
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuo);
        // Must be set before defaultInfo runs, because defaultInfo calls showPagerDependButton,
        // which begins a transaction on this manager.
        fragmentManager = getSupportFragmentManager();
        // initView has to run before setListener and defaultInfo, since both dereference the view
        // fields it assigns.
        initView();
        setListener();
        defaultInfo();
    }

    public void defaultInfo() {
        // When the search button is pressed with an empty field, text goes back to the hint, but
        // fragments that already exist keep the text they were built with, because only new
        // fragments receive setType.
        text = et_sousuo_sousuoa.getHint().toString();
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
        iv_sousuo_sousuoa.setOnClickListener(this);
    }

    public void initView() {

        et_sousuo_sousuoa = (EditText) findViewById(R.id.et_sousuo_sousuoa);
        iv_sousuo_sousuoa = (ImageView) findViewById(R.id.iv_sousuo_sousuoa);
        tv_tongyong_liwozuijin = (TextView) findViewById(R.id.tv_tongyong_liwozuijin1);
        tv_tongyong_zonghepaixu = (TextView) findViewById(R.id.tv_tongyong_zonghepaixu1);
        tv_tongyong_zuidayouhui = (TextView) findViewById(R.id.tv_tongyong_zuidayouhui1);
        iv_tongyong_liwozuijin = (ImageView) findViewById(R.id.iv_tongyong_liwozuijin1);
        iv_tongyong_zonghepaixu = (ImageView) findViewById(R.id.iv_tongyong_zonghepaixu1);
        iv_tongyong_zuidayouhui = (ImageView) findViewById(R.id.iv_tongyong_zuidayouhui1);
        ll_zuidayouhui = (LinearLayout) findViewById(R.id.ll_zuidayouhui1);
        ll_zonghepaixu = (LinearLayout) findViewById(R.id.ll_zonghepaixu1);
        ll_liwozuijin = (LinearLayout) findViewById(R.id.ll_liwozuijin1);
        iv_tongyong_back = (ImageView) findViewById(R.id.iv_tongyong_back1);
    }

    @Override
    public void onClick(View v) {
        // For example, tapping ll_liwozuijin1 turns its label red and the other two black, then
        // passes R.id.ll_liwozuijin to showPagerDependButton. That call shows the existing
        // fragment unchanged, or creates one with the current text if none exists yet.
        switch (v.getId()) {
            case R.id.iv_tongyong_back1:
                finish();
                break;
            case R.id.iv_sousuo_sousuoa:
                // TextUtils.isEmpty treats null and zero length as empty, so a field holding only
                // spaces counts as text and becomes the search string.
                if (TextUtils.isEmpty(et_sousuo_sousuoa.getText())) {
                    defaultInfo();
                } else {
                    text = et_sousuo_sousuoa.getText().toString();
                    tv_tongyong_zonghepaixu.setTextColor(getResources().getColor(R.color.red));
                    tv_tongyong_zuidayouhui.setTextColor(getResources().getColor(R.color.blacks));
                    tv_tongyong_liwozuijin.setTextColor(getResources().getColor(R.color.blacks));
                    // The old fragments are hidden first (an id of no tab only hides them); then
                    // clearing the three references makes the next showPagerDependButton create
                    // fresh fragments that receive the new search text through setType, instead of
                    // showing ones built with the old text.
                    showPagerDependButton(0);
                    lwzjFragment = null;
                    zhpxFragment = null;
                    zuiDaYouFragment = null;
                    showPagerDependButton(R.id.ll_zonghepaixu);
                }
                break;
            case R.id.ll_zonghepaixu1:
                tv_tongyong_zonghepaixu.setTextColor(getResources().getColor(R.color.red));
                tv_tongyong_zuidayouhui.setTextColor(getResources().getColor(R.color.blacks));
                tv_tongyong_liwozuijin.setTextColor(getResources().getColor(R.color.blacks));
                showPagerDependButton(R.id.ll_zonghepaixu);
                break;
            case R.id.ll_liwozuijin1:
                tv_tongyong_liwozuijin.setTextColor(getResources().getColor(R.color.red));
                tv_tongyong_zuidayouhui.setTextColor(getResources().getColor(R.color.blacks));
                tv_tongyong_zonghepaixu.setTextColor(getResources().getColor(R.color.blacks));
                showPagerDependButton(R.id.ll_liwozuijin);
                break;
            case R.id.ll_zuidayouhui1:
                tv_tongyong_zuidayouhui.setTextColor(getResources().getColor(R.color.red));
                tv_tongyong_liwozuijin.setTextColor(getResources().getColor(R.color.blacks));
                tv_tongyong_zonghepaixu.setTextColor(getResources().getColor(R.color.blacks));
                showPagerDependButton(R.id.ll_zuidayouhui);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // A field is filled only while it is null, so a fragment already created by
        // showPagerDependButton is not replaced. Any other attached fragment of a matching type,
        // such as one the fragment manager adds back, becomes the one that later calls show and
        // hide.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void showPagerDependButton(int checkedId) {
        // Hides, adds and shows are all applied together when this one transaction is committed.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Every held fragment is hidden first, including the chosen one, which the show or add
        // below makes visible again. An id that matches no case, such as the 0 passed from
        // onClick, therefore leaves all of them hidden.
        hideFragment(fragmentTransaction);
        switch (checkedId) {
            case R.id.ll_zonghepaixu:
                if (zhpxFragment == null) {
                    zhpxFragment = new ZongHePaiXuFragment();
                    zhpxFragment.setType(text);
                    fragmentTransaction.add(R.id.fl_tongyong1, zhpxFragment);
                } else {
                    fragmentTransaction.show(zhpxFragment);
                }
                break;
            case R.id.ll_liwozuijin:
                if (lwzjFragment == null) {
                    lwzjFragment = new LiWoZuiJinFragment();
                    lwzjFragment.setType(text);
                    fragmentTransaction.add(R.id.fl_tongyong1, lwzjFragment);
                } else {
                    fragmentTransaction.show(lwzjFragment);
                }
                break;
            case R.id.ll_zuidayouhui:
                if (zuiDaYouFragment == null) {
                    zuiDaYouFragment = new ZuiDaYouFragment();
                    zuiDaYouFragment.setType(text);
                    fragmentTransaction.add(R.id.fl_tongyong1, zuiDaYouFragment);
                } else {
                    fragmentTransaction.show(zuiDaYouFragment);
                }
                break;
        }
        // commitAllowingStateLoss still commits after the activity has saved its state, but that
        // change may then be missing from the saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Only fragments that have already been created or captured are hidden; a null field is
     * skipped, so this is safe to call before any tab has been opened.
     */
    void hideFragment(FragmentTransaction fragmentTransaction) {
        if (zhpxFragment != null) {
            fragmentTransaction.hide(zhpxFragment);
        }
        if (lwzjFragment != null) {
            fragmentTransaction.hide(lwzjFragment);
        }
        if (zuiDaYouFragment != null) {
            fragmentTransaction.hide(zuiDaYouFragment);
        }
    }
}
