/*
 * Drives MainActivity under Robolectric through its consumer, merchant and manufacturer shells,
 * checking what each screen shows and which activity each tap opens. Most tests build the launcher
 * through start, which stores the login and device location before setup, so the shell's first
 * requests already see them. The helpers tab, rows and tap reach a pager fragment's view, wait for
 * a list to hold an expected number of rows, and click one row. Expected values are read from the
 * backend's tables rather than written out, so a change in those tables carries through to the
 * assertions. SpUtils holds the user_id, type, is_id and ic_id values that tests both set and
 * read.
 */
package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solvevan.aishangjie.activity.BangDingYinHangKaActivity;
import com.solvevan.aishangjie.activity.ChangJiaLiShiActivity;
import com.solvevan.aishangjie.activity.DianPuActivity;
import com.solvevan.aishangjie.activity.GeRenZhongXinActivity;
import com.solvevan.aishangjie.activity.LoginActivity;
import com.solvevan.aishangjie.activity.MainActivity;
import com.solvevan.aishangjie.activity.QieHuanActivity;
import com.solvevan.aishangjie.activity.ShangChengDianPuActivity;
import com.solvevan.aishangjie.activity.ShangPinXiangQingActivity;
import com.solvevan.aishangjie.activity.TiXianActivity;
import com.solvevan.aishangjie.activity.TongYongActivity;
import com.solvevan.aishangjie.adatper.TongYongAadpter;
import com.solvevan.aishangjie.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** The shell (J1, J4, J9-J14, J51, J56, J69): each job starts from MainActivity, as the app starts. */
public class ShellTest extends AppTest {

