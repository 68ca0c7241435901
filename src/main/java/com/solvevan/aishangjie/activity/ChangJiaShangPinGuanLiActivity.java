/*
 * Shows a manufacturer's goods list page by page and lets the user take goods down. requestDatas
 * posts the stored ic_id with the current page; each reply increments page before anything else,
 * so page equal to 2 marks a first-page reply, which replaces the list, while later replies append
 * to it and finish the pull-up load. Pull-down is disabled, and loading more waits one second
 * before requesting. A successful take-down resets page to 1 and reloads from the first page.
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
import com.solvevan.aishangjie.adatper.ChangJiaShangPinGuanLiAdapter;
import com.solvevan.aishangjie.entity.ChangJiaShangPingGuanLiBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangJiaShangPinGuanLiActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener, ChangJiaShangPinGuanLiAdapter.XiaJia {

    /**
     * Number of the page to request next; only the reply callback advances it, and xiaJia resets
     * it to 1.
     */
    private int page = 1;
    private ImageView iv_shangjia_shangpinguanli_back;
    private ListView lv_shangpinguanli;
    private ChangJiaShangPinGuanLiAdapter adapter;
    private TextView tv_xiajiaguanli, tv_shangpinxinxi;
    /**
     * Backing list handed once to the adapter; it is cleared and refilled or appended in place so
     * notifyDataSetChanged refreshes the same list.
     */
    private List<ChangJiaShangPingGuanLiBean.DataBean> dataBeen = new ArrayList<>();
    PullToRefreshLayout ptr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_jia_shang_pin_guan_li);
        initView();
        setListener();
        requestDatas();
    }

    public void requestDatas() {
        String URL = "http://203.0.113.10:803/index.php/api/company/cGoodsControl";
        RequestParams params = new RequestParams();
        params.addBodyParameter("ic_id", (String) SpUtils.getInstance().get("ic_id", ""));
        params.addBodyParameter("page", page + "");
        RequestData.Postrequest(params, URL, new RequestData.Callback() {
            @Override
            public void requestData(String result) {
                try {
                    // Advanced before parsing, so even a failed or unparsable reply moves on; e.g.
                    // the first request sends page=1 and its reply sees page 2.
                    page++;
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("retcode") == 2000) {
                        Gson mGson = new Gson();
                        ChangJiaShangPingGuanLiBean changJiaShangPingGuanLiBean = mGson.fromJson(result, ChangJiaShangPingGuanLiBean.class);
                        List<ChangJiaShangPingGuanLiBean.DataBean> dataBean = changJiaShangPingGuanLiBean.getData();
                        setAdapter(dataBean);
                        lv_shangpinguanli.setVisibility(View.VISIBLE);
                        ptr.setVisibility(View.VISIBLE);
                        tv_shangpinxinxi.setVisibility(View.GONE);
                        // A first-page reply did not come from a pull-up, so there is no load-more
                        // state to finish.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    } else {
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(ChangJiaShangPinGuanLiActivity.this, "没有更多数据了!");
                        }
                        // An error on the first page means nothing to show: the list is hidden and
                        // the empty-state text appears in its place.
                        if (page == 2) {
                            lv_shangpinguanli.setVisibility(View.GONE);
                            ptr.setVisibility(View.GONE);
                            tv_shangpinxinxi.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAdapter(List<ChangJiaShangPingGuanLiBean.DataBean> dataBean) {
        // page is already advanced here, so 2 means first-page data, which replaces stale rows,
        // e.g. after a take-down reload.
        if (page == 2) {
            dataBeen.clear();
            this.dataBeen.addAll(dataBean);
        } else {
            this.dataBeen.addAll(dataBean);
        }
        // The adapter is created with the first data and registered for take-down callbacks; later
        // calls only refresh it because it shares dataBeen.
        if (adapter == null) {
            adapter = new ChangJiaShangPinGuanLiAdapter(ChangJiaShangPinGuanLiActivity.this, dataBeen);
            adapter.getXiaJia(this);
            lv_shangpinguanli.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener() {
        iv_shangjia_shangpinguanli_back.setOnClickListener(this);
        tv_xiajiaguanli.setOnClickListener(this);
    }

    public void initView() {
        tv_xiajiaguanli = (TextView) findViewById(R.id.tv_xiajiaguanli);
        tv_shangpinxinxi = (TextView) findViewById(R.id.tv_shangpinxinxi);
        iv_shangjia_shangpinguanli_back = (ImageView) findViewById(R.id.iv_shangjia_shangpinguanli_back);
        ptr = (PullToRefreshLayout) findViewById(R.id.ptr_shangpinguanli);
        lv_shangpinguanli = (ListView) ptr.findViewById(R.id.lv_shangpinguanli);
        ptr.setOnPullListener(this);
        // Only pull-up loading is used; onRefresh stays empty because pull-down is switched off
        // here.
        ptr.setPullDownEnable(false);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Waits one second, then requests the page held in page; the reply handling calls
        // loadmoreFinish to end the pull-up.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestDatas();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shangjia_shangpinguanli_back:
                finish();
                break;
            case R.id.tv_xiajiaguanli:
                Intent mIntent = new Intent(ChangJiaShangPinGuanLiActivity.this, XiaJiaGuanLiActivity.class);
                mIntent.putExtra("type", "ic");
                startActivity(mIntent);
                break;
        }
    }


    @Override
    public void xiajia(int position, String good_id) {
        // The adapter reports the row position and the good id; only the id is sent to the server.
        xiaJia(good_id);
    }

    public void xiaJia(String good_id) {
        String URL = "http://203.0.113.10:803/index.php/api/company/cGoodDown";
        RequestParams params = new RequestParams();
        params.addBodyParameter("cpgood_id", good_id);
        RequestData.Postrequest(params, URL, new RequestData.Callback() {
            @Override
            public void requestData(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("retcode") == 2000) {
                        UiUtils.showToast(ChangJiaShangPinGuanLiActivity.this, "商品下架成功!");
                        // Restarting at page 1 makes the reload's reply count as a first page, so
                        // setAdapter clears the list and the removed item disappears.
                        page=1;
                        requestDatas();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
