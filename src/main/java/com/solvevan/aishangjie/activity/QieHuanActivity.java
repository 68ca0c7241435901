/*
 * Lets the user switch the app between three identities, stored through SpUtils under "type" as
 * "1", "2" or "3". On opening, the screen marks the current choice with the selected icon. Picking
 * "1" is always allowed, while "2" and "3" need a non-empty stored "user_id" and otherwise open
 * LoginActivity without changing the type. After saving, the screen closes and tells the main
 * screen to refresh through the static MainActivity.mainActivity.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.utils.SpUtils;
import com.bumptech.glide.Glide;

public class QieHuanActivity extends Activity implements View.OnClickListener{
    private ImageView iv_qiehuanshenfen_back;
    private LinearLayout ll_shangjia;
    private LinearLayout ll_putongyonghu;
    private LinearLayout ll_changjia;
    private ImageView iv_changjia;
    private ImageView iv_putongyonghu;
    private ImageView iv_shangjia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popuwindow_qiehuan);
        initView();
        // A missing or empty value, or any value other than "2" and "3", marks the same row as
        // "1".
        String type = (String) SpUtils.getInstance().get("type","");
        if ("1".equals(type)){
            Glide.with(this).load(R.mipmap.xuanzhong_qiehuan).into(iv_putongyonghu);
        }else if("2".equals(type)){
            Glide.with(this).load(R.mipmap.xuanzhong_qiehuan).into(iv_shangjia);
        }else if ("3".equals(type)){
            Glide.with(this).load(R.mipmap.xuanzhong_qiehuan).into(iv_changjia);
        }else {
            Glide.with(this).load(R.mipmap.xuanzhong_qiehuan).into(iv_putongyonghu);
        }
        setListener();
    }
    public void setListener(){
        ll_changjia.setOnClickListener(this);
        ll_putongyonghu.setOnClickListener(this);
        ll_shangjia.setOnClickListener(this);
        iv_qiehuanshenfen_back.setOnClickListener(this);
    }
    public void initView(){
        iv_qiehuanshenfen_back = (ImageView) findViewById(R.id.iv_qiehuanshenfen_back);
        ll_changjia = (LinearLayout) findViewById(R.id.ll_changjia);
        ll_shangjia = (LinearLayout) findViewById(R.id.ll_shangjia);
        ll_putongyonghu = (LinearLayout) findViewById(R.id.ll_putongyonghu);
        iv_changjia = (ImageView) findViewById(R.id.iv_changjia);
        iv_putongyonghu = (ImageView) findViewById(R.id.iv_putongyonghu);
        iv_shangjia = (ImageView) findViewById(R.id.iv_shangjia);
    }

    @Override
    public void onClick(View v) {
        // Read on every click; an empty id means the user is not logged in.
        String uid = (String) SpUtils.getInstance().get("user_id","");
        switch (v.getId()){
            case R.id.iv_qiehuanshenfen_back:
                finish();
                break;
            case R.id.ll_putongyonghu:
                Glide.with(this).load(R.mipmap.xuanzhong_qiehuan).into(iv_putongyonghu);
                // Type "1" is saved without a login check.
                SpUtils.getInstance().put("type","1");
                finish();
                // Calls setSelelt on the static MainActivity instance so the main screen reacts to
                // the new type; that field has to be set by then.
                MainActivity.mainActivity.setSelelt();
                break;
            case R.id.ll_shangjia:
                if (!TextUtils.isEmpty(uid)){
                    //登录
                    Glide.with(this).load(R.mipmap.xuanzhong_qiehuan).into(iv_shangjia);
                    SpUtils.getInstance().put("type","2");
                    finish();
                    MainActivity.mainActivity.setSelelt();
                }else {
                    //没登录
                    startActivity(new Intent(this,LoginActivity.class));
                }
                break;
            case R.id.ll_changjia:
                if (!TextUtils.isEmpty(uid)){
                    //登录
                    Glide.with(this).load(R.mipmap.xuanzhong_qiehuan).into(iv_changjia);
                    SpUtils.getInstance().put("type","3");
                    finish();
                    MainActivity.mainActivity.setSelelt();
                }else {
                    //没登录
                    startActivity(new Intent(this,LoginActivity.class));
                }
                break;
        }
    }
}
