/*
 * Shows a manufacturer's order list, fetched page by page from a POST endpoint with the stored
 * ic_id, the current page and a fixed button value of 4. requestData posts the current page. Its
 * callback increments page before anything else, so inside the callback page 2 marks the reply to
 * the first page. That reply replaces the list or shows the no-orders text, while replies to
 * higher pages append rows and end the load-more gesture. setAdapter fills the list field and
 * creates the adapter once, onResume restarts from page 1, pull-up loading waits one second before
 * the next request, and tapping a row opens its detail screen.
 */
package com.solvevan.aishangjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.activity.ChangJiaCanYuXiangQingActivity;
import com.solvevan.aishangjie.adatper.ChangJiaDingDanGuanLiAdapter;
import com.solvevan.aishangjie.entity.ChangJiaDingDanBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangJiaQuanBuDingDanFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnPullListener {

    private ListView lv_dingdanguanli;
    private ChangJiaDingDanGuanLiAdapter changJiaDingDanGuanLiAdapter;
    private TextView tv_dingdanxinxi;
    PullToRefreshLayout ptr;
    /**
     * Next page number to send; starts at 1 and the request callback advances it, so it stays one
     * ahead of the page last requested.
     */
    private int page = 1;

    /**
     * Rows shown by the list and read by onItemClick; the local variable and the parameter named
     * dataBeen elsewhere shadow this field.
     */
    private List<ChangJiaDingDanBean.DataBean> dataBeen = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dingdanguanli_fragment, null);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to 1 on every resume makes the next reply count as a first page, so setAdapter
        // clears the old rows instead of appending them again.
        page = 1;
        requestData();

    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/company/cOrderController";
        RequestParams params = new RequestParams();
        params.addBodyParameter("ic_id", (String) SpUtils.getInstance().get("ic_id", ""));
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("button", "4");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Incremented before the JSON is parsed: a request for page 1 is handled with
                    // page equal to 2, which the checks below use to tell the first reply from
                    // later ones.
                    page++;
                    JSONObject object = new JSONObject(string);
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ChangJiaDingDanBean infoBean = gson.fromJson(string, ChangJiaDingDanBean.class);
                        final List<ChangJiaDingDanBean.DataBean> dataBeen = infoBean.getData();
                        setAdapter(dataBeen);
                        // Only replies to later pages come from a pull-up, so only they finish the
                        // load-more footer.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        ptr.setVisibility(View.VISIBLE);
                        lv_dingdanguanli.setVisibility(View.VISIBLE);
                        tv_dingdanxinxi.setVisibility(View.GONE);
                    } else {
                        // A non-2000 reply to the first page hides the list and pull layout and
                        // shows the no-orders text instead.
                        if (page == 2) {
                            tv_dingdanxinxi.setText("暂无相关订单信息!");
                            ptr.setVisibility(View.GONE);
                            lv_dingdanguanli.setVisibility(View.GONE);
                            tv_dingdanxinxi.setVisibility(View.VISIBLE);
                        }

                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(), "没有更多数据了!");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With page 2 (the first reply) the field list is cleared and then refilled, otherwise the
     * rows are appended. The adapter is built once from the field list, and later calls change
     * that list and call notifyDataSetChanged.
     */
    public void setAdapter(List<ChangJiaDingDanBean.DataBean> dataBeen) {
        if (page == 2) {
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        } else {
            this.dataBeen.addAll(dataBeen);
        }
        if (changJiaDingDanGuanLiAdapter == null) {
            changJiaDingDanGuanLiAdapter = new ChangJiaDingDanGuanLiAdapter(getActivity(), this.dataBeen, "4");
            lv_dingdanguanli.setAdapter(changJiaDingDanGuanLiAdapter);
        } else {
            changJiaDingDanGuanLiAdapter.notifyDataSetChanged();
        }

    }

    public void initView(View view) {
        tv_dingdanxinxi = (TextView) view.findViewById(R.id.tv_dingdanxinxi);
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_dingdanguanli);
        lv_dingdanguanli = (ListView) ptr.findViewById(R.id.lv_dingdanguanli);
        ptr.setOnPullListener(this);
        // Pull-down is turned off, so onRefresh stays empty and only pull-up loading reaches
        // onLoadMore.
        ptr.setPullDownEnable(false);
        lv_dingdanguanli.setOnItemClickListener(this);

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        // A Handler made with no arguments binds to the current thread's looper, so requestData
        // runs there after a 1000 ms delay.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the field list, and that row's cpgood_id is passed under the same
        // key to the detail activity.
        String cpgood_id = dataBeen.get(position).getCpgood_id();
        Intent intent = new Intent(getActivity(), ChangJiaCanYuXiangQingActivity.class);
        intent.putExtra("cpgood_id", cpgood_id);
        startActivity(intent);
    }
}
