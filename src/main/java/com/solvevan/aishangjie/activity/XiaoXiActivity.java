/*
 * A menu of message categories: each of the five category rows opens its own screen, but only when
 * the stored login flag is true, and otherwise the tap opens the login screen instead. The back
 * icon closes the activity.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.utils.SpUtils;

/**
 * 消息Activity
 */
public class XiaoXiActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rl_sixinxiaoxi;
    private RelativeLayout rl_cainixihuan;
    private RelativeLayout rl_gouwudaren;
    private RelativeLayout rl_dongtai;
    private RelativeLayout rl_guanfanghuodong;
    private ImageView iv_xiaoxi_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_xi);
        // Order matters: setListener calls methods on the fields that initView assigns.
        initView();
        setListener();
    }

    /**
     * 设置监听
     */
    public void setListener() {
        rl_guanfanghuodong.setOnClickListener(this);
        iv_xiaoxi_back.setOnClickListener(this);
        rl_dongtai.setOnClickListener(this);
        rl_gouwudaren.setOnClickListener(this);
        rl_cainixihuan.setOnClickListener(this);
        rl_sixinxiaoxi.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    public void initView() {
        rl_sixinxiaoxi = (RelativeLayout) findViewById(R.id.rl_sixinxiaoxi);
        rl_cainixihuan = (RelativeLayout) findViewById(R.id.rl_cainixihuan);
        rl_gouwudaren = (RelativeLayout) findViewById(R.id.rl_gouwudaren);
        rl_dongtai = (RelativeLayout) findViewById(R.id.rl_dongtai);
        rl_guanfanghuodong = (RelativeLayout) findViewById(R.id.rl_guanfanghuodong);
        iv_xiaoxi_back = (ImageView) findViewById(R.id.iv_xiaoxi_back);
    }

    @Override
    public void onClick(View v) {
        //是否已经登录
        boolean isLogin = (Boolean) SpUtils.getInstance().get("login",false);
        // The login flag is read on every click rather than cached, so after signing in and
        // returning, the next tap goes straight to the category; it defaults to false when nothing
        // is stored.
        switch (v.getId()) {
            // Closes the screen whatever the login flag says.
            case R.id.iv_xiaoxi_back:
                finish();
                break;
            case R.id.rl_sixinxiaoxi:
                if (isLogin) {
                    startActivity(new Intent(this, SiXinActivity.class));
                } else {
                    // Not signed in: the login screen opens on top, and this activity stays on the
                    // stack underneath it.
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.rl_dongtai:
                if (isLogin) {
                    startActivity(new Intent(this, DongTaiActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.rl_gouwudaren:
                if (isLogin) {
                    startActivity(new Intent(this, GouWuDaRenActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.rl_cainixihuan:
                if (isLogin) {
                    startActivity(new Intent(this, CaiNiXiHuanActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.rl_guanfanghuodong:
                if (isLogin) {
                    startActivity(new Intent(this, GuanFangHuoDongActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }
}
