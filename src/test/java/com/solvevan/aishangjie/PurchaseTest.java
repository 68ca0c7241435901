/*
 * Drives a merchant's purchases from manufacturers under Robolectric: browsing a manufacturer's
 * shop, pre-ordering and paying for a product, and working through the store's purchase-order
 * tabs. Every test begins logged in as the merchant of store 1, and `newStore` can repoint that
 * session to a fresh store with a chosen balance, so balance checks start from a known amount.
 * Screens are started from the intents the previous screen opened, and pager pages are read
 * through the `TongYongAadpter` fragments once their list adapters are set. Assertions compare
 * what the screens show with rows read from or written to the backend.
 */
package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.webkit.WebView;

import com.solvevan.aishangjie.activity.ChangJiaShangPinXiangQingActivity;
import com.solvevan.aishangjie.activity.ChangJiaXiangQingActivity;
import com.solvevan.aishangjie.activity.GouMaiChengGongActivity;
import com.solvevan.aishangjie.activity.LiJiGouMaiActivity;
import com.solvevan.aishangjie.activity.LiJiZhiFuActivity;
import com.solvevan.aishangjie.activity.ShangJiaWoDeDingDanActivity;
import com.solvevan.aishangjie.adatper.TongYongAadpter;
import com.solvevan.aishangjie.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** Merchant buying from manufacturers (J52-J54). */
public class PurchaseTest extends AppTest {

    @Before
    public void logInAsMerchantOfStore1() {
        // Runs before each test, so every test starts as the merchant of store 1 unless `newStore`
        // changes the stored store id.
        logInAsMerchant("1");
    }

