/*
 * Shows an order for the user to confirm and then pays for it. The order number, title, price,
 * quantity and order id all arrive as string extras and are displayed with labels. The submit
 * button asks for confirmation in a dialog, and only the positive button posts order_id to the
 * payment endpoint. On retcode 2000 a success toast is shown and the screen closes; otherwise the
 * server's msg is shown. Both the back icon and the system back key open SaoMaZhiFuActivity and
 * finish, so leaving returns to that screen rather than to whatever was underneath.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.utils.UiUtils;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class QueRenDingDanActivity extends Activity implements View.OnClickListener{
    private TextView tv_tijiaodingdan;
    private TextView tv_querendingdan_title;
    private TextView tv_querendingdan_price;
    private TextView tv_querendingdan_number;
    private TextView tv_querendingdan_ordersn;
    private ImageView iv_querendingdan_back;
    /**
     * Display-only values; a missing extra is null, and string concatenation then shows it as the
     * text "null".
     */
    private String price,order_sn,title,number;
    /**
     * The only value sent to the server when paying.
     */
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_que_ren_ding_dan);
        initView();
        setListener();
        price = getIntent().getStringExtra("price");
        title = getIntent().getStringExtra("title");
        order_sn = getIntent().getStringExtra("order_sn");
        number = getIntent().getStringExtra("number");
        order_id = getIntent().getStringExtra("order_id");
        tv_querendingdan_ordersn.setText("订单号: " +order_sn);
        tv_querendingdan_title.setText("商品名称: " + title);
        tv_querendingdan_price.setText("价格: " + price + "元");
        tv_querendingdan_number.setText("数量: " + number);
    }

    public void setListener(){
        tv_tijiaodingdan.setOnClickListener(this);
        iv_querendingdan_back.setOnClickListener(this);
    }
    public void initView(){
        tv_tijiaodingdan = (TextView) findViewById(R.id.tv_tijiaodingdan);
        tv_querendingdan_title = (TextView) findViewById(R.id.tv_querendingdan_title);
        tv_querendingdan_price = (TextView) findViewById(R.id.tv_querendingdan_price);
        tv_querendingdan_number = (TextView) findViewById(R.id.tv_querendingdan_number);
        tv_querendingdan_ordersn = (TextView) findViewById(R.id.tv_querendingdan_ordersn);
        iv_querendingdan_back = (ImageView) findViewById(R.id.iv_querendingdan_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_querendingdan_back:
                startActivity(new Intent(this,SaoMaZhiFuActivity.class));
                finish();
               break;
            case R.id.tv_tijiaodingdan:
                AlertDialog alert = new AlertDialog.Builder(this).create();
                alert.setTitle("操作提示");
                alert.setMessage("确认订单信息？");
                // The empty listener just lets the dialog close; no request is sent.
                alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The payment request is sent only from this positive button.
                        tijiaoDingDan();
                    }
                });
                alert.show();
                break;
        }
    }

    public void tijiaoDingDan(){
        String url = "http://203.0.113.1:803/index.php/api/user/uPayMoney";
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id",order_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode =jsonObject.getInt("retcode");
                    // 2000 means payment succeeded. For other codes the "msg" field is shown; if
                    // that field is absent, getString throws JSONException, which is caught and
                    // printed, so no toast appears.
                    if (retcode == 2000){
                        UiUtils.showToast(QueRenDingDanActivity.this,"支付成功!");
                        // On success the screen just finishes, unlike the back paths, which open
                        // SaoMaZhiFuActivity first.
                        finish();
                    }else {
                        UiUtils.showToast(QueRenDingDanActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    @Override
    public void onBackPressed() {
        // Same route as the back icon, so the system back key also lands on SaoMaZhiFuActivity.
        startActivity(new Intent(this,SaoMaZhiFuActivity.class));
        finish();

    }
}
