/*
 * Fetches one seller order list from the store-order endpoint with button 3, page by page, and
 * shows it in the shared order-list layout. onCreateView wires the views and requests the first
 * page. Each pull-up load-more asks for the next page at once. The callback advances page first,
 * so page==2 marks the first response, both there and in setAdapter. That response either replaces
 * the list or, on a non-2000 code, swaps in the empty text. Later responses append rows or close
 * the load-more with FAIL.
 */
package com.solvevan.aishangjie.fragment;

import android.os.Bundle;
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

public class ShangJiaWoDeYiWanChengFragment extends Fragment implements PullToRefreshLayout.OnPullListener {
    PullToRefreshLayout ptr;
    private ListView lv_dingdanguanli;
    private WoDeDingDanAdapter adapter;
    /**
     * Backing data for the adapter; setAdapter edits it in place so the adapter created on the
     * first page stays bound to it.
     */
    public List<WoDeDingDanBean.DataBean> dataBeen = new ArrayList<>();
    /**
     * Page to send next; the callback raises it before parsing, so it is 2 while the first
     * response is processed.
     */
    private int page=1;
    /**
     * Last retcode seen; it is used only within the callback that writes it.
     */
    private int code;
    private TextView tv_dingdanxinxi;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.dingdanguanli_fragment, null);
        initView(view);
        // initView has to come first because the callback writes to ptr, the list and the text
        // view.
        requestData();
        return view;
    }
    public void initView(View view){
        tv_dingdanxinxi = (TextView) view.findViewById(R.id.tv_dingdanxinxi);
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_dingdanguanli);
        lv_dingdanguanli = (ListView) ptr.findViewById(R.id.lv_dingdanguanli);
        ptr.setOnPullListener(this);
        // Pull-down is turned off, so only pull-up load-more drives paging.
        ptr.setPullDownEnable(false);
    }
    public void requestData(){
        String url = "http://203.0.113.1:803/index.php/api/seller/storeOrder";
        RequestParams params = new RequestParams();
        params.addBodyParameter("is_id",(String)SpUtils.getInstance().get("is_id",""));
        // ShangJiaWoDeTuiHuanFragment posts to the same URL with button 4; this value is the only
        // request field that differs between the two lists.
        params.addBodyParameter("button","3");
        params.addBodyParameter("page",page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Raised before parsing, so every response moves the counter on, even one that
                    // fails to parse. Example: page=1 is sent, and page is 2 after this line.
                    page++;
                    JSONObject object = new JSONObject(string);
                    code = object.getInt("retcode");
                    if(code==2000){
                        Gson gson = new Gson();
                        WoDeDingDanBean wodeDingDanBean = gson.fromJson(string, WoDeDingDanBean.class);
                        List<WoDeDingDanBean.DataBean> dataBeen = wodeDingDanBean.getData();
                        // Called with page already advanced: 2 replaces the list, and 3 or more
                        // appends to it.
                        setAdapter(dataBeen);
                        ptr.setVisibility(View.VISIBLE);
                        lv_dingdanguanli.setVisibility(View.VISIBLE);
                        tv_dingdanxinxi.setVisibility(View.GONE);
                        // Only load-more responses close the indicator; the first request did not
                        // start a pull.
                        if(page!=2){
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else {
                        // A later page with a non-2000 code ends the pull with FAIL and toasts
                        // that there is no more data.
                        if(page!=2){
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(),"没有更多数据了!");
                        }
                        // A non-2000 code on the first page hides the list area and shows
                        // tv_dingdanxinxi.
                        if(page==2){
                            ptr.setVisibility(View.GONE);
                            lv_dingdanguanli.setVisibility(View.GONE);
                            tv_dingdanxinxi.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Clears and refills dataBeen for page 2, and appends for later pages. The adapter is created
     * on the first call and only notified afterwards.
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
        // Unlike the other fragments in this set, the next page is requested at once, with no
        // one-second delay.
        requestData();
    }
}
