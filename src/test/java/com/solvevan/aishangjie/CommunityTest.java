/*
 * Exercises the consumer community screens: the post feed, publishing, likes, comments and
 * replies, private chat, the message centre, the shopping-experts ranking and recommendations.
 * Each activity is built under Robolectric, its views are clicked, and both the lists and the
 * backend tables are checked. Logins are set straight into SpUtils through AppTest's helpers. A
 * screen started by a click is read back with opened and then built from that same intent, so its
 * extras arrive as the app set them. Lists are read through the rows their adapters bind.
 */
package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.solvevan.aishangjie.activity.CaiNiXiHuanActivity;
import com.solvevan.aishangjie.activity.DongTaiActivity;
import com.solvevan.aishangjie.activity.DongTaiPingLunActivity;
import com.solvevan.aishangjie.activity.FaBuActivity;
import com.solvevan.aishangjie.activity.GouWuDaRenActivity;
import com.solvevan.aishangjie.activity.GuanFangHuoDongActivity;
import com.solvevan.aishangjie.activity.LoginActivity;
import com.solvevan.aishangjie.activity.PingLunHuiFuActivity;
import com.solvevan.aishangjie.activity.RongYunActivity;
import com.solvevan.aishangjie.activity.ShangPinXiangQingActivity;
import com.solvevan.aishangjie.activity.SiXinActivity;
import com.solvevan.aishangjie.activity.XiaoXiActivity;
import com.solvevan.aishangjie.entity.CaiNiXiHuanBean;
import com.solvevan.aishangjie.entity.DongTaiBean;
import com.solvevan.aishangjie.utils.SpUtils;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Consumer community and messages (J23-J28). */
public class CommunityTest extends AppTest {

    /**
     * The newest comment is taken as the table's last row; an empty table makes get throw.
     */
    private static String lastComment(Backend b) {
        List<Map<String, Object>> rows = b.table("dynamic_comments");
        return (String) rows.get(rows.size() - 1).get("content");
    }

