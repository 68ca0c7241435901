/*
 * Shows the comments for one product, one page per request, to the goodDetailComment endpoint. The
 * caller sets sgood_id through getSgood_id, and onCreateView then sends the first request. Each
 * tap on tv_chakangengduo asks for the next page. The response callback advances page and merges
 * rows through setAdapter. On a non-2000 code, it shows the empty text if this was the first page,
 * or a toast for later pages. onLoadMore also requests the next page after a one-second delay, but
 * initView wires no pull layout.
 */
package com.solvevan.aishangjie.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.YongHuPingLunAdapter;
import com.solvevan.aishangjie.entity.YongHuPingJiaBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.UiUtils;
import com.solvevan.aishangjie.views.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangPinPingJiaFragment extends Fragment implements PullToRefreshLayout.OnPullListener, View.OnClickListener {
    private MyListView lv_dingdanguanli;
    private TextView tv_dingdanxinxi,tv_chakangengduo;
    /**
     * Backing list given to the adapter; setAdapter edits it in place so that one adapter instance
     * serves every page.
     */
    private List<YongHuPingJiaBean.DataBean> dataBeen = new ArrayList<>();
    private YongHuPingLunAdapter adapter;
    /**
     * Must be set before onCreateView runs, because the first request is fired there and sends
     * whatever this field holds at that moment.
     */
    public String sgood_id;
    /**
     * Next page to request; the callback increments it first, so page==2 during the first
     * response.
     */
    public int page=1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yonghu_pinglun_fragment, null);
        initView(view);
        // initView comes first because the callback writes to the list and both text views.
        requestData();
        return view;
    }
    public void initView(View view){
        tv_chakangengduo = (TextView) view.findViewById(R.id.tv_chakangengduo);
        lv_dingdanguanli = (MyListView) view.findViewById(R.id.lv_yonghu_dingdanguanli);
        tv_dingdanxinxi = (TextView) view.findViewById(R.id.tv_yonghu_dingdanxinxi);
        tv_chakangengduo.setOnClickListener(this);
    }
    public void requestData(){
        String url = "http://203.0.113.1:803/index.php/api/user/goodDetailComment";
        RequestParams params = new RequestParams();
        params.addBodyParameter("sgood_id",sgood_id);
        params.addBodyParameter("page",page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Advanced before parsing, so a non-2000 or unparsable response still moves on
                    // to the next page number.
                    page++;
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    // Only retcode 2000 carries comment rows.
                    if(code==2000){
                        Gson gson = new Gson();
                        YongHuPingJiaBean bean = gson.fromJson(string, YongHuPingJiaBean.class);
                        List<YongHuPingJiaBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        lv_dingdanguanli.setVisibility(View.VISIBLE);
                        tv_dingdanxinxi.setVisibility(View.GONE);
                        // The see-more link is shown after every successful page so the user can
                        // ask for the next one.
                        tv_chakangengduo.setVisibility(View.VISIBLE);
                    }else {
                        // No comments on the first page: the link and the list are hidden, and the
                        // empty text is set and shown.
                        if(page==2){
                            tv_dingdanxinxi.setText("暂无评价");
                            tv_chakangengduo.setVisibility(View.GONE);
                            lv_dingdanguanli.setVisibility(View.GONE);
                            tv_dingdanxinxi.setVisibility(View.VISIBLE);
                        }
                        // A later page with a non-2000 code only toasts; the loaded comments and
                        // the link stay as they are.
                        if(page!=2){
                            UiUtils.showToast(getActivity(),"没有更多评论了!");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Page 2 (the first response) replaces earlier rows, and any later page appends. The adapter
     * is created on the first call and only notified after that.
     */
    public void setAdapter(List<YongHuPingJiaBean.DataBean> dataBeen){
        if(page==2){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else {
            this.dataBeen.addAll(dataBeen);
        }
        if(adapter==null){
            adapter = new YongHuPingLunAdapter(getActivity(),this.dataBeen);
            lv_dingdanguanli.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Stores the product id used by every later requestData call.
     */
    public void getSgood_id(String sgood_id){
        this.sgood_id=sgood_id;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        //设置延迟刷新的时间
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onClick(View v) {
        // Only tv_chakangengduo is registered with this listener, in initView.
        switch (v.getId()) {
            case R.id.tv_chakangengduo:
                // the page counter is already advanced in the request callback
                requestData();
                break;
        }
    }
}
