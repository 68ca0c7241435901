/*
 * Shows one seller order list page by page. onCreateView builds the views and posts the first
 * request to the store-order endpoint with button 4. Each pull-up load-more waits one second and
 * then asks for the next page. Every response goes through one callback, which bumps page and then
 * either passes the decoded rows to setAdapter or, on a retcode other than 2000, shows the empty
 * text on the first page or reports a failed load-more on later pages. page is the shared state:
 * once the first response arrives it reads 2, and both the callback and setAdapter read page==2 as
 * "this is the first page".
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
import com.solvevan.aishangjie.adatper.WoDeDingDanAdapter;
import com.solvevan.aishangjie.entity.WoDeDingDanBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiaWoDeTuiHuanFragment extends Fragment implements PullToRefreshLayout.OnPullListener {
    PullToRefreshLayout ptr;
    private ListView lv_dingdanguanli;
    /**
     * Number of the next page to request; it starts at 1 and is incremented in the response
     * callback, so it already reads 2 while the first response is handled.
     */
    private int page=1;
    private WoDeDingDanAdapter adapter;
    /**
     * Holds the last retcode read; only the callback that sets it reads it.
     */
    private int code;
    /**
     * Backing list shared with the adapter; setAdapter changes it in place so the adapter built on
     * the first page keeps seeing the same list object.
     */
    public List<WoDeDingDanBean.DataBean> dataBeen = new ArrayList<>();
    private TextView tv_dingdanxinxi;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.dingdanguanli_fragment, null);
        initView(view);
        requestData();
        return view;
    }
    public void initView(View view){
        tv_dingdanxinxi = (TextView) view.findViewById(R.id.tv_dingdanxinxi);
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_dingdanguanli);
        lv_dingdanguanli = (ListView) ptr.findViewById(R.id.lv_dingdanguanli);
        ptr.setOnPullListener(this);
        // Pull-down is turned off here, leaving pull-up load-more as the way to fetch further
        // pages; onRefresh has an empty body.
        ptr.setPullDownEnable(false);
    }
    public void requestData(){
        String url = "http://203.0.113.1:803/index.php/api/seller/storeOrder";
        RequestParams params = new RequestParams();
        // The store id comes from SpUtils and falls back to an empty string when nothing is
        // stored.
        params.addBodyParameter("is_id",(String)SpUtils.getInstance().get("is_id",""));
        params.addBodyParameter("button","4");
        params.addBodyParameter("page",page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Incremented before parsing, so every response moves the counter on,
                    // including a non-2000 code or a body that throws JSONException. Example: the
                    // first request sends page=1, and page becomes 2 here.
                    page++;
                    JSONObject object = new JSONObject(string);
                    code = object.getInt("retcode");
                    // Only retcode 2000 counts as data; any other code is handled below as no
                    // rows.
                    if(code==2000){
                        Gson gson = new Gson();
                        WoDeDingDanBean wodeDingDanBean = gson.fromJson(string, WoDeDingDanBean.class);
                        List<WoDeDingDanBean.DataBean> dataBeen = wodeDingDanBean.getData();
                        // setAdapter runs after page++, so it sees 2 for the first page and
                        // replaces the list, and 3 or more for later pages and appends.
                        setAdapter(dataBeen);
                        ptr.setVisibility(View.VISIBLE);
                        lv_dingdanguanli.setVisibility(View.VISIBLE);
                        tv_dingdanxinxi.setVisibility(View.GONE);
                        // The first request is not started by a pull, so only load-more responses
                        // (page 3 and up) close the load-more indicator.
                        if(page!=2){
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else {
                        // For a later page, the indicator closes with FAIL and a toast reports no
                        // more data; rows already shown stay in the list.
                        if(page!=2){
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(),"没有更多数据了!");
                        }
                        // On the first page, a non-2000 code hides the pull layout and the list
                        // and shows tv_dingdanxinxi in their place.
                        if(page==2){
                            ptr.setVisibility(View.GONE);
                            lv_dingdanguanli.setVisibility(View.GONE);
                            tv_dingdanxinxi.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; no view is updated on this path.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Merges one page into dataBeen: page 2 (the first response) clears and refills the list, and
     * any later page appends to it. The adapter is built on the first call and is only told the
     * data changed after that.
     */
    public void setAdapter(List<WoDeDingDanBean.DataBean> dataBeen){
        if(page==2){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else {
            this.dataBeen.addAll(dataBeen);
        }
        if(adapter==null){
            adapter = new WoDeDingDanAdapter(getActivity(),this.dataBeen);
            lv_dingdanguanli.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        //设置延迟刷新的时间
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0,1000);
    }
}
