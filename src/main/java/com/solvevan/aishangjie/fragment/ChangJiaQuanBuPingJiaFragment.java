/*
 * Lists the comments on a manufacturer, loaded page by page from a POST endpoint with the stored
 * ic_id, search set to 0 and the current page. The first request is sent from onCreateView. Each
 * reply advances page before it is parsed, so a callback that sees page 2 is handling the first
 * page. That reply's rows replace the list, or, if retcode is not 2000, the list is hidden and the
 * placeholder text is shown. Later replies append rows and finish the pull-up footer with success,
 * or with failure plus a toast, and pull-up loading waits one second before requesting the next
 * page.
 */
package com.solvevan.aishangjie.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.ChangJiaPingJiaAdapter;
import com.solvevan.aishangjie.entity.ChangJiaPingJiaBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangJiaQuanBuPingJiaFragment extends Fragment implements PullToRefreshLayout.OnPullListener,View.OnClickListener{

    private ListView lv_pinglun;
    private ChangJiaPingJiaAdapter adapter;
    private PullToRefreshLayout ptr;
    /**
     * Page to request next; it is only ever incremented in the callback, never reset.
     */
    private int page = 1;
    private TextView tv_pinglun;
    /**
     * Holds the retcode of the most recent reply; 2000 is the only value that loads rows.
     */
    private int code;


    /**
     * Backing rows for the adapter; the callback's local list and setAdapter's parameter shadow
     * this field.
     */
    private List<ChangJiaPingJiaBean.DataBean> dataBeen = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pinglun_fragment, null);
        initView(view);
        // Requested here rather than in onResume, so resuming the fragment does not reload the
        // comments.
        requestData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/company/showCommentC";
        RequestParams params = new RequestParams();
        params.addBodyParameter("ic_id", (String) SpUtils.getInstance().get("ic_id", ""));
        params.addBodyParameter("search", "0");
        params.addBodyParameter("page", page + "");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    Log.e("厂家评论",string);
                    // Incremented first: a request for page 1 is handled with page equal to 2, so
                    // the page == 2 checks below pick out the first reply.
                    page++;
                    JSONObject object = new JSONObject(string);
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        ChangJiaPingJiaBean infoBean = gson.fromJson(string, ChangJiaPingJiaBean.class);
                        final List<ChangJiaPingJiaBean.DataBean> dataBeen = infoBean.getData();
                        setAdapter(dataBeen);
                        lv_pinglun.setVisibility(View.VISIBLE);
                        ptr.setVisibility(View.VISIBLE);
                        tv_pinglun.setVisibility(View.GONE);
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    } else {
                        // A non-2000 reply to a pull-up ends the footer as failed and shows a
                        // toast saying there is no more data.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(), "没有更多数据了");
                        }
                        // A non-2000 first reply shows tv_pinglun in place of the list; its text
                        // comes from the layout, since nothing here sets it.
                        if (page == 2) {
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

    /**
     * Same rule as the order list: at page 2 the field list is cleared before adding, and later
     * pages append. The adapter is created once from the field list and afterwards only notified.
     */
    public void setAdapter(List<ChangJiaPingJiaBean.DataBean> dataBeen) {
        if (page == 2) {
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        } else {
            this.dataBeen.addAll(dataBeen);
        }
        if (adapter == null) {
            adapter = new ChangJiaPingJiaAdapter(getActivity(),this.dataBeen);
            lv_pinglun.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    public void initView(View view) {
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_pinglun);
        lv_pinglun = (ListView) ptr.findViewById(R.id.lv_pinglun);
        tv_pinglun = (TextView) view.findViewById(R.id.tv_pinglun);
        // Only pull-up is enabled, which is why onRefresh is empty.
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

        // The Handler binds to the calling thread's looper and calls requestData after 1000 ms.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

}
