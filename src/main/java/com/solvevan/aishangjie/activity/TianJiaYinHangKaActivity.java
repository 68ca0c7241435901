/*
 * Collects a card holder's name, card number, address and ID number, then posts them with a stored
 * id to a card-binding endpoint. While the card number is typed, a lookup request fills the
 * bank-name view. The "type" extra decides which SpUtils key supplies the id, is posted with the
 * form, and is forwarded to BangDingYinHangKaActivity when the server answers with retcode 2000.
 * Network replies arrive through RequestData callbacks; any other retcode or unparsable reply is
 * ignored apart from printing the JSON error.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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

/**个人信息--添加银行卡*/

public class TianJiaYinHangKaActivity extends Activity implements View.OnClickListener{

    //添加卡姓名
    private EditText et_chikaren_name;
    //银行卡卡号
    private EditText et_chika_kahao;
    //银行卡类型
    private TextView et_chikaren_leixing;
    //预留开户地址
    private EditText tv_chika_kaihudizhi;
    //提交按钮
    private Button btn_tijiao_tianjia;
    //开户身份证号
    private EditText et_kaihu_shenfenzhenghao;
    private ImageView iv_tianjiayinhangka_back;
    /**
     * Holds the intent's "type" extra, or null if the extra is absent.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tian_jia_yin_hang_ka);
        initView();
        setListener();

		// This is read after the listeners are set, but no click can arrive before onCreate
		// returns, so submit always sees it.
		type = getIntent().getStringExtra("type");
    }

    private void setListener() {
        btn_tijiao_tianjia.setOnClickListener(this);
        iv_tianjiayinhangka_back.setOnClickListener(this);
		
		et_chika_kahao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every edit, so once the text has 16 or more characters each
                // further change sends another lookup. For example, typing a 19-digit number sends
                // lookups at lengths 16, 17, 18 and 19, and deleting from 19 down to 18 sends one
                // more.
                if(s.length() >= 16){
                    requestYinHang();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Posts the current card text as "card_num". Only a reply with retcode 2000 writes
     * data.bank_name into the bank-name view; otherwise the view keeps its previous text.
     */
    public void requestYinHang(){
        String url = "http://203.0.113.1:803/index.php/api/api/getBindBankname";
        RequestParams params = new RequestParams();
        params.addBodyParameter("card_num",et_chika_kahao.getText().toString());

        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if(object.getInt("retcode") == 2000){
                        String bank_name = object.getJSONObject("data").getString("bank_name");
                        et_chikaren_leixing.setText(bank_name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initView() {
        btn_tijiao_tianjia = (Button) findViewById(R.id.btn_tijiao_tianjia);
        et_chikaren_name = (EditText) findViewById(R.id.et_chikaren_name);
        et_chika_kahao = (EditText) findViewById(R.id.et_chika_kahao);
        // The field named leixing is bound to view id et_chikanren_kaleixing. The lookup fills it,
        // and add posts its text as "bod".
        et_chikaren_leixing = (TextView) findViewById(R.id.et_chikanren_kaleixing);
        tv_chika_kaihudizhi = (EditText) findViewById(R.id.tv_chika_kaihudizhi);
        iv_tianjiayinhangka_back = (ImageView) findViewById(R.id.iv_tianjiayinhangka_back);
        et_kaihu_shenfenzhenghao = (EditText) findViewById(R.id.et_kaihu_shenfenzhenghao);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
			case R.id.iv_tianjiayinhangka_back:
				finish();
			break;
            case R.id.btn_tijiao_tianjia:
				// The type extra picks the stored id: "uid" reads "user_id", "ic_id" reads
				// "ic_id", and "is_id" reads "is_id", each defaulting to an empty string. Any
				// other value, including null, makes the submit button do nothing.
				if("uid".equals(type)){
					String id = (String) SpUtils.getInstance().get("user_id", "");
					addKa(id);
				}else if("ic_id".equals(type)){
					String ic_id = (String) SpUtils.getInstance().get("ic_id", "");
					addKa(ic_id);
				}else if("is_id".equals(type)){
					String is_id = (String) SpUtils.getInstance().get("is_id", "");
					addKa(is_id);
				}
                break;
        }
    }
	
	/**
	 * Checks name, card number, address and ID number in that order. The first empty one shows its
	 * toast and stops. The bank-name view is not among the checks.
	 */
	public void addKa(String id) {
        if(!TextUtils.isEmpty(et_chikaren_name.getText().toString())){
            if(!TextUtils.isEmpty(et_chika_kahao.getText().toString())){
                if(!TextUtils.isEmpty(tv_chika_kaihudizhi.getText().toString())){
                    if(!TextUtils.isEmpty(et_kaihu_shenfenzhenghao.getText().toString())){
                        add(id);
                    }else{
                        UiUtils.showToast(this, "身份证号不能为空!");
                    }
                }else{
                    UiUtils.showToast(this, "开户地址不能为空!");
                }
            }else{
                UiUtils.showToast(this, "卡号不能为空!");
            }
        }else{
            UiUtils.showToast(this, "持卡人不能为空!");
        }
	}
	/**
	 * The body carries type and my_id plus the five form values, all read from the views at the
	 * moment of submitting.
	 */
	public void add(String id) {
        String url = "http://203.0.113.1:803/index.php/api/api/bindCard";
        RequestParams params = new RequestParams();
		params.addBodyParameter("type",type);
		params.addBodyParameter("my_id",id);
        params.addBodyParameter("bod",et_chikaren_leixing.getText().toString());
        params.addBodyParameter("user_name",et_chikaren_name.getText().toString());
        params.addBodyParameter("card_num",et_chika_kahao.getText().toString());
        params.addBodyParameter("kaihudizhi",tv_chika_kaihudizhi.getText().toString());
        params.addBodyParameter("id_card",et_kaihu_shenfenzhenghao.getText().toString());

        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if(object.getInt("retcode") == 2000){
                        // finish only marks the activity to close, so the toast and startActivity
                        // below still run with this activity as their context.
                        finish();
                        UiUtils.showToast(TianJiaYinHangKaActivity.this,"绑定成功");
                        Intent intent = new Intent(TianJiaYinHangKaActivity.this,BangDingYinHangKaActivity.class);
						intent.putExtra("type", type);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
