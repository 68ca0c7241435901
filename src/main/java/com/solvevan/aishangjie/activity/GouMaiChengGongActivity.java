/*
 * Shows a purchase-success screen. It reads the unit price and quantity from the launching Intent
 * as strings, multiplies them with BigDecimal, and shows the total as the amount paid. A
 * ten-second CountDownTimer started in onCreate rewrites the return label each second and closes
 * the screen when it runs out; tapping the back icon or that label closes it sooner.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;

import java.math.BigDecimal;

public class GouMaiChengGongActivity extends Activity implements View.OnClickListener{

    private ImageView iv_zhifuchenggong_back;

    /**
     * 商品的单价
     */
    private String price;
    private TextView tv_zidongfanhui;
    private TimeCount timeCount;

    /**
     *  购买商品的数量
     */
    private String number;

    /**
     * 购买商品的总价
     */
    private String toTotil;
    private TextView tv_goumaijine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gou_mai_cheng_gong);
        initView();
        Intent intent = getIntent();

        price = intent.getStringExtra("price");
        number = intent.getStringExtra("number");
        // Both extras must be present, decimal strings, or the BigDecimal constructor throws; e.g.
        // price "10.0" and number "2" give 20.0, stripTrailingZeros makes that 2E+1, and
        // toPlainString turns it back into "20".
        toTotil = new BigDecimal(price).multiply(new BigDecimal(number)).stripTrailingZeros().toPlainString();
        setListener();
        //倒计时
        timeCount = new TimeCount(10000, 1000);
        // Ten seconds in total, ticking once per second, so the label counts down before onFinish
        // closes the screen.
        timeCount.start();
        tv_goumaijine.setText("￥"+toTotil+"元");
    }

    public void setListener() {
        iv_zhifuchenggong_back.setOnClickListener(this);
        tv_zidongfanhui.setOnClickListener(this);
    }

    public void initView() {
        tv_goumaijine = (TextView) findViewById(R.id.tv_goumaijine);
        tv_zidongfanhui = (TextView) findViewById(R.id.tv_zidongfanhui);
        iv_zhifuchenggong_back = (ImageView) findViewById(R.id.iv_zhifuchenggong_back);
    }

    @Override
    public void onClick(View v) {

        // Both the back icon and the countdown label just finish the activity.
        switch (v.getId()) {
            case R.id.iv_zhifuchenggong_back:
                finish();
                break;
            case R.id.tv_zidongfanhui:
                finish();
                break;
        }
    }
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 9400 ms remaining shows 9.
            tv_zidongfanhui.setText(millisUntilFinished / 1000 + "秒后返回");

        }
    }
}
