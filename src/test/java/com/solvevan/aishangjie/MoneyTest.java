package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.activity.BangDingYinHangKaActivity;
import com.solvevan.aishangjie.activity.ChongZhiActivity;
import com.solvevan.aishangjie.activity.GeRenZhongXinActivity;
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
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Predicate;

/** Account, orders and money: J5-J8, J29-J31, J33-J38, withdrawals of J50/J67. */
public class MoneyTest extends AppTest {

    private static void login(String key, String id) {
        SpUtils.getInstance().put(key, id);
        SpUtils.getInstance().put("login", true);
    }

    /** Starts a screen; toasts of earlier screens are forgotten. */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ShadowToast.reset();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent intent(Class<?> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k + 1 < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks a button of the latest dialog. */
    private static void confirm(int which) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        ShadowAlertDialog.reset();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for the list to hold a row whose text matches, and returns that row's view. */
    private static View row(ListView lv, Predicate<String> match) {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                View v = lv.getAdapter().getView(i, null, lv);
                if (match.test(allText(v))) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String allText(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(allText(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Clicks a button of the popup window on screen. */
    private static void popup(int id) {
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(id).performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return start(cls, started);
    }

    private Map<String, Object> order(String id) {
        return backend.find("orders", "order_id", id);
    }

    private double money(String table, String key, String id) {
        return Double.parseDouble(String.valueOf(backend.find(table, key, id).get(key.equals("uid") ? "money" : "my_money")));
    }

    @Test
    public void J5_settings() throws Exception {
        login("user_id", "1");
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.tmp");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[2048]);
        }
        SheZhiActivity a = start(SheZhiActivity.class, null);
        assertEquals("2.00KB", text(root(a), R.id.tv_xianshihuancun));
        root(a).findViewById(R.id.rl_qingchuhuancun).performClick();
        assertEquals("成功清除缓存!", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00B", text(root(a), R.id.tv_xianshihuancun));
        assertTrue(!cache.exists());

        root(a).findViewById(R.id.ll_tuichudenglu).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", SpUtils.getInstance().get("user_id", ""));
        assertEquals(false, SpUtils.getInstance().get("login", false));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void J8_about_pages() throws Exception {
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
        root(help).findViewById(R.id.iv_guanyuwomen_lianxi).performClick();
        next(help, GuanYuWoMenActivity.class);
    }
    @Test
    public void J6_edit_nickname() {
        Map<String, Object> user = new java.util.LinkedHashMap<>();
        user.put("mobile", "13900000006");
        user.put("nickname", "旧昵称");
        user.put("head_pic", "Public/head/6.png");
        user.put("money", "0.00");
        String uid = String.valueOf(backend.insert("users", "uid", user).get("uid"));
        login("user_id", uid);
        UpdateUserInfoActivity a = start(UpdateUserInfoActivity.class, null);
        waitFor(() -> "旧昵称".equals(text(root(a), R.id.et_bianji_username)));
        root(a).findViewById(R.id.civ_bianji_image).performClick();
        popup(R.id.item_popupwindows_Photo);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/6")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        waitFor(() -> ReflectionHelpers.getField(a, "head_pic").toString().startsWith("Public/upload/"));
        String pic = ReflectionHelpers.getField(a, "head_pic");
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
    }

    @Test
    public void J7_edit_store_and_manufacturer_name() {
        Map<String, Object> shop = new java.util.LinkedHashMap<>();
        shop.put("store_name", "小王鞋店");
        shop.put("path", "Public/store/7.png");
        login("is_id", String.valueOf(backend.insert("stores", "is_id", shop).get("is_id")));
        UpdateShangJiaInfoActivity store = start(UpdateShangJiaInfoActivity.class, null);
        waitFor(() -> "小王鞋店".equals(text(root(store), R.id.et_bianji_username)));
        type(root(store), R.id.et_bianji_username, "小王精品鞋店");
        root(store).findViewById(R.id.btn_ok).performClick();
        waitForToast("店铺资料修改成功!");
        assertEquals("小王精品鞋店", shop.get("store_name"));
        assertEquals("Public/store/7.png", shop.get("path"));

        Map<String, Object> factory = new java.util.LinkedHashMap<>();
        factory.put("company_name", "小李鞋厂");
        factory.put("path", "");
        login("ic_id", String.valueOf(backend.insert("companies", "ic_id", factory).get("ic_id")));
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
        login("user_id", "4");
        return start(YongHuDuanDingDanActivity.class, intent(YongHuDuanDingDanActivity.class, "title", "订单", "type", type));
    }

    private static ListView list(Activity a, int id) {
        return (ListView) root(a).findViewById(id);
    }

    @Test
    public void J29_personal_centre() {
        login("user_id", "3");
        Map<String, Object> user = backend.find("users", "uid", "3");
        GeRenZhongXinActivity a = start(GeRenZhongXinActivity.class, null);
        waitFor(() -> String.valueOf(user.get("nickname")).equals(text(root(a), R.id.tv_user_name)));
        waitFor(() -> "2000.00".equals(text(root(a), R.id.tv_qianbao_number)));
        assertEquals("1", text(root(a), R.id.tv_guanzhu_number));
        assertEquals("1", text(root(a), R.id.tv_fensi_number));
        root(a).findViewById(R.id.tv_yonghu_daifukuan).performClick();
        Intent orders = shadowOf(a).getNextStartedActivity();
        assertEquals("待付款", orders.getStringExtra("title"));
        assertEquals("1", orders.getStringExtra("type"));
        root(a).findViewById(R.id.ll_yonghu_chongzhizhongxin).performClick();
        assertEquals("uid", shadowOf(a).getNextStartedActivity().getStringExtra("id"));

        SpUtils.getInstance().clear();
        GeRenZhongXinActivity out = start(GeRenZhongXinActivity.class, null);
        waitFor(() -> "点击登录".equals(text(root(out), R.id.tv_user_name)));
        assertEquals("0", text(root(out), R.id.tv_qianbao_number));
        root(out).findViewById(R.id.ll_gerenziliao).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void J30_orders_by_status_refund() {
        YongHuDuanDingDanActivity a = orders("2");
        View row = row(list(a, R.id.lv_yonghu_dingdan), t -> t.contains("订单号:2017051003"));
        assertTrue(allText(row).contains("价格:69.00  x1"));
        for (int i = 0; i < list(a, R.id.lv_yonghu_dingdan).getAdapter().getCount(); i++) {
            assertTrue(allText(list(a, R.id.lv_yonghu_dingdan).getAdapter().getView(i, null, null)).contains("已付款"));
        }
        TextView refund = (TextView) row.findViewById(R.id.tv_dingdanguanli_pingjia1);
        assertEquals("申请退款", refund.getText().toString());
        refund.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitForToast("发起退款成功,等待处理!");
        assertEquals("3", order("3").get("status"));
        assertEquals("0", order("3").get("if_agreereturn"));

        YongHuDuanDingDanActivity refunds = orders("5");
        View r = row(list(refunds, R.id.lv_yonghu_dingdan), t -> t.contains("订单号:2017051003"));
        assertEquals("退款处理中", text(r, R.id.tv_dingdanguanli_huanhuo1));
    }

    @Test
    public void orders_page_through_to_the_end() {
        Map<String, Object> user = new java.util.LinkedHashMap<>();
        user.put("nickname", "多单用户");
        user.put("money", "0.00");
        String uid = String.valueOf(backend.insert("users", "uid", user).get("uid"));
        for (int i = 0; i < 11; i++) {
            Map<String, Object> o = new java.util.LinkedHashMap<>();
            o.put("order_sn", "P" + uid + "_" + i);
            o.put("uid", uid);
            o.put("is_id", "1");
            o.put("sgood_id", "1");
            o.put("status", "2");
            o.put("add_time", "2017-05-12 10:00:00");
            backend.insert("orders", "order_id", o);
        }
        login("user_id", uid);
        YongHuDuanDingDanActivity a = start(YongHuDuanDingDanActivity.class,
                intent(YongHuDuanDingDanActivity.class, "title", "全部订单", "type", "4"));
        ListView lv = list(a, R.id.lv_yonghu_dingdan);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
        PullToRefreshLayout ptr = (PullToRefreshLayout) root(a).findViewById(R.id.ptr_yonghuu_dingdan);
        a.onLoadMore(ptr);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> lv.getAdapter().getCount() == 11);
        a.onLoadMore(ptr);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitForToast("没有更多数据了!");
        assertEquals(11, lv.getAdapter().getCount());
    }

    /** Opens the pay screen from the unpaid list's row of this order. */
    private LiJiZhiFuActivity pay(String orderSn) {
        YongHuDuanDingDanActivity a = orders("1");
        View row = row(list(a, R.id.lv_yonghu_dingdan), t -> t.contains("订单号:" + orderSn));
        assertEquals("去付款", text(row, R.id.tv_dingdanguanli_huanhuo1));
        row.findViewById(R.id.tv_dingdanguanli_huanhuo1).performClick();
        LiJiZhiFuActivity p = next(a, LiJiZhiFuActivity.class);
        assertEquals("订单号:" + orderSn, text(root(p), R.id.tv_yonghu_lijizhifu_dingdanhao));
        root(p).findViewById(R.id.tv_yonghu_lijizhifu).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        return p;
    }

    @Test
    public void J31_pay_from_balance() {
        double before = money("users", "uid", "4");
        LiJiZhiFuActivity p = pay("2017051001");
        waitForToast("付款成功");
        assertTrue(p.isFinishing());
        assertEquals("2", order("1").get("status"));
        assertEquals(before - 99, money("users", "uid", "4"), 0.001);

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
        View row = row(list(a, R.id.lv_yonghu_dingdan), t -> t.contains("订单号:2017051033"));
        row.findViewById(R.id.tv_dingdanguanli_pingjia1).performClick();
        PingJiaActivity p = next(a, PingJiaActivity.class);
        assertEquals("订单号:2017051033", text(root(p), R.id.tv_pingjia_dingdanhao));
        root(p).findViewById(R.id.tv_pingjia_tijiapingjia).performClick();
        waitForToast("请输入评价内容!");
        root(p).findViewById(R.id.iv_chaping).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "review.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ((android.widget.GridView) root(p).findViewById(R.id.gv_changjia_pingjia)).performItemClick(null, 0, 0);
        popup(R.id.item_popupwindows_Photo);
        Intent gallery = shadowOf(p).getNextStartedActivityForResult().intent;
        java.util.ArrayList<String> images = new java.util.ArrayList<>();
        images.add(photo.getPath());
        shadowOf(p).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("Images", images));
        type(root(p), R.id.et_qingshurupingjia, "颜色和图片不一样");
        root(p).findViewById(R.id.tv_pingjia_tijiapingjia).performClick();
        waitForToast("评价成功!");
        Map<String, Object> c = backend.find("comments", "order_id", bought.get("order_id"));
        assertEquals("1", c.get("rank"));
        assertEquals("颜色和图片不一样", c.get("content"));
        assertNotNull(backend.files.get(((java.util.List<?>) c.get("path")).get(0)));
        assertEquals("1", bought.get("ifcomment"));

        login("is_id", "1");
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
        View row = row(list(a, R.id.lv_yonghu_dingdan), t -> t.contains("订单号:2017051005"));
        assertEquals("去维权", text(row, R.id.tv_dingdanguanli_huanhuo1));
        row.findViewById(R.id.tv_dingdanguanli_huanhuo1).performClick();
        WoDeWeiQuanActivity w = next(a, WoDeWeiQuanActivity.class);
        ListView reasons = list(w, R.id.lv_wodeweiquan_yuanyin);
        row(reasons, t -> t.contains("商品与描述不符"));
        root(w).findViewById(R.id.tv_tijiaoweiquan).performClick();
        waitForToast("请选择维权理由");
        reasons.performItemClick(null, 1, 1);
        root(w).findViewById(R.id.tv_tijiaoweiquan).performClick();
        waitForToast("维权提交成功!");
        assertEquals("商品与描述不符", backend.find("complaints", "order_id", "5").get("content"));

        ShangJiaWoDeWeiQuanActivity mine = start(ShangJiaWoDeWeiQuanActivity.class, null);
        row(list(mine, R.id.lv_shangjia_wodeweiquan), t -> t.contains("订单号:2017051005") && t.contains("理由:商品与描述不符"));
    }

    @Test
    public void J35_ledger_lists_payments() {
        pay("2017051007");
        waitForToast("付款成功");
        YongHuLiShiLiuShuiActivity a = start(YongHuLiShiLiuShuiActivity.class, null);
        waitFor(() -> findList(root(a)) != null);
        row(findList(root(a)), t -> t.contains("订单号:2017051007") && t.contains("￥69.00") && t.contains("休闲衬衫"));
    }

    private static ListView findList(View v) {
        if (v instanceof ListView && ((ListView) v).getAdapter() instanceof YongHuLiShiLiuShuiAdapter) {
            return (ListView) v;
        }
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
        login("user_id", "4");
        double before = money("users", "uid", "4");
        YongHuZhuanRuYuActivity a = start(YongHuZhuanRuYuActivity.class, null);
        View row = row(list(a, R.id.lv_yonghu_kezhuan), t -> t.contains("订单号:2017051006") && t.contains("价格:80.00元"));
        row.findViewById(R.id.tv_dingdanguanli_huanhuo).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitForToast("转入余额成功!");
        assertEquals(before + 80, money("users", "uid", "4"), 0.001);
        assertEquals("1", order("6").get("tomoney"));
        waitFor(() -> root(a).findViewById(R.id.tv_yonghu_kezhuan).getVisibility() == View.VISIBLE);
    }

    @Test
    public void J37_top_up_unpaid() {
        login("user_id", "4");
        double before = money("users", "uid", "4");
        int orders = backend.table("recharges").size();
        ChongZhiActivity a = start(ChongZhiActivity.class, intent(ChongZhiActivity.class, "id", "uid"));
        root(a).findViewById(R.id.ll_zhifubaochongzhi).performClick();
        waitForToast("请先选择充值金额!");
        type(root(a), R.id.et_chongzhijine, "100");
        root(a).findViewById(R.id.tv_querenchongzhi).performClick();
        waitForToast("请选择支付方式!");
        root(a).findViewById(R.id.ll_zhifubaochongzhi).performClick();
        root(a).findViewById(R.id.tv_querenchongzhi).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("充值失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Map<String, Object> order = backend.table("recharges").get(orders);
        assertEquals("100.00", order.get("amount"));
        assertEquals("alipay", order.get("channel"));
        assertNotNull(order.get("charge_id"));
        assertEquals(before, money("users", "uid", "4"), 0.001);
        assertTrue(!a.isFinishing());
    }

    @Test
    public void J38_bank_cards() {
        login("user_id", "3");
        BangDingYinHangKaActivity none = start(BangDingYinHangKaActivity.class, intent(BangDingYinHangKaActivity.class, "type", "uid"));
        confirm(DialogInterface.BUTTON_POSITIVE);
        TianJiaYinHangKaActivity add = next(none, TianJiaYinHangKaActivity.class);
        type(root(add), R.id.et_chikaren_name, "李大厂");
        type(root(add), R.id.et_chika_kahao, "6222021234567890123");
        waitFor(() -> "中国工商银行".equals(text(root(add), R.id.et_chikanren_kaleixing)));
        root(add).findViewById(R.id.btn_tijiao_tianjia).performClick();
        waitForToast("开户地址不能为空!");
        type(root(add), R.id.tv_chika_kaihudizhi, "上海市浦东新区");
        type(root(add), R.id.et_kaihu_shenfenzhenghao, "310101197001010033");
        root(add).findViewById(R.id.btn_tijiao_tianjia).performClick();
        waitForToast("绑定成功");
        Map<String, Object> card = backend.find("bank_cards", "card_num", "6222021234567890123");
        assertEquals("中国工商银行", card.get("bod"));
        assertEquals("3", card.get("my_id"));

        BangDingYinHangKaActivity cards = next(add, BangDingYinHangKaActivity.class);
        View row = row(list(cards, R.id.lv_bangdingyinhangka), t -> t.contains("**** **** ****  0123"));
        row.findViewById(R.id.tv_jiebang).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitForToast("解绑成功!");
        assertNull(backend.find("bank_cards", "card_num", "6222021234567890123"));
    }

    /** Picks the first bound card through the card screen and withdraws the amounts one after another. */
    private TiXianActivity withdraw(Intent intent, String bank) {
        TiXianActivity a = start(TiXianActivity.class, intent);
        type(root(a), R.id.et_tixian_edit_jine, "10");
        root(a).findViewById(R.id.btn_querentixian).performClick();
        waitForToast("请选择提现银行卡!");
        root(a).findViewById(R.id.rl_yinhangka_xuanze).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        BangDingYinHangKaActivity cards = start(BangDingYinHangKaActivity.class, pick);
        row(list(cards, R.id.lv_bangdingyinhangka), t -> t.contains(bank));
        list(cards, R.id.lv_bangdingyinhangka).performItemClick(null, 0, 0);
        assertTrue(cards.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals(bank, text(root(a), R.id.tv_tixian_kaifuhang));
        type(root(a), R.id.et_tixian_edit_jine, "99999");
        root(a).findViewById(R.id.btn_querentixian).performClick();
        waitForToast("提现金额超过可取金额!");
        return a;
    }

    @Test
    public void J50_J67_withdraw_merchant_and_manufacturer() {
        login("is_id", "1");
        double store = money("stores", "is_id", "1");
        TiXianActivity a = withdraw(null, "中国建设银行");
        type(root(a), R.id.et_tixian_edit_jine, "300");
        root(a).findViewById(R.id.btn_querentixian).performClick();
        waitForToast("提现提交成功,敬请等待处理!");
        assertEquals(store - 300, money("stores", "is_id", "1"), 0.001);
        java.util.List<Map<String, Object>> withdrawals = backend.table("withdrawals");
        Map<String, Object> withdrawal = withdrawals.get(withdrawals.size() - 1);
        assertEquals(java.util.Arrays.asList("is_id", "1", "300.00"),
                java.util.Arrays.asList(withdrawal.get("type"), withdrawal.get("my_id"), withdrawal.get("money")));

        login("ic_id", "1");
        double company = money("companies", "ic_id", "1");
        TiXianActivity c = withdraw(intent(TiXianActivity.class, "type", "type"), "中国农业银行");
        type(root(c), R.id.et_tixian_edit_jine, "1000");
        root(c).findViewById(R.id.btn_querentixian).performClick();
        waitForToast("提现提交成功,敬请等待处理!");
        assertEquals(company - 1000, money("companies", "ic_id", "1"), 0.001);
        TiXianActivity again = withdraw(intent(TiXianActivity.class, "type", "type"), "中国农业银行");
        type(root(again), R.id.et_tixian_edit_jine, "10");
        root(again).findViewById(R.id.btn_querentixian).performClick();
        waitForToast("之前还有提现金额未处理完!");
        assertEquals(company - 1000, money("companies", "ic_id", "1"), 0.001);
    }
}
