/*
 * Collects a parcel tracking number typed twice and uploads it for the order given by the
 * "order_id" extra. A click on the confirm button checks that both fields are non-empty and
 * identical before shangchuan posts the number with the order id. On retcode 2000 a toast confirms
 * and the screen closes; any other code leaves the screen open with no message.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.utils.UiUtils;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class QueRenDingDanXinXiActivity extends Activity implements View.OnClickListener{
    private EditText et_kuaididanhao1;
    private EditText et_kuaididanhao2;
    private Button btn_sure_queding;
    private String order_id;
    private ImageView iv_querenxinxi_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_que_ren_ding_dan_xin_xi);
        initView();
        order_id = getIntent().getStringExtra("order_id");
        setListener();
    }
    public void setListener(){
        iv_querenxinxi_back.setOnClickListener(this);
        btn_sure_queding.setOnClickListener(this);
    }

    public void initView(){
        et_kuaididanhao1 = (EditText) findViewById(R.id.et_kuaididanhao1);
        et_kuaididanhao2 = (EditText) findViewById(R.id.et_kuaididanhao2);
        btn_sure_queding = (Button) findViewById(R.id.btn_sure_queding);
        iv_querenxinxi_back = (ImageView) findViewById(R.id.iv_querenxinxi_back);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_querenxinxi_back:
                finish();
                break;
            case R.id.btn_sure_queding:
                // Both fields must be non-empty, and the comparison is exact with no trimming, so
                // "12345" and "12345 " count as different.
                if (!TextUtils.isEmpty(et_kuaididanhao1.getText().toString()) && !TextUtils.isEmpty(et_kuaididanhao2.getText().toString())){
                    if(et_kuaididanhao2.getText().toString().equals(et_kuaididanhao1.getText().toString())){
                        //两次输入一致，上传快递单号
                shangchuan();
                    }else {
                        UiUtils.showToast(this,"两次输入的快递单号不一致!");
                    }

                }else {
                    UiUtils.showToast(this,"请输入快递单号!");
                }

                break;
        }
    }
    public void shangchuan(){
        String url = "http://203.0.113.1:803/index.php/api/company/upTrackingNum";
        RequestParams params = new RequestParams();
        // The first field is sent; the check above has already made it equal to the second.
        params.addBodyParameter("tracking_num",et_kuaididanhao1.getText().toString());
        params.addBodyParameter("order_id",order_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode =  jsonObject.getInt("retcode");
                    // Other retcodes give no feedback, and the entered numbers stay in place for
                    // another try.
                    if (retcode == 2000){
                        UiUtils.showToast(QueRenDingDanXinXiActivity.this,"上传订单号成功!");
                        finish();
                    }
                } catch (JSONException e) {
                    // A non-JSON response or a missing retcode only prints a stack trace.
                    e.printStackTrace();
                }
            }
        });


    }
}
