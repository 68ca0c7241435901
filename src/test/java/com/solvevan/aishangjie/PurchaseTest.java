package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solvevan.aishangjie.activity.LiJiGouMaiActivity;
import com.solvevan.aishangjie.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Merchant buying from manufacturers (J52-J54). */
public class PurchaseTest extends AppTest {

    @Before
    public void loginMerchant() {
        SpUtils.getInstance().put("user_id", "2");
        SpUtils.getInstance().put("type", "2");
        SpUtils.getInstance().put("is_id", "1");
        SpUtils.getInstance().put("login", true);
    }

    /** The pre-order screen keeps the quantity between the minimum and what remains, and wants the receiver. */
    @Test
    public void preorderQuantityBounds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiJiGouMaiActivity.class)
                .putExtra("shengyu", "20").putExtra("qiding", "5").putExtra("cpgood_id", "2").putExtra("price", "45");
        Activity a = Robolectric.buildActivity(LiJiGouMaiActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        int orders = backend.table("cporders").size();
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
        assertEquals(orders, backend.table("cporders").size());
    }
}
