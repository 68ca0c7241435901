/*
 * Shows the saved store's comments as a paged list, with more pages loaded by pulling up
 * (pull-down is disabled). page starts at 1 and is increased in every response callback before the
 * reply is handled, so page == 2 there means the reply to the first request. setAdapter replaces
 * the list for that first page and appends for later ones, reusing one adapter. On a non-2000
 * reply, the first page switches to the empty-state TextView, while a later page ends the
 * load-more with FAIL and a toast.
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
import com.solvevan.aishangjie.adatper.ShangJiaPingLunAdapter;
import com.solvevan.aishangjie.entity.ShangJiaPingLunBean;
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
 * 好评Fragment
 */
public class HaoPingFragment extends Fragment implements PullToRefreshLayout.OnPullListener,View.OnClickListener {

    /**
     * Holds the retcode of the latest reply; it is read only inside the same callback.
     */
    private int code;
    private ListView lv_pinglun;
    private TextView tv_pinglun;

    private ShangJiaPingLunAdapter adapter;

    /**
     * Number of the next page to request. Because the callback raises it before parsing, a reply
     * with any retcode also moves it on.
     */
    private int page = 1;
    private PullToRefreshLayout ptr;
    /**
     * The list object handed to the adapter; it is changed in place so notifyDataSetChanged shows
     * new rows.
     */
    private List<ShangJiaPingLunBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pinglun_fragment, null);
        initView(view);
        requestData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/seller/showCommentS";
        RequestParams params = new RequestParams();
        params.addBodyParameter("is_id", (String) SpUtils.getInstance().get("is_id", ""));
        params.addBodyParameter("search", "1");
        params.addBodyParameter("page", page + "");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Raised before the JSON is parsed, so a reply that fails to parse still
                    // advances the page.
                    page++;
                    JSONObject object = new JSONObject(string);
                    code = object.getInt("retcode");

                    if(code == 2000){
                        Gson gson = new Gson();
                        ShangJiaPingLunBean shangJiaPingLunBean = gson.fromJson(string,ShangJiaPingLunBean.class);
                        // This local list hides the field of the same name; setAdapter merges it
                        // into the field.
                        List<ShangJiaPingLunBean.DataBean> dataBeen  = shangJiaPingLunBean.getData();
                        setAdapter(dataBeen);
                        lv_pinglun.setVisibility(View.VISIBLE);
                        ptr.setVisibility(View.VISIBLE);
                        tv_pinglun.setVisibility(View.GONE);
                        // page != 2 means this reply answers a pull-up, so the pending load-more
                        // is closed; the first load has none to close.
                        if(page != 2){
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else{
                        if(page !=2 ){
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(),"没有更多数据了");
                        }
                        // An error on the first page hides the list and the pull layout and shows
                        // tv_pinglun in their place.
                        if(page == 2){
                            ptr.setVisibility(View.GONE);
                            tv_pinglun.setVisibility(View.VISIBLE);
                            lv_pinglun.setVisibility(View.GONE);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAdapter(List<ShangJiaPingLunBean.DataBean> data) {
       // The first-page reply clears the list before adding, so an earlier set of rows is not
       // kept; later pages append.
       if(page == 2){
           dataBeen.clear();
           dataBeen.addAll(data);
       }else{
           dataBeen.addAll(data);
       }


        // The adapter is created and bound once; after that, changes to dataBeen only need a
        // notify.
        if(adapter == null){
            adapter = new ShangJiaPingLunAdapter(getActivity(),dataBeen);
            lv_pinglun.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }


    public void initView(View view) {

        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_pinglun);
        lv_pinglun = (ListView) ptr.findViewById(R.id.lv_pinglun);
        tv_pinglun = (TextView) view.findViewById(R.id.tv_pinglun);
        // With pull-down off, onRefresh (left empty) is not relied on; only pull-up triggers
        // requests.
        ptr.setPullDownEnable(false);
        ptr.setOnPullListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The next page is requested one second after the pull-up, through a one-off Handler
        // message; its reply is what calls loadmoreFinish.
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }
}
