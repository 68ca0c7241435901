/*
 * Shows two location strings taken from the launching intent and closes when the back icon is
 * tapped; nothing is fetched or computed.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;

/**
 * 导航：显示我的位置（lon、lat）和店铺位置（lon_lat，服务器给的经纬度）
 */
public class DingWeiActivity extends Activity implements View.OnClickListener {
    private ImageView iv_dingwei_back;
    private TextView tv_dingwei_wode;
    private TextView tv_dingwei_dianpu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_wei);
        iv_dingwei_back = (ImageView) findViewById(R.id.iv_dingwei_back);
        tv_dingwei_wode = (TextView) findViewById(R.id.tv_dingwei_wode);
        tv_dingwei_dianpu = (TextView) findViewById(R.id.tv_dingwei_dianpu);
        iv_dingwei_back.setOnClickListener(this);
        // Extras are joined as given, so lon "113.3" and lat "23.1" render as "我的位置: 113.3,23.1";
        // a missing extra comes back null and appears as the text "null".
        tv_dingwei_wode.setText("我的位置: " + getIntent().getStringExtra("lon") + "," + getIntent().getStringExtra("lat"));
        tv_dingwei_dianpu.setText("店铺位置: " + getIntent().getStringExtra("lon_lat"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon is the only view registered for clicks.
            case R.id.iv_dingwei_back:
                finish();
                break;
        }
    }
}
