/*
 * Shows a grid of items loaded page by page through a POST request, where each successful page is
 * appended and new pages come only from pulling up to load more. requestData sends a fixed button
 * value of 0, the stored user id and the current page. A reply with retcode 2000 advances page and
 * passes its items to setAdapter, which appends them to one list bound to a single adapter.
 * onLoadMore starts a request and installs a Handler, and each later reply posts to it so it can
 * read the stored code and close the load-more as success or failure.
 */
package com.solvevan.aishangjie.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.NvZhuangAdapter;
import com.solvevan.aishangjie.entity.NvZhuangBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZuiDaYouHuiFragment extends Fragment implements PullToRefreshLayout.OnPullListener {
    private GridView gv_paixu;
        private int page=1;
    /**
     * Backs the adapter for the whole life of the fragment, because the adapter is built once over
     * this list and new items are added to it in place.
     */
    private List<NvZhuangBean.DataBean> dataBeen=new ArrayList<>();
    private NvZhuangAdapter adapter;
    /**
     * retcode of the most recent reply, written by the request callback and read by the load-more
     * handler.
     */
    private int code;
    /**
     * Null until the first pull-up, so the reply to the initial load from onCreateView posts
     * nothing.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zonghepaixu_fragment, null);
        initView(view);
        requestData();
        return view;
    }

    public void requestData() {
        String url= "http://203.0.113.10:803/index.php/api/user/womenDress";
        RequestParams params = new RequestParams();
        params.addBodyParameter("button",0+"");
        params.addBodyParameter("uid",(String) SpUtils.getInstance().get("user_id",""));
        params.addBodyParameter("page",page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    code = object.getInt("retcode");
                    if(code==2000) {
                        // page only advances on a successful reply, so a failed page is asked for
                        // again on the next pull-up; e.g. page 1 succeeds, page becomes 2, and the
                        // next request sends 2.
                        page++;
                        Gson gson = new Gson();
                        NvZhuangBean bean = gson.fromJson(string, NvZhuangBean.class);
                        List<NvZhuangBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                    }
                    // a load-more is finished with this reply's code
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initView(View view) {
        PullToRefreshLayout ptr = (PullToRefreshLayout)view.findViewById(R.id.ptr_zonghepaixu);
       gv_paixu = (GridView)ptr.findViewById(R.id.gv_paixu);
        ptr.setOnPullListener(this);
        // Only pull-up loading is used, which is why onRefresh is left empty.
        ptr.setPullDownEnable(false);
    }
    public void setAdapter(List<NvZhuangBean.DataBean> dataBeen) {
        this.dataBeen.addAll(dataBeen);
        // The first batch creates the adapter and attaches it to the grid; later batches only
        // notify it, since the list it holds already contains the new items.
        if(adapter==null){
            adapter = new NvZhuangAdapter(getActivity(), this.dataBeen);
            gv_paixu.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        requestData();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any retcode other than 2000, including the end of the data, closes the load-more
                // as failed and shows the no-more-data toast.
                if(code==2000) {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }else {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    UiUtils.showToast(getActivity(), "没有更多数据了!");
                }
            }

        };
    }


}
