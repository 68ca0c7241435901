/*
 * Shows a paged grid of goods from the womenDress endpoint. The request is filtered by the type
 * given through setType and sent with the stored user_id and button=1. onCreateView binds the
 * views and requests page 1, and onLoadMore requests each later page after a one-second delay. The
 * page counter is advanced first in every response callback, so page == 2 marks the first reply:
 * that reply replaces the grid's rows, while later replies append and finish the pull-up footer.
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

/**
 * 离我最近的fragment
 */

public class LiWoZuiJinFragment extends Fragment implements PullToRefreshLayout.OnPullListener {
    /**
     * Sent as goodq_type. Set it before the view is created, because the first request starts in
     * onCreateView.
     */
    private String type;

    PullToRefreshLayout ptr;
    private GridView gv_paixu;
    /**
     * Next page to request. It starts at 1 and is incremented once per response callback, whatever
     * the retcode.
     */
    private int page = 1;
    private NvZhuangAdapter adapter;
    private List<NvZhuangBean.DataBean> dataBeen = new ArrayList<>();

    /**
     * Holds the retcode of the latest reply. It is read only inside the callback that sets it.
     */
    private int code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zonghepaixu_fragment, null);
        initView(view);
        requestData();
        return view;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/user/womenDress";
        RequestParams params = new RequestParams();
        params.addBodyParameter("button", "1");
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("goodq_type", type);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // The increment comes before parsing and before setAdapter, which expects page
                    // to be 2 right after the first reply.
                    page++;
                    JSONObject obj = new JSONObject(string);
                    code = obj.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        NvZhuangBean bean = gson.fromJson(string, NvZhuangBean.class);
                        final List<NvZhuangBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);

                        ptr.setVisibility(View.VISIBLE);
                        gv_paixu.setVisibility(View.VISIBLE);
                        // The footer is finished only for load-more replies, such as the one that
                        // moves page from 2 to 3.
                        if (page != 2) ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        // A failed later page keeps the rows already shown and reports that there
                        // is no more data.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(), "没有更多数据了!");
                        }
                        // A failed first page hides both the pull layout and the grid, and no text
                        // replaces them.
                        if (page == 2) {
                            ptr.setVisibility(View.GONE);
                            gv_paixu.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // Unparsable replies are only logged, so a pending load-more footer is not
                    // finished.
                    e.printStackTrace();
                }
            }
        });
    }

    public void initView(View v) {
        ptr = (PullToRefreshLayout) v.findViewById(R.id.ptr_zonghepaixu);
        // The grid is looked up inside the pull layout, so it must be a descendant of
        // ptr_zonghepaixu.
        gv_paixu = (GridView) ptr.findViewById(R.id.gv_paixu);
        ptr.setOnPullListener(this);
        //关闭下拉
        ptr.setPullDownEnable(false);
    }

    /**
     * Runs after the increment: on page 2 the rows are cleared and refilled, and on any other page
     * they are appended. The list object is kept and is the one the adapter was built with.
     */
    public void setAdapter(List<NvZhuangBean.DataBean> dataBeen) {
        if (page == 2) {
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        } else {
            this.dataBeen.addAll(dataBeen);
        }
        if (adapter == null) {
            adapter = new NvZhuangAdapter(getActivity(), this.dataBeen);
            gv_paixu.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Runs requestData 1000 ms later through a Handler on the calling thread's looper.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }
}
