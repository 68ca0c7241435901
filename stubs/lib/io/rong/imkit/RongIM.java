package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Stand-in for the RongCloud chat SDK (a chat service that can't be had here). Connecting succeeds for a token
 * that the backend stand-in issued ("rc_" + user id + "_" + secret) and answers that user id. User info is taken
 * and not kept: the stand-in's chat screens show none.
 * startPrivateChat opens the app's conversation screen with the intent
 *     ACTION_VIEW  rong://<package>/conversation/private?targetId=<id>&title=<title>  (package set)
 * so the manifest entry of that screen needs:
 *     <activity android:name=".activity.RongYunActivity">
 *         <intent-filter>
 *             <action android:name="android.intent.action.VIEW" />
 *             <category android:name="android.intent.category.DEFAULT" />
 *             <data android:scheme="rong" android:host="com.solvevan.aishangjie" android:pathPrefix="/conversation/" />
 *         </intent-filter>
 *     </activity>
 */
public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static final Pattern TOKEN = Pattern.compile("rc_(\\w+?)_\\w+");
    private static RongIM instance;

    public static void init(Context appContext) {
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Matcher m = TOKEN.matcher(token == null ? "" : token);
                if (m.matches()) {
                    callback.onSuccess(m.group(1));
                } else {
                    // A token not of that form goes to onError here, while the RongCloud SDK
                    // reports a bad token through onTokenIncorrect.
                    callback.onError(RongIMClient.ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR);
                }
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
