/*
 * Only inflates its layout; extending FragmentActivity lets that layout host support-library
 * fragments.
 */
package com.solvevan.aishangjie.activity;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;

import com.solvevan.aishangjie.R;

/**
 * 私信消息：聊天的会话列表
 */
public class SiXinActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_si_xin);
    }
}