    @Test
    public void J25_publishPost() throws Exception {
        // Posts as uid 1 with the consumer role.
        logIn("1", "1");
        Activity a = Robolectric.buildActivity(FaBuActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // Publishing with no text must be refused before anything else is tried.
        root.findViewById(R.id.tv_dongtai_querenfabu).performClick();
        waitForToast("请输入发布内容！");
        pickPicture(a, R.id.gv_dongtai_dongtaifabu);
        // One picked picture plus the grid's add cell gives two cells.
        assertEquals(2, ((GridView) a.findViewById(R.id.gv_dongtai_dongtaifabu)).getAdapter().getCount());

        type(root, R.id.et_dongtai_dongtaifabu, "新买的外套到了");
        root.findViewById(R.id.tv_dongtai_querenfabu).performClick();
        waitForToast("发布成功!");
        assertTrue(a.isFinishing());
        List<Map<String, Object>> posts = backend.table("dynamics");
        Map<String, Object> post = posts.get(posts.size() - 1);
        assertEquals("新买的外套到了", post.get("content"));
        // The post must carry exactly one uploaded picture name, and the backend must have
        // received a file under that name.
        List<?> path = (List<?>) post.get("path");
        assertEquals(1, path.size());
        assertTrue(backend.files.containsKey(path.get(0)));
        // it heads the feed
        Activity feed = Robolectric.buildActivity(DongTaiActivity.class).setup().get();
        ListView lv = feed.findViewById(R.id.lv_dingdanguanli);
        waitFor(() -> lv.getAdapter() != null);
        // The new post must head the feed, matched by its did.
        assertEquals(post.get("did"), ((DongTaiBean.DataBean) lv.getAdapter().getItem(0)).getDid());
        assertEquals("新买的外套到了", text(row(lv, 0), R.id.tv_dongtai_content));
    }

    @Test
    public void J23_messageCentre() throws Exception {
        // While logged out, a message-centre row must lead to the login screen instead of its own
        // screen.
        SpUtils.getInstance().put("login", false);
        Activity a = Robolectric.buildActivity(XiaoXiActivity.class).setup().get();
        a.findViewById(R.id.rl_dongtai).performClick();
        opened(LoginActivity.class);

        logIn("1", "1");
        // ids and screens pair up by index: each row click must start the matching screen. The
        // loop ends with screen holding the last one, the official activities page.
        int[] ids = {R.id.rl_sixinxiaoxi, R.id.rl_dongtai, R.id.rl_gouwudaren, R.id.rl_cainixihuan, R.id.rl_guanfanghuodong};
        Class<? extends Activity>[] screens = new Class[]{SiXinActivity.class, DongTaiActivity.class, GouWuDaRenActivity.class,
                CaiNiXiHuanActivity.class, GuanFangHuoDongActivity.class};
        Activity screen = null;
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            screen = Robolectric.buildActivity(screens[i], opened(screens[i])).setup().get();
        }
        // the official activities page: the WebView loads the stand-in's page of the activities table
        String url = shadowOf((WebView) screen.findViewById(R.id.wv_guanfanhuodong)).getLastLoadedUrl();
        assertEquals("http://203.0.113.10:803/index.php/api/user/officialactivities", url);
        // Fetching the URL for real checks that the served page contains the first activity's
        // title.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains((String) backend.table("activities").get(0).get("title")));
        }
    }

    @Test
    public void J24_feedLikeAndChat() {
        logIn("1", "1");
        Activity a = Robolectric.buildActivity(DongTaiActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_dingdanguanli);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(backend.table("dynamics").size(), lv.getAdapter().getCount());
        // Post 2's row is found by did rather than assumed to be at a fixed position.
        int pos = position(lv, "2");
        assertEquals("厂家老李", text(row(lv, pos), R.id.tv_dongtai_nickname));
        assertEquals("0", text(row(lv, pos), R.id.tv_dongtai_dianzanshu));

        row(lv, pos).findViewById(R.id.ll_dongtai_dianzan).performClick();
        waitForToast("点赞成功!");
        // The position is looked up again on every check, so a reloaded list still finds the post.
        waitFor(() -> "1".equals(text(row(lv, position(lv, "2")), R.id.tv_dongtai_dianzanshu)));
        // a like counts once
        row(lv, pos).findViewById(R.id.ll_dongtai_dianzan).performClick();
        waitForToast("您已经点过赞了");
        // Two clicks must leave a single like row for uid 1 on post 2.
        assertEquals(1, backend.table("dynamic_praises").stream()
                .filter(r -> "1".equals(r.get("uid")) && "2".equals(r.get("did"))).count());

        // private chat with the poster: the chat SDK opens the conversation screen through the manifest
        row(lv, pos).findViewById(R.id.ll_dongtai_pinglun).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        // The chat intent carries the poster's mobile as targetId in its data URI. The manifest
        // must resolve that intent to RongYunActivity.
        assertEquals("13800000003", chat.getData().getQueryParameter("targetId"));
        assertEquals(RongYunActivity.class.getName(), a.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        Activity conversation = Robolectric.buildActivity(RongYunActivity.class, chat).setup().get();
        // The conversation screen must show the poster's nickname somewhere in its view tree.
        assertTrue(texts(conversation.getWindow().getDecorView()).contains("厂家老李"));

        // a pull-up past the last page keeps the feed on it: a post made later shows when the screen comes back
        ActivityController<DongTaiActivity> feed = Robolectric.buildActivity(DongTaiActivity.class).setup();
        ListView posts = feed.get().findViewById(R.id.lv_dingdanguanli);
        waitFor(() -> posts.getAdapter() != null);
        pullUp(feed.get().findViewById(R.id.ptr_dingdanguanli));
        waitForToast("没有更过数据了!");
        // addRow takes only strings, so the empty path list is put on the row it returns.
        addRow("dynamics", "did", "uid", "1", "content", "周末去逛街", "add_time", "2024-03-03 09:00").put("path", new ArrayList<>());
        // After the pull-up has hit the end, a pause and resume must still reload the feed to the
        // table's full size.
        feed.pause().resume();
        waitFor(() -> posts.getAdapter().getCount() == backend.table("dynamics").size());
    }

    @Test
    public void J26_commentAndReply() {
        logIn("1", "1");
        Activity feed = Robolectric.buildActivity(DongTaiActivity.class).setup().get();
        ListView lv = feed.findViewById(R.id.lv_dingdanguanli);
        waitFor(() -> lv.getAdapter() != null);
        row(lv, position(lv, "1")).findViewById(R.id.ll_dongtai_dongtaipinglun).performClick();
        ActivityController<PingLunHuiFuActivity> post = Robolectric.buildActivity(PingLunHuiFuActivity.class,
                opened(PingLunHuiFuActivity.class)).setup();
        ListView comments = post.get().findViewById(R.id.lv_dongtai_pinglun_huifu);
        waitFor(() -> comments.getAdapter() != null);
        assertEquals("本店新到一批春装，欢迎进店看看", text(post.get().getWindow().getDecorView(), R.id.tv_dongtai_content));
        // Post 1 starts with exactly one comment.
        assertEquals(1, comments.getAdapter().getCount());

        post.get().findViewById(R.id.tv_pinglunhuifu_pinglun).performClick();
        Activity a = Robolectric.buildActivity(DongTaiPingLunActivity.class, opened(DongTaiPingLunActivity.class)).setup().get();
        a.findViewById(R.id.tv_dongtaipinglun_sure).performClick();
        waitForToast("评论内容不能为空!");
        type(a.getWindow().getDecorView(), R.id.et_dongtaipinglun_content, "有M码吗");
        a.findViewById(R.id.tv_dongtaipinglun_sure).performClick();
        waitForToast("发表评论成功!");
        assertTrue(a.isFinishing());
        assertEquals("有M码吗", lastComment(backend));
        // Pausing and resuming the post screen must reload its comments to include the new one.
        post.pause().resume();
        waitFor(() -> comments.getAdapter().getCount() == 2);

        // reply to the first commenter from the popup
        comments.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_pupwindow_dongtai_huifu).performClick();
        Intent reply = opened(DongTaiPingLunActivity.class);
        assertEquals("厂家老李", reply.getStringExtra("nick_name"));
        a = Robolectric.buildActivity(DongTaiPingLunActivity.class, reply).setup().get();
        type(a.getWindow().getDecorView(), R.id.et_dongtaipinglun_content, "谢谢");
        a.findViewById(R.id.tv_dongtaipinglun_sure).performClick();
        waitForToast("回复成功");
        // A reply is stored as the reply prefix, the nickname, a colon and the text.
        assertEquals("回复厂家老李:谢谢", lastComment(backend));
        post.pause().resume();
        waitFor(() -> comments.getAdapter().getCount() == 3);
        assertEquals("回复厂家老李:谢谢", text(row(comments, 2), R.id.tv_huifupinglun_content));
    }

    /**
     * Finds a post's row index by did and fails the test when the feed lacks it. The adapter's
     * items must be DongTaiBean.DataBean objects for the cast to hold.
     */
    private static int position(ListView lv, String did) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (did.equals(((DongTaiBean.DataBean) lv.getAdapter().getItem(i)).getDid())) {
                return i;
            }
        }
        throw new AssertionError("no post " + did);
    }

    @Test
    public void J28_guessYouLike() {
        logIn("1", "1");
        Activity a = Robolectric.buildActivity(CaiNiXiHuanActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_xiaoxi_cainixihuan);
        waitFor(() -> lv.getAdapter() != null);
        // The first row's sgood_id selects the goods row whose name and prices the row text is
        // checked against.
        Map<String, Object> good = backend.find("goods", "sgood_id", ((CaiNiXiHuanBean.DataBean) lv.getAdapter().getItem(0)).getSgood_id());
        assertEquals(good.get("sgood_name"), text(row(lv, 0), R.id.tv_dongtai_title));
        // The row must show uprice as the current price, then four spaces, then sgood_price as the
        // original price.
        assertEquals("现价:" + good.get("uprice") + "    原价:" + good.get("sgood_price"), text(row(lv, 0), R.id.tv_dongtai_xianjia));

        lv.performItemClick(null, 0, 0);
        // Clicking the row must hand the same sgood_id to the detail screen as goods_id.
        assertEquals(good.get("sgood_id"), opened(ShangPinXiangQingActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void J27_shoppingExperts() {
        Activity a = Robolectric.buildActivity(GouWuDaRenActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_xiaoxi_gouwudaren);
        waitFor(() -> lv.getAdapter() != null);
        List<Map<String, Object>> users = backend.table("users");
        // most ends as the largest order count that orders gives for any user.
        long most = 0;
        for (Map<String, Object> u : users) {
            most = Math.max(most, orders(u.get("uid")));
        }
        Map<String, Object> first = backend.find("users", "nickname", text(row(lv, 0), R.id.tv_gouwudaren_nickname));
        // The top row's user, found by nickname, must have that highest count, so a tie passes
        // with any of the tied users.
        assertEquals(most, orders(first.get("uid")));
        // Row 1 must read as rank 2, so ranks count from 1.
        assertEquals("排名: 第2名", text(row(lv, 1), R.id.tv_gouwudaren_paiming));

        // paged to its end the list holds every user; a pull-up past it says there is no more
        View ptr = a.findViewById(R.id.ptr_xiaoxi_gouwudaren);
        // Pulls up until every user is listed. Each pull waits for the list to grow, so a page
        // that never arrives fails by timeout instead of looping forever.
        while (lv.getAdapter().getCount() < users.size()) {
            int shown = lv.getAdapter().getCount();
            pullUp(ptr);
            waitFor(() -> lv.getAdapter().getCount() > shown);
        }
        // One more pull-up past the end must show the no-more-data toast and add no rows.
        pullUp(ptr);
        waitForToast("没有更多数据了");
        assertEquals(users.size(), lv.getAdapter().getCount());
    }

    /**
     * Counts a user's orders whose status is anything but "1". uid and status are compared as
     * strings, so numeric and text values match alike.
     */
    private long orders(Object uid) {
        return backend.table("orders").stream().filter(o -> String.valueOf(uid).equals(String.valueOf(o.get("uid")))
                && !"1".equals(String.valueOf(o.get("status")))).count();
    }
}
