/*
 * Shows the manufacturer's withdrawal records in a paged list that supports only pull-up loading.
 * onCreateView binds the views and requests page 1, and each response increments page before it
 * parses anything. The first page replaces the shared list and later pages append to it. The
 * adapter is created once over that list and is notified after each later change. A pull-up waits
 * one second and then requests the next page, while a parse failure rolls page back so the same
 * page is asked for again.
 */
package com.solvevan.aishangjie.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.ChangJiaTiXianAdapter;
import com.solvevan.aishangjie.entity.ChangJiaTiXianBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onRefresh is left empty because initView turns off pull-down, so only onLoadMore is triggered.
 */
public class ChangJiaTiXianFragment extends Fragment implements PullToRefreshLayout.OnPullListener {
    private PullToRefreshLayout ptr;
    /**
     * Next page to request; it starts at 1 and only the network callback changes it.
     */
    private int page = 1;
    private ListView lv_tixian;
    private ChangJiaTiXianAdapter adapter;
    private TextView tv_tixian;
    /**
     * This list is the adapter's backing list and is only changed in place, so
     * notifyDataSetChanged shows the updates.
     */
    public List<ChangJiaTiXianBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dingdanguanli_fragment, null);

        initView(view);
        requestData();

        return view;
    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/company/ctixianjilu";
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("ic_id", (String) SpUtils.getInstance().get("ic_id", ""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // page is advanced first, so page == 2 means the first page was just loaded
                    page++;
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ChangJiaTiXianBean bean = gson.fromJson(string, ChangJiaTiXianBean.class);
                        List<ChangJiaTiXianBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        // The first load was not started by a pull, so loadmoreFinish is only
                        // called for later pages.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        ptr.setVisibility(View.VISIBLE);
                        lv_tixian.setVisibility(View.VISIBLE);
                        tv_tixian.setVisibility(View.GONE);
                    } else {
                        // A retcode other than 2000 on the first page hides the list and shows the
                        // empty-state text; on later pages it only ends the pull with FAIL and
                        // leaves the loaded rows.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                        if (page == 2) {
                            ptr.setVisibility(View.GONE);
                            lv_tixian.setVisibility(View.GONE);
                            tv_tixian.setText("暂无提现记录");
                            tv_tixian.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This undoes the increment above. A request for page 2 moves page to 3 and
                    // then back to 2, so the next pull asks for page 2 again.
                    page--;
                    ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    public void setAdapter(List<ChangJiaTiXianBean.DataBean> dataBeen) {
        // page 2 means the first page just arrived, so old rows are cleared before the new ones
        // are added.
        if (page == 2) {
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        } else {
            this.dataBeen.addAll(dataBeen);
        }
        if (adapter == null) {
            adapter = new ChangJiaTiXianAdapter(getActivity(), this.dataBeen);
            lv_tixian.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void initView(View view) {
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_dingdanguanli);
        ptr.setOnPullListener(this);
        // Pull-down is disabled, so pull-up loading is the only gesture.
        ptr.setPullDownEnable(false);
        lv_tixian = (ListView) ptr.findViewById(R.id.lv_dingdanguanli);
        tv_tixian = (TextView) view.findViewById(R.id.tv_dingdanxinxi);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The Handler posts to the current thread's looper and calls requestData after 1000 ms.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);

    }
}
