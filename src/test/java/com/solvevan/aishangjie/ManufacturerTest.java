/*
 * Drives the manufacturer screens under Robolectric, logged in before each test as the seeded
 * manufacturer with ic_id 9. It checks their lists, dialogs and toasts and the backend rows they
 * write. tab selects a pager page and waits for its fragment's view, and home waits for the
 * manufacturer grid, so lookups run only on attached views. Row maps fetched from backend before
 * an action are read again after it. Several tests also destroy, pause or recreate activities
 * while a request or a camera result is pending, then check the live screen.
 */
package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.activity.ChangJiaCanYuXiangQingActivity;
import com.solvevan.aishangjie.activity.ChangJiaDingDanGuanLiActivity;
import com.solvevan.aishangjie.activity.ChangJiaLiShiActivity;
import com.solvevan.aishangjie.activity.ChangJiaPingJiaGuanLiActivity;
import com.solvevan.aishangjie.activity.ChangJiaRenZhengActivity;
import com.solvevan.aishangjie.activity.ChangJiaShangPinFaBuActivity;
import com.solvevan.aishangjie.activity.ChangJiaShangPinGuanLiActivity;
import com.solvevan.aishangjie.activity.ChangJiaTiXianChongZhiActivity;
import com.solvevan.aishangjie.activity.ChangJiaWeiQuanActivity;
import com.solvevan.aishangjie.activity.ChangJiaXiaoShouBaoBiaoActivity;
import com.solvevan.aishangjie.activity.LiJiGouMaiActivity;
import com.solvevan.aishangjie.activity.MainActivity;
import com.solvevan.aishangjie.activity.QueRenDingDanXinXiActivity;
import com.solvevan.aishangjie.activity.XiaJiaGuanLiActivity;
import com.solvevan.aishangjie.activity.ZhuanRuYuEActivity;
import com.solvevan.aishangjie.app.MyApplication;
import com.solvevan.aishangjie.dialog.GuiGeDiaLog;
import com.solvevan.aishangjie.dialog.ShangPinDiaLog;
import com.solvevan.aishangjie.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;

/** Manufacturer jobs (J57-J68), as the seeded manufacturer ic_id 9 (its own goods and orders, so other areas' counts stay). */
public class ManufacturerTest extends AppTest {

    @Before
    public void logInAsManufacturerOfIcId9() {
        // Runs before each test, so every test starts as ic_id 9. J57 then overwrites user_id and
        // ic_id in SpUtils itself.
        logInAsManufacturer("9");
    }

