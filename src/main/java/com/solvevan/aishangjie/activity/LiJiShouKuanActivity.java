/*
 * Shows a paged list fetched for the stored is_id, loading further pages with the layout's pull-up
 * load-more (pull-down is turned off). page is the shared cursor: onResume resets it to 1 and
 * requests, and every response increments it before being handled. Inside the callback, page == 2
 * therefore means the first page has just arrived. A successful first page replaces the list, and
 * later pages are appended. A failed first page hides the list and shows tv_lijishoukuan instead,
 * while a failed later page ends the load-more with FAIL and shows a toast.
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
import com.solvevan.aishangjie.adatper.LiJiShouKuanAdapter;
import com.solvevan.aishangjie.entity.LiJiShouKuanBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiJiShouKuanActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener {
    private ImageView iv_lijishoukuan_back;
    PullToRefreshLayout ptr;
    private ListView lv_lijishoukuan;
    private TextView tv_lijishoukuan;
    private int code;
    /**
     * The next page number to request, starting at 1 and advanced in the response callback.
     */
    private int page = 1;
    private LiJiShouKuanAdapter adapter;
    /**
     * One list instance is shared with the adapter and changed in place, so notifyDataSetChanged
     * sees the new rows.
     */
    private List<LiJiShouKuanBean.DataBean> dataBeen = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_li_ji_shou_kuan);
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads from page 1, so the list is rebuilt rather than
        // appended to.
        page = 1;
        requestData();
    }

    public void requestData() {//传page
        String url = "http://203.0.113.10:803/index.php/api/seller/addMoneyMust";
        RequestParams params = new RequestParams();
        params.addBodyParameter("is_id",(String)SpUtils.getInstance().get("is_id",""));
        params.addBodyParameter("page",page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Incremented before parsing, so the checks below compare against 2 to
                    // recognise the response to page 1. After page 3 is requested, for example,
                    // page becomes 4.
                    page++;
                    JSONObject object = new JSONObject(string);
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        // Gson maps the whole response body onto LiJiShouKuanBean, and only its
                        // data list is kept.
                        List<LiJiShouKuanBean.DataBean> dataBeanList = gson.fromJson(string, LiJiShouKuanBean.class).getData();
                        setAdapter(dataBeanList);
                        ptr.setVisibility(View.VISIBLE);
                        lv_lijishoukuan.setVisibility(View.VISIBLE);
                        tv_lijishoukuan.setVisibility(View.GONE);
                        // A first-page load is not a load-more gesture, so loadmoreFinish is only
                        // called for later pages.
                        if (page != 2) {//去掉传过来page等于2的时候finishLoadMore,因为走过之后就显示不刷新了
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    } else {
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(LiJiShouKuanActivity.this, "没有更多数据了!");
                        }
                        // A non-success first page means there is nothing to show, so the list and
                        // layout are hidden and the empty-state text is shown.
                        if (page == 2) {
                            tv_lijishoukuan.setVisibility(View.VISIBLE);
                            lv_lijishoukuan.setVisibility(View.GONE);
                            ptr.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAdapter(List<LiJiShouKuanBean.DataBean> dataBeen) {
        // page is already 2 when page 1's rows arrive, so the old rows are cleared before adding.
        // Any other page appends to the existing rows.
        if (page == 2) {//刷新数据第一次加载数据的时候应该把之前的数据清空
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        } else {//用户上拉加载的时候不会把页数设置为2,所以没有进行上来过程
            this.dataBeen.addAll(dataBeen);
        }
        // The adapter is created once over this.dataBeen, and later calls only notify it of
        // changes.
        if (adapter == null) {
            adapter = new LiJiShouKuanAdapter(this, this.dataBeen);
            lv_lijishoukuan.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener() {
        iv_lijishoukuan_back.setOnClickListener(this);
    }

    public void initView() {
        tv_lijishoukuan = (TextView) findViewById(R.id.tv_lijishoukuan);
        iv_lijishoukuan_back = (ImageView) findViewById(R.id.iv_lijishoukuan_back);
        ptr = (PullToRefreshLayout) findViewById(R.id.ptr_lijishoukuan);
        lv_lijishoukuan = (ListView) ptr.findViewById(R.id.lv_lijishoukuan);
        ptr.setOnPullListener(this);//设置每一个继承接口的实现类
        // With pull-down off, paging is driven only through onLoadMore, and onRefresh is left
        // empty.
        ptr.setPullDownEnable(false);//取消下拉刷新
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Waits 1000 ms through a Handler message, then requests the current page number. The
        // callback then finishes the load-more state.
        new Handler() {//模拟数据加载过程
            public void handleMessage(Message msg) {
                  requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lijishoukuan_back:
                finish();
                break;
        }
    }
}
