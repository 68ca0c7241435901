/*
 * Registers a new account from a phone number, a password and an SMS code. Typing in the phone
 * field enables both the code link and the register button only at exactly eleven characters.
 * Tapping the link posts the number to the send-code endpoint, and on retcode 2000 starts a
 * sixty-second TimeCount that disables and relabels the link each second. Tapping register posts
 * all three trimmed fields and closes the screen on retcode 2000, while the listed error codes
 * show the server's msg as a toast. The timer is built once in onCreate and shared by the
 * send-code callback and the link's label.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.utils.UiUtils;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegiestActivity extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    private EditText et_code;
    private EditText et_password;
    private EditText et_phone;
    private Button btn_regiest;
    private TextView tv_get_yanzhengma;
    /**
     * Single countdown object; it must exist before any code request can succeed, since the
     * send-code callback starts it.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regiest);
        // 60000 ms in total with 1000 ms ticks gives one label update per second for a minute; it
        // is built before the listeners are set, so the callback never sees a null timer.
        timeCount = new TimeCount(60000, 1000);
        initView();
        // Must follow initView, because setListener dereferences the views that initView looks up.
        setListener();

    }

    /*
     注册监听
     */
    public void setListener() {
        tv_get_yanzhengma.setOnClickListener(this);
        btn_regiest.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {
            CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
                // Only a length of exactly 11 enables the actions, so 10 or 12 characters disable
                // both; the length is of the raw text, so spaces count. During a countdown this
                // may re-enable the link, but the next onTick disables it again within a second.
                if (temp.length() == 11) {
                    tv_get_yanzhengma.setEnabled(true);
                    btn_regiest.setEnabled(true);
                } else {
                    btn_regiest.setEnabled(false);
                    tv_get_yanzhengma.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /*
    初始化控件
     */
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_regiest_back);
        et_code = (EditText) findViewById(R.id.et_code);
        et_password = (EditText) findViewById(R.id.et_passwords);
        et_phone = (EditText) findViewById(R.id.et_mobile);
        btn_regiest = (Button) findViewById(R.id.btn_regiest);
        tv_get_yanzhengma = (TextView) findViewById(R.id.tv_get_yanzhengma);

    }


    /*
      注册监听点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id; any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_regiest_back:
                finish();
                break;
            case R.id.tv_get_yanzhengma:
                sendYanzhengma();//发送验证码
                break;
            case R.id.btn_regiest:
                regiest();
                break;
        }
    }

    /*
    注册
     */
    public void regiest() {
        String url = "http://203.0.113.10:803/index.php/api/api/register";
        String password = et_password.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("code", code);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    // retcode 2000 toasts success and finishes, and 4000, 4001, 4002 and 4004
                    // toast the server's msg. Any other code shows nothing, and an unparsable
                    // reply is only printed by printStackTrace.
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        UiUtils.showToast(RegiestActivity.this, "注册成功");
                        finish();
                    } else if (code == 4000) {
                        UiUtils.showToast(RegiestActivity.this, object.getString("msg"));
                    } else if (code == 4001) {
                        UiUtils.showToast(RegiestActivity.this, object.getString("msg"));
                    } else if (code == 4002) {
                        UiUtils.showToast(RegiestActivity.this, object.getString("msg"));
                    } else if (code == 4004) {
                        UiUtils.showToast(RegiestActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    public void sendYanzhengma() {
        String url = "http://203.0.113.10:803/index.php/api/api/sendMsgRegist";
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", et_phone.getText().toString().trim());
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        // The countdown starts only after the server accepts, so a failed send
                        // leaves the link usable at once.
                        timeCount.start();
                        // The toast shows the untrimmed field text, while the request sent the
                        // trimmed value.
                        UiUtils.showToast(RegiestActivity.this, "验证码已发送至:" + et_phone.getText().toString());
                    } else if (code == 4000) {

                        UiUtils.showToast(RegiestActivity.this, object.getString("msg"));
                    } else if (code == 4006) {

                        UiUtils.showToast(RegiestActivity.this, object.getString("msg"));
                    } else if (code == 4001) {

                        UiUtils.showToast(RegiestActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /*
    定时器
     */
    class TimeCount extends CountDownTimer {
        /*
        构造
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the minute ends the link is re-enabled even if the phone field no longer holds
            // 11 characters.
            tv_get_yanzhengma.setText("重新获取验证码");
            tv_get_yanzhengma.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_get_yanzhengma.setEnabled(false);
            // Integer division floors the seconds, e.g. 59500 ms left shows 59.
            tv_get_yanzhengma.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }

}
