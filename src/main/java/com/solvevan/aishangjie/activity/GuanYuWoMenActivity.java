/*
 * Shows the about-us web page in a WebView with JavaScript enabled. A non-empty "tousu" extra in
 * the launching Intent only changes the title to the complaints heading; the same page is loaded
 * in both cases.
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

public class GuanYuWoMenActivity extends Activity implements View.OnClickListener {
    private ImageView iv_guanyuwomen_back;
    private WebView   wv_guanyuwomen;
    private TextView  tv_guanyuwomen_title;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_yu_wo_men);
        initView();
        setListener();
        type = getIntent().getStringExtra("tousu");
        // Without the extra, the title keeps whatever the layout sets.
        if(!TextUtils.isEmpty(type)){
            tv_guanyuwomen_title.setText("投诉专区");
        }
        loadUrl();

    }

    public void loadUrl() {
        wv_guanyuwomen.getSettings().setJavaScriptEnabled(true);
        wv_guanyuwomen.loadUrl("http://203.0.113.10:803/index.php/api/aboutUs/aboutus");
    }

    public void setListener() {
        iv_guanyuwomen_back.setOnClickListener(this);
    }

    public void initView() {
        tv_guanyuwomen_title = (TextView) findViewById(R.id.tv_guanyuwomen_title);
        wv_guanyuwomen = (WebView) findViewById(R.id.wv_guanyuwomen);
        iv_guanyuwomen_back = (ImageView) findViewById(R.id.iv_guanyuwomen_back);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_guanyuwomen_back:
                finish();
                break;
        }
    }
}
