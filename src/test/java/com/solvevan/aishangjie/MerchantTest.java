package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.activity.ShangJiaDianPuZhuangXieActivity;
import com.solvevan.aishangjie.activity.ShangJiaDingDanGuanLiActivity;
import com.solvevan.aishangjie.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

/** Merchant store jobs (J39-J50, J55), as the merchant uid 2 with store is_id 1. */
public class MerchantTest extends AppTest {

    @Before
    public void logInAsMerchant() {
        SpUtils sp = SpUtils.getInstance();
        sp.put("user_id", "2");
        sp.put("type", "2");
        sp.put("is_id", "1");
        sp.put("login", true);
    }

    /** Adds a row of the test's own (values in pairs) to a backend table. */
    private Map<String, Object> add(String table, String idKey, String... kv) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            row.put(kv[i], kv[i + 1]);
        }
        return backend.insert(table, idKey, row);
    }

    /** A customer order of store 1 for goods 1. */
    private Map<String, Object> order(String sn, String status, String agree, String paynum) {
        return add("sorders", "order_id", "order_sn", sn, "uid", "1", "is_id", "1", "sgood_id", "1", "buy_count", "1",
                "paynum", paynum, "status", status, "if_agreereturn", agree, "to_money", "0", "add_time", "2026-11-30 10:00:00");
    }

    /** Opens tab i of a tabbed screen and waits until its fragment has a view. */
    private static View tab(Activity a, int tabs, int pager, int i) {
        ((ViewGroup) a.findViewById(tabs)).getChildAt(i).performClick();
        ViewPager vp = (ViewPager) a.findViewById(pager);
        Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i);
        waitFor(() -> f.getView() != null);
        return f.getView();
    }

    /** Waits until the list shows a row containing all the texts, and returns that row (bound by the app's adapter). */
    private static View row(ListView lv, String... text) {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                View v = lv.getAdapter().getView(i, null, lv);
                if (java.util.Arrays.stream(text).allMatch(texts(v)::contains)) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** All texts of a view tree, joined by "|". */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static String shown(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void J43_customerOrdersAndReturns() {
        order("T43PAID", "1", "", "88.00");
        Map<String, Object> agree = order("T43AGREE", "3", "0", "40.00");
        Map<String, Object> refuse = order("T43REFUSE", "3", "0", "30.00");
        Map<String, Object> buyer = backend.find("users", "uid", "1");
        Activity a = Robolectric.buildActivity(ShangJiaDingDanGuanLiActivity.class).setup().get();
        ListView all = tab(a, R.id.tab_shangjia_dingdanguanli, R.id.vp_shangjia_dingdanguanli, 0).findViewById(R.id.lv_dingdanguanli);
        row(all, "订单号:T43PAID", "可收款");
        ListView paid = tab(a, R.id.tab_shangjia_dingdanguanli, R.id.vp_shangjia_dingdanguanli, 1).findViewById(R.id.lv_dingdanguanli);
        row(paid, "订单号:T43PAID");
        ListView returns = tab(a, R.id.tab_shangjia_dingdanguanli, R.id.vp_shangjia_dingdanguanli, 2).findViewById(R.id.lv_dingdanguanli);

        double before = Double.parseDouble((String) buyer.get("money"));
        row(returns, "订单号:T43AGREE").findViewById(R.id.tv_dingdanguanli_qupingjia_dingdan).performClick();
        waitForToast("已同意");
        assertEquals("1", agree.get("if_agreereturn"));
        assertEquals(before + 40, Double.parseDouble((String) buyer.get("money")), 0.001);
        row(returns, "订单号:T43AGREE", "已同意");

        row(returns, "订单号:T43REFUSE").findViewById(R.id.tv_dingdanguanli_huanhuo).performClick();
        waitForToast("已拒绝");
        assertEquals("2", refuse.get("if_agreereturn"));
        row(returns, "订单号:T43REFUSE", "已拒绝");
        assertEquals(before + 40, Double.parseDouble((String) buyer.get("money")), 0.001);
    }

    @Test
    public void J55_storeDecoration() {
        Activity a = Robolectric.buildActivity(ShangJiaDianPuZhuangXieActivity.class).setup().get();
        a.findViewById(R.id.iv_shangjia_dianpuzhuangxiu_back).performClick();
        assertTrue(a.isFinishing());
    }
}