    private static View tab(ViewPager vp, int i) {
        vp.setCurrentItem(i);
        // Idling the main looper lets the pager attach the page before its fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // getItem is asked for the fragment at i, and that fragment's view is awaited and
        // returned.
        Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i);
        waitFor(() -> f.getView() != null);
        return f.getView();
    }

    /** The manufacturer's home tab, as the launcher shows it to a manufacturer. */
    private static View home(ActivityController<MainActivity> launcher) {
        View main = launcher.get().findViewById(R.id.fl_main);
        // fl_main is returned only once gv_changjia is inside it, meaning the manufacturer home
        // has been shown.
        waitFor(() -> main.findViewById(R.id.gv_changjia) != null);
        return main;
    }

    @Test
    public void J57_certification() throws IOException {
        // A new user with no company. ic_id is stored empty and MyApplication.icyanzheng is set
        // before the launcher is built.
        String uid = (String) addRow("users", "uid", "mobile", "13900000057", "nickname", "新厂家").get("uid");
        SpUtils.getInstance().put("user_id", uid);
        SpUtils.getInstance().put("ic_id", "");
        MyApplication.icyanzheng = true;
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        View home = home(launcher);
        waitFor(() -> "未认证!".equals(text(home, R.id.tv_changjia_address)));
        ((AdapterView<?>) home.findViewById(R.id.gv_changjia)).performItemClick(null, 0, 0);
        waitForToast("请先认证！");
        confirmDialog();
        Activity a = Robolectric.buildActivity(ChangJiaRenZhengActivity.class, opened(ChangJiaRenZhengActivity.class)).setup().get();
        // a home tab left before its reply comes
        Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().stop().destroy();
        View root = a.getWindow().getDecorView();
        type(root, R.id.et_changjia_changjiamingcheng, "新星针织厂");
        type(root, R.id.et_changjia_pinpaimingcheng, "新星");
        type(root, R.id.et_changjia_suozaiweizhi, "杭州市余杭区织造路5号");
        type(root, R.id.et_changjia_lianxidianhua, "13900000057");
        type(root, R.id.et_changjia_changjiajianjie, "专做针织衫");
        // Every text field is filled but the category is empty, so submit must stop at that check.
        root.findViewById(R.id.tv_changjia_renzheng).performClick();
        waitForToast("主营分类不能为空!");
        root.findViewById(R.id.et_changjia_zhuyingfenlei).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView kinds = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_renzheng);
        // Item 1 of the popup's list puts 男装 into the category field.
        kinds.performItemClick(null, 1, 1);
        assertEquals("男装", text(root, R.id.et_changjia_zhuyingfenlei));
        // Adds the one picture the form needs before the second submit.
        pickPicture(a, R.id.gv_changjia_changjia);
        root.findViewById(R.id.tv_changjia_renzheng).performClick();
        waitForToast("认证提交成功");
        assertTrue(a.isFinishing());
        Map<String, Object> company = backend.find("companies", "uid", uid);
        assertEquals("新星针织厂", company.get("company_name"));
        assertEquals("男装", company.get("major_business"));
        // The stored licence is a path under Public/upload/.
        assertTrue(((String) company.get("licence")).startsWith("Public/upload/"));

        // Pausing and resuming the launcher makes home load again. It must then show the company
        // name and store the new company's ic_id in SpUtils.
        launcher.pause().resume();
        waitFor(() -> "新星针织厂".equals(text(home, R.id.tv_changjia_address)));
        assertEquals(company.get("ic_id"), SpUtils.getInstance().get("ic_id", ""));
    }

    @Test
    public void J58_home() {
        // a home tab left before its replies come
        Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().stop().destroy();
        // A second launcher is built after the first was torn down, and only this one is read.
        View root = home(Robolectric.buildActivity(MainActivity.class).setup());
        Map<String, Object> company = backend.find("companies", "ic_id", "9");
        waitFor(() -> company.get("company_name").equals(text(root, R.id.tv_changjia_address)));
        assertEquals("地址: " + company.get("addr"), text(root, R.id.tv_changjia_info));
        assertTrue(text(root, R.id.tv_changjia_yuexiaoliang).startsWith("月销量: "));
        ViewGroup notices = (ViewGroup) root.findViewById(R.id.tv_chngjia_gonggao);
        // Two notices are expected as child views of tv_chngjia_gonggao, the first holding the
        // seeded text.
        waitFor(() -> notices.getChildCount() == 2);
        assertEquals("厂家入驻享受首月免费推广", ((TextView) notices.getChildAt(0)).getText().toString());
        // The banner pager is the first child of changjia_shouye and must end up with two pages.
        ViewPager banner = (ViewPager) ((ViewGroup) root.findViewById(R.id.changjia_shouye)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        AdapterView<?> grid = (AdapterView<?>) root.findViewById(R.id.gv_changjia);
        // Grid items 0 to 5 open these six screens in order. Each click must start the listed
        // class, and item 2 also passes type ic.
        Class<? extends Activity>[] screens = new Class[]{ChangJiaDingDanGuanLiActivity.class, ChangJiaPingJiaGuanLiActivity.class,
                ChangJiaXiaoShouBaoBiaoActivity.class, ChangJiaShangPinGuanLiActivity.class, ChangJiaWeiQuanActivity.class, ZhuanRuYuEActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            Intent next = opened(screens[i]);
            if (i == 2) {
                assertEquals("ic", next.getStringExtra("type"));
            }
        }
    }

    @Test
    public void J59_publish() {
        ChangJiaShangPinFaBuActivity a = Robolectric.buildActivity(ChangJiaShangPinFaBuActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        root.findViewById(R.id.ll_shangpinfabu_shangpinmingcheng).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShangPinDiaLog);
        Dialog kinds = ShadowDialog.getLatestDialog();
        // The title text shown in the first dialog is what its confirm puts into the form.
        String kind = text(kinds.getWindow().getDecorView(), R.id.dialog_weekview_tvtitole);
        kinds.findViewById(R.id.dialog_weekview_tvok).performClick();
        assertEquals(kind, text(root, R.id.tv_shangpinfabu_shangpinname));
        root.findViewById(R.id.ll_shangpinfabu_shangpinfenlei).performClick();
        // The second dialog must be a new ShangPinDiaLog, not the first one still reported as the
        // latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != kinds && ShadowDialog.getLatestDialog() instanceof ShangPinDiaLog);
        Dialog subs = ShadowDialog.getLatestDialog();
        String sub = text(subs.getWindow().getDecorView(), R.id.dialog_weekview_tvtitole);
        subs.findViewById(R.id.dialog_weekview_tvok).performClick();
        assertEquals(sub, text(root, R.id.tv_shangpinfabu_shangpinfenlei1));
        root.findViewById(R.id.ll_shangpinfabu_shangpinguige).performClick();
        // Opening the spec section fills lv_shangpinfabu. Its 颜色 row opens a GuiGeDiaLog listing
        // the values.
        waitForRow((ListView) root.findViewById(R.id.lv_shangpinfabu), "颜色").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GuiGeDiaLog);
        Dialog values = ShadowDialog.getLatestDialog();
        ListView lv = (ListView) values.findViewById(R.id.lv_tongyong_peisong);
        // The first two values are ticked through views built from the adapter. After confirm, the
        // 颜色 row must show them joined as 红色,黑色.
        for (int i = 0; i < 2; i++) {
            ((CheckBox) lv.getAdapter().getView(i, null, lv).findViewById(R.id.check_box)).setChecked(true);
        }
        values.findViewById(R.id.tv_sures).performClick();
        waitForRow((ListView) root.findViewById(R.id.lv_shangpinfabu), "颜色", "红色,黑色");
        type(root, R.id.et_shangpinfabu_shangpinmingcheng, "亚麻衬衫批发");
        type(root, R.id.et_shangpinfabu_price, "45");
        type(root, R.id.et_shangpinfabu_zongxu, "120");
        root.findViewById(R.id.tv_shangpinfabu_submit).performClick();
        // With price and total typed but no qiding, submit is refused with a toast.
        waitForToast("请先输入起订数量!");
        type(root, R.id.et_shangpinfabu_qiding, "12");
        // no picture: the form does not require one
        root.findViewById(R.id.tv_shangpinfabu_submit).performClick();
        waitForToast("发布成功!");
        assertTrue(a.isFinishing());
        Map<String, Object> good = backend.find("cpgoods", "cpgood_name", "亚麻衬衫批发");
        // The spec is stored as a JSON array holding one object that maps 颜色 to the two chosen
        // values.
        assertEquals("[{\"颜色\":[\"红色\",\"黑色\"]}]", good.get("cpgood_quality"));
        assertEquals("12", good.get("qiding"));
        assertEquals("1", good.get("status"));

        // A freshly built management screen must list the new good with 总需:120.
        View list = Robolectric.buildActivity(ChangJiaShangPinGuanLiActivity.class).setup().get().getWindow().getDecorView();
        waitForRow((ListView) list.findViewById(R.id.lv_shangpinguanli), "亚麻衬衫批发", "总需:120");
    }

    /** The camera's photo joins the pictures of a certification (J57) or publish (J59) screen recreated meanwhile. */
    @Test
    public void J57_J59_cameraPhotoAfterRecreation() {
        // The same steps run for both screens, and grids[i] is the picture grid of screens[i].
        Class<? extends Activity>[] screens = new Class[]{ChangJiaRenZhengActivity.class, ChangJiaShangPinFaBuActivity.class};
        int[] grids = {R.id.gv_changjia_changjia, R.id.gv_shangpinfabu};
        for (int i = 0; i < screens.length; i++) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screens[i]).setup();
            ((AdapterView<?>) c.get().findViewById(grids[i])).performItemClick(null, 0, 0);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.item_popupwindows_camera).performClick();
            Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // recreate() destroys and rebuilds the activity before the result arrives, so the
            // photo must reach the new instance's grid.
            c.recreate();
            shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
            // The grid read here belongs to c.get() after recreation, and it must hold 2 items.
            assertEquals(2, ((AdapterView<?>) c.get().findViewById(grids[i])).getAdapter().getCount());
        }
    }

    @Test
    public void J60_takeDown() {
        Activity a = Robolectric.buildActivity(ChangJiaShangPinGuanLiActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_shangpinguanli);
        // Clicks the take-down button inside the 牛仔短裤批发 row. The confirm dialog must come before
        // the success toast.
        waitForRow(lv, "牛仔短裤批发", "总需:200").findViewById(R.id.tv_changjia_shangpinguanli_xiajia).performClick();
        confirmDialog();
        waitForToast("商品下架成功!");
        // The backend row with cpgood_id 12 must then have status 0.
        assertEquals("0", backend.find("cpgoods", "cpgood_id", "12").get("status"));
        // The row must leave the on-sale list without the screen being reopened.
        waitFor(() -> !texts(lv).contains("牛仔短裤批发"));
        a.findViewById(R.id.tv_xiajiaguanli).performClick();
        Intent next = opened(XiaJiaGuanLiActivity.class);
        // The take-down list is opened with type ic, and that intent then builds the screen
        // checked below.
        assertEquals("ic", next.getStringExtra("type"));
        Activity down = Robolectric.buildActivity(XiaJiaGuanLiActivity.class, next).setup().get();
        waitForRow((ListView) down.findViewById(R.id.lv_xiajiaguanli), "牛仔短裤批发");
    }

    @Test
    public void J65_salesReport() {
        // type ic is passed, as the home grid passes it for this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangJiaXiaoShouBaoBiaoActivity.class).putExtra("type", "ic");
        Activity a = Robolectric.buildActivity(ChangJiaXiaoShouBaoBiaoActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        waitFor(() -> "女装".equals(text(root, R.id.tv_zhuyinghangye)));
        assertTrue(text(root, R.id.tv_hangyepaiming).matches("第\\d+名"));
        ViewPager vp = (ViewPager) root.findViewById(R.id.vp_xiaoshoubaobiao);
        View money = tab(vp, 1);
        waitFor(() -> "累计提现:200.00元".equals(text(money, R.id.tv_xiaoshoubaobiao)));
        View visitors = tab(vp, 2);
        // The visitor line must match the company's click_num, which is read each time the
        // condition is checked.
        waitFor(() -> ("访客总数:" + backend.find("companies", "ic_id", "9").get("click_num") + "人").equals(text(visitors, R.id.tv_xiaoshoubaobiao)));
    }

    @Test
    public void J67_records() {
        Activity a = Robolectric.buildActivity(ChangJiaTiXianChongZhiActivity.class).setup().get();
        ViewPager vp = (ViewPager) a.findViewById(R.id.vp_changjia_tixianchongzhi);
        // Tab 0 lists withdrawals and tab 1 top-ups. Both reuse the id lv_dingdanguanli, so each
        // lookup is scoped to that tab's own fragment view.
        waitForRow((ListView) tab(vp, 0).findViewById(R.id.lv_dingdanguanli), "提现金额:200.00元", "提现成功", "2017-05-01");
        waitForRow((ListView) tab(vp, 1).findViewById(R.id.lv_dingdanguanli), "充值金额:500.00元", "充值成功");
    }

    @Test
    public void J61_participants() {
        // a merchant of its own pre-orders the good (J53's screen) and pays
        Map<String, Object> store = addRow("stores", "is_id", "uid", "", "store_name", "J61服饰", "addr", "上海市静安区南京西路61号",
                "my_money", "1000.00", "lat", "0", "lon", "0");
        SpUtils.getInstance().put("is_id", store.get("is_id"));
        // All extras are strings for cpgood 11. No quantity is typed, and the new row later shows
        // 2, the value given as qiding.
        Activity buy = Robolectric.buildActivity(LiJiGouMaiActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiJiGouMaiActivity.class)
                .putExtra("cpgood_id", "11").putExtra("qiding", "2").putExtra("price", "120").putExtra("shengyu", "38")
                .putExtra("yicanyu", "12").putExtra("zongxu", "50")).setup().get();
        View form = buy.getWindow().getDecorView();
        type(form, R.id.et_shangjia_shouhuoren_name, "赵六");
        type(form, R.id.et_shouhuoren_phone, "13900000061");
        type(form, R.id.et_shangjia_shouhuo_address, "上海市静安区");
        type(form, R.id.et_shangjia_shouhuo_beizhu, "尽快发货");
        form.findViewById(R.id.tv_tijiaoyuegoumai).performClick();
        // Waits on isFinishing rather than checking it at once, because the screen closes only
        // after its reply.
        waitFor(buy::isFinishing);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangJiaCanYuXiangQingActivity.class)
                .putExtra("cpgood_id", "11");
        View root = Robolectric.buildActivity(ChangJiaCanYuXiangQingActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        // Seeded order CG2017051103 belongs to 老王服饰, with quantity 6 and that store's address.
        View r = waitForRow((ListView) root.findViewById(R.id.lv_changjia_canyuxiangqing), "订单号:CG2017051103");
        assertEquals("老王服饰", text(r, R.id.tv_changjiacanyu_title));
        assertEquals("6", text(r, R.id.tv_changjiacanyu_number));
        assertEquals("地址:北京市东城区王府井大街1号", text(r, R.id.tv_changjiacanyu_address));
        waitForRow((ListView) root.findViewById(R.id.lv_changjia_canyuxiangqing), "订单号:CG2017051101");
        // The J61服饰 pre-order appears alongside the seeded orders, with the store's address and
        // quantity 2.
        waitForRow((ListView) root.findViewById(R.id.lv_changjia_canyuxiangqing), "J61服饰", "地址:上海市静安区南京西路61号", "2");
    }

    @Test
    public void J62_ordersShipAndTrackingNumber() {
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<ChangJiaDingDanGuanLiActivity> c = Robolectric.buildActivity(ChangJiaDingDanGuanLiActivity.class).setup();
        ViewPager vp = (ViewPager) c.get().findViewById(R.id.vp_changjia_dingdanguanli);
        ListView unpaid = (ListView) tab(vp, 0).findViewById(R.id.lv_dingdanguanli);
        // Clicking the unpaid row opens the participants screen for cpgood 11.
        unpaid.performItemClick(waitForRow(unpaid, "订单号:CG2017051101", "未付款"), 0, 0);
        assertEquals("11", opened(ChangJiaCanYuXiangQingActivity.class).getStringExtra("cpgood_id"));
        ListView toShip = (ListView) tab(vp, 1).findViewById(R.id.lv_dingdanguanli);
        View order = waitForRow(toShip, "订单号:CG2017051102", "发货");
        // In the to-ship row, tv_dingdanguanli_qupingjia_dingdan also opens participants, while
        // tv_dingdanguanli_huanhuo ships the order.
        order.findViewById(R.id.tv_dingdanguanli_qupingjia_dingdan).performClick();
        assertEquals("11", opened(ChangJiaCanYuXiangQingActivity.class).getStringExtra("cpgood_id"));
        order.findViewById(R.id.tv_dingdanguanli_huanhuo).performClick();
        waitForToast("发货成功!");
        // Shipping opens QueRenDingDanXinXiActivity for order 12 and sets send_status 1 on that
        // store_orders row.
        Intent next = opened(QueRenDingDanXinXiActivity.class);
        assertEquals("12", next.getStringExtra("order_id"));
        Map<String, Object> o = backend.find("store_orders", "order_id", "12");
        assertEquals("1", o.get("send_status"));

        Activity a = Robolectric.buildActivity(QueRenDingDanXinXiActivity.class, next).setup().get();
        View root = a.getWindow().getDecorView();
        type(root, R.id.et_kuaididanhao1, "YT123456");
        type(root, R.id.et_kuaididanhao2, "YT123465");
        root.findViewById(R.id.btn_sure_queding).performClick();
        // Two different numbers are refused, and the screen stays open.
        waitForToast("两次输入的快递单号不一致!");
        assertFalse(a.isFinishing());
        type(root, R.id.et_kuaididanhao2, "YT123456");
        root.findViewById(R.id.btn_sure_queding).performClick();
        waitForToast("上传订单号成功!");
        assertTrue(a.isFinishing());
        // The store_orders map fetched before shipping now holds the tracking number.
        assertEquals("YT123456", o.get("tracking_num"));

        // Pause and resume reload the tabs: CG2017051102 leaves tab 1 and shows in tab 2.
        c.pause().resume();
        waitFor(() -> !texts(toShip).contains("CG2017051102"));
        waitForRow((ListView) tab(vp, 2).findViewById(R.id.lv_dingdanguanli), "订单号:CG2017051102", "物流详情");
        // paged out and back a tab at a time: the tabs' new lists show their orders again
        tab(vp, 3);
        tab(vp, 4);
        tab(vp, 3);
        waitForRow((ListView) tab(vp, 2).findViewById(R.id.lv_dingdanguanli), "订单号:CG2017051102");
        tab(vp, 1);
        waitForRow((ListView) tab(vp, 0).findViewById(R.id.lv_dingdanguanli), "订单号:CG2017051101");
    }

    @Test
    public void J63_complaints() {
        View root = Robolectric.buildActivity(ChangJiaWeiQuanActivity.class).setup().get().getWindow().getDecorView();
        // The complaint row must show the good, the order number and the reason together.
        waitForRow((ListView) root.findViewById(R.id.lv_changjia_weiquan), "纯棉T恤批发", "订单号: CG2017051106", "理由: 商品质量问题");
    }

    @Test
    public void J64_reviews() {
        Activity a = Robolectric.buildActivity(ChangJiaPingJiaGuanLiActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // Waits for the total line to match 全部N条评价 before the good-rate line is checked.
        waitFor(() -> text(root, R.id.pingjiaguanli).matches("全部\\d+条评价"));
        assertTrue(text(root, R.id.tv_pingjiaguanli_haopinglv).matches("好评率: \\d+%"));
        ViewPager vp = (ViewPager) root.findViewById(R.id.vp_shangjia_pingjiaguanli);
        ListView all = (ListView) tab(vp, 0).findViewById(R.id.lv_pinglun);
        waitForRow(all, "老王服饰", "做工很好,下次还来");
        waitForRow(all, "线头太多");
        ListView good = (ListView) tab(vp, 1).findViewById(R.id.lv_pinglun);
        waitForRow(good, "做工很好,下次还来");
        // The good tab must leave out the comment that is only in the bad tab.
        assertFalse(texts(good).contains("线头太多"));
        ListView bad = (ListView) tab(vp, 2).findViewById(R.id.lv_pinglun);
        // The bad tab's row must carry the 差评 label.
        assertTrue(texts(waitForRow(bad, "线头太多")).contains("差评"));
        assertFalse(texts(bad).contains("做工很好"));
        // paged out and back a tab at a time: the new list shows the bad reviews again
        tab(vp, 1);
        tab(vp, 0);
        tab(vp, 1);
        waitForRow((ListView) tab(vp, 2).findViewById(R.id.lv_pinglun), "线头太多");
    }

    @Test
    public void J66_ledger() {
        View root = Robolectric.buildActivity(ChangJiaLiShiActivity.class).setup().get().getWindow().getDecorView();
        // One ledger row must hold the order number, the amount and the good name together.
        waitForRow((ListView) root.findViewById(R.id.lv_lishiliushui), "订单号:CG2017051104", "￥250.00", "纯棉T恤批发");
    }

    @Test
    public void J68_moveIntoBalance() {
        Map<String, Object> company = backend.find("companies", "ic_id", "9");
        // my_money is stored as a string, so it is parsed as a double and compared within 0.001.
        double before = Double.parseDouble((String) company.get("my_money"));
        View root = Robolectric.buildActivity(ZhuanRuYuEActivity.class).setup().get().getWindow().getDecorView();
        ListView lv = (ListView) root.findViewById(R.id.lv_zhuanruyue);
        waitForRow(lv, "订单号:CG2017051105", "转入余额").findViewById(R.id.tv_dingdanguanli_huanhuo).performClick();
        confirmDialog();
        waitForToast("转入余额成功!");
        waitFor(() -> !texts(lv).contains("CG2017051105"));
        // Moving order 15 adds 400 to the company's money (1000.00 would become 1400.00) and sets
        // tomoney 1 on that store_orders row.
        assertEquals(before + 400, Double.parseDouble((String) company.get("my_money")), 0.001);
        assertEquals("1", backend.find("store_orders", "order_id", "15").get("tomoney"));
    }
}
