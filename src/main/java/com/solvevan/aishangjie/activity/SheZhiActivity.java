/*
 * Settings screen that shows the app cache size, clears the cache on tap, and logs out after
 * confirmation. onCreate binds views, attaches the click listener, then computes the initial size
 * label. Logout wipes every stored preference, opens the login screen and closes this one.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.utils.DataCleanManager;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;

/**
 * description:设置页面
 */
public class SheZhiActivity extends Activity implements View.OnClickListener {

    private LinearLayout ll_tuichudenglu;
    private RelativeLayout rl_qingchuhuancun;
    private TextView tv_xianshihuancun;
    private ImageView iv_shezhi_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_she_zhi);

        initView();
        setListener();
        // Runs after initView, because it writes into tv_xianshihuancun.
        jisuan();
    }

    /**
     * Any exception while measuring the cache is printed and the label keeps whatever text the
     * layout gave it.
     */
    public void jisuan() {
        try {
            String formatSize = DataCleanManager.getTotalCacheSize(this);
            tv_xianshihuancun.setText(formatSize + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener() {
        rl_qingchuhuancun.setOnClickListener(this);
        ll_tuichudenglu.setOnClickListener(this);
        iv_shezhi_back.setOnClickListener(this);
    }

    public void initView() {
        ll_tuichudenglu = (LinearLayout) findViewById(R.id.ll_tuichudenglu);
        rl_qingchuhuancun = (RelativeLayout) findViewById(R.id.rl_qingchuhuancun);
        tv_xianshihuancun = (TextView) findViewById(R.id.tv_xianshihuancun);
        iv_shezhi_back = (ImageView) findViewById(R.id.iv_shezhi_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shezhi_back:
                finish();
                break;
            case R.id.rl_qingchuhuancun:
                try {
                    // The size is measured again after clearing, so the label shows what remains.
                    // If clearing throws, both the label update and the toast are skipped.
                    DataCleanManager.clearAllCache(this);
                    String formatSize = DataCleanManager.getTotalCacheSize(this);
                    tv_xianshihuancun.setText(formatSize + "");
                    UiUtils.showToast(SheZhiActivity.this, "成功清除缓存!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_tuichudenglu:
                AlertDialog alert = new AlertDialog.Builder(this).create();
                alert.setTitle("操作提示");
                alert.setMessage("您确定要退出登录么？");
                alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing removes user_id along with everything else, so screens that
                        // read it afterwards get an empty value and send the user to login.
                        SpUtils.getInstance().clear();
                        startActivity(new Intent(SheZhiActivity.this, LoginActivity.class));
                        // Finishing means Back from the login screen does not return to this
                        // settings page.
                        finish();
                    }
                });
                alert.show();
                break;
        }
    }
}
