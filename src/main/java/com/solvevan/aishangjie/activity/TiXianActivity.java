/*
 * Withdraws money to a bank card. Tapping the card row opens BangDingYinHangKaActivity for a
 * result, and the returned "type" and card bean are stored here. Confirming posts the amount and
 * card id to either the seller endpoint (type "is_id") or the company endpoint (type "ic_id"),
 * using the matching id saved in SpUtils. The response retcode is shown as a toast, and success
 * closes the screen. A card must be chosen before confirming, because type stays null until
 * onActivityResult sets it.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.entity.BankInfoBean;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TiXianActivity extends Activity implements View.OnClickListener {
    private TextView tv_tixian_kaifuhang;
    private RelativeLayout rl_yinhangka_xuanze;
    private EditText et_tixian_edit_jine;
    private Button btn_querentixian;
    private ImageView iv_tixian_back;
    /**
     * Comes from the card picker's result, not from the launch intent; it selects tixian or
     * changjiatixian.
     */
    String type;
    /**
     * The chosen card, set in onActivityResult; its card id is posted with the withdrawal.
     */
    BankInfoBean.DataBean dataBeans;
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        initView();
        setListener();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    public void setListener() {
        btn_querentixian.setOnClickListener(this);
        rl_yinhangka_xuanze.setOnClickListener(this);
        iv_tixian_back.setOnClickListener(this);
    }

    public void initView() {
        tv_tixian_kaifuhang = (TextView) findViewById(R.id.tv_tixian_kaifuhang);
        rl_yinhangka_xuanze = (RelativeLayout) findViewById(R.id.rl_yinhangka_xuanze);
        et_tixian_edit_jine = (EditText) findViewById(R.id.et_tixian_edit_jine);
        btn_querentixian = (Button) findViewById(R.id.btn_querentixian);
        iv_tixian_back = (ImageView) findViewById(R.id.iv_tixian_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tixian_back://后退键
                finish();
                // Hides the keyboard after finish() so it does not stay open over the previous
                // screen.
                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            case R.id.rl_yinhangka_xuanze://选择银行卡
                // The launch intent's "type" extra decides which kind of card list the picker
                // shows: an empty extra asks for "is_id", any other value for "ic_id", both with
                // request code 0.
                String types = getIntent().getStringExtra("type");
                if (TextUtils.isEmpty(types)) {
                    Intent intent = new Intent(this, BangDingYinHangKaActivity.class);
                    intent.putExtra("type", "is_id");
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(this, BangDingYinHangKaActivity.class);
                    intent.putExtra("type", "ic_id");
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.btn_querentixian:
                // Checks that the amount is not empty, then that a card was chosen; the amount is
                // otherwise sent as typed and the server's retcode reports any limit.
                if(!TextUtils.isEmpty(et_tixian_edit_jine.getText().toString())){
                    if(!TextUtils.isEmpty(type)){
                        if("is_id".equals(type)){
                            tixian();
                        }else if("ic_id".equals(type)){
                            changjiatixian();
                        }
                    }else{
                        UiUtils.showToast(this,"请选择提现银行卡!");
                    }
                }else{
                    UiUtils.showToast(this,"提现金额不能为空!");
                }
                break;
        }
    }

    //返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only request code 0 with result code 0 (the value of Activity.RESULT_CANCELED)
        // and non-null data; other results leave type and dataBeans as they were.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            type = data.getStringExtra("type");
            dataBeans = (BankInfoBean.DataBean) data.getSerializableExtra("data");
            tv_tixian_kaifuhang.setText(dataBeans.getBod());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //常家提现
    public void changjiatixian(){
        String url = "http://203.0.113.10:803/index.php/api/company/cExtractMoney";
        RequestParams params = new RequestParams();
        // The company id saved under "ic_id", or "" if none was saved.
        params.addBodyParameter("ic_id", (String) SpUtils.getInstance().get("ic_id", ""));
        params.addBodyParameter("money",et_tixian_edit_jine.getText().toString());
        params.addBodyParameter("card_id",dataBeans.getCard_id());
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("retcode");
                    // 2000 closes the screen with a success toast; 4002 means the amount is over
                    // the available balance, 4003 a previous withdrawal is still pending, and 4004
                    // or 4005 a failure. Other codes show nothing.
                    if(code==2000){
                        finish();
                        if(imm.isActive()){
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        UiUtils.showToast(TiXianActivity.this,"提现提交成功,敬请等待处理!");
                    }else if(code==4002){
                        UiUtils.showToast(TiXianActivity.this,"提现金额超过可取金额!");
                    }else if(code==4003){
                        UiUtils.showToast(TiXianActivity.this,"之前还有提现金额未处理完!");
                    }else if(code==4004||code==4005){
                        UiUtils.showToast(TiXianActivity.this,"提现提交失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same request and retcode handling as changjiatixian, but for the seller endpoint with the id
     * saved under "is_id".
     */
    public void tixian() {
        String url = "http://203.0.113.10:803/index.php/api/seller/extractMoney";
        RequestParams params = new RequestParams();
        params.addBodyParameter("is_id", (String) SpUtils.getInstance().get("is_id", ""));
        params.addBodyParameter("money",et_tixian_edit_jine.getText().toString());
        params.addBodyParameter("card_id",dataBeans.getCard_id());
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("retcode");
                    if(code==2000){
                        finish();
                        if(imm.isActive()){
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        UiUtils.showToast(TiXianActivity.this,"提现提交成功,敬请等待处理!");
                    }else if(code==4002){
                        UiUtils.showToast(TiXianActivity.this,"提现金额超过可取金额!");
                    }else if(code==4003){
                        UiUtils.showToast(TiXianActivity.this,"之前还有提现金额未处理完!");
                    }else if(code==4004||code==4005){
                        UiUtils.showToast(TiXianActivity.this,"提现提交失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
