package com.solvevan.aishangjie;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solvevan.aishangjie.activity.ShangJiaDianPuZhuangXieActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Merchant store jobs (J39-J50, J55), as the merchant uid 2 with store is_id 1. */
public class MerchantTest extends AppTest {

    @Test
    public void J55_storeDecoration() {
        Activity a = Robolectric.buildActivity(ShangJiaDianPuZhuangXieActivity.class).setup().get();
        a.findViewById(R.id.iv_shangjia_dianpuzhuangxiu_back).performClick();
        assertTrue(a.isFinishing());
    }
}
