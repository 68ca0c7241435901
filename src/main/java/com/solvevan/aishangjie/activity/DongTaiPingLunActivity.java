/*
 * A one-field form that posts a comment on the post named by the "did" extra. When a "nick_name"
 * extra is present, it works as a reply: both the hint and the posted text are prefixed with "回复"
 * plus the nickname and a colon. Empty text is refused with a toast. On retcode 2000 the screen
 * closes and shows a toast that differs for replies and plain comments.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class DongTaiPingLunActivity extends Activity implements View.OnClickListener {
    private TextView tv_dongtaipinglun_sure;
    private EditText et_dongtaipinglun_content;
    private ImageView iv_dongtai_pinglun_back;
    private String did;
    private String nick_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dong_tai_ping_lun);
        initView();
        setListener();
        Intent intent=getIntent();
        // did is posted unchanged and is null if the extra is missing.
        did = intent.getStringExtra("did");
        nick_name = intent.getStringExtra("nick_name");
        // A non-empty nickname puts the form in reply mode.
        if (!TextUtils.isEmpty(nick_name)){
            et_dongtaipinglun_content.setHint("回复"+nick_name+":");
        }
    }

    public void setListener() {
        tv_dongtaipinglun_sure.setOnClickListener(this);
        iv_dongtai_pinglun_back.setOnClickListener(this);
    }


    public void initView() {
        tv_dongtaipinglun_sure = (TextView)findViewById( R.id.tv_dongtaipinglun_sure );
        et_dongtaipinglun_content = (EditText)findViewById( R.id.et_dongtaipinglun_content );
        iv_dongtai_pinglun_back = (ImageView)findViewById( R.id.iv_dongtai_pinglun_back );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dongtai_pinglun_back:
                finish();
                break;
            case R.id.tv_dongtaipinglun_sure:
                // Only empty text is refused; text made only of spaces is still sent.
                if (!TextUtils.isEmpty(et_dongtaipinglun_content.getText().toString())){
                    faBiao();
                }else {
                    UiUtils.showToast(this,"评论内容不能为空!");
                }

                break;
            default:
                break;
        }
    }
    public void faBiao(){
        String url="http://203.0.113.10:803/index.php/api/user/commentDynamic";
        RequestParams params=new RequestParams();

        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("did",did);
        // For example, nickname "A" and text "hi" post the content "回复A:hi".
        if (TextUtils.isEmpty(nick_name)){
            params.addBodyParameter("content",et_dongtaipinglun_content.getText().toString());
        }else {
            params.addBodyParameter("content","回复"+nick_name+":"+et_dongtaipinglun_content.getText().toString());
        }


        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object=new JSONObject(string);
                    int code = object.getInt("retcode");
                    // Only 2000 is handled. Any other code leaves the form open and shows no
                    // message.
                    if (code==2000){
                        // The toast uses this activity as its context and is shown after finish
                        // has been called.
                        finish();
                        if (!TextUtils.isEmpty(nick_name)){
                            UiUtils.showToast(DongTaiPingLunActivity.this,"回复成功");
                        }else {
                            UiUtils.showToast(DongTaiPingLunActivity.this,"发表评论成功!");
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
