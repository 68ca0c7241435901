/*
 * Lists the store's complaint records page by page from the showScomplain endpoint. The first
 * request goes out from onCreateView, and further pages come from a pull-up load-more delayed by
 * one second. The response callback advances page and then either merges the rows through
 * setAdapter or handles a non-2000 code. That handling depends on whether page now reads 2,
 * meaning the first page: the first page shows an empty text, and later pages show a failed
 * load-more. setAdapter reads the same counter to choose between replacing and appending.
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
import com.solvevan.aishangjie.adatper.WoDeWeiQuanAdapter;
import com.solvevan.aishangjie.entity.WoDeWeiQuanBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiaWoDeWeiQuanFragment extends Fragment implements PullToRefreshLayout.OnPullListener {
    /**
     * Next page to request; it becomes 2 during the first response because the callback increments
     * it before doing anything else.
     */
    private int page =1;
    PullToRefreshLayout ptr;
    private TextView tv_dingdanxinxi;
    private ListView lv_dingdanguanli;
    /**
     * Same list object the adapter was built with; it is only cleared and refilled, never
     * replaced, so notifyDataSetChanged is enough to refresh the view.
     */
    private List<WoDeWeiQuanBean.DataBean> dataBeen = new ArrayList<>();
    private WoDeWeiQuanAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.dingdanguanli_fragment, null);
        initView(view);
        requestData();
        return view;
    }

    public void requestData(){
        String url = "http://203.0.113.1:803/index.php/api/seller/showScomplain";
        RequestParams params = new RequestParams();
        // The store id is read from SpUtils, with an empty string when none is stored; unlike the
        // order lists, no button field is sent.
        params.addBodyParameter("is_id",(String)SpUtils.getInstance().get("is_id",""));
        params.addBodyParameter("page",page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Advanced before the JSON is parsed, so a malformed or non-2000 response
                    // still consumes a page number.
                    page++;
                    JSONObject object = new JSONObject(string);
                    // Read from the top-level retcode; only 2000 is treated as success.
                    int code = object.getInt("retcode");
                    if(code==2000){
                        Gson gson = new Gson();
                        WoDeWeiQuanBean bean = gson.fromJson(string, WoDeWeiQuanBean.class);
                        List<WoDeWeiQuanBean.DataBean> dataBeen = bean.getData();
                        // page is already advanced here, so 2 means the first page replaces the
                        // list, and 3 or more appends to it.
                        setAdapter(dataBeen);
                        ptr.setVisibility(View.VISIBLE);
                        lv_dingdanguanli.setVisibility(View.VISIBLE);
                        tv_dingdanxinxi.setVisibility(View.GONE);
                        // The indicator is only closed for pull-triggered pages; the first request
                        // from onCreateView has no pull in progress.
                        if(page!=2){
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else {
                        // No complaints on the first page: the list area is hidden and the empty
                        // text is set and shown in its place.
                        if(page==2){
                            ptr.setVisibility(View.GONE);
                            lv_dingdanguanli.setVisibility(View.GONE);
                            tv_dingdanxinxi.setText("暂无维权信息!");
                            tv_dingdanxinxi.setVisibility(View.VISIBLE);
                        }
                        // A later page with a non-2000 code ends the pull with FAIL and a toast;
                        // already loaded rows remain.
                        if(page!=2){
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(),"没有更多数据了!");
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException is only printed; the views stay as they were.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * With page 2, earlier rows are dropped before adding, and with 3 or more the new rows go
     * after the old ones. The adapter is created once, on the first call.
     */
    public void setAdapter(List<WoDeWeiQuanBean.DataBean> dataBeen){
        if(page==2){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else {
            this.dataBeen.addAll(dataBeen);
        }
        if(adapter==null){
            adapter = new WoDeWeiQuanAdapter(getActivity(),this.dataBeen);
            lv_dingdanguanli.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Must run before requestData, because the response callback writes to ptr, the list and the
     * text view.
     */
    public void initView(View view){
        tv_dingdanxinxi = (TextView) view.findViewById(R.id.tv_dingdanxinxi);
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_dingdanguanli);
        lv_dingdanguanli = (ListView) ptr.findViewById(R.id.lv_dingdanguanli);
        ptr.setOnPullListener(this);
        // Only pull-up paging is active; onRefresh has an empty body.
        ptr.setPullDownEnable(false);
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
