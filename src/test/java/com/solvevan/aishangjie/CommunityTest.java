package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.solvevan.aishangjie.photo.PhotoGalleryActivity;
import com.solvevan.aishangjie.utils.SpUtils;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Consumer community and messages (J23-J28). */
public class CommunityTest extends AppTest {

    private static String lastComment(Backend b) {
        List<Map<String, Object>> rows = b.table("dynamic_comments");
        return (String) rows.get(rows.size() - 1).get("content");
    }

    @Test
    public void J25_publishPost() throws Exception {
        SpUtils.getInstance().put("user_id", "1");
        Activity a = Robolectric.buildActivity(FaBuActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        root.findViewById(R.id.tv_dongtai_querenfabu).performClick();
        waitForToast("请输入发布内容！");
        // the "add" cell, then the album entry of the popup
        GridView gv = a.findViewById(R.id.gv_dongtai_dongtaifabu);
        gv.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), pick.getComponent().getClassName());
        File pic = new File(a.getCacheDir(), "post.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> images = new ArrayList<>();
        images.add(pic.getPath());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("Images", images));
        assertEquals(2, gv.getAdapter().getCount());

        type(root, R.id.et_dongtai_dongtaifabu, "新买的外套到了");
        root.findViewById(R.id.tv_dongtai_querenfabu).performClick();
        waitForToast("发布成功!");
        assertTrue(a.isFinishing());
        List<Map<String, Object>> posts = backend.table("dynamics");
        Map<String, Object> post = posts.get(posts.size() - 1);
        assertEquals("新买的外套到了", post.get("content"));
        List<?> path = (List<?>) post.get("path");
        assertEquals(1, path.size());
        assertTrue(backend.files.containsKey(path.get(0)));
        // it heads the feed
        Activity feed = Robolectric.buildActivity(DongTaiActivity.class).setup().get();
        ListView lv = feed.findViewById(R.id.lv_dingdanguanli);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(post.get("did"), ((DongTaiBean.DataBean) lv.getAdapter().getItem(0)).getDid());
        assertEquals("新买的外套到了", text(lv, 0, R.id.tv_dongtai_content));
    }

    @Test
    public void J23_messageCentre() throws Exception {
        SpUtils.getInstance().put("login", false);
        Activity a = Robolectric.buildActivity(XiaoXiActivity.class).setup().get();
        a.findViewById(R.id.rl_dongtai).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        SpUtils.getInstance().put("login", true);
        SpUtils.getInstance().put("user_id", "1");
        int[] ids = {R.id.rl_sixinxiaoxi, R.id.rl_dongtai, R.id.rl_gouwudaren, R.id.rl_cainixihuan, R.id.rl_guanfanghuodong};
        Class<?>[] screens = {SiXinActivity.class, DongTaiActivity.class, GouWuDaRenActivity.class,
                CaiNiXiHuanActivity.class, GuanFangHuoDongActivity.class};
        Activity screen = null;
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
        }
        // the official activities page: the WebView loads the stand-in's page of the activities table
        String url = shadowOf((WebView) screen.findViewById(R.id.wv_guanfanhuodong)).getLastLoadedUrl();
        assertEquals("http://203.0.113.10:803/index.php/api/user/officialactivities", url);
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains((String) backend.table("activities").get(0).get("title")));
        }
    }

    @Test
    public void J24_feedLikeAndChat() {
        SpUtils.getInstance().put("user_id", "1");
        Activity a = Robolectric.buildActivity(DongTaiActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_dingdanguanli);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(backend.table("dynamics").size(), lv.getAdapter().getCount());
        int pos = position(lv, "2");
        assertEquals("厂家老李", text(lv, pos, R.id.tv_dongtai_nickname));
        assertEquals("0", text(lv, pos, R.id.tv_dongtai_dianzanshu));

        lv.getAdapter().getView(pos, null, lv).findViewById(R.id.ll_dongtai_dianzan).performClick();
        waitForToast("点赞成功!");
        waitFor(() -> "1".equals(text(lv, position(lv, "2"), R.id.tv_dongtai_dianzanshu)));
        // a like counts once
        lv.getAdapter().getView(pos, null, lv).findViewById(R.id.ll_dongtai_dianzan).performClick();
        waitForToast("您已经点过赞了");
        assertEquals(1, backend.table("dynamic_praises").stream()
                .filter(r -> "1".equals(r.get("uid")) && "2".equals(r.get("did"))).count());

        // private chat with the poster: the chat SDK opens the conversation screen through the manifest
        lv.getAdapter().getView(pos, null, lv).findViewById(R.id.ll_dongtai_pinglun).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals("13800000003", chat.getData().getQueryParameter("targetId"));
        assertEquals(RongYunActivity.class.getName(), a.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        Activity conversation = Robolectric.buildActivity(RongYunActivity.class, chat).setup().get();
        assertTrue(texts(conversation.getWindow().getDecorView()).contains("厂家老李"));
    }

    @Test
    public void J26_commentAndReply() {
        SpUtils.getInstance().put("user_id", "1");
        Activity feed = Robolectric.buildActivity(DongTaiActivity.class).setup().get();
        ListView lv = feed.findViewById(R.id.lv_dingdanguanli);
        waitFor(() -> lv.getAdapter() != null);
        lv.getAdapter().getView(position(lv, "1"), null, lv).findViewById(R.id.ll_dongtai_dongtaipinglun).performClick();
        ActivityController<PingLunHuiFuActivity> post = Robolectric.buildActivity(PingLunHuiFuActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup();
        ListView comments = post.get().findViewById(R.id.lv_dongtai_pinglun_huifu);
        waitFor(() -> comments.getAdapter() != null);
        assertEquals("本店新到一批春装，欢迎进店看看", ((TextView) post.get().findViewById(R.id.tv_dongtai_content)).getText().toString());
        assertEquals(1, comments.getAdapter().getCount());

        post.get().findViewById(R.id.tv_pinglunhuifu_pinglun).performClick();
        Activity a = Robolectric.buildActivity(DongTaiPingLunActivity.class, shadowOf(post.get()).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.tv_dongtaipinglun_sure).performClick();
        waitForToast("评论内容不能为空!");
        type(a.getWindow().getDecorView(), R.id.et_dongtaipinglun_content, "有M码吗");
        a.findViewById(R.id.tv_dongtaipinglun_sure).performClick();
        waitForToast("发表评论成功!");
        assertTrue(a.isFinishing());
        assertEquals("有M码吗", lastComment(backend));
        post.pause().resume();
        waitFor(() -> comments.getAdapter().getCount() == 2);

        // reply to the first commenter from the popup
        comments.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_pupwindow_dongtai_huifu).performClick();
        Intent reply = shadowOf(post.get()).getNextStartedActivity();
        assertEquals("厂家老李", reply.getStringExtra("nick_name"));
        a = Robolectric.buildActivity(DongTaiPingLunActivity.class, reply).setup().get();
        type(a.getWindow().getDecorView(), R.id.et_dongtaipinglun_content, "谢谢");
        a.findViewById(R.id.tv_dongtaipinglun_sure).performClick();
        waitForToast("回复成功");
        assertEquals("回复厂家老李:谢谢", lastComment(backend));
        post.pause().resume();
        waitFor(() -> comments.getAdapter().getCount() == 3);
        assertEquals("回复厂家老李:谢谢", text(comments, 2, R.id.tv_huifupinglun_content));
    }

    private static int position(ListView lv, String did) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (did.equals(((DongTaiBean.DataBean) lv.getAdapter().getItem(i)).getDid())) {
                return i;
            }
        }
        throw new AssertionError("no post " + did);
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void J28_guessYouLike() {
        SpUtils.getInstance().put("user_id", "1");
        Activity a = Robolectric.buildActivity(CaiNiXiHuanActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_xiaoxi_cainixihuan);
        waitFor(() -> lv.getAdapter() != null);
        Map<String, Object> good = backend.find("goods", "sgood_id", ((CaiNiXiHuanBean.DataBean) lv.getAdapter().getItem(0)).getSgood_id());
        assertEquals(good.get("sgood_name"), text(lv, 0, R.id.tv_dongtai_title));
        assertEquals("现价:" + good.get("uprice") + "    原价:" + good.get("sgood_price"), text(lv, 0, R.id.tv_dongtai_xianjia));

        lv.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShangPinXiangQingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(good.get("sgood_id"), next.getStringExtra("goods_id"));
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
        return backend.table("orders").stream().filter(o -> String.valueOf(uid).equals(String.valueOf(o.get("uid")))
                && !"1".equals(String.valueOf(o.get("status")))).count();
    }
}