    @Test
    public void J52_manufacturerShop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangJiaXiangQingActivity.class).putExtra("ic_id", "1");
        Activity a = Robolectric.buildActivity(ChangJiaXiangQingActivity.class, intent).setup().get();
        // The tab strip's children are tapped by index to switch pager pages: 0 offers, 1
        // comments, 2 shop details.
        ViewGroup tabs = a.findViewById(R.id.tab_changjia_xiangqing);
        TongYongAadpter pages = (TongYongAadpter) ((ViewPager) a.findViewById(R.id.vp_changjia_xiangqing)).getAdapter();
        // 优惠专区: the manufacturer's goods, joined and remaining counts from the stand-in
        ListView offers = list(pages.getItem(0));
        Map<String, Object> good = backend.find("cpgoods", "cpgood_id", "2");
        View row = row(offers, 0);
        assertEquals(2, offers.getAdapter().getCount());
        assertEquals("修身牛仔裤", text(row, R.id.tv_changjia_title));
        // The remaining count is need minus now from the product row, for example 500 − 200 = 300
        // if the row held those values.
        assertEquals(String.valueOf(num(good, "need") - num(good, "now")), text(row, R.id.tv_changjia_shengyus));
        assertEquals("总需: 500", text(row, R.id.tv_changjia_zongxu));
        // 评论: the stores' comments on its goods
        tabs.getChildAt(1).performClick();
        ListView comments = list(pages.getItem(1));
        assertEquals(backend.find("stores", "is_id", "1").get("store_name"), text(row(comments, 0), R.id.tv_pinglun_title));
        // The date line joins the rating word and the comment time with three spaces.
        assertEquals("差评   2017-03-05 15:30:00", text(row(comments, 0), R.id.tv_pinglun_date));
        assertEquals("做工不错，卖得很快", text(row(comments, 1), R.id.tv_pinglun_content));
        // 店铺详情: name with the good-review rate, address, introduction
        tabs.getChildAt(2).performClick();
        waitFor(() -> pages.getItem(2).getView() != null && text(pages.getItem(2).getView(), R.id.tv_dianpu_namess).length() > 0);
        View details = pages.getItem(2).getView();
        assertTrue(text(details, R.id.tv_dianpu_namess).startsWith("李氏服装厂    好评率:"));
        assertEquals("北京市朝阳区工厂路8号", text(details, R.id.tv_dianpu_addressss));
        assertEquals(backend.find("companies", "ic_id", "1").get("abstract"), text(details, R.id.tv_xiangqing_contentss));
        // a tap on an offer opens the product
        offers.performItemClick(row, 0, 0);
        assertEquals("2", opened(ChangJiaShangPinXiangQingActivity.class).getStringExtra("cpgood_id"));
    }

    @Test
    public void J53_preorderAndPay() throws Exception {
        // A fresh store with 500.00, so that the exact balance after buying can be checked.
        String isId = newStore("500.00");
        // a manufacturer's product of the test's own, at a decimal price
        String icId = (String) addRow("companies", "ic_id", "company_name", "T53厂", "addr", "北京市朝阳区", "lat_lon", "39.9,116.4").get("ic_id");
        Map<String, Object> good = addRow("cpgoods", "cpgood_id", "ic_id", icId, "cpgood_name", "T53亚麻衬衫", "cpgood_price", "19.9",
                "need", "100", "now", "20", "qiding", "10", "status", "1", "cpgood_describe", "亚麻面料");
        // `path` is set to a mutable list of picture paths, the form the product row holds its
        // pictures in.
        good.put("path", new ArrayList<>(Arrays.asList("Public/cpgood/1.png")));
        int joined = 20;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangJiaShangPinXiangQingActivity.class).putExtra("cpgood_id", (String) good.get("cpgood_id"));
        ActivityController<ChangJiaShangPinXiangQingActivity> c = Robolectric.buildActivity(ChangJiaShangPinXiangQingActivity.class, intent).setup();
        ChangJiaShangPinXiangQingActivity a = c.get();
        TongYongAadpter pages = (TongYongAadpter) ((ViewPager) a.findViewById(R.id.vp_changjia_changpin_xiangqing)).getAdapter();
        // 产品详情: the counts and the product's page
        ((ViewGroup) a.findViewById(R.id.tab_changjia_chanpinxiangqing_xiangqing)).getChildAt(1).performClick();
        waitFor(() -> pages.getItem(1).getView() != null && text(pages.getItem(1).getView(), R.id.tv_chanpin_yicanyu).equals("已参与: " + joined));
        String page = shadowOf((WebView) pages.getItem(1).getView().findViewById(R.id.wv_shangjiashangpinxiangqing)).getLastLoadedUrl();
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("T53亚麻衬衫"));
        }
        // 立即抢购: 12 at 19.9 from a minimum of 10, paid from the store's balance
        waitFor(() -> a.dataBean != null);
        a.findViewById(R.id.iv_chanpin_lijiqianggou).performClick();
        Activity buy = Robolectric.buildActivity(LiJiGouMaiActivity.class, opened(LiJiGouMaiActivity.class)).setup().get();
        View root = buy.getWindow().getDecorView();
        assertEquals("起订:10", text(root, R.id.tv_shangjia_qiding));
        // an emptied quantity counts from the minimum, for minus and for plus
        type(root, R.id.et_shangjia_dingdan_number, "");
        root.findViewById(R.id.tv_changjia_jian).performClick();
        waitForToast("订购数量不能小于起订数量!");
        assertEquals("10", text(root, R.id.et_shangjia_dingdan_number));
        type(root, R.id.et_shangjia_dingdan_number, "");
        root.findViewById(R.id.tv_changjia_jia).performClick();
        root.findViewById(R.id.tv_changjia_jia).performClick();
        receiver(root);
        root.findViewById(R.id.tv_tijiaoyuegoumai).performClick();
        waitFor(buy::isFinishing);
        Activity done = Robolectric.buildActivity(GouMaiChengGongActivity.class, opened(GouMaiChengGongActivity.class)).setup().get();
        // 12 at 19.9 comes to 238.8, shown on the success screen, and the store balance falls from
        // 500.00 to 500.00 − 238.80 = 261.20.
        assertEquals("￥238.8元", text(done.getWindow().getDecorView(), R.id.tv_goumaijine));
        Map<String, Object> order = backend.find("store_orders", "is_id", isId);
        assertEquals("2", order.get("status"));
        assertEquals("12", order.get("count"));
        assertEquals("261.20", backend.find("stores", "is_id", isId).get("my_money"));
        // back on the product, the joined count has risen
        c.pause().resume();
        waitFor(() -> String.valueOf(joined + 12).equals(a.dataBean.getNow()));
    }

    @Test
    public void J54_purchaseOrders() {
        // A fresh store with 100.00 pays an order of 2 at 45 = 90.00, leaving 10.00.
        String isId = newStore("100.00");
        Map<String, Object> order = addRow("store_orders", "order_id", "order_sn", "CG54" + isId, "is_id", isId, "ic_id", "1",
                "cpgood_id", "2", "count", "2", "cpgood_price", "45", "order_amount", "90.00", "status", "1", "ifcomment", "0",
                "if_agreereturn", "0", "add_time", "2017-05-20 10:00:00");
        // 待付款: pay it from the store's balance
        Activity a = Robolectric.buildActivity(ShangJiaWoDeDingDanActivity.class).setup().get();
        // Page 0 holds unpaid purchase orders; the row button opens the pay screen with the unit
        // price.
        View row = row(list(pages(a).getItem(0)), 0);
        assertEquals("订单号:CG54" + isId, text(row, R.id.tv_dingdanguanli_dingdanhao));
        assertEquals("修身牛仔裤", text(row, R.id.tv_dingdanguanli_title));
        row.findViewById(R.id.tv_dingdanguanli_huanhuo).performClick();
        Activity pay = Robolectric.buildActivity(LiJiZhiFuActivity.class, opened(LiJiZhiFuActivity.class)).setup().get();
        assertEquals("价格:45", text(pay.getWindow().getDecorView(), R.id.tv_yonghu_lijizhifu_price));
        pay.findViewById(R.id.tv_yonghu_lijizhifu).performClick();
        confirmDialog();
        waitForToast("付款成功");
        assertEquals("2", order.get("status"));
        assertEquals("10.00", backend.find("stores", "is_id", isId).get("my_money"));
        // 待收货 now, no longer 待付款
        a = Robolectric.buildActivity(ShangJiaWoDeDingDanActivity.class).setup().get();
        TongYongAadpter pages = pages(a);
        waitFor(() -> pages.getItem(0).getView().findViewById(R.id.tv_dingdanxinxi).getVisibility() == View.VISIBLE);
        assertEquals("确认收货", text(row(list(pages.getItem(1)), 0), R.id.tv_dingdanguanli_huanhuo));
        // the manufacturer ships and the store receives it: 已完成, and 可评价 until reviewed
        order.put("status", "3");
        a = Robolectric.buildActivity(ShangJiaWoDeDingDanActivity.class).setup().get();
        ViewGroup tabs = a.findViewById(R.id.tab_shangjia_wodedingdan);
        tabs.getChildAt(2).performClick();
        assertEquals("去评价", text(row(list(pages(a).getItem(2)), 0), R.id.tv_dingdanguanli_huanhuo));
        tabs.getChildAt(4).performClick();
        assertEquals("订单号:CG54" + isId, text(row(list(pages(a).getItem(4)), 0), R.id.tv_dingdanguanli_dingdanhao));
    }

    /** The pre-order screen keeps the quantity between the minimum and what remains; too little balance leaves it unpaid. */
    @Test
    public void preorderRules() {
        // A store with only 10.00, less than even the minimum 5 at 45 = 225 would cost.
        String isId = newStore("10.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiJiGouMaiActivity.class)
                .putExtra("shengyu", "20").putExtra("qiding", "5").putExtra("cpgood_id", "2").putExtra("price", "45");
        Activity a = Robolectric.buildActivity(LiJiGouMaiActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        // Minus at the minimum is refused, as are 4 below the minimum and 21 above the remaining
        // 20; a valid 5 is then refused for a missing receiver name.
        root.findViewById(R.id.tv_changjia_jian).performClick();
        waitForToast("订购数量不能小于起订数量!");
        type(root, R.id.et_shangjia_dingdan_number, "4");
        root.findViewById(R.id.tv_tijiaoyuegoumai).performClick();
        waitForToast("订购数量不能小于起订数量!");
        type(root, R.id.et_shangjia_dingdan_number, "21");
        root.findViewById(R.id.tv_tijiaoyuegoumai).performClick();
        waitForToast("订购数量不能大于剩余数量!");
        type(root, R.id.et_shangjia_dingdan_number, "5");
        root.findViewById(R.id.tv_tijiaoyuegoumai).performClick();
        waitForToast("收件人姓名不能为空!");
        // None of the refusals above writes an order.
        assertNull(backend.find("store_orders", "is_id", isId));
        receiver(root);
        root.findViewById(R.id.tv_tijiaoyuegoumai).performClick();
        // With too little balance the order is still created, but it stays unpaid at status "1",
        // the balance is untouched and the screen stays open.
        waitForToast("余额不足,请及时充值!");
        assertEquals("1", backend.find("store_orders", "is_id", isId).get("status"));
        assertEquals("10.00", backend.find("stores", "is_id", isId).get("my_money"));
        assertFalse(a.isFinishing());
    }

    /** A store of the merchant with this balance, logged in as the current one. */
    private String newStore(String money) {
        // Seeds a store for merchant uid "2" with the given `my_money` string, then points the
        // stored `is_id` at it so the logged-in merchant acts for this store.
        String isId = String.valueOf(addRow("stores", "is_id", "uid", "2", "store_name", "测试店", "path", "Public/store/1.png",
                "my_money", money).get("is_id"));
        SpUtils.getInstance().put("is_id", isId);
        return isId;
    }

    /**
     * Fills the four receiver fields; without the name, submitting is refused.
     */
    private static void receiver(View root) {
        type(root, R.id.et_shangjia_shouhuoren_name, "王大明");
        type(root, R.id.et_shouhuoren_phone, "13800000002");
        type(root, R.id.et_shangjia_shouhuo_address, "北京市东城区");
        type(root, R.id.et_shangjia_shouhuo_beizhu, "尽快发货");
    }

    private static TongYongAadpter pages(Activity a) {
        return (TongYongAadpter) ((ViewPager) a.findViewById(R.id.vp_shangjia_wodedingdan)).getAdapter();
    }

    /** The list of a pager's fragment, once the stand-in's rows are in it. */
    private static ListView list(Fragment f) {
        waitFor(() -> f.getView() != null && ((ListView) f.getView().findViewById(R.id.lv_dingdanguanli)).getAdapter() != null);
        return f.getView().findViewById(R.id.lv_dingdanguanli);
    }

    /**
     * Parses a numeric column such as need or now; a value that is not an integer throws
     * `NumberFormatException`.
     */
    private static int num(Map<String, Object> row, String key) {
        return Integer.parseInt(String.valueOf(row.get(key)));
    }
}
