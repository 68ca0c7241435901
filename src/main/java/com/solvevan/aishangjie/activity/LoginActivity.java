/*
 * Signs a user in by posting the trimmed phone and password. On retcode 2000 it saves the uid, the
 * r_token and a login flag in SpUtils, then connects to RongIM with that token and uploads the
 * lon/lat passed in by the launching Intent. Both follow-up steps read their ids back from
 * SpUtils, so they depend on those saves having run first. When the RongIM connection succeeds,
 * the activity finishes and stores the returned id in MyApplication.userId. It then registers a
 * user info provider that fetches nickname and avatar from the server and pushes them into
 * RongIM's cache once the request answers.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.app.MyApplication;
import com.solvevan.aishangjie.entity.LoginBean;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    private ImageView iv_login_back;
    private Button btn_login;
    private EditText et_password;
    private EditText et_phone;
    private TextView tv_xinyonghu;
    private SpUtils sp;
    private String lon;
    private String lat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        setListener();
        sp = SpUtils.getInstance();
        // getStringExtra gives null when the caller supplied no extra. These two values are only
        // read later, by update.
        lon = getIntent().getStringExtra("lon");
        lat = getIntent().getStringExtra("lat");
    }


    public void setListener() {
        tv_xinyonghu.setOnClickListener(this);
        iv_login_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    public void initView() {
        tv_xinyonghu = (TextView) findViewById(R.id.tv_xinyonghu);
        iv_login_back = (ImageView) findViewById(R.id.iv_login_back);
        btn_login = (Button) findViewById(R.id.btn_login);
        et_password = (EditText) findViewById(R.id.et_password);
        et_phone = (EditText) findViewById(R.id.et_phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_back:
                finish();
                break;
            case R.id.btn_login:
                //登录的接口
                login();
                break;
            case R.id.tv_xinyonghu:
                startActivity(new Intent(this, RegiestActivity.class));
                break;
        }
    }

    private void login() {
        String url = "http://203.0.113.10:803/index.php/api/api/login";
        // Both inputs are trimmed before sending, so surrounding spaces typed by the user never
        // reach the server.
        String password = et_password.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("password", password);
        // Postrequest hands the raw response body to requestData. Everything after the request,
        // including the SpUtils saves, happens inside this callback.
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    // Only retcode 2000 counts as success. Codes 4000 to 4003 each show the
                    // server's msg as a toast, and any other code does nothing visible.
                    if (code == 2000) {
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(string, LoginBean.class);
                        // These saves must come before lianjieRongYun and update, because both
                        // read user_id and token back from SpUtils rather than from loginBean.
                        sp.put("user_id", loginBean.getData().getUid());
                        sp.put("token", loginBean.getData().getR_token());
                        sp.put("login", true);
                        //连接融云
                        lianjieRongYun();
                        //上传用户定位信息
                        update();
                    } else if (code == 4000) {
                        UiUtils.showToast(LoginActivity.this, object.getString("msg"));
                    } else if (code == 4001) {
                        UiUtils.showToast(LoginActivity.this, object.getString("msg"));
                    } else if (code == 4002) {
                        UiUtils.showToast(LoginActivity.this, object.getString("msg"));
                    } else if (code == 4003) {
                        UiUtils.showToast(LoginActivity.this, object.getString("msg"));
                    }

                } catch (JSONException e) {
                    // A body that is not JSON or lacks retcode ends here with only a stack trace,
                    // and the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }

    //上传定位信息
    public void update() {
        String url = "http://203.0.113.10:803/index.php/api/user/updateLatLon";
        RequestParams params = new RequestParams();
        // uid is read back from SpUtils, so this call only carries a real id after login has saved
        // user_id.
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("lon", lon);
        params.addBodyParameter("lat", lat);
        // The response is ignored, so a failed location upload has no effect on the login flow.
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
            }
        });
    }


    //链接融云
    public void lianjieRongYun() {
        // The token is the r_token that login saved just before calling this method.
        String token = (String) SpUtils.getInstance().get("token", "");

        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                //token 无效,用同一个 token 重连也无用,不再重连
            }

            @Override
            public void onSuccess(String s) {
                // The activity closes as soon as RongIM reports success. The id s it returns
                // becomes the global MyApplication.userId before the provider is registered.
                LoginActivity.this.finish();
                MyApplication.userId = s;
                getUserInfo(MyApplication.userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("请求的token", "" + errorCode);
            }
        });

    }

    private void getUserInfo(final String userIds) {
        // Passing true turns on RongIM's own caching of the UserInfo objects the provider
        // supplies.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                // findUserById returns null at once, so RongIM gets no info from this call. The
                // real data arrives later through refreshUserInfoCache.
                return findUserById(userId);
            }
        }, true);
    }

    private UserInfo findUserById(final String userId) {
        String url = "http://203.0.113.10:803/index.php/api/api/getNicknameHead";
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "uid");
        // The RongIM user id is sent under the "mobile" key, with type set to "uid".
        params.addBodyParameter("mobile", userId);

        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        String nickname = object.getJSONObject("data").getString("nickname");
                        String head_pic = object.getJSONObject("data").getString("head_pic");
                        // head_pic is appended to the server base address to build the avatar Uri.
                        // The cache entry is stored under the same userId that RongIM asked for.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, nickname, Uri.parse("http://203.0.113.10:803//" + head_pic)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


        // Returns before the request has answered. The result is delivered only through the
        // callback above.
        return null;
    }


}
