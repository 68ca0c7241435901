/*
 * Shows the recharge and withdrawal web page in a WebView with JavaScript enabled. Its contact
 * icon opens GuanYuWoMenActivity, and its back icon closes the screen.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solvevan.aishangjie.R;

public class GuanYuWoMenTiXianActivity extends Activity implements View.OnClickListener {

    private ImageView iv_guanyuwomen_back;
    /**
     *  充值与提现
     */
    private WebView wv_guanyuwomen;
    /**
     * 联系客服
     */
    private ImageView iv_guanyuwomen_lianxi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_yu_wo_men_ti_xian);
        initView();
        setListener();
        loadUrl();

    }

    public void loadUrl() {
        wv_guanyuwomen.getSettings().setJavaScriptEnabled(true);
        wv_guanyuwomen.loadUrl("http://203.0.113.10:803/index.php/api/aboutUs/rechargeTixian");
    }

    public void setListener() {
        iv_guanyuwomen_lianxi.setOnClickListener(this);
        iv_guanyuwomen_back.setOnClickListener(this);
    }

    public void initView() {
        iv_guanyuwomen_lianxi = (ImageView) findViewById(R.id.iv_guanyuwomen_lianxi);
        // These views use ids ending in 1, and onClick must match iv_guanyuwomen_back1 rather than
        // iv_guanyuwomen_back.
        wv_guanyuwomen = (WebView) findViewById(R.id.wv_guanyuwomen1);
        iv_guanyuwomen_back = (ImageView) findViewById(R.id.iv_guanyuwomen_back1);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_guanyuwomen_back1:
                finish();
                break;
            case R.id.iv_guanyuwomen_lianxi:
                // No "tousu" extra is passed, so the opened screen keeps its default title.
                startActivity(new Intent(this, GuanYuWoMenActivity.class));
                break;
        }
    }
}
