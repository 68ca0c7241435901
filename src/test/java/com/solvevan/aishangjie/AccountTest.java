/*
 * Drives the registration and login screens through their own views under Robolectric. It checks
 * both the toasts the app shows and the user rows the backend keeps. Registration must keep its
 * button disabled for a ten-digit mobile, reject a wrong code without creating a user, and then
 * store the password. Login must keep the screen open on a wrong password. On the right one it
 * must close the screen, store uid, token and login flag in SpUtils, and send the intent's
 * coordinates to the user's row.
 */
package com.solvevan.aishangjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solvevan.aishangjie.activity.LoginActivity;
import com.solvevan.aishangjie.activity.RegiestActivity;
import com.solvevan.aishangjie.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Shell and account jobs. */
public class AccountTest extends AppTest {

    @Test
    public void J2_register() {
        Activity a = Robolectric.buildActivity(RegiestActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        String mobile = "13900000002";
        type(root, R.id.et_mobile, "1390000000");
        assertFalse(root.findViewById(R.id.btn_regiest).isEnabled());
        type(root, R.id.et_mobile, mobile);
        assertTrue(root.findViewById(R.id.btn_regiest).isEnabled());
        root.findViewById(R.id.tv_get_yanzhengma).performClick();
        waitForToast("验证码已发送至:" + mobile);
        String code = backend.smsCodes.get(mobile);

        type(root, R.id.et_passwords, "abc123");
        // Whatever code the backend issued, this picks a different six-digit one, so the attempt
        // has to fail.
        type(root, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        root.findViewById(R.id.btn_regiest).performClick();
        waitForToast("验证码错误");
        // A rejected code must leave no user row behind.
        assertNull(backend.find("users", "mobile", mobile));

        type(root, R.id.et_code, code);
        root.findViewById(R.id.btn_regiest).performClick();
        waitForToast("注册成功");
        assertTrue(a.isFinishing());
        assertEquals("abc123", backend.find("users", "mobile", mobile).get("password"));
    }

    @Test
    public void J3_login() {
        // The coordinates travel as intent extras, and the test later expects them on the user's
        // backend row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("lon", "116.5").putExtra("lat", "39.8");
        Activity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        type(root, R.id.et_phone, "13800000001");
        type(root, R.id.et_password, "wrong1");
        root.findViewById(R.id.btn_login).performClick();
        waitForToast("密码错误");
        assertFalse(a.isFinishing());

        type(root, R.id.et_password, "123456");
        root.findViewById(R.id.btn_login).performClick();
        waitFor(a::isFinishing);
        // SpUtils stores non-Boolean values as text, so the uid reads back as the string "1".
        assertEquals("1", SpUtils.getInstance().get("user_id", ""));
        Map<String, Object> user = backend.find("users", "uid", "1");
        assertEquals(user.get("r_token"), SpUtils.getInstance().get("token", ""));
        // This is waited for rather than asserted, because the location may reach the backend
        // after the screen has already closed.
        waitFor(() -> "116.5".equals(user.get("lon")));
        assertEquals("39.8", user.get("lat"));
        assertEquals(true, SpUtils.getInstance().get("login", false));
    }
}
