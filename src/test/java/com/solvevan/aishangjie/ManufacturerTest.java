package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solvevan.aishangjie.activity.QueRenDingDanXinXiActivity;
import com.solvevan.aishangjie.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Manufacturer jobs (J57-J68), as the seeded manufacturer: uid 3, ic_id 1. */
public class ManufacturerTest extends AppTest {

    @Before
    public void logIn() {
        SpUtils sp = SpUtils.getInstance();
        sp.put("user_id", "3");
        sp.put("type", "3");
        sp.put("ic_id", "1");
        sp.put("login", true);
    }

    @Test
    public void J62_trackingNumberTypedTwice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueRenDingDanXinXiActivity.class)
                .putExtra("order_id", "13");
        Activity a = Robolectric.buildActivity(QueRenDingDanXinXiActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        Map<String, Object> order = backend.find("store_orders", "order_id", "13");
        type(root, R.id.et_kuaididanhao1, "YT123456");
        type(root, R.id.et_kuaididanhao2, "YT123465");
        root.findViewById(R.id.btn_sure_queding).performClick();
        waitForToast("两次输入的快递单号不一致!");
        assertFalse(a.isFinishing());

        type(root, R.id.et_kuaididanhao2, "YT123456");
        root.findViewById(R.id.btn_sure_queding).performClick();
        waitForToast("上传订单号成功!");
        assertTrue(a.isFinishing());
        assertEquals("YT123456", order.get("tracking_num"));
    }
}
