package com.solvevan.aishangjie.adatper;

import android.content.Context;

import com.solvevan.aishangjie.entity.WoDeShouCangBean;

import java.util.List;

/**
 * 我收藏的店铺的行：和 DianPuLieBiaoAdapter 相同
 */
public class WoDeShouCangAdapter extends DianPuLieBiaoAdapter {

    public WoDeShouCangAdapter(Context context, List<WoDeShouCangBean.DataBean> dataBeen) {
        // Passes the list through; the superclass does all the binding.
        super(context, dataBeen);
    }
}
