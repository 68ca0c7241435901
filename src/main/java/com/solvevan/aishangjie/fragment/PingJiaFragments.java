/*
 * Fetches comments for the id stored through getCpgood_id and shows them in a list, or an
 * empty-state message when the reply carries another retcode. Only one request is made, from
 * onCreateView, because pull-down is disabled and onLoadMore is empty. The page counter goes from
 * 1 to 2 on that reply, so setAdapter replaces the list.
 */
package com.solvevan.aishangjie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.ChangJiaXiangQingPingLunAdapter;
import com.solvevan.aishangjie.entity.ChangJiaXiangQingPingLunBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PingJiaFragments extends Fragment implements PullToRefreshLayout.OnPullListener {

    private PullToRefreshLayout ptr_dingdanguanli;
    private ListView lv_dingdanguanli;
    private ChangJiaXiangQingPingLunAdapter adapter;
    /**
     * Sent with each request and bumped when its reply arrives; the page == 2 test in setAdapter
     * marks the first reply.
     */
    private int page = 1;
    private List<ChangJiaXiangQingPingLunBean.DataBean> dataBeen = new ArrayList<>();
    private TextView tv_dingdanxinxi;
    /**
     * Has to be set through getCpgood_id before onCreateView, since the first request posts it.
     */
    public String cpgood_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dingdanguanli_fragment, null);

        initView(view);
        requestPingLun();

        return view;
    }

    public void requestPingLun() {
        String url = "http://203.0.113.10:803/index.php/api/seller/cGoodDetailComment";
        RequestParams params = new RequestParams();
        params.addBodyParameter("cpgood_id", cpgood_id);
        params.addBodyParameter("page", "" + page);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Incremented before logging and parsing, so setAdapter sees 2 for the first
                    // reply.
                    page++;
                    Log.e("12345厂家详情评论",string);
                    JSONObject object = new JSONObject(string);
                    // A retcode of 2000 is parsed and shown; any other value hides the list and
                    // shows "暂无评论!" instead.
                    if(object.getInt("retcode") == 2000){
                        Gson gson = new Gson();
                        ChangJiaXiangQingPingLunBean bean = gson.fromJson(string, ChangJiaXiangQingPingLunBean.class);
                        List<ChangJiaXiangQingPingLunBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        lv_dingdanguanli.setVisibility(View.VISIBLE);
                        ptr_dingdanguanli.setVisibility(View.VISIBLE);
                        tv_dingdanxinxi.setVisibility(View.GONE);
                    }else{
                        lv_dingdanguanli.setVisibility(View.GONE);
                        ptr_dingdanguanli.setVisibility(View.GONE);
                        tv_dingdanxinxi.setVisibility(View.VISIBLE);
                        tv_dingdanxinxi.setText("暂无评论!");
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed, and the views keep their
                    // layout visibility.
                    e.printStackTrace();
                }

            }
        });
    }

    public void setAdapter(List<ChangJiaXiangQingPingLunBean.DataBean> dataBeen) {
        // Cleared and refilled in place, so the list the adapter was built with stays the one that
        // changes.
        if(page == 2){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else{
            this.dataBeen.addAll(dataBeen);
        }

        if(adapter == null){
            adapter = new ChangJiaXiangQingPingLunAdapter(getActivity(),this.dataBeen);
            lv_dingdanguanli.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }

    }

    public void initView(View view) {
        ptr_dingdanguanli = (PullToRefreshLayout) view.findViewById(R.id.ptr_dingdanguanli);
        lv_dingdanguanli = (ListView) view.findViewById(R.id.lv_dingdanguanli);
        tv_dingdanxinxi = (TextView) view.findViewById(R.id.tv_dingdanxinxi);
        ptr_dingdanguanli.setOnPullListener(this);
        ptr_dingdanguanli.setPullDownEnable(false);
    }

    /**
     * Stores the id posted as cpgood_id; it has to be set before onCreateView runs the request.
     */
    public void getCpgood_id(String cpgood_id) {
        this.cpgood_id = cpgood_id;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
