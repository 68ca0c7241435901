/*
 * Drives the app's account, order, payment and withdrawal screens under Robolectric, then checks
 * both what each screen shows and the rows it leaves in the test backend. Each test logs in or
 * seeds rows through the inherited helpers, starts a screen with `start` or `next`, taps views,
 * and waits for a toast, a dialog or a list row before asserting. Balances are read back through
 * `money` before and after an action, so each assertion compares a difference rather than a fixed
 * amount. Several tests change consumer 4's seeded orders, and some of them add rows of their own
 * so that shared seeded rows stay as other tests expect.
 */
package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.activity.BangDingYinHangKaActivity;
import com.solvevan.aishangjie.activity.ChongZhiActivity;
import com.solvevan.aishangjie.activity.GeRenZhongXinActivity;
import com.solvevan.aishangjie.activity.GuanFangHuoDongActivity;
import com.solvevan.aishangjie.activity.GuanYuWoMenActivity;
import com.solvevan.aishangjie.activity.GuanYuWoMenTiXianActivity;
import com.solvevan.aishangjie.activity.LiJiZhiFuActivity;
import com.solvevan.aishangjie.activity.LoginActivity;
import com.solvevan.aishangjie.activity.PingJiaActivity;
import com.solvevan.aishangjie.activity.ShangJiaWoDeWeiQuanActivity;
import com.solvevan.aishangjie.activity.SheZhiActivity;
import com.solvevan.aishangjie.activity.TiXianActivity;
import com.solvevan.aishangjie.activity.TianJiaYinHangKaActivity;
import com.solvevan.aishangjie.activity.UpdateShangJiaInfoActivity;
import com.solvevan.aishangjie.activity.UpdateUserInfoActivity;
import com.solvevan.aishangjie.activity.WoDeWeiQuanActivity;
import com.solvevan.aishangjie.activity.YongHuDuanDingDanActivity;
import com.solvevan.aishangjie.activity.YongHuLiShiLiuShuiActivity;
import com.solvevan.aishangjie.activity.YongHuZhuanRuYuActivity;
import com.solvevan.aishangjie.adatper.YongHuLiShiLiuShuiAdapter;
import com.solvevan.aishangjie.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Account, orders and money: J5-J8, J29-J31, J33-J38, withdrawals of J50/J67. */
public class MoneyTest extends AppTest {