    /** Stores a login as the app does (uid null: none), puts the device at lat/lon and starts the launcher. */
    private static MainActivity start(String uid, String type, double lat, double lon) {
        // A null uid skips logIn, so the launcher starts logged out; type is only stored together
        // with a uid.
        if (uid != null) {
            logIn(uid, type);
        }
        // The location is set before the activity is built, so the shell's location fix reports
        // these coordinates and this district.
        setDeviceLocation(lat, lon, "朝阳区");
        // Robolectric's setup drives the activity through create, start and resume and makes it
        // visible before returning it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps consumer tab i and returns its fragment's view once made. */
    private static View tab(MainActivity a, int i) {
        ((ViewGroup) a.findViewById(R.id.tab_orderFragment_title)).getChildAt(i).performClick();
        // The page is fetched from the pager's adapter at the same index as the tab that was
        // clicked, so tab i and page i must line up.
        Fragment f = ((TongYongAadpter) ((ViewPager) a.findViewById(R.id.vp_zhuye)).getAdapter()).getItem(i);
        // The click alone does not guarantee a view, because the fragment's view exists only once
        // the pager has made that page.
        waitFor(() -> f.getView() != null);
        return f.getView();
    }

    /** Waits until the list or grid has n rows. */
    private static AdapterView<?> rows(View root, int id, int n) {
        AdapterView<?> av = (AdapterView<?>) root.findViewById(id);
        // Waiting for exactly n rows, not just a non-null adapter, keeps later assertions off an
        // empty or partial first load.
        waitFor(() -> av.getAdapter() != null && av.getAdapter().getCount() == n);
        return av;
    }

    private static void tap(AdapterView<?> av, int i) {
        // Passes i as both the position and the row id, so a listener reading either one gets the
        // row index.
        av.performItemClick(row(av, i), i, i);
    }

    private static int shown(Activity a, int id) {
        // Returns VISIBLE, INVISIBLE or GONE, so callers compare it with the View constants.
        return a.findViewById(id).getVisibility();
    }

    private String store(String isId) {
        // Looks the store's name up by is_id, so assertions follow whatever name the stores table
        // holds.
        return (String) backend.find("stores", "is_id", isId).get("store_name");
    }

    @Test
    public void J1_start() {
        // Logged out, the launcher shows the consumer home.
        MainActivity a = start(null, null, 39.95, 116.45);
        assertEquals(View.VISIBLE, shown(a, R.id.ll_zhuyemian));
        assertEquals(View.GONE, shown(a, R.id.shangjiaduan));
        // The expected string lists the six tab titles in order, each followed by a bar.
        assertEquals("全城狂购|商城|商家|品牌|最后疯抢|即将上线|", texts(a.findViewById(R.id.tab_orderFragment_title)));
        // The drawer is the grandparent of lv_left; it starts hidden and the menu icon shows it.
        View drawer = (View) a.findViewById(R.id.lv_left).getParent().getParent();
        assertEquals(View.GONE, drawer.getVisibility());
        a.findViewById(R.id.iv_caidan).performClick();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertEquals("首页|消息|商城|商家|品牌|", texts(a.findViewById(R.id.lv_left)));
        // Searched from the content root because gv_left lives in the drawer, not in a pager
        // fragment; one cell per navi row.
        AdapterView<?> gv = rows(a.findViewById(android.R.id.content), R.id.gv_left, backend.table("navi").size());
        tap(gv, 1);
        // The tapped cell's title travels as the "text" extra, and the tap also closes the drawer.
        assertEquals(backend.table("navi").get(1).get("title"), opened(TongYongActivity.class).getStringExtra("text"));
        assertEquals(View.GONE, drawer.getVisibility());
        // the location fix shows its district and goes with the personal centre
        waitFor(() -> "朝阳区".equals(text(a.findViewById(android.R.id.content), R.id.tv_diqu)));
        a.findViewById(R.id.ll_gerenzhongxin).performClick();
        Intent centre = opened(GeRenZhongXinActivity.class);
        // The coordinates arrive as strings, so 39.95 set on the device is expected back as
        // "39.95".
        assertEquals("39.95", centre.getStringExtra("lat"));
        assertEquals("116.45", centre.getStringExtra("lon"));

        // Type "2" brings up the merchant shell in place of the consumer home.
        MainActivity merchant = start("2", "2", 39.95, 116.45);
        assertEquals(View.VISIBLE, shown(merchant, R.id.shangjiaduan));
        assertEquals(View.GONE, shown(merchant, R.id.ll_zhuyemian));
        // Type "3" brings up the manufacturer shell, with the merchant shell hidden.
        MainActivity maker = start("3", "3", 39.95, 116.45);
        assertEquals(View.VISIBLE, shown(maker, R.id.changjia));
        assertEquals(View.GONE, shown(maker, R.id.shangjiaduan));
        // a launcher closed before its location fix ends its location client, which then reports nothing to it
        MainActivity closed = Robolectric.buildActivity(MainActivity.class).create().destroy().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位中", text(closed.findViewById(android.R.id.content), R.id.tv_diqu));
    }

    /** Switches role through QieHuanActivity, as the drawer's entry opens it. */
    private static QieHuanActivity qiehuan(MainActivity a, int entry) {
        // Clicking the drawer entry only records an intent for QieHuanActivity; Robolectric does
        // not launch it.
        a.findViewById(R.id.ll_yonghuqiehuan).performClick();
        opened(QieHuanActivity.class);
        // So the test builds QieHuanActivity itself and taps the chosen role there.
        QieHuanActivity q = Robolectric.buildActivity(QieHuanActivity.class).setup().get();
        q.findViewById(entry).performClick();
        return q;
    }

    @Test
    public void J4_switchRole() {
        // uid 2 stored as a consumer (type "1") and then switched to merchant.
        MainActivity a = start("2", "1", 39.91, 116.40);
        assertTrue(qiehuan(a, R.id.ll_shangjia).isFinishing());
        assertEquals("2", SpUtils.getInstance().get("type", ""));
        assertEquals(View.VISIBLE, shown(a, R.id.shangjiaduan));
        // the merchant shell logs in to the merchant side: the store of uid 2
        waitFor(() -> backend.find("stores", "uid", "2").get("is_id").equals(SpUtils.getInstance().get("is_id", "")));

        qiehuan(a, R.id.ll_changjia);
        assertEquals("3", SpUtils.getInstance().get("type", ""));
        assertEquals(View.VISIBLE, shown(a, R.id.changjia));
        assertEquals(View.GONE, shown(a, R.id.shangjiaduan));
        // uid 2 has no manufacturer: the manufacturer side answers uncertified
        waitFor(() -> texts(a.findViewById(R.id.fl_main)).contains("未认证!"));
        // With no company for uid 2, ic_id is never written and reads as the empty default.
        assertEquals("", SpUtils.getInstance().get("ic_id", ""));

        qiehuan(a, R.id.ll_putongyonghu);
        assertEquals("1", SpUtils.getInstance().get("type", ""));
        assertEquals(View.VISIBLE, shown(a, R.id.ll_zhuyemian));
        assertEquals(View.GONE, shown(a, R.id.changjia));

        // logged out, a merchant switch sends to the login
        SpUtils.getInstance().put("user_id", "");
        qiehuan(a, R.id.ll_shangjia);
        opened(LoginActivity.class);
        // The refused switch leaves type at "1".
        assertEquals("1", SpUtils.getInstance().get("type", ""));
    }

    @Test
    public void J9_home() {
        MainActivity a = start("1", "1", 39.95, 116.45);
        View v = tab(a, 0);
        waitFor(() -> texts(v.findViewById(R.id.banner)).contains("春装上新 全城狂购"));
        AdapterView<?> gv = rows(v, R.id.gv_category, backend.table("navi").size());
        assertEquals(backend.table("navi").get(2).get("title"), text(row(gv, 2), R.id.tv_shouye));
        tap(gv, 2);
        assertEquals(backend.table("navi").get(2).get("title"), opened(TongYongActivity.class).getStringExtra("text"));
        // The recommended list holds only stores whose store_rank is "1"; the count is taken from
        // the table.
        long stores = backend.table("stores").stream().filter(s -> "1".equals(s.get("store_rank"))).count();
        AdapterView<?> lv = rows(v, R.id.lv_tuijian, (int) stores);
        // nearest first: the device stands at store 2
        assertTrue(texts(row(lv, 0)).contains(store("2")));
        // Tapping the nearest store opens DianPuActivity with that store's is_id.
        tap(lv, 0);
        assertEquals("2", opened(DianPuActivity.class).getStringExtra("is_id"));
    }

    @Test
    public void J10_malls() {
        // a pull-up before the first location fix ends at once: there is no page to follow yet
        logIn("1", "1");
        View early = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 1);
        View ptr = early.findViewById(R.id.ptr_shangchengs);
        pullUp(ptr);
        waitFor(() -> texts(ptr).contains(early.getContext().getString(R.string.meiyougengduo)));

        // At 39.92, 116.41 the mall list holds exactly one row, store 3.
        MainActivity a = start("1", "1", 39.92, 116.41);
        AdapterView<?> lv = rows(tab(a, 1), R.id.lv_shangcheng, 1);
        assertTrue(texts(row(lv, 0)).contains(store("3")));
        tap(lv, 0);
        // The mall screen takes its id under the key "isid", unlike the "is_id" used by
        // DianPuActivity.
        assertEquals("3", opened(ShangChengDianPuActivity.class).getStringExtra("isid"));
    }

