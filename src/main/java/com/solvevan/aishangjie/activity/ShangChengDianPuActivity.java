/*
 * Shows the shops that belong to the id passed in the intent as "isid", and opens DianPuActivity
 * for a tapped shop. onCreate binds views and listeners, then requestDianPuData posts that id to
 * the server as is_id. A response with retcode 2000 is parsed with Gson, and its data list is
 * handed to setDianPuAdapter, which appends it to dianpudataBean. The adapter and the item-click
 * handler both read that same list, so a list position maps straight to the shop whose is_id is
 * forwarded.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.DianPuLieBiaoAdapter;
import com.solvevan.aishangjie.entity.DianPuLieBiaoBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangChengDianPuActivity extends Activity implements View.OnClickListener {

    /**
     * Backing list shared with dianPuLieBiaoAdapter; the shown code only ever appends to it.
     */
    private List<DianPuLieBiaoBean.DataBean> dianpudataBean = new ArrayList<>();
    private ListView lv_shangchengdianpu;
    private String isid;
    private DianPuLieBiaoAdapter dianPuLieBiaoAdapter;
    private ImageView iv_dianpu_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_cheng_dian_pu);
        initView();
        setListener();

        isid = getIntent().getStringExtra("isid");
        requestDianPuData(isid);
    }

    public void setListener() {
        iv_dianpu_back.setOnClickListener(this);
        lv_shangchengdianpu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes dianpudataBean directly. The chosen shop's id is sent under
                // the key "is_id", not "isid".
                String isid = dianpudataBean.get(i).getIs_id();
                Intent intent = new Intent(ShangChengDianPuActivity.this, DianPuActivity.class);
                intent.putExtra("is_id", isid);
                startActivity(intent);
            }
        });
    }

    public void initView() {
        PullToRefreshLayout ptr = (PullToRefreshLayout) findViewById(R.id.ptr_shangchengdianpu);
        lv_shangchengdianpu = (ListView) ptr.findViewById(R.id.lv_shangchengdianpu);
        // Both pull directions are disabled, so the list is filled by the single request made in
        // onCreate.
        ptr.setPullDownEnable(false);
        ptr.setPullUpEnable(false);
        iv_dianpu_back = (ImageView) findViewById(R.id.iv_dianpu_back);

    }

    public void requestDianPuData(String isid) {
        String url = "http://203.0.113.10:803/index.php/api/user/showMallStore";
        RequestParams params = new RequestParams();
        params.addBodyParameter("is_id", isid);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {

                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("retcode");
                    // Any retcode other than 2000 leaves the list untouched and shows nothing. A
                    // response that is not valid JSON ends in the JSONException handler below,
                    // which only prints a stack trace.
                    if(code == 2000){
                        Gson gson = new Gson();
                        DianPuLieBiaoBean dpData = gson.fromJson(response, DianPuLieBiaoBean.class);
                        List<DianPuLieBiaoBean.DataBean> dataBeen = dpData.getData();
                        setDianPuAdapter(dataBeen);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public void setDianPuAdapter(List<DianPuLieBiaoBean.DataBean> dianpudataBeen) {
        dianpudataBean.addAll(dianpudataBeen);
        // The adapter is created on the first call and wraps dianpudataBean itself, so later calls
        // only need notifyDataSetChanged after addAll.
        if (dianPuLieBiaoAdapter == null) {
            dianPuLieBiaoAdapter = new DianPuLieBiaoAdapter(ShangChengDianPuActivity.this, dianpudataBean);
            lv_shangchengdianpu.setAdapter(dianPuLieBiaoAdapter);

        } else {
            dianPuLieBiaoAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dianpu_back:
                finish();
                break;
 }
    }
}
