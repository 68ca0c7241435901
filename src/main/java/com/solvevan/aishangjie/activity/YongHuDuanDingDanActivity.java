/*
 * Shows the current user's orders of one chosen kind as a list that grows by pages, and lets a row
 * ask to cancel its order. The caller's intent supplies a title and a type, and onCreate maps the
 * type to the search value posted to the order-list endpoint. requestDatas is the one loader:
 * onResume starts it at page 1, the load-more gesture calls it for the next page, and a successful
 * cancel in tuikuan restarts it at page 1. These paths and the response callback all share the
 * page field, and setAdapter reads it to choose between replacing and appending rows.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.YongHuDingDanAdapter;
import com.solvevan.aishangjie.entity.YongHuDingDanBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YongHuDuanDingDanActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener, YongHuDingDanAdapter.callBack {
    private PullToRefreshLayout ptr_yonghu_dingdan;
    private ListView lv_yonghu_dingdan;
    private ImageView iv_yonghuorder;
    /**
     * Next page to request. The response callback increments it before anything else, so inside
     * the callback and in setAdapter a value of 2 means the first page just arrived.
     */
    private int page = 1;
    /**
     * search is posted to the server and stays null when type matches none of the mapped values.
     */
    private String search, type, title;
    private TextView tv_yonghu_dingdan, tv_yonghu_order_title;
    /**
     * Backing list handed to the adapter once; it is cleared and refilled in place so the adapter
     * keeps seeing the same list object.
     */
    public List<YongHuDingDanBean.DataBean> dataBeen = new ArrayList<>();
    public YongHuDingDanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yong_hu_duan_ding_dan);
        initView();
        setListener();
        //获取选择的订单类型
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        tv_yonghu_order_title.setText(title);
        // Maps type to search: "1", "2" and "3" pass through unchanged, "4" becomes "0" and "5"
        // becomes "4".
        if ("1".equals(type)) {
            search = "1";
        } else if ("2".equals(type)) {
            search = "2";
        } else if ("3".equals(type)) {
            search = "3";
        } else if ("4".equals(type)) {
            search = "0";
        } else if ("5".equals(type)) {
            search = "4";
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting at page 1 here makes every return to this screen reload the list from the
        // start; onCreate itself does not request.
        page = 1;
        requestDatas();
    }

    public void requestDatas() {
        // An absent user_id is posted as an empty string.
        String user_id = (String) SpUtils.getInstance().get("user_id", "");
        String url = "http://203.0.113.10:803/index.php/api/user/getOrderList";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", user_id);
        params.addBodyParameter("search", search);
        params.addBodyParameter("page", "" + page);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Advancing first means a first-page reply is handled with page == 2. For
                    // example, a request sent with 1 leaves 2 and one sent with 2 leaves 3. A
                    // non-2000 reply leaves the counter advanced, and only a parse failure below
                    // rolls it back.
                    page++;
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        YongHuDingDanBean yongHuDingDanBean = gson.fromJson(string, YongHuDingDanBean.class);
                        List<YongHuDingDanBean.DataBean> dataBeen = yongHuDingDanBean.getData();
                        setAdapter(dataBeen);
                        // Only a load-more request has a pending footer to close; the first page
                        // loads without one.
                        if (page != 2) {
                            ptr_yonghu_dingdan.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        ptr_yonghu_dingdan.setVisibility(View.VISIBLE);
                        lv_yonghu_dingdan.setVisibility(View.VISIBLE);
                        tv_yonghu_dingdan.setVisibility(View.GONE);
                    } else {
                        // On the first page a non-2000 reply swaps the list for the empty-state
                        // text. On a later page it keeps the shown rows and just ends the
                        // load-more with a toast.
                        if (page != 2) {
                            ptr_yonghu_dingdan.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(YongHuDuanDingDanActivity.this, "没有更多数据了!");
                        }
                        if (page == 2) {
                            ptr_yonghu_dingdan.setVisibility(View.GONE);
                            lv_yonghu_dingdan.setVisibility(View.GONE);
                            tv_yonghu_dingdan.setVisibility(View.VISIBLE);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undo the increment so the same page is asked for again next time.
                    page--;
                    ptr_yonghu_dingdan.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    public void setAdapter(List<YongHuDingDanBean.DataBean> dataBeen) {
        // page was already advanced by the callback, so 2 here means the first page, whose rows
        // replace the old ones; any other value appends.
        if (page == 2) {
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);

        } else {
            this.dataBeen.addAll(dataBeen);
        }
        if (adapter == null) {
            // type is passed to the adapter, and the activity registers as its callBack so
            // shenqingtuikuan receives the row's order id.
            adapter = new YongHuDingDanAdapter(YongHuDuanDingDanActivity.this, this.dataBeen, type);
            adapter.getBack(YongHuDuanDingDanActivity.this);
            lv_yonghu_dingdan.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    public void setListener() {
        iv_yonghuorder.setOnClickListener(this);
    }

    public void initView() {
        ptr_yonghu_dingdan = (PullToRefreshLayout) findViewById(R.id.ptr_yonghuu_dingdan);
        lv_yonghu_dingdan = (ListView) findViewById(R.id.lv_yonghu_dingdan);
        tv_yonghu_dingdan = (TextView) findViewById(R.id.tv_yonghu_dingdan);
        iv_yonghuorder = (ImageView) findViewById(R.id.iv_yonghuorder_back);
        tv_yonghu_order_title = (TextView) findViewById(R.id.tv_yonghu_order_title);
        ptr_yonghu_dingdan.setOnPullListener(YongHuDuanDingDanActivity.this);
        // Pull-down is off, so reloading from the top comes from onResume and tuikuan rather than
        // onRefresh.
        ptr_yonghu_dingdan.setPullDownEnable(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_yonghuorder_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // The Handler is created on the UI thread, so requestDatas runs there about one second
        // after the gesture.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestDatas();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void shenqingtuikuan(String order_id) {
        // Entry point from the adapter's callBack.
        tuikuan(order_id);
    }

    public void tuikuan(String order_id) {
        // Posts only the order id; any retcode other than 2000 gives no feedback.
        String url = "http://203.0.113.10:803/index.php/api/user/cancelOrder";
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", order_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        // After a successful cancel the list is fetched again from page 1, so the
                        // first page replaces the current rows.
                        page = 1;
                        requestDatas();
                        UiUtils.showToast(YongHuDuanDingDanActivity.this, "发起退款成功,等待处理!");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
