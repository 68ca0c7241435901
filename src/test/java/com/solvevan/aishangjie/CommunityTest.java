package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solvevan.aishangjie.activity.DongTaiPingLunActivity;
import com.solvevan.aishangjie.utils.SpUtils;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
}
