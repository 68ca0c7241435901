package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvevan.aishangjie.activity.GouWuCheActivity;
import com.solvevan.aishangjie.activity.SouSuoActivity;
import com.solvevan.aishangjie.activity.TongYongActivity;
import com.solvevan.aishangjie.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Consumer browsing and buying: search, categories, stores, products, cart, favourites, scan and pay. */
public class ConsumerBuyTest extends AppTest {

    private static Activity start(Class<? extends Activity> cls, String... extras) {
        SpUtils.getInstance().put("user_id", "1");
        SpUtils.getInstance().put("login", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of view id in each row of the list, once it has rows. */
    private static List<String> rows(AdapterView<?> list, int id) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The goods grid of the n-th fragment added to the container, once it is there. */
    private static AdapterView<?> shownGrid(Activity a, int container, int n) {
        ViewGroup fl = a.findViewById(container);
        waitFor(() -> fl.getChildCount() == n);
        return fl.getChildAt(fl.getChildCount() - 1).findViewById(R.id.gv_paixu);
    }

    @Test
    public void J16_searchGoodsInThreeOrders() {
        Activity a = start(SouSuoActivity.class);
        type(a.getWindow().getDecorView(), R.id.et_sousuo_sousuoa, "女装");
        a.findViewById(R.id.iv_sousuo_sousuoa).performClick();
        AdapterView<?> grid = shownGrid(a, R.id.fl_tongyong1, 2);
        assertEquals(Arrays.asList("针织开衫", "碎花连衣裙", "牛仔半身裙"), rows(grid, R.id.tv_nvzhuang_title));
        assertEquals("￥80.00", rows(grid, R.id.tv_nvzhuang_xianjia).get(0));
        assertEquals(Arrays.asList("2", "1", "0"), rows(grid, R.id.tv_shoucangshu));

        a.findViewById(R.id.ll_liwozuijin1).performClick();
        assertEquals(Arrays.asList("碎花连衣裙", "牛仔半身裙", "针织开衫"), rows(shownGrid(a, R.id.fl_tongyong1, 3), R.id.tv_nvzhuang_title));
        a.findViewById(R.id.ll_zuidayouhui1).performClick();
        assertEquals(Arrays.asList("牛仔半身裙", "碎花连衣裙", "针织开衫"), rows(shownGrid(a, R.id.fl_tongyong1, 4), R.id.tv_nvzhuang_title));
    }

    @Test
    public void J17_categoryGoods_pagingEnds() {
        Activity a = start(TongYongActivity.class, "text", "男装");
        assertEquals("男装", ((TextView) a.findViewById(R.id.tv_tongyong_title)).getText().toString());
        AdapterView<?> grid = shownGrid(a, R.id.fl_tongyong, 1);
        assertEquals(Arrays.asList("休闲衬衫"), rows(grid, R.id.tv_nvzhuang_title));
        // 上拉加载下一页：没有了
        View ptr = a.findViewById(R.id.ptr_zonghepaixu);
        long t = android.os.SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 500, 0));
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForToast("没有更多数据了!");
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void J20_cart() {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", "1");
        row.put("sgood_id", "5");
        row.put("num", "2");
        backend.insert("carts", "cart_id", row);
        Activity a = start(GouWuCheActivity.class);
        List<String> titles = rows(a.findViewById(R.id.lv_gouwuche), R.id.tv_gouwuche_title);
        long mine = backend.table("carts").stream().filter(c -> "1".equals(c.get("uid"))).count();
        assertEquals(mine, titles.size());
        int i = titles.indexOf("白色板鞋");
        assertEquals("X 2", rows(a.findViewById(R.id.lv_gouwuche), R.id.tv_gouwuche_number).get(i));
    }
}
