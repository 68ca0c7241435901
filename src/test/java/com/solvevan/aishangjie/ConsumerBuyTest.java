/*
 * Drives the consumer screens under Robolectric as a logged-in user. It checks what those screens
 * list, toast and open, and the rows they write to the backend tables. The two start helpers place
 * the device, log in and launch a screen with string extras. rows, shownGrid and tap read or click
 * list rows only once their adapters are filled, so every assertion depends on the seeded rows in
 * tables such as carts, orders, favourites and users. Some tests fetch a row map before a UI
 * action and read it afterwards, so they expect that very map to be changed in place.
 */
package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvevan.aishangjie.activity.DianPuActivity;
import com.solvevan.aishangjie.activity.DingWeiActivity;
import com.solvevan.aishangjie.activity.GouWuCheActivity;
import com.solvevan.aishangjie.activity.MyShouCangActivity;
import com.solvevan.aishangjie.activity.QueRenDingDanActivity;
import com.solvevan.aishangjie.activity.SaoMaZhiFuActivity;
import com.solvevan.aishangjie.activity.ShangChengDianPuActivity;
import com.solvevan.aishangjie.activity.ShangPinXiangQingActivity;
import com.solvevan.aishangjie.activity.SouSuoActivity;
import com.solvevan.aishangjie.activity.SouSuoActivitys;
import com.solvevan.aishangjie.activity.TongYongActivity;
import com.solvevan.aishangjie.activity.WoDeGuanZhuActivity;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Consumer browsing and buying: search, categories, stores, products, cart, favourites, scan and pay. */
public class ConsumerBuyTest extends AppTest {

    /**
     * Logs in as uid 1. The extras are key/value pairs, read as in the three-argument form.
     */
    private static Activity start(Class<? extends Activity> cls, String... extras) {
        return start("1", cls, extras);
    }

