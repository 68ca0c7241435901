package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.activity.DongTaiPingLunActivity;
import com.solvevan.aishangjie.activity.GouWuDaRenActivity;
import com.solvevan.aishangjie.utils.SpUtils;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Consumer community and messages (J23-J28). */
public class CommunityTest extends AppTest {

    private static String lastComment(Backend b) {
        List<Map<String, Object>> rows = b.table("dynamic_comments");
        return (String) rows.get(rows.size() - 1).get("content");
    }

    @Test
    public void J26_commentAndReply() {
        SpUtils.getInstance().put("user_id", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DongTaiPingLunActivity.class).putExtra("did", "2");
        Activity a = Robolectric.buildActivity(DongTaiPingLunActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        root.findViewById(R.id.tv_dongtaipinglun_sure).performClick();
        waitForToast("评论内容不能为空!");
        type(root, R.id.et_dongtaipinglun_content, "想要批发价");
        root.findViewById(R.id.tv_dongtaipinglun_sure).performClick();
        waitForToast("发表评论成功!");
        assertTrue(a.isFinishing());
        assertEquals("想要批发价", lastComment(backend));

        intent.putExtra("nick_name", "厂家老李");
        a = Robolectric.buildActivity(DongTaiPingLunActivity.class, intent).setup().get();
        root = a.getWindow().getDecorView();
        type(root, R.id.et_dongtaipinglun_content, "好的");
        root.findViewById(R.id.tv_dongtaipinglun_sure).performClick();
        waitForToast("回复成功");
        assertEquals("回复厂家老李:好的", lastComment(backend));
    }

    /** A pull-up on the list's PullToRefreshLayout; the screens load the next page a second later. */
    private static void pullUp(View ptr) {
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(ListView lv, int position, int id) {
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void J27_shoppingExperts() {
        Activity a = Robolectric.buildActivity(GouWuDaRenActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_xiaoxi_gouwudaren);
        waitFor(() -> lv.getAdapter() != null);
        List<Map<String, Object>> users = backend.table("users");
        assertEquals(users.size(), lv.getAdapter().getCount());
        long most = 0;
        for (Map<String, Object> u : users) {
            most = Math.max(most, orders(u.get("uid")));
        }
        Map<String, Object> first = backend.find("users", "nickname", text(lv, 0, R.id.tv_gouwudaren_nickname));
        assertEquals(most, orders(first.get("uid")));
        assertEquals("排名: 第2名", text(lv, 1, R.id.tv_gouwudaren_paiming));

        // one page only: the next is the end
        pullUp(a.findViewById(R.id.ptr_xiaoxi_gouwudaren));
        waitForToast("没有更多数据了");
        assertEquals(users.size(), lv.getAdapter().getCount());
    }

    private long orders(Object uid) {
        return backend.table("orders").stream().filter(o -> String.valueOf(uid).equals(String.valueOf(o.get("uid")))).count();
    }
}
