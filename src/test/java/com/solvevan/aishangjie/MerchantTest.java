/*
 * Drives the merchant screens end to end under Robolectric against the backend object inherited
 * from AppTest. Most tests seed rows with addRow, build an activity, wait for rows or toasts that
 * load asynchronously, tap controls, and then check both the shown texts and the changed backend
 * rows. Every test starts logged in as the merchant of store 1 through the @Before hook. Tests
 * whose counts must not depend on shared data switch to a fresh store via newStore, or to a fresh
 * user, by writing user_id and is_id into SpUtils. The helpers tab, pick and home reach views
 * inside pagers, dialogs and the launcher's merchant fragment, while buyer keeps one customer row
 * across calls.
 */
package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvevan.aishangjie.activity.ChangJiaXiaoShouBaoBiaoActivity;
import com.solvevan.aishangjie.activity.DianPuActivity;
import com.solvevan.aishangjie.activity.LiJiShouKuanActivity;
import com.solvevan.aishangjie.activity.MainActivity;
import com.solvevan.aishangjie.activity.PingJiaGuanLiActivity;
import com.solvevan.aishangjie.activity.RenZhengDianPuActivity;
import com.solvevan.aishangjie.activity.ShangJiaDianPuZhuangXieActivity;
import com.solvevan.aishangjie.activity.ShangJiaDingDanGuanLiActivity;
import com.solvevan.aishangjie.activity.ShangJiaLiShiActivity;
import com.solvevan.aishangjie.activity.ShangJiaShangPinGuanLiActivity;
import com.solvevan.aishangjie.activity.ShangJiaWeiQuanActivity;
import com.solvevan.aishangjie.activity.ShangJiaWoDeDingDanActivity;
import com.solvevan.aishangjie.activity.ShangJiaZhuanRuYuEActivity;
import com.solvevan.aishangjie.activity.ShouKuanActivity;
import com.solvevan.aishangjie.activity.ShangPinFaBuActivity;
import com.solvevan.aishangjie.activity.SouSuoActivity;
import com.solvevan.aishangjie.activity.TiXianChongZhiActivity;
import com.solvevan.aishangjie.activity.XiaJiaGuanLiActivity;
import com.solvevan.aishangjie.app.MyApplication;
import com.solvevan.aishangjie.utils.SpUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;

import java.util.Map;

/** Merchant store jobs (J39-J50, J55), as the merchant uid 2 with store is_id 1. */
public class MerchantTest extends AppTest {

    /**
     * Runs before every test; tests needing another user or store overwrite user_id or is_id in
     * SpUtils after this has run.
     */
    @Before
    public void logInAsMerchantOfStore1() {
        logInAsMerchant("1");
    }

    /** The tests' own buyer, so that the consumer's lists keep their rows. */
    private Map<String, Object> buyer() {
        // The buyer is looked up first and added only when absent, so every call returns the same
        // row and all orders made by order() share one uid.
        Map<String, Object> u = backend.find("users", "mobile", "13900000088");
        // A newly added buyer starts with money "0.00", which J43 checks is unchanged after both
        // return decisions.
        return u != null ? u : addRow("users", "uid", "mobile", "13900000088", "password", "123456", "nickname", "买家", "money", "0.00");
    }

    /** A customer order of store 1 for goods 1. */
    private Map<String, Object> order(String sn, String status, String agree, String paynum) {
        // Each call adds a new row with tomoney "0", so the order counts as not yet moved into the
        // store balance; callers that need otherwise change it on the returned row, as J43 does.
        return addRow("orders", "order_id", "order_sn", sn, "uid", (String) buyer().get("uid"), "is_id", "1", "sgood_id", "1", "count", "1",
                "paynum", paynum, "status", status, "if_agreereturn", agree, "tomoney", "0", "add_time", "2026-11-30 10:00:00");
    }