    /** Starts the screen as the logged-in consumer uid, at a known place. */
    private static Activity start(String uid, Class<? extends Activity> cls, String... extras) {
        // Location and login are set before the activity is built, because setup() runs create,
        // start and resume at once and the screen reads them on its first load.
        setDeviceLocation(39.95, 116.45, "朝阳区");
        logIn(uid, "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras are taken two at a time, so a trailing key with no value is dropped: ("a", "1",
        // "b") puts only a=1.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of view id in each row of the list, once it has rows. */
    private static List<String> rows(AdapterView<?> list, int id) {
        // Reading starts only after the adapter exists and has at least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> texts = new ArrayList<>();
        // The row count is read again on every pass, so rows the adapter gains while looping are
        // included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** The goods grid of the n-th fragment added to the container, once it is there. */
    private static AdapterView<?> shownGrid(Activity a, int container, int n) {
        ViewGroup fl = a.findViewById(container);
        // Waits for exactly n children and then takes the last one. The container already holds
        // one child before the first search, and each later search or sort control adds one more,
        // so J16 passes 2, 3, 4 and 5 in turn.
        waitFor(() -> fl.getChildCount() == n);
        return fl.getChildAt(fl.getChildCount() - 1).findViewById(R.id.gv_paixu);
    }

    @Test
    public void J16_searchGoodsInThreeOrders() {
        Activity a = start(SouSuoActivity.class);
        type(a.getWindow().getDecorView(), R.id.et_sousuo_sousuoa, "女装");
        a.findViewById(R.id.iv_sousuo_sousuoa).performClick();
        // The first search shows its results in a newly added grid, the container's second child.
        AdapterView<?> grid = shownGrid(a, R.id.fl_tongyong1, 2);
        assertEquals(Arrays.asList("针织开衫", "碎花连衣裙", "牛仔半身裙"), rows(grid, R.id.tv_nvzhuang_title));
        assertEquals("￥80.00", rows(grid, R.id.tv_nvzhuang_xianjia).get(0));
        assertEquals(Arrays.asList("2", "1", "0"), rows(grid, R.id.tv_shoucangshu));

        // Each sort control adds a fresh grid of the same three goods in its own order, so the
        // count passed to shownGrid goes up by one per click.
        a.findViewById(R.id.ll_liwozuijin1).performClick();
        assertEquals(Arrays.asList("碎花连衣裙", "牛仔半身裙", "针织开衫"), rows(shownGrid(a, R.id.fl_tongyong1, 3), R.id.tv_nvzhuang_title));
        a.findViewById(R.id.ll_zuidayouhui1).performClick();
        assertEquals(Arrays.asList("牛仔半身裙", "碎花连衣裙", "针织开衫"), rows(shownGrid(a, R.id.fl_tongyong1, 4), R.id.tv_nvzhuang_title));

        // a second search shows only its own results
        type(a.getWindow().getDecorView(), R.id.et_sousuo_sousuoa, "衬衫");
        a.findViewById(R.id.iv_sousuo_sousuoa).performClick();
        assertEquals(Arrays.asList("休闲衬衫"), rows(shownGrid(a, R.id.fl_tongyong1, 5), R.id.tv_nvzhuang_title));
        // texts over the whole container catches rows of the first search still showing beside the
        // new grid, which reading the newest grid alone would miss.
        String shown = texts(a.findViewById(R.id.fl_tongyong1));
        assertTrue(shown, shown.contains("休闲衬衫") && !shown.contains("针织开衫"));
    }

    @Test
    public void J17_categoryGoods_pagingEnds() {
        // The text extra must come back as the screen title.
        Activity a = start(TongYongActivity.class, "text", "男装");
        assertEquals("男装", text(a.getWindow().getDecorView(), R.id.tv_tongyong_title));
        AdapterView<?> grid = shownGrid(a, R.id.fl_tongyong, 1);
        assertEquals(Arrays.asList("休闲衬衫"), rows(grid, R.id.tv_nvzhuang_title));
        // 上拉加载下一页：没有了
        pullUp(a.findViewById(R.id.ptr_zonghepaixu));
        waitForToast("没有更多数据了!");
        // After the empty next page the grid still has its one row, so a page with nothing more
        // neither adds nor clears rows.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void J20_cart() {
        // A cart row for uid 1 with num 2 is added before launch, so the first load of the list
        // includes it.
        addRow("carts", "cart_id", "uid", "1", "sgood_id", "5", "num", "2");
        Activity a = start(GouWuCheActivity.class);
        List<String> titles = rows(a.findViewById(R.id.lv_gouwuche), R.id.tv_gouwuche_title);
        // The expected size is counted from the carts table rather than fixed, so it follows
        // whatever rows uid 1 has.
        long mine = backend.table("carts").stream().filter(c -> "1".equals(c.get("uid"))).count();
        assertEquals(mine, titles.size());
        // The row is found by title because the order is not asserted. A missing title gives -1,
        // and get(-1) then throws.
        int i = titles.indexOf("白色板鞋");
        assertEquals("X 2", rows(a.findViewById(R.id.lv_gouwuche), R.id.tv_gouwuche_number).get(i));
    }

    /** Taps row i of the list and answers the screen it opened. */
    private static Intent tap(Activity a, int list, int i) {
        ListView lv = a.findViewById(list);
        // Waits for more than i rows, so that position i exists.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > i);
        // Clicks a row view built by the adapter, with position and id both i.
        // getNextStartedActivity consumes and returns the intent the click started, or null if it
        // started none.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void search(Activity a, String text) {
        // Types into et_sou and clicks iv_sou. J15 uses the same pair for all three kinds of
        // search.
        type(a.getWindow().getDecorView(), R.id.et_sou, text);
        a.findViewById(R.id.iv_sou).performClick();
    }

    @Test
    public void J15_searchNearbyBrandsStoresMalls() {
        // The type extra picks what the same screen searches. Each of the three starts below
        // builds a separate activity and logs in again.
        Activity stores = start(SouSuoActivitys.class, "type", "shangjia");
        search(stores, "北京");
        assertEquals(Arrays.asList("丽人坊女装", "老王服饰"), rows(stores.findViewById(R.id.lv_small_sousuo), R.id.tv_yonghushangjia_title));
        // Tapping the first store passes its id on as the is_id string extra.
        assertEquals("2", tap(stores, R.id.lv_small_sousuo, 0).getStringExtra("is_id"));
        search(stores, "火星");
        // A query with no matches shows up only as tv_zanwusousuojieguo turning visible.
        waitFor(() -> stores.findViewById(R.id.tv_zanwusousuojieguo).getVisibility() == View.VISIBLE);

        Activity brands = start(SouSuoActivitys.class, "type", "pinpai");
        search(brands, "潮流");
        assertEquals(Arrays.asList("潮流鞋铺"), rows(brands.findViewById(R.id.lv_small_sousuo), R.id.tv_group_surplus));

        Activity malls = start(SouSuoActivitys.class, "type", "shangcheng");
        search(malls, "百货");
        Intent mall = tap(malls, R.id.lv_small_sousuo, 0);
        assertEquals("3", mall.getStringExtra("isid"));
        // The captured mall intent is fed straight into a new activity, so
        // ShangChengDianPuActivity receives the isid extra just as the tap would deliver it.
        Activity inside = Robolectric.buildActivity(ShangChengDianPuActivity.class, mall).setup().get();
        assertEquals(Arrays.asList("潮流鞋铺", "优品童装"), rows(inside.findViewById(R.id.lv_shangchengdianpu), R.id.tv_dianpuliebiao_name));
        assertEquals("4", tap(inside, R.id.lv_shangchengdianpu, 0).getStringExtra("is_id"));
    }

    @Test
    public void J18_storePage() {
        Activity a = start(DianPuActivity.class, "is_id", "1");
        View root = a.getWindow().getDecorView();
        // The address arrives after launch, so the test waits for any text before comparing the
        // exact line.
        waitFor(() -> text(root, R.id.tv_dianpu_address).length() > 0);
        assertEquals("北京市东城区王府井大街1号  好评率:66%", text(root, R.id.tv_dianpu_address));
        assertEquals(Arrays.asList("碎花连衣裙", "休闲衬衫"), rows(a.findViewById(R.id.lv_pingjia), R.id.tv_dongtai_title));
        assertEquals("1", tap(a, R.id.lv_pingjia, 0).getStringExtra("goods_id"));
        // The count text is awaited on its own rather than assumed ready once the goods list has
        // rows.
        waitFor(() -> "3人评价".equals(text(root, R.id.tv_pingjia)));
        assertEquals(Arrays.asList("厂家老李", "厂家老李", "小美"), rows(a.findViewById(R.id.lv_youhuidongtai), R.id.tv_pinglun_title));
        // a pull-up past the last review ends with its reply's "no more", never the earlier page's success
        View reviews = a.findViewById(R.id.ptr_pingjia);
        pullUp(reviews);
        // Checked right after the pull-up and before the toast, so the earlier page's success text
        // must not show even for a moment.
        assertTrue(texts(reviews), !texts(reviews).contains(a.getString(R.string.jiazaichenggong)));
        waitForToast("没有更多数据了!");
        assertTrue(texts(reviews), texts(reviews).contains(a.getString(R.string.meiyougengduo)));
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_dongtai)).setCurrentItem(2);
        waitFor(() -> "十年老店,只卖好衣服".equals(text(root, R.id.tv_dianmian_content)));

        // The same icon toggles a single favourites row. status goes to 1 and then back to 0, and
        // favourite() finds that row both times.
        a.findViewById(R.id.iv_shoucang).performClick();
        waitForToast("收藏成功");
        assertEquals("1", favourite("1", "1").get("status"));
        a.findViewById(R.id.iv_shoucang).performClick();
        waitForToast("取消收藏");
        assertEquals("0", favourite("1", "1").get("status"));

        a.findViewById(R.id.tv_dianpu_address).performClick();
        // Tapping the address opens DingWeiActivity with the coordinates as one comma-joined
        // string.
        assertEquals("39.910,116.400", opened(DingWeiActivity.class).getStringExtra("lon_lat"));
    }

    private Map<String, Object> favourite(String uid, String isId) {
        // Returns the first favourites row for this user and store. findFirst().get() throws
        // NoSuchElementException when there is none, which fails the test.
        return backend.table("favourites").stream().filter(f -> uid.equals(f.get("uid")) && isId.equals(f.get("is_id"))).findFirst().get();
    }

    /** Clicks the quantity dialog's + n times, then its confirm button. */
    private static void quantity(int plus) {
        // Uses the most recently shown dialog, so it has to be called right after the click that
        // opens the quantity dialog.
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < plus; i++) {
            // The quantity starts at 1 here, so plus 1 gives the cart num 2 and plus 2 gives the
            // order count 3 in J19.
            d.findViewById(R.id.popu_jia).performClick();
        }
        d.findViewById(R.id.tv_pop_sure).performClick();
    }

