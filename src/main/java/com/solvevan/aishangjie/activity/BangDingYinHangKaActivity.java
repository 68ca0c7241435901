/*
 * Lists the bank cards bound to the current account and lets the user add or delete one, or in
 * some modes pick one. onCreate reads the "type" extra to decide which stored id to send, and
 * requestDatas posts it. A retcode of 2000 fills the list through setAdapter, while any other code
 * opens a dialog that leads to the add-card screen. The adapter calls back into delete, which on
 * success reloads the list with the same id kept in the id field. When the type is "ic_id" or
 * "is_id", tapping a row hands that card back to the calling screen.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.YinHangAdapter;
import com.solvevan.aishangjie.entity.BankInfoBean;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BangDingYinHangKaActivity extends Activity implements View.OnClickListener, YinHangAdapter.deleteCard, AdapterView.OnItemClickListener {
    private LinearLayout tv_tianjiayinhangka;
    private ImageView iv_bangdingyinhangka_back;
    private ListView lv_bangdingyinhangka;
    private List<BankInfoBean.DataBean> dataBeen = new ArrayList<>();
    private YinHangAdapter adapter;
    private String type;
    /**
     * Account id chosen in onCreate and reused by delete to refresh the list; stays null when the
     * type extra matches none of the three known values.
     */
    String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bang_ding_yin_hang_ka);
        initView();
        setListener();
        type = getIntent().getStringExtra("type");
        // The type value both selects which SpUtils key holds the id and is sent to the server
        // unchanged; with any other type no request is made and the list stays empty.
        if("uid".equals(type)){
            id= (String) SpUtils.getInstance().get("user_id","");
            requestDatas(id);
        }else if("ic_id".equals(type)){
            id= (String) SpUtils.getInstance().get("ic_id","");
            requestDatas(id);
        }else if("is_id".equals(type)){
            id= (String) SpUtils.getInstance().get("is_id","");
            requestDatas(id);
        }
    }

    /**
     * Posts the type and id, then reads the reply twice: once as a JSONObject for retcode, and
     * again with Gson into BankInfoBean when the code is 2000.
     */
    public void requestDatas( String id ){
        String url = "http://203.0.113.1:803/index.php/api/api/showBindCard";
        RequestParams params = new RequestParams();
        params.addBodyParameter("type",type);
        params.addBodyParameter("my_id",id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject js = new JSONObject(string);
                    int code = js.getInt("retcode");
                    if(code == 2000){
                        Gson gson = new Gson();
                        BankInfoBean bankInfoBean = gson.fromJson(string, BankInfoBean.class);
                        // This local list shadows the field; setAdapter copies its items into the
                        // field rather than keeping this reference.
                        List<BankInfoBean.DataBean> dataBeen = bankInfoBean.getData();
                        setAdapter(dataBeen);
                    }else{
                        AlertDialog alert = new AlertDialog.Builder(BangDingYinHangKaActivity.this).create();
                        alert.setTitle("操作提示");
                        alert.setMessage("请前往绑定银行卡！");
                        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BangDingYinHangKaActivity.this.finish();
                            }
                        });
                        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both buttons close this screen; confirm also opens the add-card
                                // screen and passes the same type, so the new card is bound for
                                // the same kind of account.
                                BangDingYinHangKaActivity.this.finish();
                                Intent intent = new Intent(BangDingYinHangKaActivity.this, TianJiaYinHangKaActivity.class);
                                intent.putExtra("type",type);
                                startActivity(intent);
                            }
                        });
                        alert.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears and refills the one list instance the adapter was built with, so notifyDataSetChanged
     * sees the new rows; the adapter is created only on the first successful load.
     */
    public void setAdapter(List<BankInfoBean.DataBean> dataBeen){
        this.dataBeen.clear();
        this.dataBeen.addAll(dataBeen);
        if(adapter == null){
            adapter = new YinHangAdapter(BangDingYinHangKaActivity.this,this.dataBeen);
            // Hands the adapter this activity, which implements its deleteCard interface, so a
            // delete action in a row ends up in delete below.
            adapter.getInstance(this);
            lv_bangdingyinhangka.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(){
        tv_tianjiayinhangka.setOnClickListener(this);
        iv_bangdingyinhangka_back.setOnClickListener(this);
        lv_bangdingyinhangka.setOnItemClickListener(this);
    }

    public void initView(){
        tv_tianjiayinhangka = (LinearLayout) findViewById(R.id.tv_tianjiayinhangka);
        iv_bangdingyinhangka_back = (ImageView) findViewById(R.id.iv_bangdingyinhangka_back);
        lv_bangdingyinhangka = (ListView) findViewById(R.id.lv_bangdingyinhangka);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_bangdingyinhangka_back:
                finish();
                break;
            case R.id.tv_tianjiayinhangka:
                Intent intent = new Intent(BangDingYinHangKaActivity.this,TianJiaYinHangKaActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void delete(String card_id){
        String url = "http://203.0.113.1:803/index.php/api/api/delBindCard";
        RequestParams params = new RequestParams();
        params.addBodyParameter("card_id",card_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject js = new JSONObject(string);
                    int code = js.getInt("retcode");
                    if(code == 2000){
                        requestDatas(id);
                        UiUtils.showToast(BangDingYinHangKaActivity.this,"解绑成功!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if("ic_id".equals(type) || "is_id".equals(type)){
            Intent intent = new Intent();
            intent.putExtra("type",type);
            intent.putExtra("data",dataBeen.get(position));
            setResult(0,intent);
            finish();
        }
    }
}
