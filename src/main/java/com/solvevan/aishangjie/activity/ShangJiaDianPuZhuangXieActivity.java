/*
 * Shows the shop-decoration layout with a back button that closes the activity. initView must run
 * before setListener, because the listener is attached to the image view that initView looks up.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solvevan.aishangjie.R;

public class ShangJiaDianPuZhuangXieActivity extends Activity implements View.OnClickListener {

    private ImageView iv_shangjia_dianpuzhuangxiu_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_jia_dian_pu_zhuang_xiu);
        initView();
        setListener();
    }

    public void setListener() {
        iv_shangjia_dianpuzhuangxiu_back.setOnClickListener(this);
    }

    public void initView() {
        iv_shangjia_dianpuzhuangxiu_back = (ImageView) findViewById(R.id.iv_shangjia_dianpuzhuangxiu_back);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so its id is the one case
        // handled.
        switch (v.getId()) {
            case R.id.iv_shangjia_dianpuzhuangxiu_back:
                finish();
                break;

        }
    }
}
