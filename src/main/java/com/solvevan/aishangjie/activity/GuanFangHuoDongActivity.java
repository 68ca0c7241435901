/*
 * Shows a web page in a WebView with JavaScript enabled. The launching Intent decides which page:
 * without an "order_id" extra it loads the official activities page, and with one it retitles the
 * screen for logistics details and loads that order's tracking page.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;

public class GuanFangHuoDongActivity extends Activity implements View.OnClickListener {
    private ImageView iv_guanfanghuodong_back;
    private WebView   wv_guanfanhuodong;
    private TextView  tv_huodong_title;
    private String    order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_fang_huo_dong);
        initView();
        setListener();
        order_id = getIntent().getStringExtra("order_id");

        // isEmpty treats a missing extra and an empty string alike, so both lead to the activities
        // page.
        if (TextUtils.isEmpty(order_id)) {
            loadUrl();
        } else {
            tv_huodong_title.setText("物流详情");
            loadWuLiuXiangQing();
        }

    }

    public void loadWuLiuXiangQing() {
        wv_guanfanhuodong.getSettings().setJavaScriptEnabled(true);
        // The order id is appended unencoded as the last path segment of the URL.
        wv_guanfanhuodong.loadUrl("http://203.0.113.10:803/index.php/api/aboutUs/showlogisticsinfo/order_id/"+order_id);
    }

    public void loadUrl() {
        wv_guanfanhuodong.getSettings().setJavaScriptEnabled(true);
        wv_guanfanhuodong.loadUrl("http://203.0.113.10:803/index.php/api/user/officialactivities");
    }

    public void setListener() {
        iv_guanfanghuodong_back.setOnClickListener(this);
    }

    public void initView() {
        tv_huodong_title = (TextView) findViewById(R.id.tv_huodong_title);
        wv_guanfanhuodong = (WebView) findViewById(R.id.wv_guanfanhuodong);
        iv_guanfanghuodong_back = (ImageView) findViewById(R.id.iv_guanfanghuodong_back);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_guanfanghuodong_back:
                finish();
                break;
        }
    }
}