    @Test
    public void J11_stores_paging_to_the_end() {
        MainActivity a = start("1", "1", 39.95, 116.45);
        View v = tab(a, 2);
        long stores = backend.table("stores").stream().filter(s -> "1".equals(s.get("store_rank"))).count();
        AdapterView<?> lv = rows(v, R.id.lv_shangjia, (int) stores);
        assertTrue(texts(row(lv, 0)).contains(store("2")));
        ViewGroup ptr = (ViewGroup) v.findViewById(R.id.ptr_shangjia);
        pullUp(ptr);
        // Pulling up after the whole list has loaded shows the meiyougengduo string and adds no
        // rows.
        waitFor(() -> texts(ptr).contains(a.getString(R.string.meiyougengduo)));
        assertEquals(stores, lv.getAdapter().getCount());
    }

    @Test
    public void J12_brands() {
        MainActivity a = start("1", "1", 39.92, 116.41);
        // Brands are the stores flagged is_brand "1".
        long brands = backend.table("stores").stream().filter(s -> "1".equals(s.get("is_brand"))).count();
        AdapterView<?> lv = rows(tab(a, 3), R.id.lv_pinpai, (int) brands);
        assertTrue(texts(row(lv, 0)).contains(store("4")));
        tap(lv, 0);
        assertEquals("4", opened(DianPuActivity.class).getStringExtra("is_id"));
    }