    @Test
    public void J19_productPage() {
        Activity a = start(ShangPinXiangQingActivity.class, "goods_id", "4");
        View root = a.getWindow().getDecorView();
        waitFor(() -> "休闲衬衫".equals(text(root, R.id.tv_shangpin_title)));
        assertEquals("现价: 69.00", text(root, R.id.tv_xianjia));
        assertEquals("有1条评论", text(root, R.id.tv_xiangqing_pinglun));
        waitFor(() -> "免烫面料".equals(text(root, R.id.tv_yonghu_shangpinxiangqing)));

        a.findViewById(R.id.iv_xiangqing_guanzhu).performClick();
        waitForToast("关注成功");
        // Exactly one active follow row must exist for user 1 and good 4 after the click.
        assertEquals(1, backend.table("follows").stream().filter(f -> "1".equals(f.get("uid")) && "4".equals(f.get("sgood_id"))
                && "1".equals(f.get("status"))).count());

        a.findViewById(R.id.tv_yonghu_jiarugouwuche).performClick();
        quantity(1);
        waitForToast("成功添加进购物车!");
        // The cart row for good 4 must hold num 2, the starting 1 plus one click.
        assertEquals("2", backend.table("carts").stream().filter(c -> "1".equals(c.get("uid")) && "4".equals(c.get("sgood_id")))
                .findFirst().get().get("num"));

        a.findViewById(R.id.tv_yonghu_lijiqiangou).performClick();
        quantity(2);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Map<String, Object> order = backend.table("orders").stream().filter(o -> "1".equals(o.get("uid")) && "4".equals(o.get("sgood_id")))
                .findFirst().get();
        // Buying 3 at 69.00 writes paynum 207.00 (3 × 69.00) with status 1, and the row is already
        // there before the alert is confirmed.
        assertEquals(Arrays.asList("3", "207.00", "1"), Arrays.asList(order.get("count"), order.get("paynum"), order.get("status")));
        confirmDialog();
        // Confirming the alert opens SaoMaZhiFuActivity.
        opened(SaoMaZhiFuActivity.class);

        // a review rated neither good nor bad shows its date alone, also on a row recycled from a bad review
        addRow("comments", "cid", "sgood_id", "4", "uid", "1", "content", "还行", "rank", "2", "add_time", "2017-06-05 09:00:00")
                .put("path", new ArrayList<>());
        a.findViewById(R.id.rb_shangpin_pingjia).performClick();
        // The comment list appears only after the tab click, so the test waits for it before
        // looking it up.
        waitFor(() -> a.findViewById(R.id.lv_yonghu_dingdanguanli) != null);
        ListView reviews = a.findViewById(R.id.lv_yonghu_dingdanguanli);
        waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() == 2);
        // getView for position 0 receives row 1's view as convertView, so the view-recycling path
        // is what gets checked. Row 0 is the newly added comment.
        assertEquals("2017-06-05 09:00:00", text(reviews.getAdapter().getView(0, row(reviews, 1), reviews), R.id.tv_pinglun_date));
    }

    @Test
    public void J21_favouriteStores() {
        Activity a = start("3", MyShouCangActivity.class);
        assertEquals(Arrays.asList("老王服饰"), rows(a.findViewById(R.id.lv_wodeshoucang), R.id.tv_dianpuliebiao_name));
        assertEquals("1", tap(a, R.id.lv_wodeshoucang, 0).getStringExtra("is_id"));
    }

    @Test
    public void J22_followedGoods() {
        Activity a = start("3", WoDeGuanZhuActivity.class);
        assertEquals(Arrays.asList("针织开衫"), rows(a.findViewById(R.id.lv_wodeguanzhu), R.id.tv_dongtai_title));
        assertEquals("2", tap(a, R.id.lv_wodeguanzhu, 0).getStringExtra("goods_id"));
    }

    /** An unpaid order of user 1, as buy-now makes it. */
    private Map<String, Object> order(String paynum) {
        // The first name after the table is the id column. The returned map carries the value
        // filled in for it, which callers read as order_id.
        return addRow("orders", "order_id", "uid", "1", "is_id", "1", "sgood_id", "1", "sgood_name", "碎花连衣裙", "count", "1",
                "paynum", paynum, "status", "1", "add_time", "2017-05-12 10:00:00");
    }

    @Test
    public void J32_scanPaymentCodeAndPay() {
        Map<String, Object> user = backend.find("users", "uid", "1");
        // money is stored as a string. BigDecimal makes the subtraction of 99.00 exact when
        // compared.
        BigDecimal before = new BigDecimal((String) user.get("money"));
        Map<String, Object> o = order("99.00");
        // The QR text is comma-separated: the name and 99.00 as on the order, then "SN" plus the
        // order id, and finally the bare order id.
        Bitmap code = QRCodeEncoder.syncEncodeQRCode("A,碎花连衣裙,99.00,1,SN" + o.get("order_id") + "," + o.get("order_id"), 400);
        Activity scan = start(SaoMaZhiFuActivity.class);
        ((ZXingView) scan.findViewById(R.id.zxingview)).setCameraPicture(code);
        confirmDialog();
        Intent next = opened(QueRenDingDanActivity.class);
        assertEquals(o.get("order_id"), next.getStringExtra("order_id"));
        Activity pay = Robolectric.buildActivity(QueRenDingDanActivity.class, next).setup().get();
        assertEquals("价格: 99.00元", text(pay.getWindow().getDecorView(), R.id.tv_querendingdan_price));
        pay.findViewById(R.id.tv_tijiaodingdan).performClick();
        confirmDialog();
        waitForToast("支付成功!");
        // The map returned by order() is read after paying, so payment must update that stored
        // row; its status goes from 1 to 2.
        assertEquals("2", o.get("status"));
        assertEquals(before.subtract(new BigDecimal("99.00")), new BigDecimal((String) user.get("money")));

        // This order costs 10 more than the starting balance, which is already above what is left
        // after the first payment. For example, a balance of 500.00 gives 510.00 against 401.00
        // remaining.
        Map<String, Object> big = order(before.add(BigDecimal.TEN).toPlainString());
        Activity refused = start(QueRenDingDanActivity.class, "order_id", (String) big.get("order_id"));
        refused.findViewById(R.id.tv_tijiaodingdan).performClick();
        confirmDialog();
        waitForToast("余额不足,请先充值!");
        assertEquals("1", big.get("status"));
        // The refused order keeps status 1, and the balance stays at its value after the first
        // payment.
        assertEquals(before.subtract(new BigDecimal("99.00")), new BigDecimal((String) user.get("money")));
    }
}