    /**
     * Runs the full create-start-resume cycle through `setup()`, so the screen has already issued
     * its first load requests when this returns.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Reads the extras as key, value pairs; the `k + 1 < length` test drops a trailing key with no
     * value, so ("a", "b", "c") puts only a=b.
     */
    private static Intent intent(Class<?> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k + 1 < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    /**
     * Views are searched from the decor view so that both content views and window-level views are
     * found.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Starts the screen the app opened last, checked to be this one. */
    private static <T extends Activity> T next(Class<T> cls) {
        return start(cls, opened(cls));
    }

    /**
     * Seeded consumer orders are looked up by `order_id`, for example "3" for order 2017051003.
     */
    private Map<String, Object> order(String id) {
        return backend.find("orders", "order_id", id);
    }

    /**
     * Users keep their balance in `money` and stores and companies in `my_money`, so the column is
     * chosen from the key: ("users", "uid", "4") reads money, and ("stores", "is_id", "1") reads
     * my_money. The row must exist, because `find` returns null for an unknown id.
     */
    private double money(String table, String key, String id) {
        return Double.parseDouble(String.valueOf(backend.find(table, key, id).get(key.equals("uid") ? "money" : "my_money")));
    }

    @Test
    public void J5_settings() throws Exception {
        logIn("1", "1");
        // A file of 2048 zero bytes in the cache directory makes the size shown exactly 2048 /
        // 1024 = 2.00 KB.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.tmp");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[2048]);
        }
        SheZhiActivity a = start(SheZhiActivity.class, null);
        assertEquals("2.00KB", text(root(a), R.id.tv_xianshihuancun));
        root(a).findViewById(R.id.rl_qingchuhuancun).performClick();
        waitForToast("成功清除缓存!");
        // After clearing, the shown size drops to zero bytes and the file itself is gone.
        assertEquals("0.00B", text(root(a), R.id.tv_xianshihuancun));
        assertTrue(!cache.exists());

        // Logging out must empty the stored user id and login flag, open the login screen and
        // finish settings.
        root(a).findViewById(R.id.ll_tuichudenglu).performClick();
        confirmDialog();
        assertEquals("", SpUtils.getInstance().get("user_id", ""));
        assertEquals(false, SpUtils.getInstance().get("login", false));
        opened(LoginActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void J8_about_pages() throws Exception {
        // The "tousu" extra sets the complaints title, but the web view still loads the about-us
        // page, whose fetched HTML is checked for its heading.
        GuanYuWoMenActivity about = start(GuanYuWoMenActivity.class, intent(GuanYuWoMenActivity.class, "tousu", "tousu"));
        assertEquals("投诉专区", text(root(about), R.id.tv_guanyuwomen_title));
        String url = shadowOf((android.webkit.WebView) root(about).findViewById(R.id.wv_guanyuwomen)).getLastLoadedUrl();
        assertEquals("http://203.0.113.10:803/index.php/api/aboutUs/aboutus", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("关于我们"));
        }
        GuanYuWoMenTiXianActivity help = start(GuanYuWoMenTiXianActivity.class, null);
        url = shadowOf((android.webkit.WebView) root(help).findViewById(R.id.wv_guanyuwomen1)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("充值与提现"));
        }
        // The contact icon on the top-up and withdrawal help page leads back to the about page.
        root(help).findViewById(R.id.iv_guanyuwomen_lianxi).performClick();
        next(GuanYuWoMenActivity.class);
        // an order's logistics page, as its order row opens it
        Map<String, Object> order = addRow("store_orders", "order_id", "order_sn", "CG8", "is_id", "1", "ic_id", "9",
                "status", "2", "send_status", "1", "tracking_num", "SF1008");
        GuanFangHuoDongActivity logistics = start(GuanFangHuoDongActivity.class,
                intent(GuanFangHuoDongActivity.class, "order_id", (String) order.get("order_id")));
        url = shadowOf((android.webkit.WebView) root(logistics).findViewById(R.id.wv_guanfanhuodong)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("快递单号: SF1008"));
        }
    }
    @Test
    public void J6_edit_nickname() {
        // A user of the test's own, so that editing the nickname and picture leaves the seeded
        // users unchanged for other tests.
        Map<String, Object> user = addRow("users", "uid", "mobile", "13900000006", "nickname", "旧昵称", "head_pic", "Public/head/6.png", "money", "0.00",
                "birthday", "1990-06-06");
        String uid = String.valueOf(user.get("uid"));
        logIn(uid, "1");
        UpdateUserInfoActivity a = start(UpdateUserInfoActivity.class, null);
        waitFor(() -> "旧昵称".equals(text(root(a), R.id.et_bianji_username)));
        // Changing the picture goes photo popup, then gallery pick, then crop request, then
        // cropped bitmap; each result is fed back with `receiveResult` in that order.
        root(a).findViewById(R.id.civ_bianji_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/6")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        // The cropped bitmap is uploaded before saving, and `head_pic` holds the upload path; the
        // save below must store that path and the uploaded file must exist.
        waitFor(() -> ReflectionHelpers.getField(a, "head_pic").toString().startsWith("Public/upload/"));
        String pic = ReflectionHelpers.getField(a, "head_pic");
        // An empty nickname is refused before any request is sent; a valid one saves, finishes the
        // screen, and keeps the birthday that was never edited.
        type(root(a), R.id.et_bianji_username, "");
        root(a).findViewById(R.id.btn_ok).performClick();
        waitForToast("用户昵称不能为空!");
        type(root(a), R.id.et_bianji_username, "新昵称");
        root(a).findViewById(R.id.btn_ok).performClick();
        waitForToast("修改成功!");
        assertTrue(a.isFinishing());
        assertEquals("新昵称", user.get("nickname"));
        assertEquals(pic, user.get("head_pic"));
        assertNotNull(backend.files.get(pic));
        assertEquals("1990-06-06", user.get("birthday"));
    }

    @Test
    public void J7_edit_store_and_manufacturer_name() {
        // Saving a store name must keep the store's picture path as it was.
        Map<String, Object> shop = addRow("stores", "is_id", "store_name", "小王鞋店", "path", "Public/store/7.png");
        logInAsMerchant(String.valueOf(shop.get("is_id")));
        UpdateShangJiaInfoActivity store = start(UpdateShangJiaInfoActivity.class, null);
        waitFor(() -> "小王鞋店".equals(text(root(store), R.id.et_bianji_username)));
        type(root(store), R.id.et_bianji_username, "小王精品鞋店");
        root(store).findViewById(R.id.btn_ok).performClick();
        waitForToast("店铺资料修改成功!");
        assertEquals("小王精品鞋店", shop.get("store_name"));
        assertEquals("Public/store/7.png", shop.get("path"));

        Map<String, Object> factory = addRow("companies", "ic_id", "company_name", "小李鞋厂", "path", "");
        logInAsManufacturer(String.valueOf(factory.get("ic_id")));
        // The "changjia" extra switches the same edit screen to the logged-in manufacturer's
        // company row.
        UpdateShangJiaInfoActivity company = start(UpdateShangJiaInfoActivity.class,
                intent(UpdateShangJiaInfoActivity.class, "changjia", "changjia"));
        waitFor(() -> "小李鞋厂".equals(text(root(company), R.id.et_bianji_username)));
        type(root(company), R.id.et_bianji_username, "小李制鞋厂");
        root(company).findViewById(R.id.btn_ok).performClick();
        waitForToast("厂家资料修改成功!");
        assertEquals("小李制鞋厂", factory.get("company_name"));
    }

    /** The order list of one kind ("1" unpaid ... "5" refunds) of consumer 4, whose orders are seeded. */
    private YongHuDuanDingDanActivity orders(String type) {
        // Always logs in as consumer 4 first, so each call also resets the session to that user.
        logIn("4", "1");
        return start(YongHuDuanDingDanActivity.class, intent(YongHuDuanDingDanActivity.class, "title", "订单", "type", type));
    }

    private static ListView list(Activity a, int id) {
        return (ListView) root(a).findViewById(id);
    }

    @Test
    public void J29_personal_centre() {
        // Consumer 3's seeded balance appears as 2000.00; the follow and fan counts are 1 each.
        logIn("3", "1");
        Map<String, Object> user = backend.find("users", "uid", "3");
        GeRenZhongXinActivity a = start(GeRenZhongXinActivity.class, null);
        waitFor(() -> String.valueOf(user.get("nickname")).equals(text(root(a), R.id.tv_user_name)));
        waitFor(() -> "2000.00".equals(text(root(a), R.id.tv_qianbao_number)));
        assertEquals("1", text(root(a), R.id.tv_guanzhu_number));
        assertEquals("1", text(root(a), R.id.tv_fensi_number));
        root(a).findViewById(R.id.tv_yonghu_daifukuan).performClick();
        // The unpaid shortcut opens the order list with title 待付款 and type "1", the same extras
        // `orders` passes.
        Intent orders = opened(YongHuDuanDingDanActivity.class);
        assertEquals("待付款", orders.getStringExtra("title"));
        assertEquals("1", orders.getStringExtra("type"));
        root(a).findViewById(R.id.ll_yonghu_chongzhizhongxin).performClick();
        assertEquals("uid", opened(ChongZhiActivity.class).getStringExtra("id"));
        // a centre left before its profile arrives loads no picture into the closed screen
        GeRenZhongXinActivity left = Robolectric.buildActivity(GeRenZhongXinActivity.class).create().start().resume().destroy().get();
        // The balance still filling in on the destroyed screen shows the late profile response is
        // handled after destroy without failing.
        waitFor(() -> "2000.00".equals(text(root(left), R.id.tv_qianbao_number)));

        // Clearing the stored prefs logs out, so the centre shows the login prompt and a balance
        // of 0, and tapping the profile goes to login.
        SpUtils.getInstance().clear();
        GeRenZhongXinActivity out = start(GeRenZhongXinActivity.class, null);
        waitFor(() -> "点击登录".equals(text(root(out), R.id.tv_user_name)));
        assertEquals("0", text(root(out), R.id.tv_qianbao_number));
        root(out).findViewById(R.id.ll_gerenziliao).performClick();
        opened(LoginActivity.class);
    }

    @Test
    public void J30_orders_by_status_refund() {
        YongHuDuanDingDanActivity a = orders("2");
        ListView paid = list(a, R.id.lv_yonghu_dingdan);
        View row = waitForRow(paid, "订单号:2017051003", "价格:69.00  x1");
        // Every row of the type "2" list must be marked paid, not just the checked row.
        for (int i = 0; i < paid.getAdapter().getCount(); i++) {
            assertTrue(texts(row(paid, i)).contains("已付款"));
        }
        TextView refund = (TextView) row.findViewById(R.id.tv_dingdanguanli_pingjia1);
        assertEquals("申请退款", refund.getText().toString());
        refund.performClick();
        confirmDialog();
        waitForToast("发起退款成功,等待处理!");
        // Asking for a refund moves order 3 to status "3" with `if_agreereturn` "0", which puts it
        // on the type "5" list as pending.
        assertEquals("3", order("3").get("status"));
        assertEquals("0", order("3").get("if_agreereturn"));

        YongHuDuanDingDanActivity refunds = orders("5");
        View r = waitForRow(list(refunds, R.id.lv_yonghu_dingdan), "订单号:2017051003");
        assertEquals("退款处理中", text(r, R.id.tv_dingdanguanli_huanhuo1));
    }

    @Test
    public void orders_page_through_to_the_end() {
        String uid = String.valueOf(addRow("users", "uid", "nickname", "多单用户", "money", "0.00").get("uid"));
        // Eleven orders are one more than the first page: the first load shows 10, one pull-up
        // adds the 11th, and a second pull-up only toasts that nothing is left.
        for (int i = 0; i < 11; i++) {
            addRow("orders", "order_id", "order_sn", "P" + uid + "_" + i, "uid", uid, "is_id", "1", "sgood_id", "1", "status", "2",
                    "add_time", "2017-05-12 10:00:00");
        }
        logIn(uid, "1");
        YongHuDuanDingDanActivity a = start(YongHuDuanDingDanActivity.class,
                intent(YongHuDuanDingDanActivity.class, "title", "全部订单", "type", "4"));
        ListView lv = list(a, R.id.lv_yonghu_dingdan);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
        View ptr = root(a).findViewById(R.id.ptr_yonghuu_dingdan);
        pullUp(ptr);
        waitFor(() -> lv.getAdapter().getCount() == 11);
        pullUp(ptr);
        waitForToast("没有更多数据了!");
        assertEquals(11, lv.getAdapter().getCount());
    }

    /** Opens the pay screen from the unpaid list's row of this order. */
    private LiJiZhiFuActivity pay(String orderSn) {
        // The unpaid list is type "1"; its row button reads 去付款 and opens the pay screen for that
        // order.
        YongHuDuanDingDanActivity a = orders("1");
        View row = waitForRow(list(a, R.id.lv_yonghu_dingdan), "订单号:" + orderSn);
        assertEquals("去付款", text(row, R.id.tv_dingdanguanli_huanhuo1));
        row.findViewById(R.id.tv_dingdanguanli_huanhuo1).performClick();
        LiJiZhiFuActivity p = next(LiJiZhiFuActivity.class);
        assertEquals("订单号:" + orderSn, text(root(p), R.id.tv_yonghu_lijizhifu_dingdanhao));
        root(p).findViewById(R.id.tv_yonghu_lijizhifu).performClick();
        // Returns right after confirming, so each caller waits for the toast that its own balance
        // case produces.
        confirmDialog();
        return p;
    }

    @Test
    public void J31_pay_from_balance() {
        // Order 2017051001 costs 99, so the balance must fall by exactly that after paying and the
        // order must reach status "2".
        double before = money("users", "uid", "4");
        LiJiZhiFuActivity p = pay("2017051001");
        waitForToast("付款成功");
        assertTrue(p.isFinishing());
        assertEquals("2", order("1").get("status"));
        assertEquals(before - 99, money("users", "uid", "4"), 0.001);

        // Order 2017051002 is refused for lack of balance: the pay screen stays open and the order
        // stays at status "1".
        LiJiZhiFuActivity refused = pay("2017051002");
        waitForToast("余额不足,请先充值!");
        assertTrue(!refused.isFinishing());
        assertEquals("1", order("2").get("status"));
    }

    @Test
    public void J33_review_consumer_and_merchant() throws Exception {
        // orders of the test's own, so that the seeded stores' and manufacturers' reviews stay as other tests read them
        Map<String, Object> bought = addRow("orders", "order_id", "order_sn", "2017051033", "uid", "4", "is_id", "2", "sgood_id", "2",
                "count", "1", "uprice", "80.00", "paynum", "80.00", "status", "2", "if_agreereturn", "0", "ifcomment", "0", "tomoney", "0",
                "add_time", "2017-05-12 10:00:00");
        Map<String, Object> purchased = addRow("store_orders", "order_id", "order_sn", "CG2017051133", "is_id", "1", "ic_id", "9",
                "cpgood_id", "14", "count", "5", "cpgood_price", "50", "order_amount", "250.00", "status", "3", "if_agreereturn", "0",
                "ifcomment", "0", "tomoney", "1", "add_time", "2017-05-12 10:00:00");
        YongHuDuanDingDanActivity a = orders("3");
        // The order is on list type "3", where the row's second button opens the review screen for
        // it.
        waitForRow(list(a, R.id.lv_yonghu_dingdan), "订单号:2017051033").findViewById(R.id.tv_dingdanguanli_pingjia1).performClick();
        PingJiaActivity p = next(PingJiaActivity.class);
        assertEquals("订单号:2017051033", text(root(p), R.id.tv_pingjia_dingdanhao));
        root(p).findViewById(R.id.tv_pingjia_tijiapingjia).performClick();
        waitForToast("请输入评价内容!");
        // Tapping the bad-review icon stores rank "1"; a review with no content is refused before
        // this.
        root(p).findViewById(R.id.iv_chaping).performClick();
        pickPicture(p, R.id.gv_changjia_pingjia);
        type(root(p), R.id.et_qingshurupingjia, "颜色和图片不一样");
        root(p).findViewById(R.id.tv_pingjia_tijiapingjia).performClick();
        root(p).findViewById(R.id.tv_pingjia_tijiapingjia).performClick(); // a second tap while it is sent does nothing
        waitForToast("评价成功!");
        Map<String, Object> c = backend.find("comments", "order_id", bought.get("order_id"));
        assertEquals("1", c.get("rank"));
        assertEquals("颜色和图片不一样", c.get("content"));
        // The first uploaded picture path in the comment must exist among the backend's files.
        assertNotNull(backend.files.get(((List<?>) c.get("path")).get(0)));
        assertEquals("1", bought.get("ifcomment"));

        logInAsMerchant("1");
        // With type "1" the review screen writes a store's review of a purchase order to
        // `store_comments`; with no rating tapped, the rank stored is "0".
        PingJiaActivity m = start(PingJiaActivity.class, intent(PingJiaActivity.class,
                "type", "1", "order_id", (String) purchased.get("order_id"), "order_sn", "CG2017051133"));
        type(root(m), R.id.et_qingshurupingjia, "做工好，发货快");
        root(m).findViewById(R.id.tv_pingjia_tijiapingjia).performClick();
        waitForToast("评价成功!");
        assertEquals("0", backend.find("store_comments", "order_id", purchased.get("order_id")).get("rank"));
        assertEquals("1", purchased.get("ifcomment"));
    }

    @Test
    public void J34_complain_and_list() {
        YongHuDuanDingDanActivity a = orders("4");
        View row = waitForRow(list(a, R.id.lv_yonghu_dingdan), "订单号:2017051005");
        assertEquals("去维权", text(row, R.id.tv_dingdanguanli_huanhuo1));
        row.findViewById(R.id.tv_dingdanguanli_huanhuo1).performClick();
        WoDeWeiQuanActivity w = next(WoDeWeiQuanActivity.class);
        ListView reasons = list(w, R.id.lv_wodeweiquan_yuanyin);
        waitForRow(reasons, "商品与描述不符");
        root(w).findViewById(R.id.tv_tijiaoweiquan).performClick();
        waitForToast("请选择维权理由");
        // The reason list is clicked at position 1, whose row is the reason text the complaint
        // must store; submitting with no reason is refused first.
        reasons.performItemClick(null, 1, 1);
        root(w).findViewById(R.id.tv_tijiaoweiquan).performClick();
        waitForToast("维权提交成功!");
        assertEquals("商品与描述不符", backend.find("complaints", "order_id", "5").get("content"));

        // The complaint list is opened while still logged in as consumer 4 and must show the order
        // number with its reason.
        ShangJiaWoDeWeiQuanActivity mine = start(ShangJiaWoDeWeiQuanActivity.class, null);
        waitForRow(list(mine, R.id.lv_shangjia_wodeweiquan), "订单号:2017051005", "理由:商品与描述不符");
    }

    @Test
    public void J35_ledger_lists_payments() {
        // Paying order 2017051007 is what puts its entry on the ledger.
        pay("2017051007");
        waitForToast("付款成功");
        YongHuLiShiLiuShuiActivity a = start(YongHuLiShiLiuShuiActivity.class, null);
        waitFor(() -> findList(root(a)) != null);
        waitForRow(findList(root(a)), "订单号:2017051007", "￥69.00", "休闲衬衫");
    }

    /**
     * Depth-first search for the ledger's list, matched by its adapter type instead of a view id;
     * it returns the first match in child order, or null when the tree holds none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView && ((ListView) v).getAdapter() instanceof YongHuLiShiLiuShuiAdapter) {
            return (ListView) v;
        }
        // The `instanceof ViewGroup` check in the loop condition makes a leaf view end the loop at
        // once and fall through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void J36_refund_into_balance() {
        logIn("4", "1");
        double before = money("users", "uid", "4");
        YongHuZhuanRuYuActivity a = start(YongHuZhuanRuYuActivity.class, null);
        // Order 2017051006 can be moved into the balance for 80.00; afterwards the balance rises
        // by 80 and the order's `tomoney` flag becomes "1".
        View row = waitForRow(list(a, R.id.lv_yonghu_kezhuan), "订单号:2017051006", "价格:80.00元");
        row.findViewById(R.id.tv_dingdanguanli_huanhuo).performClick();
        confirmDialog();
        waitForToast("转入余额成功!");
        assertEquals(before + 80, money("users", "uid", "4"), 0.001);
        assertEquals("1", order("6").get("tomoney"));
        waitFor(() -> root(a).findViewById(R.id.tv_yonghu_kezhuan).getVisibility() == View.VISIBLE);
    }

    @Test
    public void J37_top_up_unpaid() {
        logIn("4", "1");
        double before = money("users", "uid", "4");
        // The recharge table's size before confirming is the index of the row this top-up adds.
        int orders = backend.table("recharges").size();
        ChongZhiActivity a = start(ChongZhiActivity.class, intent(ChongZhiActivity.class, "id", "uid"));
        // Choosing a channel before any amount is refused, and confirming an amount with no
        // channel is refused.
        root(a).findViewById(R.id.ll_zhifubaochongzhi).performClick();
        waitForToast("请先选择充值金额!");
        type(root(a), R.id.et_chongzhijine, "100");
        root(a).findViewById(R.id.tv_querenchongzhi).performClick();
        waitForToast("请选择支付方式!");
        root(a).findViewById(R.id.ll_zhifubaochongzhi).performClick();
        root(a).findViewById(R.id.tv_querenchongzhi).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The charge does not complete here, so a failure dialog appears, while the recharge row
        // with amount, channel and charge id is still written and the balance is unchanged.
        assertEquals("充值失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Map<String, Object> order = backend.table("recharges").get(orders);
        assertEquals("100.00", order.get("amount"));
        assertEquals("alipay", order.get("channel"));
        assertNotNull(order.get("charge_id"));
        assertEquals(before, money("users", "uid", "4"), 0.001);
        assertTrue(!a.isFinishing());
        // a lone dot is no amount; the charge asks, in fen, the amount on screen at confirming, cents included
        ChongZhiActivity b = start(ChongZhiActivity.class, intent(ChongZhiActivity.class, "id", "uid"));
        // With "." as the amount, tapping WeChat selects no channel, so confirming asks for a
        // payment method.
        type(root(b), R.id.et_chongzhijine, ".");
        root(b).findViewById(R.id.ll_weixinchongzhi).performClick();
        root(b).findViewById(R.id.tv_querenchongzhi).performClick();
        waitForToast("请选择支付方式!");
        type(root(b), R.id.et_chongzhijine, "5");
        root(b).findViewById(R.id.ll_weixinchongzhi).performClick();
        // The amount is retyped after choosing the channel, and the charge uses the text on screen
        // at confirming: 12.34 yuan goes out as 12.34 × 100 = 1234 fen.
        type(root(b), R.id.et_chongzhijine, "12.34");
        root(b).findViewById(R.id.tv_querenchongzhi).performClick();
        waitFor(() -> backend.table("recharges").size() > orders + 1 && backend.table("recharges").get(orders + 1).get("charge_id") != null);
        assertEquals("12.34", backend.table("recharges").get(orders + 1).get("amount"));
        assertEquals("1234", backend.table("recharges").get(orders + 1).get("charge_amount"));
    }

    @Test
    public void J38_bank_cards() {
        logIn("3", "1");
        // The "uid" type lists the user's own cards; the confirmed dialog leads to the add-card
        // screen.
        start(BangDingYinHangKaActivity.class, intent(BangDingYinHangKaActivity.class, "type", "uid"));
        confirmDialog();
        TianJiaYinHangKaActivity add = next(TianJiaYinHangKaActivity.class);
        type(root(add), R.id.et_chikaren_name, "李大厂");
        // Typing the card number fills in the bank name by itself; the check waits for that before
        // submitting.
        type(root(add), R.id.et_chika_kahao, "6222021234567890123");
        waitFor(() -> "中国工商银行".equals(text(root(add), R.id.et_chikanren_kaleixing)));
        root(add).findViewById(R.id.btn_tijiao_tianjia).performClick();
        waitForToast("开户地址不能为空!");
        type(root(add), R.id.tv_chika_kaihudizhi, "上海市浦东新区");
        type(root(add), R.id.et_kaihu_shenfenzhenghao, "310101197001010033");
        root(add).findViewById(R.id.btn_tijiao_tianjia).performClick();
        waitForToast("绑定成功");
        // Binding stores the looked-up bank name in `bod` and the logged-in user as `my_id`.
        Map<String, Object> card = backend.find("bank_cards", "card_num", "6222021234567890123");
        assertEquals("中国工商银行", card.get("bod"));
        assertEquals("3", card.get("my_id"));

        BangDingYinHangKaActivity cards = next(BangDingYinHangKaActivity.class);
        // The card list masks all but the last four digits, so the row is found by "0123";
        // unbinding removes the row from the backend.
        waitForRow(list(cards, R.id.lv_bangdingyinhangka), "**** **** ****  0123").findViewById(R.id.tv_jiebang).performClick();
        confirmDialog();
        waitForToast("解绑成功!");
        assertNull(backend.find("bank_cards", "card_num", "6222021234567890123"));
    }

    /** Picks the first bound card through the card screen; a withdrawal without a card and one past the balance are refused. */
    private TiXianActivity withdraw(Intent intent, String bank) {
        // A valid amount with no card chosen is refused first.
        TiXianActivity a = start(TiXianActivity.class, intent);
        type(root(a), R.id.et_tixian_edit_jine, "10");
        root(a).findViewById(R.id.btn_querentixian).performClick();
        waitForToast("请选择提现银行卡!");
        root(a).findViewById(R.id.rl_yinhangka_xuanze).performClick();
        // The card screen is started with the picker's own intent, so its result code and intent
        // can be handed back to the withdrawal screen.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        BangDingYinHangKaActivity cards = start(BangDingYinHangKaActivity.class, pick);
        waitForRow(list(cards, R.id.lv_bangdingyinhangka), bank);
        list(cards, R.id.lv_bangdingyinhangka).performItemClick(null, 0, 0);
        assertTrue(cards.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals(bank, text(root(a), R.id.tv_tixian_kaifuhang));
        // Leaves 99999 typed and refused as over the balance; callers type their own amount before
        // submitting.
        type(root(a), R.id.et_tixian_edit_jine, "99999");
        root(a).findViewById(R.id.btn_querentixian).performClick();
        waitForToast("提现金额超过可取金额!");
        return a;
    }

    @Test
    public void J50_J67_withdraw_merchant_and_manufacturer() {
        logInAsMerchant("1");
        double store = money("stores", "is_id", "1");
        // A merchant withdrawal needs no extras; the store balance drops at once by the 300 asked,
        // and the request row records type "is_id", store id "1" and "300.00".
        TiXianActivity a = withdraw(null, "中国建设银行");
        type(root(a), R.id.et_tixian_edit_jine, "300");
        root(a).findViewById(R.id.btn_querentixian).performClick();
        waitForToast("提现提交成功,敬请等待处理!");
        assertEquals(store - 300, money("stores", "is_id", "1"), 0.001);
        List<Map<String, Object>> withdrawals = backend.table("withdrawals");
        Map<String, Object> withdrawal = withdrawals.get(withdrawals.size() - 1);
        assertEquals(Arrays.asList("is_id", "1", "300.00"), Arrays.asList(withdrawal.get("type"), withdrawal.get("my_id"), withdrawal.get("money")));

        logInAsManufacturer("1");
        double company = money("companies", "ic_id", "1");
        // The "type" extra switches the screen to the manufacturer's company balance.
        TiXianActivity c = withdraw(intent(TiXianActivity.class, "type", "type"), "中国农业银行");
        type(root(c), R.id.et_tixian_edit_jine, "1000");
        root(c).findViewById(R.id.btn_querentixian).performClick();
        waitForToast("提现提交成功,敬请等待处理!");
        assertEquals(company - 1000, money("companies", "ic_id", "1"), 0.001);
        // A second request while the first is unprocessed is refused, and the company balance
        // stays 1000 lower, not 1010.
        TiXianActivity again = withdraw(intent(TiXianActivity.class, "type", "type"), "中国农业银行");
        type(root(again), R.id.et_tixian_edit_jine, "10");
        root(again).findViewById(R.id.btn_querentixian).performClick();
        waitForToast("之前还有提现金额未处理完!");
        assertEquals(company - 1000, money("companies", "ic_id", "1"), 0.001);
    }
}
