package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.activity.ChangJiaCanYuXiangQingActivity;
import com.solvevan.aishangjie.activity.ChangJiaDingDanGuanLiActivity;
import com.solvevan.aishangjie.activity.ChangJiaLiShiActivity;
import com.solvevan.aishangjie.activity.ChangJiaPingJiaGuanLiActivity;
import com.solvevan.aishangjie.activity.ChangJiaWeiQuanActivity;
import com.solvevan.aishangjie.activity.QueRenDingDanXinXiActivity;
import com.solvevan.aishangjie.activity.ZhuanRuYuEActivity;
import com.solvevan.aishangjie.adatper.TongYongAadpter;
import com.solvevan.aishangjie.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

/** Manufacturer jobs (J57-J68), as the seeded manufacturer: uid 3, ic_id 1. */
public class ManufacturerTest extends AppTest {

    @Before
    public void logIn() {
        SpUtils sp = SpUtils.getInstance();
        sp.put("user_id", "3");
        sp.put("type", "3");
        sp.put("ic_id", "1");
        sp.put("login", true);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int count(View root, int listId) {
        ListView lv = (ListView) root.findViewById(listId);
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** The row the list's own adapter makes for the item at this position. */
    private static View row(View root, int listId, int position) {
        ListView lv = (ListView) root.findViewById(listId);
        return lv.getAdapter().getView(position, null, lv);
    }

    private static View tab(ViewPager vp, int i) {
        vp.setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = ((TongYongAadpter) vp.getAdapter()).getItem(i);
        return f.getView();
    }

    private static void confirmDialog() {
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void J61_participants() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangJiaCanYuXiangQingActivity.class)
                .putExtra("cpgood_id", "11");
        View root = Robolectric.buildActivity(ChangJiaCanYuXiangQingActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        waitFor(() -> count(root, R.id.lv_changjia_canyuxiangqing) == 3);
        View first = row(root, R.id.lv_changjia_canyuxiangqing, 0);
        assertEquals("老王服饰", text(first, R.id.tv_changjiacanyu_title));
        assertEquals("订单号:CG2017051103", text(first, R.id.tv_changjiacanyu_dingdanhao));
        assertEquals("6", text(first, R.id.tv_changjiacanyu_number));
        assertEquals("地址:北京市东城区王府井大街1号", text(first, R.id.tv_changjiacanyu_address));
    }

    @Test
    public void J62_ordersShipAndTrackingNumber() {
        ActivityController<ChangJiaDingDanGuanLiActivity> c = Robolectric.buildActivity(ChangJiaDingDanGuanLiActivity.class).setup();
        ViewPager vp = (ViewPager) c.get().findViewById(R.id.vp_changjia_dingdanguanli);
        View unpaid = tab(vp, 0);
        waitFor(() -> count(unpaid, R.id.lv_dingdanguanli) == 1);
        assertEquals("未付款", text(row(unpaid, R.id.lv_dingdanguanli, 0), R.id.tv_dingdanguanli_huanhuo));
        View toShip = tab(vp, 1);
        waitFor(() -> count(toShip, R.id.lv_dingdanguanli) == 1);
        View order = row(toShip, R.id.lv_dingdanguanli, 0);
        assertEquals("订单号:CG2017051102", text(order, R.id.tv_dingdanguanli_dingdanhao));
        order.findViewById(R.id.tv_dingdanguanli_qupingjia_dingdan).performClick();
        assertEquals("11", shadowOf(c.get()).getNextStartedActivity().getStringExtra("cpgood_id"));
        order.findViewById(R.id.tv_dingdanguanli_huanhuo).performClick();
        waitForToast("发货成功!");
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("12", next.getStringExtra("order_id"));
        Map<String, Object> o = backend.find("corders", "order_id", "12");
        assertEquals("1", o.get("send_status"));

        Activity a = Robolectric.buildActivity(QueRenDingDanXinXiActivity.class, next).setup().get();
        View root = a.getWindow().getDecorView();
        type(root, R.id.et_kuaididanhao1, "YT123456");
        type(root, R.id.et_kuaididanhao2, "YT123465");
        root.findViewById(R.id.btn_sure_queding).performClick();
        waitForToast("两次输入的快递单号不一致!");
        assertFalse(a.isFinishing());
        type(root, R.id.et_kuaididanhao2, "YT123456");
        root.findViewById(R.id.btn_sure_queding).performClick();
        waitForToast("上传订单号成功!");
        assertTrue(a.isFinishing());
        assertEquals("YT123456", o.get("tracking_num"));

        c.pause().resume();
        waitFor(() -> toShip.findViewById(R.id.tv_dingdanxinxi).getVisibility() == View.VISIBLE);
        View shipped = tab(vp, 2);
        waitFor(() -> count(shipped, R.id.lv_dingdanguanli) == 2);
        assertEquals("订单号:CG2017051102", text(row(shipped, R.id.lv_dingdanguanli, 1), R.id.tv_dingdanguanli_dingdanhao));
        assertEquals("物流详情", text(row(shipped, R.id.lv_dingdanguanli, 1), R.id.tv_dingdanguanli_chakanwuliu));
    }

    @Test
    public void J63_complaints() {
        View root = Robolectric.buildActivity(ChangJiaWeiQuanActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> count(root, R.id.lv_changjia_weiquan) == 2);
        View r = row(root, R.id.lv_changjia_weiquan, 1);
        assertEquals("纯棉T恤批发", text(r, R.id.tv_pinglun_title));
        assertEquals("订单号: CG2017051106", text(r, R.id.tv_pinglun_date));
        assertEquals("理由: 商品质量问题", text(r, R.id.tv_pinglun_content));
    }

    @Test
    public void J64_reviews() {
        Activity a = Robolectric.buildActivity(ChangJiaPingJiaGuanLiActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        waitFor(() -> "全部2条评价".equals(text(root, R.id.pingjiaguanli)));
        assertEquals("好评率: 50%", text(root, R.id.tv_pingjiaguanli_haopinglv));
        ViewPager vp = (ViewPager) root.findViewById(R.id.vp_shangjia_pingjiaguanli);
        String[] expected = {null, "做工很好,下次还来", "线头太多"};
        View all = tab(vp, 0);
        waitFor(() -> count(all, R.id.lv_pinglun) == 2);
        for (int i = 1; i <= 2; i++) {
            View list = tab(vp, i);
            waitFor(() -> count(list, R.id.lv_pinglun) == 1);
            View r = row(list, R.id.lv_pinglun, 0);
            assertEquals(expected[i], text(r, R.id.tv_pinglun_content));
            assertEquals("老王服饰", text(r, R.id.tv_pinglun_title));
            assertTrue(text(r, R.id.tv_pinglun_date).startsWith(i == 1 ? "好评" : "差评"));
        }
    }

    @Test
    public void J66_ledger() {
        View root = Robolectric.buildActivity(ChangJiaLiShiActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> count(root, R.id.lv_lishiliushui) >= 1);
        ListView lv = (ListView) root.findViewById(R.id.lv_lishiliushui);
        View last = row(root, R.id.lv_lishiliushui, lv.getAdapter().getCount() - 1);
        assertEquals("订单号:CG2017051104", text(last, R.id.tv_chanpin_title));
        assertEquals("￥250.00", text(last, R.id.tv_liushui_price));
        assertEquals("纯棉T恤批发", text(last, R.id.tv_lishiliushui_dingdanhao));
    }

    @Test
    public void J68_moveIntoBalance() {
        Map<String, Object> company = backend.find("companies", "ic_id", "1");
        double before = Double.parseDouble((String) company.get("my_money"));
        View root = Robolectric.buildActivity(ZhuanRuYuEActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> count(root, R.id.lv_zhuanruyue) == 1);
        View r = row(root, R.id.lv_zhuanruyue, 0);
        assertEquals("订单号:CG2017051105", text(r, R.id.tv_dingdanguanli_dingdanhao));
        r.findViewById(R.id.tv_dingdanguanli_huanhuo).performClick();
        confirmDialog();
        waitForToast("转入余额成功!");
        waitFor(() -> root.findViewById(R.id.tv_kezhuangruyue).getVisibility() == View.VISIBLE);
        assertEquals(before + 400, Double.parseDouble((String) company.get("my_money")), 0.001);
        assertEquals("1", backend.find("corders", "order_id", "15").get("tomoney"));
    }

    /** A list that has shown every row answers a pull-up with "no more". */
    @Test
    public void pagingEnd() {
        ChangJiaWeiQuanActivity a = Robolectric.buildActivity(ChangJiaWeiQuanActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        waitFor(() -> count(root, R.id.lv_changjia_weiquan) == 2);
        a.onLoadMore(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitForToast("没有更多数据了!");
        assertEquals(2, count(root, R.id.lv_changjia_weiquan));
    }
}
