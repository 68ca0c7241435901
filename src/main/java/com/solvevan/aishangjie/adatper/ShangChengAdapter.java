/*
 * Defines no binding of its own: the constructor forwards to DianPuLieBiaoAdapter, so each record
 * shows a picture, a name and an address.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;

import com.solvevan.aishangjie.entity.ShangChengBean;

import java.util.List;

/**
 * 附近商城的行：和 DianPuLieBiaoAdapter 相同
 */
public class ShangChengAdapter extends DianPuLieBiaoAdapter {

    public ShangChengAdapter(Context context, List<ShangChengBean.DataBean> dataBeen) {
        super(context, dataBeen);
    }
}
