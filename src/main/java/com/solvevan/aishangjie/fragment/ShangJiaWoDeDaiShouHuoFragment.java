/*
 * Shows a seller's orders page by page in a pull-up list, with no row actions. requestData posts
 * the stored is_id, a fixed button value of 2 and the page. Its callback advances page, parses the
 * reply with Gson into rows and calls setAdapter, which replaces the list for the first page and
 * appends later pages. Pull-up loading calls requestData again after a one-second delay, while
 * pull-down is disabled and onRefresh does nothing.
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

public class ShangJiaWoDeDaiShouHuoFragment extends Fragment implements PullToRefreshLayout.OnPullListener {


    private ListView lv_dingdanguanli;
    PullToRefreshLayout ptr;
    private int code;
    private TextView tv_dingdanxinxi;
    /**
     * Next page to request. The reply handler increments it first, so a value of 2 there means the
     * first page was just received.
     */
    private int page = 1;
    private WoDeDingDanAdapter adapter;
    public List<WoDeDingDanBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dingdanguanli_fragment, null);
        initView(view);
        //请求网络
        requestData();

        return view;
    }

    public void initView(View view) {
        tv_dingdanxinxi = view.findViewById(R.id.tv_dingdanxinxi);
        ptr = view.findViewById(R.id.ptr_dingdanguanli);
        // The list is found under the pull layout, so it must sit inside ptr_dingdanguanli.
        lv_dingdanguanli = ((ListView) ptr.findViewById(R.id.lv_dingdanguanli));
        ptr.setOnPullListener(this);
        ptr.setPullDownEnable(false);
    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/seller/storeOrder";
        RequestParams params = new RequestParams();
        params.addBodyParameter("is_id", (String) SpUtils.getInstance().get("is_id", ""));
        params.addBodyParameter("button", "2");
        params.addBodyParameter("page", page + "");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Runs before parsing, so even a failed or malformed reply uses up a page
                    // number.
                    page++;
                    JSONObject jsonObject = new JSONObject(string);
                    code = jsonObject.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        WoDeDingDanBean woDeDingDanBean = gson.fromJson(string, WoDeDingDanBean.class);
                        List<WoDeDingDanBean.DataBean> dataBeen = woDeDingDanBean.getData();
                        setAdapter(dataBeen);
                        ptr.setVisibility(View.VISIBLE);
                        lv_dingdanguanli.setVisibility(View.VISIBLE);
                        tv_dingdanxinxi.setVisibility(View.GONE);
                        // Only replies to a pull-up close the load-more footer; the first load
                        // came from onCreateView.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    } else {
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(), "没有更多数据了!");
                        }
                        // A failing first page hides the list and shows the placeholder view.
                        if (page == 2) {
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

    public void setAdapter(List<WoDeDingDanBean.DataBean> dataBeen) {

        // With page already at 2, first-page rows replace whatever was held. Later pages append;
        // for example, page 3's rows follow page 2's.
        if (page == 2) {
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        } else {
            this.dataBeen.addAll(dataBeen);
        }
        // The adapter is made once over the field list. Later pages reuse it and only notify it,
        // because the list is changed in place.
        if (adapter == null) {
            adapter = new WoDeDingDanAdapter(getActivity(), this.dataBeen);
            lv_dingdanguanli.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }


    }

    //下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    //加载更多
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Bound to the calling thread's Looper, the message runs requestData once after 1000 ms.
        // Inside the Handler, requestData resolves to the fragment's own method.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
               requestData();

            }
        };

        handler.sendEmptyMessageDelayed(0,1000);
    }
}