    /** Opens tab i of a tabbed screen and waits until its fragment has a view. */
    private static View tab(Activity a, int tabs, int pager, int i) {
        ((ViewGroup) a.findViewById(tabs)).getChildAt(i).performClick();
        // The fragment is taken from the pager's adapter at the same position as the clicked tab,
        // and the wait covers its view being created after the click; callers look up the list
        // inside the returned root view.
        ViewPager vp = (ViewPager) a.findViewById(pager);
        Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i);
        waitFor(() -> f.getView() != null);
        return f.getView();
    }

    /**
     * Checks the merchant's order tabs, that a recycled row drops stale return buttons, and how
     * agreeing to or refusing a return changes the order and the store balance.
     */
    @Test
    public void J43_customerOrdersAndReturns() {
        // Four orders in different states: status 2, two pending returns (status 3, if_agreereturn
        // "0"), and status 4; each tab check below depends on these states.
        order("T43PAID", "2", "", "88.00");
        Map<String, Object> agree = order("T43AGREE", "3", "0", "40.00");
        agree.put("tomoney", "1"); // the store had already moved its money into the balance
        Map<String, Object> store = backend.find("stores", "is_id", "1");
        // The balance is read after T43AGREE is marked as moved in but before any screen runs, so
        // agreeing to its 40.00 return must leave before - 40; with a start of 500.00 the check
        // expects 460.00.
        double before = Double.parseDouble(String.valueOf(store.get("my_money")));
        Map<String, Object> refuse = order("T43REFUSE", "3", "0", "30.00");
        order("T43DONE", "4", "", "20.00");
        Map<String, Object> buyer = buyer();
        // setup() takes the activity through create, start and resume, so the pager and its tab
        // strip exist before tab() clicks them.
        Activity a = Robolectric.buildActivity(ShangJiaDingDanGuanLiActivity.class).setup().get();
        ListView all = tab(a, R.id.tab_shangjia_dingdanguanli, R.id.vp_shangjia_dingdanguanli, 0).findViewById(R.id.lv_dingdanguanli);
        // Tab 0 lists every order; waitForRow matches a row by texts it contains.
        waitForRow(all, "订单号:T43PAID", "已收款");
        // a recycled row that showed a pending return, bound to an order with status 4: neither agree nor refuse
        View recycled = waitForRow(all, "订单号:T43AGREE", "同意", "拒绝");
        // Rebinds the view last showing T43AGREE to the position of T43DONE, as a ListView does
        // when it recycles a scrolled-off row, so any button set visible for the pending return
        // must be reset by the adapter.
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            if (texts(row(all, i)).contains("订单号:T43DONE")) {
                all.getAdapter().getView(i, recycled, all);
            }
        }
        assertEquals(View.GONE, recycled.findViewById(R.id.tv_dingdanguanli_qupingjia_dingdan).getVisibility());
        assertFalse(texts(recycled).contains("拒绝"));
        // Tab 1 must hold the status-2 order.
        ListView paid = tab(a, R.id.tab_shangjia_dingdanguanli, R.id.vp_shangjia_dingdanguanli, 1).findViewById(R.id.lv_dingdanguanli);
        waitForRow(paid, "订单号:T43PAID");
        // Tab 2 lists pending returns; tv_dingdanguanli_qupingjia_dingdan agrees and
        // tv_dingdanguanli_huanhuo refuses, as the toasts after each click show.
        ListView returns = tab(a, R.id.tab_shangjia_dingdanguanli, R.id.vp_shangjia_dingdanguanli, 2).findViewById(R.id.lv_dingdanguanli);

        waitForRow(returns, "订单号:T43AGREE").findViewById(R.id.tv_dingdanguanli_qupingjia_dingdan).performClick();
        waitForToast("已同意");
        // Agreeing sets if_agreereturn to "1" and, because tomoney was "1", takes the 40.00 back
        // out of the store's my_money.
        assertEquals("1", agree.get("if_agreereturn"));
        assertEquals(before - 40, Double.parseDouble(String.valueOf(store.get("my_money"))), 0.001);
        waitForRow(returns, "订单号:T43AGREE", "已同意");

        waitForRow(returns, "订单号:T43REFUSE").findViewById(R.id.tv_dingdanguanli_huanhuo).performClick();
        waitForToast("已拒绝");
        // Refusing sets if_agreereturn to "2"; the buyer's money still being "0.00" after both
        // actions shows that neither one credits the buyer.
        assertEquals("2", refuse.get("if_agreereturn"));
        waitForRow(returns, "订单号:T43REFUSE", "已拒绝");
        assertEquals("0.00", buyer.get("money"));
    }

    @Test
    public void J39_certifyStore() throws Exception {
        // A fresh user with is_id cleared, so the store lookup by uid at the end can only match
        // the row this submit creates.
        String uid = (String) addRow("users", "uid", "mobile", "13900000039", "password", "123456", "nickname", "新商家").get("uid");
        SpUtils.getInstance().put("user_id", uid);
        SpUtils.getInstance().put("is_id", "");
        Activity a = Robolectric.buildActivity(RenZhengDianPuActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        type(root, R.id.et_dianpu_dianpumingcheng, "T39小店");
        type(root, R.id.et_dianpu_pinpaimingcheng, "T39牌");
        type(root, R.id.et_dianpu_suozaiweizhi, "上海市黄浦区1号");
        // With the main category still empty, the submit stops at that check.
        root.findViewById(R.id.tv_dianpu_renzheng).performClick();
        waitForToast("主营分类不能为空!");
        // The category field opens a popup list rather than taking typed text; waiting for four
        // rows lets its data load before item 1 is clicked, which fills the field with "男装".
        root.findViewById(R.id.et_dianpu_zhuyingfenlei).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_renzheng);
        waitFor(() -> kinds.getAdapter().getCount() == 4);
        kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
        assertEquals("男装", text(root, R.id.et_dianpu_zhuyingfenlei));
        type(root, R.id.et_dianpu_lianxidianhua, "13900000039");
        type(root, R.id.et_dianpu_jianjie, "T39简介");
        // With every text field filled, the submit now stops at the picture check.
        root.findViewById(R.id.tv_dianpu_renzheng).performClick();
        waitForToast("请选择商城或店铺");

        // The intent the grid sends to the picker carries canSelectCount, 3 here; the second call
        // picks into the same grid again.
        assertEquals(3, pickPicture(a, R.id.gv_dianpu_dianpu).getIntExtra("canSelectCount", 0));
        pickPicture(a, R.id.gv_dianpu_dianpu);
        root.findViewById(R.id.iv_dianpu).performClick();
        // rejected; then the first picture deleted and submitted again, tapped twice while the other uploads
        SpUtils.getInstance().put("user_id", "");
        // The file count is taken after this rejected submit, so the final check counts only what
        // the successful submit uploads.
        root.findViewById(R.id.tv_dianpu_renzheng).performClick();
        waitForToast("请先登录");
        SpUtils.getInstance().put("user_id", uid);
        int uploaded = backend.files.size();
        // After row 0 is deleted, the two taps together must add exactly one file (uploaded + 1),
        // so an upload from the repeated tap or of the deleted picture would fail the test.
        row((GridView) root.findViewById(R.id.gv_dianpu_dianpu), 0).findViewById(R.id.tv_publish_shanchu).performClick();
        root.findViewById(R.id.tv_dianpu_renzheng).performClick();
        root.findViewById(R.id.tv_dianpu_renzheng).performClick();
        waitForToast("认证成功");
        // On success the screen finishes itself, and the new store row holds the typed name, the
        // picked category, store_rank "1" and a licence value that is a key of backend.files.
        assertTrue(a.isFinishing());
        Map<String, Object> store = backend.find("stores", "uid", uid);
        assertEquals("T39小店", store.get("store_name"));
        assertEquals("男装", store.get("major_business"));
        assertEquals("1", store.get("store_rank"));
        assertTrue(backend.files.containsKey(store.get("licence")));
        assertEquals(uploaded + 1, backend.files.size());
    }

    /** Confirms the latest picker: the wheel's shown item (ShangPinDiaLog) or the checked specs (GuiGeDiaLog). */
    private static void pick(int okId, String... checks) {
        // The wait needs the dialog both showing and holding okId, so a dialog left from an
        // earlier step is not used; each string in checks ticks the check box of the row
        // containing it, and with no strings the dialog's current selection is confirmed as shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(okId) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.lv_tongyong_peisong);
        for (String c : checks) {
            waitForRow(lv, c).findViewById(R.id.check_box).performClick();
        }
        d.findViewById(okId).performClick();
    }

    /** The merchant home tab, as the launcher shows it to a merchant. */
    private static View home() {
        // Under the merchant login, MainActivity shows the merchant fragment in
        // fl_shangjiduan_main; gv_shangjia exists only once that fragment's view is inflated,
        // which the wait covers.
        View main = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.fl_shangjiduan_main);
        waitFor(() -> main.findViewById(R.id.gv_shangjia) != null);
        return main;
    }

    @Test
    public void J40_merchantHome() {
        View v = home();
        // Header, notice and banner load separately, so each is awaited on its own; the sales text
        // must be a number after the label.
        waitFor(() -> "老王服饰".equals(text(v, R.id.tv_shangjia_address)));
        assertEquals("地址: 北京市东城区王府井大街1号", text(v, R.id.tv_shaangjia_info));
        assertTrue(text(v, R.id.tv_yuexiaoliang).matches("月销量: \\d+"));
        waitFor(() -> texts(v.findViewById(R.id.tv_shangjia_gonggao)).contains("双十二商家大促报名开始|"));
        // The banner's ViewPager is the first child of its container and must end with two pages.
        ViewPager banner = (ViewPager) ((ViewGroup) v.findViewById(R.id.shangjia_shouye_banner)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        waitForRow(v.findViewById(R.id.lv_fujindehuoyuan), "李氏服装厂(5件起订)", "￥45元", "总需: 500");

        GridView grid = v.findViewById(R.id.gv_shangjia);
        // Grid position i must open opens[i], so this array follows the grid's order; opened()
        // checks the started activity for each click.
        Class<? extends Activity>[] opens = new Class[]{ShangJiaDingDanGuanLiActivity.class, PingJiaGuanLiActivity.class,
                ChangJiaXiaoShouBaoBiaoActivity.class, ShangJiaShangPinGuanLiActivity.class, LiJiShouKuanActivity.class,
                ShangJiaWoDeDingDanActivity.class, ShangJiaWeiQuanActivity.class, ShangJiaZhuanRuYuEActivity.class};
        for (int i = 0; i < opens.length; i++) {
            grid.performItemClick(row(grid, i), i, i);
            opened(opens[i]);
        }
        // A click with a null view still reaches the listener by position; the report opened from
        // position 2 gets type "is", the value J48 passes to show a store's report.
        grid.performItemClick(null, 2, 2);
        assertEquals("is", opened(ChangJiaXiaoShouBaoBiaoActivity.class).getStringExtra("type"));
    }

    @Test
    public void uncertifiedMerchantIsSentToCertification() {
        // A user with no store row and is_id cleared, with the static MyApplication.isyanzheng set
        // to true before home() builds the screen.
        String uid = (String) addRow("users", "uid", "mobile", "13900000040", "password", "123456").get("uid");
        SpUtils.getInstance().put("user_id", uid);
        SpUtils.getInstance().put("is_id", "");
        MyApplication.isyanzheng = true;
        View v = home();
        waitFor(() -> "未认证!".equals(text(v, R.id.tv_shangjia_address)));
        // The alert's message is checked; confirming it must open the certification screen.
        assertEquals("商家信息未认证,请前去认证!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirmDialog();
        opened(RenZhengDianPuActivity.class);
        ((GridView) v.findViewById(R.id.gv_shangjia)).performItemClick(null, 0, 0);
        // Afterwards the grid answers position 0 with a toast, and getNextStartedActivity
        // returning null proves no activity was started.
        waitForToast("您还未认证!");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void J41_publishGoods() {
        // The first picker, confirmed with its shown item, must yield "童装", the business of the
        // store made here.
        String isId = newStore("童装");
        Activity a = Robolectric.buildActivity(ShangPinFaBuActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // The category picker does not open before a name kind is picked; it shows a toast
        // instead, so the name must be picked first.
        root.findViewById(R.id.ll_shangpinfabu_shangpinfenlei).performClick();
        waitForToast("请先选择商品类别");
        root.findViewById(R.id.ll_shangpinfabu_shangpinmingcheng).performClick();
        pick(R.id.dialog_weekview_tvok);
        assertEquals("童装", text(root, R.id.tv_shangpinfabu_shangpinname));
        root.findViewById(R.id.ll_shangpinfabu_shangpinfenlei).performClick();
        pick(R.id.dialog_weekview_tvok);
        assertEquals("儿童套装", text(root, R.id.tv_shangpinfabu_shangpinfenlei1));
        // Submitting without specs stops at the spec check.
        root.findViewById(R.id.tv_shangpinfabu_submit).performClick();
        waitForToast("请先选择商品规格!");
        root.findViewById(R.id.ll_shangpinfabu_shangpinguige).performClick();
        ListView specs = root.findViewById(R.id.lv_shangpinfabu);
        // only the second spec row: 尺码 120
        waitForRow(specs, "尺码").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sures) != null);
        ListView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.lv_tongyong_peisong);
        View checked = waitForRow(sizes, "120");
        checked.findViewById(R.id.check_box).performClick();
        // the checked row recycled for 130: 120 stays checked
        sizes.getAdapter().getView(2, checked, sizes);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sures).performClick();
        waitForRow(specs, "尺码", "120");
        type(root, R.id.et_shangpinfabu_price, "128.00");
        type(root, R.id.et_shangpinfabu_shangpinmingcheng, "T41儿童套装");
        root.findViewById(R.id.tv_shangpinfabu_submit).performClick();
        waitForToast("发布成功!");
        assertTrue(a.isFinishing());
        // No dialog may still be showing once the screen has finished.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        Map<String, Object> g = backend.find("goods", "sgood_name", "T41儿童套装");
        // standard is a JSON array with one object per spec, mapping the spec name to its checked
        // values.
        assertEquals("[{\"尺码\":[\"120\"]}]", g.get("standard"));
        // The goods row belongs to the new store with cat2 and status as asserted; status "1" is
        // the value J42 sees change to "0" when goods are taken down.
        assertEquals(isId, g.get("is_id"));
        assertEquals("31", g.get("cat2"));
        assertEquals("1", g.get("status"));
        // The product must then appear in the merchant's goods list and in a search; the search
        // container gets two children, and the second holds the result grid.
        Activity list = Robolectric.buildActivity(ShangJiaShangPinGuanLiActivity.class).setup().get();
        waitForRow(list.findViewById(R.id.lv_shangpinguanli), "T41儿童套装", "价格: 128.00");
        Activity search = Robolectric.buildActivity(SouSuoActivity.class).setup().get();
        type(search.getWindow().getDecorView(), R.id.et_sousuo_sousuoa, "童装");
        search.findViewById(R.id.iv_sousuo_sousuoa).performClick();
        ViewGroup found = search.findViewById(R.id.fl_tongyong1);
        waitFor(() -> found.getChildCount() == 2);
        waitForRow(found.getChildAt(1).findViewById(R.id.gv_paixu), "T41儿童套装");
    }

    @Test
    public void J42_takeGoodsDown() {
        Map<String, Object> g = addRow("goods", "sgood_id", "is_id", "1", "sgood_name", "T42连衣裙", "uprice", "99.00",
                "issuance_time", "2026-12-01 09:00:00", "status", "1");
        // The row is given a path list with one image path before the list screen loads it.
        g.put("path", new ArrayList<>(Arrays.asList("Public/goods/1.png")));
        Activity a = Robolectric.buildActivity(ShangJiaShangPinGuanLiActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_shangpinguanli);
        // Taking down asks for confirmation first; after confirming, status goes from "1" to "0"
        // and the row leaves the on-sale list.
        waitForRow(lv, "T42连衣裙", "价格: 99.00").findViewById(R.id.tv_xiajia).performClick();
        confirmDialog();
        waitForToast("下架成功!");
        assertEquals("0", g.get("status"));
        waitFor(() -> !texts(lv).contains("T42连衣裙"));

        // The down-list button passes type "is", and the down-list screen built from that same
        // intent shows the goods with its issuance time.
        a.findViewById(R.id.tv_xiajiaguanli).performClick();
        Intent next = opened(XiaJiaGuanLiActivity.class);
        assertEquals("is", next.getStringExtra("type"));
        Activity down = Robolectric.buildActivity(XiaJiaGuanLiActivity.class, next).setup().get();
        waitForRow(down.findViewById(R.id.lv_xiajiaguanli), "T42连衣裙", "日期: 2026-12-01 09:00:00");
    }

    @Test
    public void J44_collectWithPaymentCode() throws Exception {
        // The collect list shows the status-1 order with its paynum and not the status-2 one.
        Map<String, Object> o = order("T44SN", "1", "", "159.00");
        order("T44PAID", "2", "", "10.00");
        Activity a = Robolectric.buildActivity(LiJiShouKuanActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_lijishoukuan);
        waitForRow(lv, "订单号:T44SN", "价格:159.00元", "碎花连衣裙").findViewById(R.id.tv_dingdanguanli_huanhuo).performClick();
        assertFalse(texts(lv).contains("T44PAID"));
        // The intent the row's button started is reused to build ShouKuanActivity, so the code
        // screen receives the order's extras.
        Activity code = Robolectric.buildActivity(ShouKuanActivity.class, opened(ShouKuanActivity.class)).setup().get();
        assertEquals("待收款: 159.00元", text(code.getWindow().getDecorView(), R.id.tv_shangjia_daishoukuan));
        ImageView iv = code.findViewById(R.id.iv_chinese_logo);
        // The QR image is set asynchronously; the wait ends once the ImageView holds a bitmap.
        waitFor(() -> iv.getDrawable() instanceof BitmapDrawable);
        Bitmap bm = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        // The ARGB pixels feed RGBLuminanceSource, HybridBinarizer turns them into black and
        // white, and QRCodeReader reads the code; the utf-8 hint keeps the Chinese goods name
        // intact.
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px))), hints).getText();
        // The payload is six comma-joined fields: "A", goods name, price, count, order_sn and
        // order_id.
        assertEquals("A,碎花连衣裙,159.00,1,T44SN," + o.get("order_id"), text);
    }

    @Test
    public void J45_moveMoneyIntoBalance() {
        Map<String, Object> paid = order("T45PAID", "2", "", "25.50");
        // A returned store purchase (status 4, return agreed, tomoney "0") for the second tab.
        Map<String, Object> back = addRow("store_orders", "order_id", "order_sn", "T45BACK", "is_id", "1", "ic_id", "1", "cpgood_id", "2",
                "order_amount", "70.00", "status", "4", "if_agreereturn", "1", "tomoney", "0", "add_time", "2026-12-02 09:00:00");
        Map<String, Object> store = backend.find("stores", "is_id", "1");
        // my_money is stored as text and read from the same row map after each action, so the cast
        // and parse are repeated there.
        double before = Double.parseDouble((String) store.get("my_money"));
        Activity a = Robolectric.buildActivity(ShangJiaZhuanRuYuEActivity.class).setup().get();
        ListView orders = tab(a, R.id.tab_shangjia_zhuanruyu, R.id.vp_shangjia_zhuanruyu, 0).findViewById(R.id.lv_dingdanguanli);
        waitForRow(orders, "订单号:T45PAID", "价格:25.50元").findViewById(R.id.tv_dingdanguanli_huanhuo).performClick();
        confirmDialog();
        waitForToast("转入余额成功!");
        assertEquals("1", paid.get("tomoney"));
        // Moving T45PAID sets its tomoney to "1" and adds its 25.50 to the balance; a 100.00 start
        // becomes 125.50.
        assertEquals(before + 25.5, Double.parseDouble((String) store.get("my_money")), 0.001);

        ListView returns = tab(a, R.id.tab_shangjia_zhuanruyu, R.id.vp_shangjia_zhuanruyu, 1).findViewById(R.id.lv_dingdanguanli);
        waitForRow(returns, "订单号:T45BACK", "修身牛仔裤", "价格:70.00元").findViewById(R.id.tv_dingdanguanli_huanhuo).performClick();
        confirmDialog();
        // No toast is awaited on the return tab, so the wait is on tomoney; the balance then grows
        // by 70.00 more, 25.5 + 70 = 95.5 over the start.
        waitFor(() -> "1".equals(back.get("tomoney")));
        assertEquals(before + 95.5, Double.parseDouble((String) store.get("my_money")), 0.001);
    }

    @Test
    public void J46_complaints() {
        Map<String, Object> o = order("T46ORDER", "2", "", "60.00");
        // complaints rows point at customer orders by order_id; scomplaints rows hold the store's
        // own complaint about order 2, shown in the second tab with that purchase's goods and
        // order number.
        addRow("complaints", "wid", "uid", "1", "order_id", (String) o.get("order_id"), "content", "T46尺码不对");
        addRow("scomplaints", "id", "is_id", "1", "order_id", "2", "content", "T46退货太慢");
        Activity a = Robolectric.buildActivity(ShangJiaWeiQuanActivity.class).setup().get();
        ListView customers = tab(a, R.id.tab_shangjia_weiquan, R.id.vp_shangjia_weiquan, 0).findViewById(R.id.lv_dingdanguanli);
        waitForRow(customers, "理由: T46尺码不对", "碎花连衣裙", "订单号:T46ORDER");
        ListView mine = tab(a, R.id.tab_shangjia_weiquan, R.id.vp_shangjia_weiquan, 1).findViewById(R.id.lv_dingdanguanli);
        waitForRow(mine, "理由: T46退货太慢", "春季新款女士衬衫", "订单号:CG2017030101");
    }

    /** A store of the test's own, for counts that must not depend on other tests. */
    private String newStore(String business) {
        // click_num starts at 37, which J48 compares against after a page visit; writing is_id to
        // SpUtils makes screens built afterwards act for this store.
        String isId = (String) addRow("stores", "is_id", "uid", "", "store_name", "T店", "major_business", business,
                "my_money", "0.00", "click_num", "37", "lat", "0", "lon", "0").get("is_id");
        SpUtils.getInstance().put("is_id", isId);
        return isId;
    }

    @Test
    public void J47_reviews() {
        String isId = newStore("女装");
        // Ranks "0", "0" and "1" give 2 good reviews out of 3: 2/3 = 66.67%, shown as 66%, so the
        // rate is cut off rather than rounded.
        addRow("comments", "cid", "uid", "1", "is_id", isId, "content", "T47好", "rank", "0", "add_time", "2026-12-01 10:00:00");
        addRow("comments", "cid", "uid", "1", "is_id", isId, "content", "T47很好", "rank", "0", "add_time", "2026-12-02 10:00:00");
        addRow("comments", "cid", "uid", "1", "is_id", isId, "content", "T47差", "rank", "1", "add_time", "2026-12-03 10:00:00");
        // Every comments row lacking a path, not only these three, gets an empty list.
        backend.table("comments").forEach(c -> c.putIfAbsent("path", new ArrayList<>()));
        Activity a = Robolectric.buildActivity(PingJiaGuanLiActivity.class).setup().get();
        waitFor(() -> "全部3条评价".equals(text(a.getWindow().getDecorView(), R.id.pingjiaguanli)));
        assertEquals("好评率: 66%", text(a.getWindow().getDecorView(), R.id.tv_pingjiaguanli_haopinglv));
        int[] ids = {R.id.tab_shangjia_pingjiaguanli, R.id.vp_shangjia_pingjiaguanli};
        ListView all = tab(a, ids[0], ids[1], 0).findViewById(R.id.lv_pinglun);
        // Tab 0 holds all three reviews, each showing the reviewer of uid 1 and a rank label with
        // its time; tabs 1 and 2 must hold exactly 2 and 1 rows.
        waitForRow(all, "T47差", "差评   2026-12-03 10:00:00", "小美");
        waitForRow(all, "T47好");
        ListView good = tab(a, ids[0], ids[1], 1).findViewById(R.id.lv_pinglun);
        waitForRow(good, "T47很好", "好评   2026-12-02 10:00:00");
        assertEquals(2, good.getAdapter().getCount());
        ListView bad = tab(a, ids[0], ids[1], 2).findViewById(R.id.lv_pinglun);
        waitForRow(bad, "T47差");
        assertEquals(1, bad.getAdapter().getCount());
    }

    @Test
    public void J48_salesReport() {
        String isId = newStore("鞋包");
        // today uses the add_time format, so the orders fall on the current day of the report.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 0; i < 2; i++) {
            addRow("orders", "order_id", "order_sn", "T48" + i, "uid", (String) buyer().get("uid"), "is_id", isId, "sgood_id", "1", "paynum", "10.00",
                    "status", "2", "add_time", today + " 08:00:00");
        }
        // Only the withdrawal with hand_status "1" counts toward the total, so the tab shows 12.50
        // and not 12.50 + 99.00 = 111.50.
        addRow("withdrawals", "tid", "type", "is_id", "my_id", isId, "money", "12.50", "hand_status", "1", "add_time", today);
        addRow("withdrawals", "tid", "type", "is_id", "my_id", isId, "money", "99.00", "hand_status", "0", "add_time", today);
        // a visit to the store's page: its header and its review tab have asked for the store's header
        Activity page = Robolectric.buildActivity(DianPuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DianPuActivity.class).putExtra("is_id", isId)).setup().get();
        // The wait holds until both the header address and the review count are shown; by then
        // click_num must have risen above its starting 37.
        waitFor(() -> text(page.getWindow().getDecorView(), R.id.tv_dianpu_address).length() > 0
                && text(page.getWindow().getDecorView(), R.id.tv_pingjia).endsWith("人评价"));
        Map<String, Object> store = backend.find("stores", "is_id", isId);
        assertTrue(Integer.parseInt((String) store.get("click_num")) > 37);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangJiaXiaoShouBaoBiaoActivity.class).putExtra("type", "is");
        Activity a = Robolectric.buildActivity(ChangJiaXiaoShouBaoBiaoActivity.class, intent).setup().get();
        waitFor(() -> "鞋包".equals(text(a.getWindow().getDecorView(), R.id.tv_zhuyinghangye)));
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_hangyepaiming).matches("第\\d+名"));
        int[] ids = {R.id.tab_xiaoshoubaobiao, R.id.vp_xiaoshoubaobiao};
        ListView days = tab(a, ids[0], ids[1], 0).findViewById(R.id.lv_dingdanzongshu);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
        // array; on a Wednesday, 4 - 1 = 3.
        String weekday = new String[]{"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[
                Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        waitForRow(days, weekday, "2单");
        View money = tab(a, ids[0], ids[1], 1);
        waitFor(() -> "累计提现:12.50元".equals(text(money, R.id.tv_xiaoshoubaobiao)));
        View visitors = tab(a, ids[0], ids[1], 2);
        // click_num is read from the store row when the wait runs, so the expected text follows
        // whatever count the page visit left.
        waitFor(() -> ("访客总数:" + store.get("click_num") + "人").equals(text(visitors, R.id.tv_xiaoshoubaobiao)));
        // back to the first tab, whose view is rebuilt: it shows the day's orders again, a new one included
        addRow("orders", "order_id", "order_sn", "T482", "uid", (String) buyer().get("uid"), "is_id", isId, "sgood_id", "1", "paynum", "10.00",
                "status", "2", "add_time", today + " 08:00:00");
        // A third order today must raise the day's count from 2 to 3 once tab 0 is shown again.
        waitForRow(tab(a, ids[0], ids[1], 0).findViewById(R.id.lv_dingdanzongshu), weekday, "3单");
    }

    @Test
    public void J49_ledger() {
        addRow("store_orders", "order_id", "order_sn", "T49OUT", "is_id", "1", "ic_id", "1", "cpgood_id", "1", "order_amount", "120.00",
                "status", "2", "if_agreereturn", "", "add_time", "2026-12-03 09:00:00");
        addRow("store_orders", "order_id", "order_sn", "T49BACK", "is_id", "1", "ic_id", "1", "cpgood_id", "2", "order_amount", "35.00",
                "status", "4", "if_agreereturn", "1", "add_time", "2026-12-03 09:00:00", "tuihuo_time", "2026-12-05 09:00:00");
        order("T49IN", "2", "", "77.00");
        Activity a = Robolectric.buildActivity(ShangJiaLiShiActivity.class).setup().get();
        int[] ids = {R.id.tab_shangjia_lishiliushui, R.id.vp_shangjia_lishiliushui};
        // Tab 0 lists status-2 store_orders under their add_time, tab 1 customer orders, and tab 2
        // returned store_orders under tuihuo_time rather than add_time; the returned purchase must
        // not appear in tab 0.
        ListView out = tab(a, ids[0], ids[1], 0).findViewById(R.id.lv_dingdanguanli);
        waitForRow(out, "订单号:T49OUT", "春季新款女士衬衫", "￥120.00", "出账时间:2026-12-03 09:00:00");
        ListView in = tab(a, ids[0], ids[1], 1).findViewById(R.id.lv_dingdanguanli);
        waitForRow(in, "订单号:T49IN", "碎花连衣裙", "￥77.00", "进账时间:2026-11-30 10:00:00");
        ListView back = tab(a, ids[0], ids[1], 2).findViewById(R.id.lv_dingdanguanli);
        waitForRow(back, "订单号:T49BACK", "修身牛仔裤", "￥35.00", "日期:2026-12-05 09:00:00");
        assertFalse(texts(out).contains("T49BACK"));
        // back to the first tab, whose view is rebuilt: its list is loaded again, a new order included
        addRow("store_orders", "order_id", "order_sn", "T49OUT2", "is_id", "1", "ic_id", "1", "cpgood_id", "1", "order_amount", "60.00",
                "status", "2", "if_agreereturn", "", "add_time", "2026-12-04 09:00:00");
        waitForRow(tab(a, ids[0], ids[1], 0).findViewById(R.id.lv_dingdanguanli), "订单号:T49OUT2", "￥60.00");
    }

    @Test
    public void J50_withdrawalAndTopUpRecords() {
        String isId = newStore("女装");
        // Withdrawals are listed whatever their hand_status, labelled by it; recharges appear only
        // with paid "1", so the 77.00 one must be absent.
        addRow("withdrawals", "tid", "type", "is_id", "my_id", isId, "money", "100.00", "hand_status", "1", "add_time", "2026-11-28 10:00:00");
        addRow("withdrawals", "tid", "type", "is_id", "my_id", isId, "money", "50.50", "hand_status", "0", "add_time", "2026-12-09 10:00:00");
        addRow("recharges", "rid", "type", "is_id", "id_value", isId, "amount", "300.00", "paid", "1", "add_time", "2026-12-10 10:00:00");
        addRow("recharges", "rid", "type", "is_id", "id_value", isId, "amount", "77.00", "paid", "0", "add_time", "2026-12-11 10:00:00");
        Activity a = Robolectric.buildActivity(TiXianChongZhiActivity.class).setup().get();
        ListView tixian = tab(a, R.id.tab_tixianchongzhi, R.id.vp_tixianchongzhi, 0).findViewById(R.id.lv_dingdanguanli);
        waitForRow(tixian, "提现日期:2026-12-09 10:00:00", "提现金额:50.50元", "处理中");
        waitForRow(tixian, "提现金额:100.00元", "提现成功");
        ListView chongzhi = tab(a, R.id.tab_tixianchongzhi, R.id.vp_tixianchongzhi, 1).findViewById(R.id.lv_dingdanguanli);
        waitForRow(chongzhi, "充值日期:2026-12-10 10:00:00", "充值金额:300.00元");
        assertFalse(texts(chongzhi).contains("77.00"));
    }

    @Test
    public void J55_storeDecoration() {
        // Only the back button is checked: a click must finish the screen.
        Activity a = Robolectric.buildActivity(ShangJiaDianPuZhuangXieActivity.class).setup().get();
        a.findViewById(R.id.iv_shangjia_dianpuzhuangxiu_back).performClick();
        assertTrue(a.isFinishing());
    }
}