    @Test
    public void J13_lastChance() {
        MainActivity a = start("1", "1", 39.92, 116.41);
        // One grid cell per lastchoice row.
        AdapterView<?> gv = rows(tab(a, 4), R.id.gv_zuihoufengqiang, backend.table("lastchoice").size());
        // the goods of the nearest store (4) first
        View first = row(gv, 0);
        String name = text(first, R.id.tv_lijiqianggou_title);
        // The cell shows only the goods name, so the good is matched by sgood_name;
        // findFirst().get() throws if no good has that name, which fails the test.
        Map<String, Object> good = backend.table("goods").stream().filter(g -> name.equals(g.get("sgood_name"))).findFirst().get();
        assertEquals("4", good.get("is_id"));
        first.findViewById(R.id.tv_lijiqianggou).performClick();
        // The buy button passes the good's sgood_id as goods_id.
        assertEquals(good.get("sgood_id"), opened(ShangPinXiangQingActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void J14_upcoming_vote_once() {
        MainActivity a = start("1", "1", 39.92, 116.41);
        AdapterView<?> gv = rows(tab(a, 5), R.id.gv_jijiangshangxian, backend.table("ballot_goods").size());
        Map<String, Object> item = backend.table("ballot_goods").get(1);
        // nowballot is held as a string, so it is parsed to count.
        int before = Integer.parseInt((String) item.get("nowballot"));
        assertEquals("已投" + before + "票", text(row(gv, 1), R.id.tv_xianyou));
        row(gv, 1).findViewById(R.id.tv_toupiaoshangxian).performClick();
        waitForToast("投票上线成功!");
        // Reads the same row map again, so the vote must be visible in that map, e.g. "5" becomes
        // "6".
        assertEquals(String.valueOf(before + 1), item.get("nowballot"));
        assertEquals("已投" + (before + 1) + "票", text(row(gv, 1), R.id.tv_xianyou));

        // The same user's second vote is refused and the count stays at before + 1.
        row(gv, 1).findViewById(R.id.tv_toupiaoshangxian).performClick();
        waitForToast("每个用户只能投票一次");
        assertEquals(String.valueOf(before + 1), item.get("nowballot"));

        // Clearing user_id logs the user out; any vote is then refused.
        SpUtils.getInstance().put("user_id", "");
        row(gv, 0).findViewById(R.id.tv_toupiaoshangxian).performClick();
        waitForToast("用户未登录,不能参与投票!");
    }

    @Test
    public void J51_merchantMe() {
        // is_id is stored before start, so the merchant side shows store 1.
        SpUtils.getInstance().put("is_id", "1");
        MainActivity a = start("2", "2", 39.91, 116.40);
        a.findViewById(R.id.rb_shangjiaduan_wode).performClick();
        View v = a.findViewById(R.id.fl_shangjiduan_main);
        Map<String, Object> s = backend.find("stores", "is_id", "1");
        waitFor(() -> s.get("store_name").equals(text(v, R.id.tv_shangjia_nicheng)));
        // The balance is the store's my_money prefixed by the currency sign.
        assertEquals("￥" + s.get("my_money"), text(v, R.id.tv_shangjia_yue));
        assertEquals("已认证!", text(v, R.id.tv_shifourenzheng));
        v.findViewById(R.id.tv_shangjia_mashangtixian).performClick();
        opened(TiXianActivity.class);
        v.findViewById(R.id.ll_shangjiaduan_bangdingyinhangka).performClick();
        // The bank-card screen gets "is_id" as its type extra.
        assertEquals("is_id", opened(BangDingYinHangKaActivity.class).getStringExtra("type"));
        v.findViewById(R.id.ll_shangjiaduan_renzheng).performClick();
        waitForToast("已认证!");

        // a merchant without a store: uncertified, money entries refused
        SpUtils.getInstance().put("is_id", "");
        // uid 1 as a merchant with an empty is_id: the side reports uncertified and the withdraw
        // entry shows a toast instead of opening.
        MainActivity b = start("1", "2", 39.91, 116.40);
        b.findViewById(R.id.rb_shangjiaduan_wode).performClick();
        View w = b.findViewById(R.id.fl_shangjiduan_main);
        waitFor(() -> "未认证!".equals(text(w, R.id.tv_shifourenzheng)));
        w.findViewById(R.id.tv_shangjia_mashangtixian).performClick();
        waitForToast("请先认证!");
    }

    @Test
    public void J56_messages() {
        MainActivity a = start("2", "2", 39.91, 116.40);
        a.findViewById(R.id.rb_shangjiaduan_xiaoxi).performClick();
        // With no conversations, the merchant and the manufacturer message tabs both show the
        // empty-list text.
        waitFor(() -> texts(a.findViewById(R.id.fl_shangjiduan_main)).contains("暂无会话"));
        MainActivity b = start("3", "3", 39.91, 116.40);
        b.findViewById(R.id.rb_xiaoxi).performClick();
        waitFor(() -> texts(b.findViewById(R.id.fl_main)).contains("暂无会话"));
    }

    @Test
    public void J69_manufacturerMe() {
        MainActivity a = start("3", "3", 39.91, 116.40);
        // the manufacturer shell logs in to its side
        Map<String, Object> c = backend.find("companies", "uid", "3");
        // ic_id arrives from a backend request, so the test waits until it matches uid 3's
        // company.
        waitFor(() -> c.get("ic_id").equals(SpUtils.getInstance().get("ic_id", "")));
        a.findViewById(R.id.rb_wode).performClick();
        View v = a.findViewById(R.id.fl_main);
        waitFor(() -> c.get("company_name").equals(text(v, R.id.tv_changjia_nicheng)));
        // The balance is the company's my_money prefixed by the currency sign.
        assertEquals("￥" + c.get("my_money"), text(v, R.id.tv_changjia_yue));
        assertEquals("已认证!", text(v, R.id.tv_changjia_shifourenzheng));
        v.findViewById(R.id.ll_changjia_lishjiliushui).performClick();
        opened(ChangJiaLiShiActivity.class);
        v.findViewById(R.id.ll_changjia_renzhengzhongxin).performClick();
        waitForToast("已认证!");
    }
}
