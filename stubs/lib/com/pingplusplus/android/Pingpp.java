package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Stand-in for the Ping++ payment SDK (a billing service that can't be had here). No payment can be made, so
 * createPayment answers the activity, on the main thread, through onActivityResult(REQUEST_CODE_PAYMENT,
 * RESULT_OK, data) with data's extras pay_result "fail" (error_msg, extra_msg).
 */
public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 0x3e9;

    public static void createPayment(final Activity activity, String charge) {
        final Intent data = new Intent();
        data.putExtra("pay_result", "fail");
        data.putExtra("error_msg", "no_payment_channel");
        data.putExtra("extra_msg", "这里没有可用的支付渠道");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
