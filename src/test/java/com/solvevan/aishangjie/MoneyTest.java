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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.activity.BangDingYinHangKaActivity;
import com.solvevan.aishangjie.activity.ChongZhiActivity;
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

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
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
        assertEquals("成功清除缓存!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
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
}
