/*
 * Lists the merchant's orders for one filter (button 5) page by page: onCreateView binds the views
 * and requests page 1 once, and each pull-up load waits one second before requesting the next
 * page. The shared page counter is advanced inside each response before anything else, so page==2
 * identifies the reply to the first request. That reply replaces the list, while later replies
 * append rows and close the load-more spinner. Pull-down refresh is disabled, and onRefresh does
 * nothing.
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

/**
 * 商家版 - 我的 - 可评价订单
 */
public class ShangJiaWoDeKePingJiaFragment extends Fragment implements PullToRefreshLayout.OnPullListener {
    PullToRefreshLayout ptr;
    private ListView lv_dingdanguanli;
    private WoDeDingDanAdapter adapter;
    /**
     * Next page to request, starting at 1. It is incremented before the body is parsed, so it
     * advances on any response, including one with a non-2000 retcode.
     */
    private int page=1;
    private int code;
    private TextView tv_dingdanxinxi;
    /**
     * The single backing list handed to the adapter. It is changed in place so that
     * notifyDataSetChanged sees the changes; assigning a new list would leave the adapter on the
     * old one.
     */
    public List<WoDeDingDanBean.DataBean> dataBeen=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dingdanguanli_fragment, null);
        initView(view);
        requestData();
        return view;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    public void initView(View view) {
        tv_dingdanxinxi = (TextView) view.findViewById(R.id.tv_dingdanxinxi);
        ptr= (PullToRefreshLayout) view.findViewById(R.id.ptr_dingdanguanli);
        lv_dingdanguanli = (ListView) ptr.findViewById(R.id.lv_dingdanguanli);
        ptr.setOnPullListener(this);
        // Only pull-up load-more is active, which matches the empty onRefresh.
        ptr.setPullDownEnable(false);
    }

    /**
     * 请求数据
     */
    public void requestData() {
        String url= "http://203.0.113.10:803/index.php/api/seller/storeOrder";
        RequestParams params=new RequestParams();
        params.addBodyParameter("is_id",(String)SpUtils.getInstance().get("is_id",""));
        params.addBodyParameter("button","5");
        params.addBodyParameter("page",""+page);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    page++;
                    JSONObject object=new JSONObject(string);
                    code=object.getInt("retcode");
                    if(code==2000){
                        Gson gson=new Gson();
                        WoDeDingDanBean bean= gson.fromJson(string,WoDeDingDanBean.class);
                        List<WoDeDingDanBean.DataBean> data=bean.getData();
                        setAdapter(data);
                        ptr.setVisibility(View.VISIBLE);
                        lv_dingdanguanli.setVisibility(View.VISIBLE);
                        tv_dingdanxinxi.setVisibility(View.GONE);
                        // Example: the first request sends page=1 and the callback makes it 2, so
                        // loadmoreFinish is skipped because no load-more was pending. A load-more
                        // that sends page=2 leaves page at 3 and reports SUCCEED.
                        if(page!=2){
                            // 加载成功
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else {
                        // Past the first page, a non-2000 code ends load-more with FAIL and a
                        // no-more-data toast. On the first page it instead hides the list and
                        // shows tv_dingdanxinxi.
                        if(page!=2){
                            // 加载失败
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(),"没有更多数据了!");
                        }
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
     * 设置适配器
     *
     * @param data
     */
    public void setAdapter(List<WoDeDingDanBean.DataBean> data){
        // page has already been advanced when this runs, so 2 means first-page data, which
        // replaces the old rows; any later page appends.
        if(page==2){
            dataBeen.clear();
            dataBeen.addAll(data);
        }else{
            dataBeen.addAll(data);
        }
        // The adapter is built on the first data and reused after that, holding the same dataBeen
        // instance.
        if(adapter==null){
            adapter=new WoDeDingDanAdapter(getActivity(),dataBeen);
            //设置适配器
            lv_dingdanguanli.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Delays the request by 1000 ms through a Handler bound to the calling thread's looper.
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0,1000);
    }
}
