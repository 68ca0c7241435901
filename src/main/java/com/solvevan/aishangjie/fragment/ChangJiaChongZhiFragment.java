/*
 * Lists recharge records for the ic_id stored in SpUtils, using the same paging scheme as the
 * other order lists. Each response increments page before anything else, so page 2 inside the
 * callback marks the first page: setAdapter then clears and refills the shared list, and a failed
 * first page shows an empty-state message. Later pages append their rows and finish the pull-up
 * footer with success or failure. Pull-down refresh is disabled, and load-more requests wait one
 * second.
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
import com.solvevan.aishangjie.adatper.ChongZhiAdapter;
import com.solvevan.aishangjie.entity.ShangJiaChongZhiJiLuBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangJiaChongZhiFragment extends Fragment implements PullToRefreshLayout.OnPullListener {

    private ListView lv_chongzhi;
    private PullToRefreshLayout ptr;
    private int page = 1;
    /**
     * Public backing list shared with ChongZhiAdapter; it is changed in place so the adapter sees
     * new rows.
     */
    public List<ShangJiaChongZhiJiLuBean.DataBean> dataBeen = new ArrayList<>();
    private ChongZhiAdapter adapter;
    private TextView tv_chongzhi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dingdanguanli_fragment, null);
        initView(view);
        // Only the field initializer sets page to 1, so a view recreated on the same fragment
        // instance continues from the stored page.
        requestData();
        return view;
    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/api/rechargeRecord";
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", page + "");
        // type names which id id_value carries; here it is the stored ic_id, which defaults to an
        // empty string.
        params.addBodyParameter("type", "ic_id");
        params.addBodyParameter("id_value", (String) SpUtils.getInstance().get("ic_id",""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Advanced before parsing, so the callback for the first request sees page 2.
                    page++;
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        ShangJiaChongZhiJiLuBean shangJiaChongZhiJiLuBean = gson.fromJson(string, ShangJiaChongZhiJiLuBean.class);
                        List<ShangJiaChongZhiJiLuBean.DataBean> dataBeen = shangJiaChongZhiJiLuBean.getData();
                        setAdapter(dataBeen);
                        // Only a load-more has a footer to finish, so the first page (page 2 here)
                        // skips this step.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        ptr.setVisibility(View.VISIBLE);
                        lv_chongzhi.setVisibility(View.VISIBLE);
                        tv_chongzhi.setVisibility(View.GONE);

                    } else {
                        // For later pages, a non-2000 code fails the footer and keeps the rows
                        // already loaded.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                        // A failed first page replaces the list with the "no recharge records"
                        // text.
                        if (page == 2) {
                            ptr.setVisibility(View.GONE);
                            lv_chongzhi.setVisibility(View.GONE);
                            tv_chongzhi.setText("暂无充值记录!");
                            tv_chongzhi.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // page stays advanced after a parse failure, so the next load-more asks for
                    // the following page.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAdapter(List<ShangJiaChongZhiJiLuBean.DataBean> dataBeen) {
        // page is already advanced here, so 2 means the first page has arrived
        if (page == 2) {
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        } else {
            this.dataBeen.addAll(dataBeen);
        }
        // The adapter wraps this.dataBeen once; later pages only notify it.
        if (adapter == null) {
            adapter = new ChongZhiAdapter(getActivity(), this.dataBeen);
            lv_chongzhi.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void initView(View view) {
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_dingdanguanli);
        ptr.setOnPullListener(this);
        ptr.setPullDownEnable(false);
        lv_chongzhi = (ListView) ptr.findViewById(R.id.lv_dingdanguanli);
        // The message view from the shared order-list layout serves as the empty state here.
        tv_chongzhi = (TextView) view.findViewById(R.id.tv_dingdanxinxi);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // requestData runs one second later on the Handler's looper thread.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }
}
