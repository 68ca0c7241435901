/*
 * Lets a seller order a quantity of a product and pay for it right away. The launching Intent
 * supplies the remaining stock, the minimum order, the product id and the price. The quantity
 * field starts at the minimum, and the minus and plus buttons keep it between the minimum and the
 * remaining stock. Submit checks the same range, then yuEgoumai checks the recipient fields and
 * posts an order-creation request. On success the returned order id goes to goumai, which posts a
 * settlement request and, if that succeeds, opens GouMaiChengGongActivity with the price and
 * quantity.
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

public class LiJiGouMaiActivity extends Activity implements View.OnClickListener {
    private ImageView iv_lijigoumai_back;
    private TextView tv_shangjia_shengyu;
    private TextView tv_shangjia_qiding;
    /**
     * Intent extras kept as strings. qiding (lower bound) and shengyu (upper bound) are parsed to
     * int on every click, cpgood_id goes into the order request, and price is forwarded to the
     * success screen.
     */
    private String shengyu,yicanyu,zongxu,qiding,cpgood_id,price;
    private EditText et_shangjia_dingdan_number;
    private TextView tv_changjia_jian;
    private TextView tv_changjia_jia;
    private EditText et_shangjia_shouhuoren_name;
    private EditText et_shouhuoren_phone;
    private EditText et_shangjia_shouhuo_address;
    private EditText et_shangjia_shouhuo_beizhu;
    private TextView tv_tijiaoyuegoumai;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_li_ji_gou_mai);
        Intent intent = getIntent();
        shengyu = intent.getStringExtra("shengyu");
        yicanyu = intent.getStringExtra("yicanyu");
        zongxu = intent.getStringExtra("zongxu");
        qiding = intent.getStringExtra("qiding");
        cpgood_id = intent.getStringExtra("cpgood_id");
        price = intent.getStringExtra("price");
        // initView has to run first, because setListener and setData dereference the view fields
        // it fills.
        initView();
        setListener();
        setData();
    }

    public void setData() {
        tv_shangjia_shengyu.setText("剩余:"+shengyu);
        tv_shangjia_qiding.setText("起订:"+qiding);
        // The quantity starts at the minimum, so with qiding "10" the field shows "10" and an
        // immediate minus tap only shows the lower-bound toast.
        et_shangjia_dingdan_number.setText(qiding);
    }

    public void setListener() {
        tv_changjia_jian.setOnClickListener(this);
        tv_changjia_jia.setOnClickListener(this);
        tv_tijiaoyuegoumai.setOnClickListener(this);
        iv_lijigoumai_back.setOnClickListener(this);
    }

    public void initView() {
        et_shangjia_dingdan_number = (EditText) findViewById(R.id.et_shangjia_dingdan_number);
        et_shangjia_shouhuoren_name = (EditText) findViewById(R.id.et_shangjia_shouhuoren_name);
        et_shouhuoren_phone = (EditText) findViewById(R.id.et_shouhuoren_phone);
        et_shangjia_shouhuo_address = (EditText) findViewById(R.id.et_shangjia_shouhuo_address);
        et_shangjia_shouhuo_beizhu = (EditText) findViewById(R.id.et_shangjia_shouhuo_beizhu);
        tv_changjia_jia = (TextView) findViewById(R.id.tv_changjia_jia);
        tv_changjia_jian = (TextView) findViewById(R.id.tv_changjia_jian);
        tv_shangjia_qiding = (TextView) findViewById(R.id.tv_shangjia_qiding);
        tv_shangjia_shengyu = (TextView) findViewById(R.id.tv_shangjia_shengyu);
        tv_tijiaoyuegoumai = (TextView) findViewById(R.id.tv_tijiaoyuegoumai);
        iv_lijigoumai_back = (ImageView) findViewById(R.id.iv_lijigoumai_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lijigoumai_back:
                finish();
                break;
            case R.id.tv_changjia_jian://起订减少
                // An empty field is reset to qiding before parsing, so Integer.valueOf below
                // always receives the minimum instead of an empty string.
                if(TextUtils.isEmpty(et_shangjia_dingdan_number.getText().toString())){//未填按起订数量
                    et_shangjia_dingdan_number.setText(qiding);
                }
                // Decrements only while strictly above the minimum. With qiding 10 and the field
                // at 11 it becomes 10; at 10 the toast shows and the value stays.
                if(Integer.valueOf(et_shangjia_dingdan_number.getText().toString()) > Integer.valueOf(qiding)){
                    int number = Integer.valueOf(et_shangjia_dingdan_number.getText().toString());
                    number--;
                    et_shangjia_dingdan_number.setText(number+"");
                }else{
                    UiUtils.showToast(this,"订购数量不能小于起订数量!");
                }
                break;
            case R.id.tv_changjia_jia://起订加
                if(TextUtils.isEmpty(et_shangjia_dingdan_number.getText().toString())){//未填按起订数量
                    et_shangjia_dingdan_number.setText(qiding);
                }
                // Increments only while strictly below the remaining stock. With shengyu 12 and
                // the field at 11 it becomes 12; at 12 the toast shows instead.
                if(Integer.valueOf(shengyu)  > Integer.valueOf(et_shangjia_dingdan_number.getText().toString())){
                    int  num = Integer.valueOf(et_shangjia_dingdan_number.getText().toString());
                    num++;
                    et_shangjia_dingdan_number.setText(num+"");
                }else{
                    UiUtils.showToast(this,"订购数量不能大于剩余数量!");
                }
                break;
            case R.id.tv_tijiaoyuegoumai://提交预购
                // The field can also be typed into directly, so submit rechecks the inclusive
                // range qiding..shengyu, checking for empty first, then the lower bound, then the
                // upper bound.
                if(!TextUtils.isEmpty(et_shangjia_dingdan_number.getText().toString())){
                    if(Integer.valueOf(et_shangjia_dingdan_number.getText().toString()) >= Integer.valueOf(qiding)){
                        if(Integer.valueOf(et_shangjia_dingdan_number.getText().toString()) <= Integer.valueOf(shengyu)){
                            yuEgoumai();
                        }else{
                            UiUtils.showToast(this,"订购数量不能大于剩余数量!");
                        }
                    }else{
                        UiUtils.showToast(this,"订购数量不能小于起订数量!");
                    }
                }else{
                    UiUtils.showToast(this,"订购数量不能为空!");
                }
                break;
        }
    }
    /**
     * Validates the recipient name, phone, address and remark in that order and toasts for the
     * first empty one. Only when all four are filled does it post the order with the product id,
     * the stored is_id and the typed quantity.
     */
    public void yuEgoumai(){
        String number = et_shangjia_dingdan_number.getText().toString();
        String shoujianren_name = et_shangjia_shouhuoren_name.getText().toString();
        String shoujianren_phone = et_shouhuoren_phone.getText().toString();
        String shoujianren_address = et_shangjia_shouhuo_address.getText().toString();
        String shoujian_beizhu = et_shangjia_shouhuo_beizhu.getText().toString();
        if(TextUtils.isEmpty(shoujianren_name)){
            UiUtils.showToast(this,"收件人姓名不能为空!");
        }else if(TextUtils.isEmpty(shoujianren_phone)){
            UiUtils.showToast(this,"收件人联系方式不能为空!");
        }else if(TextUtils.isEmpty(shoujianren_address)){
            UiUtils.showToast(this,"收件人地址不能为空!");
        }else if(TextUtils.isEmpty(shoujian_beizhu)){
            UiUtils.showToast(this,"备注不能为空!");
        }else{
            String url = "http://203.0.113.10:803/index.php/api/seller/storeJinHuo";
            RequestParams params = new RequestParams();
            params.addBodyParameter("cpgood_id",cpgood_id);
            // is_id is read from the SpUtils store with an empty-string default.
            params.addBodyParameter("is_id",(String) SpUtils.getInstance().get("is_id",""));
            params.addBodyParameter("count",number);
            params.addBodyParameter("remark",shoujian_beizhu);
            params.addBodyParameter("accpter",shoujianren_name);
            params.addBodyParameter("amobile",shoujianren_phone);
            params.addBodyParameter("addr",shoujianren_address);
            // The response arrives asynchronously in this callback, so the order and payment steps
            // run after yuEgoumai has returned.
            RequestData.Postrequest(params, url, new RequestData.Callback() {
                @Override
                public void requestData(String string) {
                    try {
                        JSONObject object = new JSONObject(string);
                        // Only retcode 2000 continues, reading "data" as the integer order id and
                        // chaining straight into goumai. Any other code shows the server's "msg".
                        if(object.getInt("retcode")==2000){
                            int order_id = object.getInt("data");
                            //生成订单号成功之后获取值
                            goumai(order_id);
                        }else{
                            UiUtils.showToast(LiJiGouMaiActivity.this,object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }
    //生成订单号之后立即结算
    public void goumai(int order_id){
        // Posts the new order id, converted to a string, to the settlement endpoint. This is the
        // second step after yuEgoumai has created the order.
        String url = "http://203.0.113.10:803/index.php/api/seller/storeJieSuan";
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id",order_id+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    // 4002 and 4003 each show their own toast, and only 2000 leads to the success
                    // screen.
                    if(code==4002){
                        UiUtils.showToast(LiJiGouMaiActivity.this,"余额不足,请及时充值!");
                    }else if(code==4003){
                        UiUtils.showToast(LiJiGouMaiActivity.this,"付款失败!");
                    }else if(code==2000){
                        // finish() removes this screen from the back stack, so Back from the
                        // success screen skips it. The field is still readable afterwards because
                        // the activity object lives on until it is destroyed.
                        finish();
                        Intent intent = new Intent(LiJiGouMaiActivity.this,GouMaiChengGongActivity.class);
                        intent.putExtra("price",price);
                        intent.putExtra("number",et_shangjia_dingdan_number.getText().toString());
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
