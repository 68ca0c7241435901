/*
 * Shows the current user's saved entries, keyed by the uid stored in SpUtils, as a paged list.
 * Page 1 loads in onResume, and each later page loads when the user pulls up. page always holds
 * the next page to request and is incremented as soon as any response arrives, so page == 2 inside
 * the callback marks a first-page response. That test decides whether the list is replaced or
 * appended to, whether loadmoreFinish is reported, and whether the empty view replaces the list.
 * Tapping a row opens DianPuActivity with that row's is_id.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.WoDeShouCangAdapter;
import com.solvevan.aishangjie.entity.WoDeShouCangBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShouCangActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener {
    private ListView lv_wodeshoucang;
    private ImageView iv_wodeshoucang_back;
    private WoDeShouCangAdapter adapter;
    private TextView tv_zanwushoucang;
    /**
     * Holds the retcode of the most recent response.
     */
    private int code;
    private String isid;
    PullToRefreshLayout ptr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shou_cang);
        initView();
        setListener();
        isid = getIntent().getStringExtra("isid");
    }

    //页数
    private int page = 1;
    /**
     * The list the adapter displays. It is changed in place so that notifyDataSetChanged sees the
     * new rows.
     */
    private List<WoDeShouCangBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here means every return to this screen reloads from the first page and
        // replaces the old rows.
        page = 1;
        requestData();
    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/user/myStores";

        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("page", page + "");

        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                // Incremented before parsing, even when the response fails. For example, a request
                // sent with page=1 sees page == 2 here, and the next load-more asks for page 2.
                page++;
                try {
                    JSONObject object = new JSONObject(string);
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        WoDeShouCangBean wodeshoucangbean = gson.fromJson(string, WoDeShouCangBean.class);
                        // This local list shadows the field. setAdatper copies its rows into the
                        // field list.
                        List<WoDeShouCangBean.DataBean> dataBeen = wodeshoucangbean.getData();
                        setAdatper(dataBeen);
                        lv_wodeshoucang.setVisibility(View.VISIBLE);
                        ptr.setVisibility(View.VISIBLE);
                        //隐藏空布局
                        tv_zanwushoucang.setVisibility(View.GONE);
                        // A first-page response comes from onResume, not from a pull-up, so
                        // loadmoreFinish is skipped for it.
                        if (page != 2) {
                            //加载成功
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    } else {
                        // A failed later page reports FAIL and tells the user there is no more
                        // data. The rows already shown stay in place.
                        if (page != 2) {
                            //加载失败
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(MyShouCangActivity.this, "没有更多数据了!");
                        }
                        // A failed first page hides the list and shows tv_zanwushoucang instead.
                        if (page == 2) {
                            ptr.setVisibility(View.GONE);
                            lv_wodeshoucang.setVisibility(View.GONE);
                            tv_zanwushoucang.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAdatper(List<WoDeShouCangBean.DataBean> dataBeen) {
        // Example: onResume requests page 1, the callback sees page 2, and the list is cleared and
        // refilled. A pull-up then requests page 2, the callback sees page 3, and the new rows are
        // appended.
        if (page == 2) {
            //2,先进先删
            this.dataBeen.clear();
            //3,填充新的数据
            this.dataBeen.addAll(dataBeen);
        } else {
            //1,先添加新的数据
            this.dataBeen.addAll(dataBeen);
        }

        //4,判断adapter是否为null
        if (adapter == null) {
            // The adapter is created only once, over the field list. Later loads just notify it of
            // changes.
            adapter = new WoDeShouCangAdapter(this, this.dataBeen);
            lv_wodeshoucang.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener() {
        iv_wodeshoucang_back.setOnClickListener(this);
        lv_wodeshoucang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the field list, which is the same list the adapter displays.
                String is_id = dataBeen.get(position).getIs_id();
                Intent intent = new Intent(MyShouCangActivity.this, DianPuActivity.class);
                intent.putExtra("is_id", is_id);
                startActivity(intent);
            }
        });

    }

    public void initView() {
        tv_zanwushoucang = (TextView) findViewById(R.id.tv_zanwushoucang);
        ptr = (PullToRefreshLayout) findViewById(R.id.ptr_wodeshoucang);
        lv_wodeshoucang = (ListView) ptr.findViewById(R.id.lv_wodeshoucang);
        ptr.setOnPullListener(this);
        // Only pull-up loading is active, which is why onRefresh is left empty.
        ptr.setPullDownEnable(false);
        iv_wodeshoucang_back = (ImageView) findViewById(R.id.iv_wodeshoucang_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wodeshoucang_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Waits 1000 ms before requesting the next page. The Handler is created on the UI thread,
        // so requestData is called there.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);

    }
}
