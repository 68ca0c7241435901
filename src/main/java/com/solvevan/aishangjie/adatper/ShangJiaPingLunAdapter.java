/*
 * Adds no behaviour; the constructor hands the context and list to YongHuPingLunAdapter, whose row
 * binding then applies unchanged.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;

import com.solvevan.aishangjie.entity.ShangJiaPingLunBean;

import java.util.List;

/**
 * 商家评价管理: 和用户评价同样的行 (YongHuPingLunAdapter)
 */
public class ShangJiaPingLunAdapter extends YongHuPingLunAdapter {

    public ShangJiaPingLunAdapter(Context context, List<ShangJiaPingLunBean.DataBean> dataBeen) {
        super(context, dataBeen);
    }
}
