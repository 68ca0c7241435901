/*
 * Review management screen with three tabs, for all, positive and negative reviews, each backed by
 * a fragment in a ViewPager. Above the tabs, a summary shows the total review count and the
 * positive rate for the stored ic_id. onCreate binds views before wiring the listener and building
 * the pager, then posts the summary request. The tabs do not depend on that response. On a retcode
 * other than 2000 or a parse error, the header keeps whatever text the layout sets.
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
import com.solvevan.aishangjie.fragment.ChangJiaChangPingFragment;
import com.solvevan.aishangjie.fragment.ChangJiaHaoPingFragment;
import com.solvevan.aishangjie.fragment.ChangJiaQuanBuPingJiaFragment;
import com.solvevan.aishangjie.utils.SpUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangJiaPingJiaGuanLiActivity extends FragmentActivity implements View.OnClickListener {
    private TabLayout tab_pingjiaguanli;
    private ViewPager vp_pingjiaguanli;
    private List<Fragment> fragments;
    private List<String> str;
    private TongYongAadpter adapter;
    private ImageView iv_pingjiaguanli_back;
    private TextView pingjiaguanli;
    private TextView tv_pingjiaguanli_haopinglv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_jia_guan_li);
        initView();
        setListener();
        setAadpter();
        requestData();
    }

    public void requestData(){
        String url = "http://203.0.113.10:803/index.php/api/company/showCommentCTop";
        RequestParams params = new RequestParams();
        params.addBodyParameter("ic_id",(String) SpUtils.getInstance().get("ic_id",""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if(code==2000){
                        // The summary fields are read as strings and shown without formatting.
                        JSONObject data = object.getJSONObject("data");
                        String total_count = data.getString("total_count");
                        String avg = data.getString("avg");
                        setTopInfo(total_count,avg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the labels by concatenation; for example, total_count "12" and avg "95" give
     * "全部12条评价" and "好评率: 95%".
     */
    public void setTopInfo(String total_count,String avg){
        pingjiaguanli.setText("全部"+total_count+"条评价");
        tv_pingjiaguanli_haopinglv.setText("好评率: "+avg+"%");
    }

    /**
     * Titles and fragments are parallel lists in which entry i of str labels entry i of fragments,
     * so both must be filled in the same order.
     */
    public void setAadpter(){
        str = new ArrayList<String>();
        str.add("全部评价");
        str.add("好评");
        str.add("差评");
        fragments = new ArrayList<>();
        fragments.add(new ChangJiaQuanBuPingJiaFragment());
        fragments.add(new ChangJiaHaoPingFragment());
        fragments.add(new ChangJiaChangPingFragment());
        adapter = new TongYongAadpter(getSupportFragmentManager());
        adapter.getData(fragments,str);
        vp_pingjiaguanli.setAdapter(adapter);
        // Called after the pager has its adapter, so TabLayout can create one tab per page, titled
        // from the adapter.
        tab_pingjiaguanli.setupWithViewPager(vp_pingjiaguanli);
        // GRAVITY_FILL spreads the three tabs across the full width.
        tab_pingjiaguanli.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    public void initView() {
        tab_pingjiaguanli = ((TabLayout) findViewById(R.id.tab_shangjia_pingjiaguanli));
        vp_pingjiaguanli = ((ViewPager) findViewById(R.id.vp_shangjia_pingjiaguanli));
        tv_pingjiaguanli_haopinglv = ((TextView) findViewById(R.id.tv_pingjiaguanli_haopinglv));
        pingjiaguanli = (TextView) findViewById(R.id.pingjiaguanli);
        iv_pingjiaguanli_back = (ImageView) findViewById(R.id.iv_pingjiaguanli_back);
    }
    
    /**
     * Must run after initView, which assigns the back button this listener is attached to.
     */
    public void setListener(){
        iv_pingjiaguanli_back.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_pingjiaguanli_back:
                finish();
                break;
        }
    }
}
