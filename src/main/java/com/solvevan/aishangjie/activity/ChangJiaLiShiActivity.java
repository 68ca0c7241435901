/*
 * Shows a paged history of account-flow entries for the ic_id stored in SpUtils, where further
 * pages load only by pulling up. onCreate binds views, wires the back button and fetches page 1.
 * Each successful response is parsed with Gson and passed to setAdapter. The shared page counter
 * is incremented as soon as a response arrives, so the callback and setAdapter can both tell
 * whether that response was the first page. If the first page returns a retcode other than 2000,
 * the list is hidden and an empty-state text is shown instead.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.ChangJiaLiuShuiAdapter;
import com.solvevan.aishangjie.entity.ChangJiaLiuShuiBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangJiaLiShiActivity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnPullListener {
    private ImageView iv_lishiliushuizhang_back;
    private PullToRefreshLayout ptr_lishiliushui;
    private ListView lv_lishiliushui;
    private int code;
    private TextView tv_lishiliushui;
    private ChangJiaLiuShuiAdapter adapter;
    /**
     * Next page to request; it starts at 1, and after each response it is one past the page just
     * received, so page == 2 means the first page has just arrived.
     */
    private int page = 1;
    /**
     * Activity-owned backing list that is handed to the adapter once, so later pages appear by
     * changing this list and notifying the adapter.
     */
    private List<ChangJiaLiuShuiBean.DataBean> dataBeen = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_jia_li_shi);
        initView();
        setListener();
        requestData();
    }

    public void requestData(){
        String url = "http://203.0.113.10:803/index.php/api/company/cJournal_account";
        RequestParams params = new RequestParams();
        params.addBodyParameter("ic_id", (String) SpUtils.getInstance().get("ic_id",""));
        params.addBodyParameter("page", page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Incremented before parsing so the checks below and setAdapter see 2 for the
                    // first page; for example, page 1 is requested, the response arrives and page
                    // becomes 2.
                    page++;
                    JSONObject object = new JSONObject(string);
                    code = object.getInt("retcode");
                    if(code==2000){
                        Gson gson = new Gson();
                        ChangJiaLiuShuiBean changJiaLiuShuiBean = gson.fromJson(string, ChangJiaLiuShuiBean.class);
                        setAdapter(changJiaLiuShuiBean.getData());
                        ptr_lishiliushui.setVisibility(View.VISIBLE);
                        lv_lishiliushui.setVisibility(View.VISIBLE);
                        tv_lishiliushui.setVisibility(View.GONE);
                        // The first load was not started by a pull-up, so only later pages close
                        // the load-more footer.
                        if(page!=2){
                            ptr_lishiliushui.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else{
                        if(page!=2){
                            ptr_lishiliushui.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                        // A failing first page leaves nothing to show, so the list gives way to
                        // the empty-state text.
                        if(page==2){
                            lv_lishiliushui.setVisibility(View.GONE);
                            ptr_lishiliushui.setVisibility(View.GONE);
                            tv_lishiliushui.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undoes the earlier increment so the next pull-up asks for the same page
                    // again.
                    page--;
                    ptr_lishiliushui.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    /**
     * On the first page the list contents are replaced, and on later pages they are appended. The
     * adapter is created on the first call and afterwards only notified, since it keeps the same
     * list instance.
     */
    public void setAdapter(List<ChangJiaLiuShuiBean.DataBean> dataBeens) {
        if (page == 2) {
            dataBeen.clear();
            dataBeen.addAll(dataBeens);
        } else {
            dataBeen.addAll(dataBeens);
        }
        if(adapter==null){
            adapter = new ChangJiaLiuShuiAdapter(this, dataBeen);
            lv_lishiliushui.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener() {
        iv_lishiliushuizhang_back.setOnClickListener(this);
    }

    public void initView() {
        ptr_lishiliushui = ((PullToRefreshLayout) findViewById(R.id.ptr_lishiliushui));
        lv_lishiliushui = (ListView) ptr_lishiliushui.findViewById(R.id.lv_lishiliushui);
        ptr_lishiliushui.setOnPullListener(this);
        // Only pull-up loading is used, which is why onRefresh is empty.
        ptr_lishiliushui.setPullDownEnable(false);
        iv_lishiliushuizhang_back = ((ImageView) findViewById(R.id.iv_lishiliushuizhang_back));
        tv_lishiliushui = ((TextView) findViewById(R.id.tv_lishiliushui));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_lishiliushuizhang_back:
                finish();
                break;
        }
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Waits one second on the main thread before requesting; requestData reads page at that
        // moment.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }
}
