/*
 * Shows a paged list from the seller chuZhang endpoint that grows when the user pulls up.
 * onCreateView resets page to 1 and sends the first request, and onLoadMore sends the next one
 * after one second. Each response increments page before it is examined, so page 2 in the callback
 * and in setAdapter identifies the first page. The first page replaces the list, and a non-2000
 * retcode on it shows empty-state text. Later pages append, then finish the pull-up footer with
 * SUCCEED or FAIL.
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
import com.solvevan.aishangjie.adatper.LiShiLiuShuiAdapter;
import com.solvevan.aishangjie.entity.ChuHuoLiuShuiBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChuHuoLiuShuiFragment extends Fragment implements PullToRefreshLayout.OnPullListener {

    private PullToRefreshLayout ptr_dingdanguanli;
    private ListView lv_dingdanguanli;
    private TextView tv_dingdanxinxi;
    /**
     * Page sent with the next request. It is reset in onCreateView and raised by one in every
     * response callback.
     */
    private int page = 1;
    private LiShiLiuShuiAdapter adapter;
    /**
     * List owned by this fragment and given to the adapter by reference; it survives view
     * recreation along with the adapter.
     */
    private List<ChuHuoLiuShuiBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dingdanguanli_fragment, null);
        initView(view);
        // If the view is created again on the same instance, page may already be advanced.
        // Resetting it makes the new first request send page 1, so the callback sees 2 and
        // replaces the old rows.
        page = 1;
        requestData();
        return view;
    }

    /**
     * 请求数据
     */

    public void requestData() {
        String url = "http://203.0.113.1:803/index.php/api/seller/chuZhang";
        RequestParams params = new RequestParams();
        // Seller id from SpUtils, with an empty string when nothing is stored.
        params.addBodyParameter("is_id", (String) SpUtils.getInstance().get("is_id", ""));
        params.addBodyParameter("page", "" + page);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Incremented before any check: a first request for page 1 is handled with
                    // page 2, and a pull-up for page 2 is handled with page 3.
                    page++;
                    JSONObject object = new JSONObject(string);
                    int retcode = object.getInt("retcode");

                    if (retcode == 2000) {//出货流水成功
                        Gson gson = new Gson();

                        ChuHuoLiuShuiBean bean = gson.fromJson(string, ChuHuoLiuShuiBean.class);
                        List<ChuHuoLiuShuiBean.DataBean> dataBean = bean.getData();
                        setAdapter(dataBean);

                        //可见的界面修改
                        ptr_dingdanguanli.setVisibility(View.VISIBLE);
                        lv_dingdanguanli.setVisibility(View.VISIBLE);
                        tv_dingdanxinxi.setVisibility(View.GONE);
                        if (page != 2) {
                            ptr_dingdanguanli.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    } else {
                        // A non-2000 first page hides the list and pull layout and shows a fixed
                        // empty-state message.
                        if (page == 2) {
                            ptr_dingdanguanli.setVisibility(View.GONE);
                            lv_dingdanguanli.setVisibility(View.GONE);
                            tv_dingdanxinxi.setVisibility(View.VISIBLE);
                            tv_dingdanxinxi.setText("暂无信息!");
                        }

                        // A non-2000 later page is treated as the end of the data: the footer
                        // fails and a toast is shown.
                        if (page != 2) {
                            ptr_dingdanguanli.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(), "没有更多数据了!");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed; page keeps its increment and the footer is
                    // not finished here.
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 设置适配器
     *
     * @param dataBeen
     */

    public void setAdapter(List<ChuHuoLiuShuiBean.DataBean> dataBeen) {

        // First page: clear before adding so repeated first loads replace rather than duplicate.
        if (page == 2) {//第一页数据,需要清空集合
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }
        // Later pages append to the same list the adapter already holds.
        if (page != 2) {//加载更多,追加数据
            this.dataBeen.addAll(dataBeen);

        }

        //创建适配器
        if (adapter == null) {
            // Created once around the field list; afterwards only notified.
            adapter = new LiShiLiuShuiAdapter(getActivity(), this.dataBeen);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Attached on every call, not just on creation. A ListView rebuilt by a later onCreateView
        // therefore receives the existing adapter.
        lv_dingdanguanli.setAdapter(adapter);
    }

    /**
     * 初始化界面
     *
     * @param view
     */
    public void initView(View view) {
        ptr_dingdanguanli = (PullToRefreshLayout) view.findViewById(R.id.ptr_dingdanguanli);
        lv_dingdanguanli = (ListView) view.findViewById(R.id.lv_dingdanguanli);
        tv_dingdanxinxi = (TextView) view.findViewById(R.id.tv_dingdanxinxi);
        // Pull-down is disabled, so onRefresh stays empty and only pull-up loads more.
        ptr_dingdanguanli.setPullDownEnable(false);
        ptr_dingdanguanli.setOnPullListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The Handler runs on the calling thread's Looper and calls requestData after 1000 ms,
        // using page as the last callback left it.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }
}
