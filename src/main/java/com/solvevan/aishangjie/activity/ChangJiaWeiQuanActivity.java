/*
 * Lists the merchant's complaint records page by page: it posts the stored ic_id and the current
 * page number, then appends each response to one list behind a ListView adapter. requestData runs
 * once from onCreate and again on each load-more pull after a one-second delay; pull-down refresh
 * is disabled. The page counter is advanced as soon as a response comes back. A value of 2 inside
 * the callback therefore marks the first page, and it drives both the clear-and-replace path in
 * setAdapter and the empty-state message.
 */
package com.solvevan.aishangjie.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.ChangJiaWeiQuanAdapter;
import com.solvevan.aishangjie.entity.ChangJiaWeiQuanBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家维权的Activity
 */
public class ChangJiaWeiQuanActivity extends FragmentActivity implements View.OnClickListener, PullToRefreshLayout.OnPullListener {
    private ImageView ic_changjia_weiquan_back;
    private PullToRefreshLayout ptr_changjia_weiquan;
    private ListView lv_changjia_weiquan;
    private ChangJiaWeiQuanAdapter adapter;
    /**
     * Number of the next page to request; starts at 1 and is advanced in the response callback, so
     * it is already one ahead while that response is handled.
     */
    private int page = 1;
    private List<ChangJiaWeiQuanBean.DataBean> dataBeen = new ArrayList<>();
    private TextView tv_changjia_weiquan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changjia_weiquan);
        initView();
        setListener();
        requestData();
    }

    /**
     * 维权数据
     */
    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/company/showScomplain";
        RequestParams params = new RequestParams();
        // ic_id comes from SpUtils storage, not from the Intent, so it must have been saved there
        // earlier.
        params.addBodyParameter("ic_id", (String) SpUtils.getInstance().get("ic_id", ""));
        params.addBodyParameter("page", page + "");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {

                try {
                    // Incremented before parsing: after the first response page is 2, after the
                    // second it is 3, and so on.
                    page++;
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ChangJiaWeiQuanBean bean = gson.fromJson(string, ChangJiaWeiQuanBean.class);
                        List<ChangJiaWeiQuanBean.DataBean> data = bean.getData();
                        setAdapter(data);
                        // The first load was not started by a pull, so only later pages close the
                        // load-more indicator.
                        if (page != 2) {
                            ptr_changjia_weiquan.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }

                        ptr_changjia_weiquan.setVisibility(View.VISIBLE);
                        lv_changjia_weiquan.setVisibility(View.VISIBLE);
                        tv_changjia_weiquan.setVisibility(View.GONE);
                    } else {
                        // A non-2000 retcode on the first page hides the list and shows the empty
                        // text; on a later page it ends the pull as failed and tells the user
                        // there is nothing more, while page keeps its incremented value.
                        if (page == 2) {
                            ptr_changjia_weiquan.setVisibility(View.GONE);
                            lv_changjia_weiquan.setVisibility(View.GONE);
                            tv_changjia_weiquan.setVisibility(View.VISIBLE);
                            tv_changjia_weiquan.setText("暂无信息!");
                        }
                        if (page != 2) {
                            ptr_changjia_weiquan.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(ChangJiaWeiQuanActivity.this, "没有更多数据了!");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undoes the early increment so the same page is requested on the next pull.
                    page--;
                    ptr_changjia_weiquan.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    public void setAdapter(List<ChangJiaWeiQuanBean.DataBean> data) {
        // page is 2 only for the first page's response, which replaces the list; later pages are
        // appended to it.
        if (page == 2) {
            dataBeen.clear();
            dataBeen.addAll(data);
        } else {
            dataBeen.addAll(data);
        }
        // The adapter is built once around dataBeen and afterwards only notified, so dataBeen must
        // stay the same list instance.
        if (adapter == null) {
            adapter = new ChangJiaWeiQuanAdapter(this, dataBeen);
            lv_changjia_weiquan.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener() {
        ic_changjia_weiquan_back.setOnClickListener(this);
    }

    public void initView() {
        tv_changjia_weiquan = (TextView) findViewById(R.id.tv_changjia_weiquan);
        lv_changjia_weiquan = (ListView) findViewById(R.id.lv_changjia_weiquan);
        ptr_changjia_weiquan = (PullToRefreshLayout) findViewById(R.id.ptr_changjia_weiquan);
        ic_changjia_weiquan_back = (ImageView) findViewById(R.id.ic_changjia_weiquan_back);
        ptr_changjia_weiquan.setPullDownEnable(false);
        ptr_changjia_weiquan.setOnPullListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_changjia_weiquan_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The Handler posts a delayed message to itself, so requestData runs about one second
        // after the pull.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }
}
