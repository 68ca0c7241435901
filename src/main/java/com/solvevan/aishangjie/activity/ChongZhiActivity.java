/*
 * Top-up screen: the user types an amount, picks one of two payment channels, and confirms.
 * Confirming posts the typed amount to the server to create an order number, then PaymentTask
 * sends order number, amount in fen and channel as JSON to the charge endpoint off the UI thread
 * and hands the returned charge to Pingpp. The Pingpp result comes back through onActivityResult
 * to showMsg. The fields position and amounts are written by setOnClick and read when the order
 * response arrives.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.entity.OrderBean;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.pingplusplus.android.Pingpp;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ChongZhiActivity extends Activity implements View.OnClickListener {
private ImageView iv_chongzhi_back;
    private LinearLayout ll_weixinchongzhi;
    /**
     * Intent extra naming whose id is charged: "uid", "is_id" or "ic_id"; request looks up the
     * matching stored value.
     */
    private String id;
    private LinearLayout ll_zhifubaochongzhi;
    private ImageView iv_weixinchongzhi;
    private ImageView iv_zhifubaochongzhi;
    private EditText et_chongzhijine;
    private TextView tv_querenchongzhi;
    /**
     * Channel names indexed by position: 0 is "alipay", 1 is "wx".
     */
    private List<String> listzhifu;
    /**
     * Stays -1 until a channel row is tapped with a parseable amount; confirming is refused while
     * it is -1.
     */
    private int position = -1;
    /**
     * Amount in fen, e.g. 12.5 typed gives 1250.0; it is sent to the charge endpoint.
     */
    private double amounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chong_zhi);
        id = getIntent().getStringExtra("id");
        init();
        listzhifu = new ArrayList<>();
        listzhifu.add("alipay");
        listzhifu.add("wx");
    }

    /**
     * 初始化
     */
    public void init() {
        iv_chongzhi_back = (ImageView) findViewById(R.id.iv_chongzhizhongxin_back);
        ll_weixinchongzhi = (LinearLayout) findViewById(R.id.ll_weixinchongzhi);
        ll_zhifubaochongzhi = (LinearLayout) findViewById(R.id.ll_zhifubaochongzhi);
        iv_weixinchongzhi = (ImageView) findViewById(R.id.iv_weixinchongzhi);
        iv_zhifubaochongzhi = (ImageView) findViewById(R.id.iv_zhifubaochongzhi);
        et_chongzhijine = (EditText) findViewById(R.id.et_chongzhijine);
        tv_querenchongzhi = (TextView) findViewById(R.id.tv_querenchongzhi);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only Pingpp's payment result is handled; other request codes and non-OK results show
        // nothing.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {

            if (resultCode == Activity.RESULT_OK) {
                // pay_result is the value showMsg matches, e.g. "success" or "cancel".
                String result = data.getExtras().getString("pay_result");

                String errorMsg = data.getExtras().getString("error_msg");

                String extraMsg = data.getExtras().getString("extra_msg");

                showMsg(result, errorMsg, extraMsg);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击的位置
     */
    public void setOnClick(int id) {
        String regex;
        String cleanString;
        String order_amounts = et_chongzhijine.getText().toString().trim();
        // Stays 0.0 if parsing fails, but the branch below is then skipped because the text is
        // cleared.
        Double order_amount = 0.0;
        try {
            order_amount = Double.valueOf(order_amounts);
        } catch (NumberFormatException e) {
            order_amounts = "";//不是金额(如只有小数点)时同未填
        }

        if (!order_amounts.equals("")) {
            // the amount with two decimals, then stripped of the currency symbol, commas, whitespace and dots: in fen
            regex = String.format("[%s, \\s.]",
                    NumberFormat.getCurrencyInstance(Locale.CHINA)
                            .getCurrency().getSymbol(Locale.CHINA));
            // Traced: "12.5" formats as "12.50", the regex removes the dot, leaving "1250", which
            // becomes 1250.0.
            cleanString = String.format(Locale.US, "%.2f", order_amount).replaceAll(regex, "");
            amounts = Double.valueOf(new BigDecimal(cleanString).toString());
            // The channel is only chosen for the two row ids; a confirm-button id just recomputes
            // amounts and keeps position.
            if (id == R.id.ll_zhifubaochongzhi) {
                position = 0;

            } else if (id == R.id.ll_weixinchongzhi) {
                position = 1;
            }
        }
    }

    /**
     * Gson turns the field names into the JSON keys order_no, amount and channel.
     */
    class PaymentRequest {
        String order_no;
        double amount;
        String channel;

        public PaymentRequest(String order_sn, double order_amount, String pay_name) {
            order_no = order_sn;
            amount = order_amount;
            channel = pay_name;
        }
    }

    /**
     * Blocking call: the response is read synchronously, so it must run off the UI thread, as
     * doInBackground does.
     */
    private static String postJson(String url, String json) throws IOException {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(JSON, json);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * One payment attempt: clears listeners, posts the charge request in the background, then
     * starts Pingpp on the UI thread.
     */
    public class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        @Override
        protected void onPreExecute() {
            // Detaching the rows and confirm button stops a second order while this one runs;
            // onResume attaches them again.
            ll_weixinchongzhi.setOnClickListener(null);
            ll_zhifubaochongzhi.setOnClickListener(null);
            tv_querenchongzhi.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {

            PaymentRequest paymentRequest = pr[0];
            String data = null;
            String json = new Gson().toJson(paymentRequest);

            try {
                data = postJson("http://203.0.113.10:803/index.php/api/ping/charge", json);

            } catch (Exception e) {
                // Any failure leaves data null, which onPostExecute reports instead of starting a
                // payment.
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            if (data == null) {
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
                return;
            }

            // Pingpp opens its own payment screen and later returns through onActivityResult with
            // REQUEST_CODE_PAYMENT.
            Pingpp.createPayment(ChongZhiActivity.this, data);

        }

    }

    public void showMsg(String title, String msg1, String msg2) {
        String str = "";
        // On "success" the dialog is shown and the activity at once returns RESULT_OK to its
        // caller and finishes.
        if (title.equals("success")) {
            str = "充值成功";

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(str);
            builder.setTitle("提示");
            builder.setPositiveButton("OK", null);
            builder.create().show();

            Intent intent = new Intent();

            this.setResult(Activity.RESULT_OK, intent);
            this.finish();


        } else {
            // Other titles pick a matching message; a title none of them match, such as the error
            // title from onPostExecute, leaves the message empty.
            if (title.equals("fail")) {
                str = "充值失败";
            } else if (title.equals("cancel")) {
                str = "充值取消";
            } else if (title.equals("invalid")) {
                str = "充值无效";
            }


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(str);
            builder.setTitle("提示");
            builder.setPositiveButton("OK", null);
            builder.create().show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached here rather than in onCreate, so they come back each time the
        // screen resumes after PaymentTask cleared them.
        tv_querenchongzhi.setOnClickListener(this);
        ll_weixinchongzhi.setOnClickListener(this);
        ll_zhifubaochongzhi.setOnClickListener(this);
        iv_chongzhi_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        String chongzhi = et_chongzhijine.getText().toString();
        switch (v.getId()) {
            case R.id.iv_chongzhizhongxin_back:
                finish();
                break;
            case R.id.ll_zhifubaochongzhi:
                // A channel is only selectable once some amount text is present; setOnClick then
                // decides whether it parses.
                if (!TextUtils.isEmpty(chongzhi)) {
                    iv_weixinchongzhi.setImageResource(R.mipmap.weixuan);
                    setOnClick(R.id.ll_zhifubaochongzhi);
                    iv_zhifubaochongzhi.setImageResource(R.mipmap.xuanzhong);
                } else {
                    UiUtils.showToast(this, "请先选择充值金额!");
                }
                break;
            case R.id.ll_weixinchongzhi:
                if (!TextUtils.isEmpty(chongzhi)) {
                    iv_weixinchongzhi.setImageResource(R.mipmap.xuanzhong);
                    iv_zhifubaochongzhi.setImageResource(R.mipmap.weixuan);
                    setOnClick(R.id.ll_weixinchongzhi);
                } else {
                    UiUtils.showToast(this, "请先选择充值金额!");
                }
                break;
            case R.id.tv_querenchongzhi:
                if (position != -1) {
                    // Recomputes amounts from the text at the moment of confirming, so edits after
                    // picking a channel are used.
                    setOnClick(v.getId());//按确认时的金额计算支付金额
                    // The raw typed text is sent as the order amount, while the fen value in
                    // amounts goes to the charge step.
                    request(chongzhi);
                } else {
                    UiUtils.showToast(this, "请选择支付方式!");
                }
                break;
        }
    }

    /**
     * 充值
     */
    public void request(String amount) {
        String url = "http://203.0.113.10:803/index.php/api/ping/generateChargeOrder";
        RequestParams params = new RequestParams();
        // The intent id decides which stored id is sent as id_value; with no match only the amount
        // is posted.
        if ("uid".equals(id)) {
            String uid = (String) SpUtils.getInstance().get("user_id", "");
            params.addBodyParameter("type", id);
            params.addBodyParameter("id_value", uid);
        } else if ("is_id".equals(id)) {
            String uid = (String) SpUtils.getInstance().get("is_id", "");
            params.addBodyParameter("type", id);
            params.addBodyParameter("id_value", uid);

        } else if ("ic_id".equals(id)) {
            String uid = (String) SpUtils.getInstance().get("ic_id", "");
            params.addBodyParameter("type", id);
            params.addBodyParameter("id_value", uid);
        }
        params.addBodyParameter("amount", amount);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int retcode = object.getInt("retcode");
                    String order_no;
                    // Only retcode 2000 starts payment; the data field of the response is used as
                    // the order number.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        OrderBean bean = gson.fromJson(response, OrderBean.class);
                        order_no = bean.getData();

                        // Reads position and amounts as they are when the response arrives,
                        // building the charge request from them.
                        new PaymentTask().execute(new PaymentRequest(order_no, amounts, listzhifu.get(position)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }
}
