/*
 * Shows a paged list of complaint records fetched from a server, loading more pages when the user
 * pulls up. requestData posts the stored user id and the current page number. Its callback
 * advances page before anything else, so inside the callback and in setAdapter a value of 2 means
 * the response was for the first page. setAdapter replaces the contents of the shared dataBeen
 * list on the first page and appends on later pages, creating the adapter once and only notifying
 * it afterwards. onLoadMore waits one second before calling requestData again, and pull-down
 * refresh is switched off.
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
import com.solvevan.aishangjie.adatper.YongHuWeiQuanAdapter;
import com.solvevan.aishangjie.entity.YongHuWoDeWeiQuanBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiaWoDeWeiQuanActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener {

    private ImageView iv_wodeweiquan_back;
    private PullToRefreshLayout ptr_shangjia_wodeweiquan;
    private ListView lv_shangjia_wodeweiquan;
    private YongHuWeiQuanAdapter adapter;
    /**
     * Next page to request, starting at 1; it is incremented on every response, whether the
     * retcode is 2000 or not.
     */
    private int page = 1;
    /**
     * Once the adapter exists it is built on this list, so the list is changed in place and never
     * replaced.
     */
    private List<YongHuWoDeWeiQuanBean.DataBean> dataBeen = new ArrayList<>();
    private TextView tv_shangjia_wodeweiquan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_jia_wo_de_wei_quan);

        initView();
        setListener();
        requestData();
    }

    public void requestData() {
        final String url = "http://203.0.113.10:803/index.php/api/user/showUcomplain";
        RequestParams params = new RequestParams();
        // The user id is read from SpUtils under the key user_id, with an empty string passed as
        // the default.
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("page", page + "");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    // Incremented before parsing, so the response to the initial request (sent
                    // with page=1) sees page == 2, the next one sees 3, and so on.
                    page++;
                    JSONObject jsonObject = new JSONObject(response);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        YongHuWoDeWeiQuanBean yongHuWoDeWeiQuanBean = gson.fromJson(response, YongHuWoDeWeiQuanBean.class);
                        // This local list hides the field of the same name; setAdapter copies its
                        // items into the field rather than keeping this reference.
                        List<YongHuWoDeWeiQuanBean.DataBean> dataBeen = yongHuWoDeWeiQuanBean.getData();

                        setAdapter(dataBeen);

                        ptr_shangjia_wodeweiquan.setVisibility(View.VISIBLE);

                        lv_shangjia_wodeweiquan.setVisibility(View.VISIBLE);

                        tv_shangjia_wodeweiquan.setVisibility(View.GONE);

                        // Only a load-more request has a pull-up footer to close; the first load
                        // comes from onCreate, not from a pull.
                        if (page != 2) {
                            ptr_shangjia_wodeweiquan.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    } else {
                        // A non-2000 retcode on the first load hides the list and shows the text
                        // view instead, while on a later page it ends the load-more with FAIL and
                        // shows a toast.
                        if (page == 2) {
                            ptr_shangjia_wodeweiquan.setVisibility(View.GONE);
                            lv_shangjia_wodeweiquan.setVisibility(View.GONE);
                            tv_shangjia_wodeweiquan.setVisibility(View.VISIBLE);
                        }
                        if (page != 2) {
                            ptr_shangjia_wodeweiquan.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(ShangJiaWoDeWeiQuanActivity.this, "没有更多数据了");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAdapter(List<YongHuWoDeWeiQuanBean.DataBean> dataBeen) {

        // page == 2 marks the first page, so the list is cleared and refilled; any later page
        // appends, e.g. the items from the request sent with page=2 follow those from page=1.
        if (page == 2) {
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        } else {
            this.dataBeen.addAll(dataBeen);
        }

        // The adapter is created on the first call around the field list; later calls only notify
        // it, which works because that same list object was updated above.
        if (adapter == null) {
            adapter = new YongHuWeiQuanAdapter(this, this.dataBeen);
            lv_shangjia_wodeweiquan.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener() {
        iv_wodeweiquan_back.setOnClickListener(this);
    }

    public void initView() {
        iv_wodeweiquan_back = (ImageView) findViewById(R.id.iv_wodeweiquan_back);
        ptr_shangjia_wodeweiquan = (PullToRefreshLayout) findViewById(R.id.ptr_shangjia_wodeweiquan);
        lv_shangjia_wodeweiquan = (ListView) findViewById(R.id.lv_shangjia_wodeweiquan);
        tv_shangjia_wodeweiquan = (TextView) findViewById(R.id.tv_shangjia_wodeweiquan);
        ptr_shangjia_wodeweiquan.setOnPullListener(this);
        // Only pull-up loading is used, which is why onRefresh is left empty.
        ptr_shangjia_wodeweiquan.setPullDownEnable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wodeweiquan_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Delays the next request by 1000 ms through a Handler message; each pull queues its own
        // delayed request.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }
}
