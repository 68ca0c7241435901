/*
 * Shows a seller's evaluations in three swipeable tabs (all, good and bad), each a fragment in a
 * ViewPager linked to a TabLayout. It also fills the header with totals fetched from the server
 * for the stored is_id. onCreate finds the views, attaches the back button, builds the pager and
 * then starts the request; the reply updates the header through setTopInfo.
 */
package com.solvevan.aishangjie.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.TongYongAadpter;
import com.solvevan.aishangjie.entity.PingJiaGuanLiTopBean;
import com.solvevan.aishangjie.fragment.ChangPingFragment;
import com.solvevan.aishangjie.fragment.HaoPingFragment;
import com.solvevan.aishangjie.fragment.QuanBuPingJiaFragment;
import com.solvevan.aishangjie.utils.SpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PingJiaGuanLiActivity extends FragmentActivity implements View.OnClickListener {
    private TabLayout tab_pingjiaguanli;
    private ViewPager vp_pingjiaguanli;
    private List<Fragment> fragments;
    private List<String> titles;
    private TongYongAadpter adapter;
    private ImageView iv_pingjiaguanli_back;
    private TextView tv_pingjiaguanli_haopinglv;
    private TextView pingjiaguanli;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_jia_guan_li);
        initView();
        setListener();
        setAadpter();
        requestData();
    }

    /**
     * 设置适配器
     *
     */
    public void setAadpter(){
        // titles and fragments are paired by index, so the two lists must keep the same order and
        // length.
        titles = new ArrayList<>();
        titles.add("全部评价");
        titles.add("好评");
        titles.add("差评");
        fragments = new ArrayList<>();
        fragments.add(new QuanBuPingJiaFragment());
        fragments.add(new HaoPingFragment());
        fragments.add(new ChangPingFragment());
        adapter =new TongYongAadpter(getSupportFragmentManager());
        adapter.getData(fragments, titles);
        vp_pingjiaguanli.setAdapter(adapter);
        // setupWithViewPager runs after the pager has its adapter, because the tabs are built from
        // that adapter.
        tab_pingjiaguanli.setupWithViewPager(vp_pingjiaguanli);
        tab_pingjiaguanli.setTabGravity(TabLayout.GRAVITY_FILL);
    }
    public void requestData(){
        String url =  "http://203.0.113.10:803/index.php/api/seller/showCommentSTop";
        RequestParams params=new RequestParams();
        // The seller id is read from SpUtils with an empty-string default.
        params.addBodyParameter("is_id",(String) SpUtils.getInstance().get("is_id",""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                            try {
            JSONObject jsonObject=new JSONObject(string);
                                int retcode = jsonObject.getInt("retcode");
                                // Only retcode 2000 updates the header; other replies and parse
                                // errors leave the layout's own text in place.
                                if(retcode==2000){
                                    Gson gson=new Gson();
                                    PingJiaGuanLiTopBean pingJiaGuanLiTopBean = gson.fromJson(string, PingJiaGuanLiTopBean.class);
                                    PingJiaGuanLiTopBean.DataBean dataBeen = pingJiaGuanLiTopBean.getData();
                                   setTopInfo(dataBeen);
                                }

        } catch (JSONException e) {
            e.printStackTrace();
        }
            }
        });

    }

    public void setTopInfo(PingJiaGuanLiTopBean.DataBean topInfo){
        // With total_count 12 and avg 95, the header reads 全部12条评价 and 好评率: 95%; avg is shown as
        // sent, followed by a percent sign.
        pingjiaguanli.setText("全部"+ topInfo.getTotal_count()+"条评价");//全部评价
        tv_pingjiaguanli_haopinglv.setText("好评率: "+topInfo.getAvg()+"%");//好评率
    }
    /**
     * 初始化View
     *
     */
    public void initView(){
        tab_pingjiaguanli = (TabLayout) findViewById(R.id.tab_shangjia_pingjiaguanli);
        vp_pingjiaguanli = (ViewPager) findViewById(R.id.vp_shangjia_pingjiaguanli);
        tv_pingjiaguanli_haopinglv = (TextView) findViewById(R.id.tv_pingjiaguanli_haopinglv);
        pingjiaguanli = (TextView) findViewById(R.id.pingjiaguanli);
        iv_pingjiaguanli_back = (ImageView) findViewById(R.id.iv_pingjiaguanli_back);
    }

    /**
     * 设置监听器
     *
     */
    public void setListener(){
        iv_pingjiaguanli_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back image is the only view registered here, and tapping it closes the screen.
            case R.id.iv_pingjiaguanli_back:
                finish();
                break;
        }
    }
}
