/*
 * Adds no behaviour: the constructor forwards both arguments to ShouYeAdatper, so its cells bind
 * exactly like that grid's.
 */
package com.solvevan.aishangjie.adatper;

import android.content.Context;

import com.solvevan.aishangjie.entity.FenLeiBean;

import java.util.List;

/**
 * 侧滑菜单里的分类宫格：和 ShouYeAdatper 相同
 */
public class LeftShouYeAdatper extends ShouYeAdatper {

    public LeftShouYeAdatper(Context context, List<FenLeiBean.DataBean> dataBeen) {
        super(context, dataBeen);
    }
}
