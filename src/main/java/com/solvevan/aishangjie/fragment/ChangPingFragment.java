/*
 * Shows a paged list from the seller showCommentS endpoint. More pages load only when the user
 * pulls up. onCreateView binds the views and sends the first request, and onLoadMore sends each
 * later one after a one-second wait. Every response callback increments the shared page counter
 * before anything else, so page equal to 2 inside the callback and in setAdapter means the
 * response just handled was the first page. That test decides whether the list is replaced or
 * appended, whether the pull-up footer is finished, and whether an error response shows the
 * empty-state text or a toast.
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

public class ChangPingFragment extends Fragment implements PullToRefreshLayout.OnPullListener, View.OnClickListener {


    private PullToRefreshLayout ptr;
    private ListView lv_pinglun;
    private TextView tv_pinglun;
    /**
     * Created on the first successful response and reused afterwards; later responses only notify
     * it.
     */
    private ShangJiaPingLunAdapter adapter;
    /**
     * Page number to send next. It starts at 1, and the callback raises it before examining the
     * response, so after a response it is one ahead of the page just received.
     */
    private int page = 1;
    /**
     * Retcode of the most recently parsed response; 2000 is the only value treated as success.
     */
    private int code;
    /**
     * Backing list handed to the adapter by reference. It is changed in place with clear and
     * addAll, and the adapter is then notified, so it is never replaced.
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

    /**
     * 请求数据
     */

    public void requestData() {
        String url = "http://203.0.113.1:803/index.php/api/seller/showCommentS";
        RequestParams params = new RequestParams();
        // Seller id read from SpUtils, falling back to an empty string when none is stored.
        params.addBodyParameter("is_id", (String) SpUtils.getInstance().get("is_id", ""));
        params.addBodyParameter("search", "2");
        params.addBodyParameter("page", "" + page);

        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {

                try {
                    // Incremented first so every later check sees the post-request value: the
                    // first request sends page 1 and this callback then sees 2, and a pull-up that
                    // sent page 3 sees 4.
                    page++;
                    JSONObject object = new JSONObject(string);
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        ShangJiaPingLunBean bean = gson.fromJson(string, ShangJiaPingLunBean.class);
                        // This local shadows the field; setAdapter merges it into the field list.
                        List<ShangJiaPingLunBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        //改变ui的显示形式
                        lv_pinglun.setVisibility(View.VISIBLE);
                        ptr.setVisibility(View.VISIBLE);
                        tv_pinglun.setVisibility(View.GONE);
                        // The first load was not started by a pull-up, so only later loads finish
                        // the pull-up footer.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    } else {

                        // On a later page any non-2000 retcode ends the load with FAIL and a
                        // no-more-data toast. On the first page it hides the list and shows the
                        // empty-state text.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(), "没有更多数据了");
                        }
                        if (page == 2) {
                            ptr.setVisibility(View.GONE);
                            tv_pinglun.setVisibility(View.VISIBLE);
                            lv_pinglun.setVisibility(View.GONE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page != 2) {
                        ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                    // Undoes the increment at the top of the try, so the next pull-up asks for the
                    // same page again.
                    page--;
                }
            }
        });
    }

    /**
     * 设置适配器
     *
     * @param dataBeen
     */

    public void setAdapter(List<ShangJiaPingLunBean.DataBean> dataBeen) {
        //page=2是刷新,需要清空数据
        if (page == 2) {
            // Replacing rather than appending on the first page keeps a repeated first-page load
            // from duplicating entries.
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        } else {
            this.dataBeen.addAll(dataBeen);
        }
        if (adapter == null) {
            // The adapter receives the field list itself, so the clear and addAll above are what
            // it shows once notified.
            adapter = new ShangJiaPingLunAdapter(getActivity(), this.dataBeen);
            lv_pinglun.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 初始化界面
     *
     * @param view
     */
    public void initView(View view) {

        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_pinglun);
        lv_pinglun = (ListView) ptr.findViewById(R.id.lv_pinglun);
        tv_pinglun = (TextView) view.findViewById(R.id.tv_pinglun);
        // Pull-down is switched off, leaving onRefresh empty and pull-up as the only trigger for
        // new requests.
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
        // This Handler is bound to the calling thread's Looper and runs requestData after 1000 ms.
        // page is not changed here, so the request uses whatever value the last callback left.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }
}
