package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.activity.ChangJiaShangPinXiangQingActivity;
import com.solvevan.aishangjie.activity.ChangJiaXiangQingActivity;
import com.solvevan.aishangjie.activity.LiJiGouMaiActivity;
import com.solvevan.aishangjie.adatper.TongYongAadpter;
import com.solvevan.aishangjie.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Merchant buying from manufacturers (J52-J54). */
public class PurchaseTest extends AppTest {

    @Before
    public void loginMerchant() {
        SpUtils.getInstance().put("user_id", "2");
        SpUtils.getInstance().put("type", "2");
        SpUtils.getInstance().put("is_id", "1");
        SpUtils.getInstance().put("login", true);
    }

    @Test
    public void J52_manufacturerShop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangJiaXiangQingActivity.class).putExtra("ic_id", "1");
        Activity a = Robolectric.buildActivity(ChangJiaXiangQingActivity.class, intent).setup().get();
        ViewGroup tabs = a.findViewById(R.id.tab_changjia_xiangqing);
        TongYongAadpter pages = (TongYongAadpter) ((ViewPager) a.findViewById(R.id.vp_changjia_xiangqing)).getAdapter();
        // 优惠专区: the manufacturer's goods, joined and remaining counts from the stand-in
        ListView offers = list(pages.getItem(0));
        Map<String, Object> good = backend.find("cpgoods", "cpgood_id", "2");
        View row = row(offers, 0);
        assertEquals(2, offers.getAdapter().getCount());
        assertEquals("修身牛仔裤", text(row, R.id.tv_changjia_title));
        assertEquals(String.valueOf(num(good, "need") - num(good, "now")), text(row, R.id.tv_changjia_shengyus));
        assertEquals("总需: 500", text(row, R.id.tv_changjia_zongxu));
        // 评论: the stores' comments on its goods
        tabs.getChildAt(1).performClick();
        ListView comments = list(pages.getItem(1));
        assertEquals("老王服装店", text(row(comments, 0), R.id.tv_pinglun_title));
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
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChangJiaShangPinXiangQingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("cpgood_id"));
    }

    /** The pre-order screen keeps the quantity between the minimum and what remains, and wants the receiver. */
    @Test
    public void preorderQuantityBounds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiJiGouMaiActivity.class)
                .putExtra("shengyu", "20").putExtra("qiding", "5").putExtra("cpgood_id", "2").putExtra("price", "45");
        Activity a = Robolectric.buildActivity(LiJiGouMaiActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        int orders = backend.table("store_orders").size();
        root.findViewById(R.id.tv_changjia_jian).performClick();
        waitForToast("订购数量不能小于起订数量!");
        type(root, R.id.et_shangjia_dingdan_number, "4");
        root.findViewById(R.id.tv_tijiaoyuegoumai).performClick();
        waitForToast("订购数量不能小于起订数量!");
        type(root, R.id.et_shangjia_dingdan_number, "21");
        root.findViewById(R.id.tv_tijiaoyuegoumai).performClick();
        waitForToast("订购数量不能大于剩余数量!");
        type(root, R.id.et_shangjia_dingdan_number, "20");
        root.findViewById(R.id.tv_tijiaoyuegoumai).performClick();
        waitForToast("收件人姓名不能为空!");
        assertEquals(orders, backend.table("store_orders").size());
    }

    /** The list of a pager's fragment, once the stand-in's rows are in it. */
    private static ListView list(Fragment f) {
        waitFor(() -> f.getView() != null && ((ListView) f.getView().findViewById(R.id.lv_dingdanguanli)).getAdapter() != null);
        return f.getView().findViewById(R.id.lv_dingdanguanli);
    }

    private static View row(ListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(i, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int num(Map<String, Object> row, String key) {
        return Integer.parseInt(String.valueOf(row.get(key)));
    }
}
