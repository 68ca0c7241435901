/*
 * Shows a header with a rating percentage and a reviewer count, plus a paged list of comments,
 * both fetched by posting the id set through setId. onCreateView binds the views and fires the
 * header request and the first comments request at once, and pulling up asks for the next comments
 * page after a delay. The page counter goes up on every reply, so page == 2 inside a callback
 * marks the first-page reply. That reply replaces the list or shows an empty-state message, while
 * later replies append and finish the load-more spinner.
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
import com.solvevan.aishangjie.adatper.PingLunAdapter;
import com.solvevan.aishangjie.entity.PingLunBean;
import com.solvevan.aishangjie.entity.TouBuBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PingJiaFragment extends Fragment implements PullToRefreshLayout.OnPullListener{
    /**
     * Set through setId; it must be assigned before onCreateView, since both requests there send
     * it.
     */
    private String isid;
    private TextView tv_haopinglv;
    private TextView tv_pingjia;
    private ListView lv_youhuidongtai;
    public PingLunAdapter adapter;
    public List<PingLunBean.DataBean> dataBeen = new ArrayList<>();
    /**
     * Next comments page to ask for; the first reply moves it from 1 to 2.
     */
    private int page = 1;
    PullToRefreshLayout ptr;//上拉加载更多的控件
    private int code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.youhuidongtai_fragment,null);
        initView(view);
        request();
        requestPingJia();

        return view;
    }

    public void requestPingJia() {
        String url = "http://203.0.113.10:803/index.php/api/user/storeComment";
        RequestParams params = new RequestParams();
        params.addBodyParameter("is_id",isid);
        params.addBodyParameter("page",""+page);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Incremented before parsing and whatever the retcode, so the first reply sees
                    // page == 2, and after a later page without data the next pull asks for the
                    // page after it.
                    page++;
                    JSONObject object = new JSONObject(string);
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        PingLunBean bean = gson.fromJson(string, PingLunBean.class);
                        List<PingLunBean.DataBean> dataBeen = bean.getData();
                        setAdpater(dataBeen);

                        // A page with data shows the list again and hides the empty-state text.
                        ptr.setVisibility(View.VISIBLE);
                        tv_dianpu_pingjia.setVisibility(View.GONE);
                        lv_youhuidongtai.setVisibility(View.VISIBLE);

                        // Later pages finish the load-more spinner here, with this reply's code.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }

                    } else {
                        // Only a first page without data switches to the "暂无评价!" text; a later one
                        // leaves the list shown.
                        if (page == 2) {
                            ptr.setVisibility(View.GONE);
                            lv_youhuidongtai.setVisibility(View.GONE);
                            tv_dianpu_pingjia.setText("暂无评价!");
                            tv_dianpu_pingjia.setVisibility(View.VISIBLE);
                        }


                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            // A later page without data fails the spinner and shows a toast that
                            // there is no more data.
                            UiUtils.showToast(getActivity(),"没有更多数据了!");
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private TextView tv_dianpu_pingjia;
    public void initView(View view) {
        tv_dianpu_pingjia = (TextView) view.findViewById(R.id.tv_dianpu_pingjia);
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_pingjia);
        // The list is looked up inside the pull layout, and pull-down is switched off so that only
        // pull-up loading is handled.
        lv_youhuidongtai = (ListView) ptr.findViewById(R.id.lv_youhuidongtai);
        ptr.setOnPullListener(this);
        ptr.setPullDownEnable(false);
        tv_haopinglv = (TextView) view.findViewById(R.id.tv_haopinglv);
        tv_pingjia = (TextView) view.findViewById(R.id.tv_pingjia);
    }

    public void setAdpater(List<PingLunBean.DataBean> dataBeen) {
        // Cleared and refilled in place, so the list the adapter was built with stays the one that
        // changes and notifyDataSetChanged picks it up.
        if(page == 2){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else{
            this.dataBeen.addAll(dataBeen);
        }

        if(adapter == null){
            adapter = new PingLunAdapter(getActivity(),this.dataBeen);
            lv_youhuidongtai.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }

    }

    public void request() {
        String url = "http://203.0.113.10:803/index.php/api/user/storeTop";
        RequestParams params = new RequestParams();
        params.addBodyParameter("is_id", isid);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);

                    if(object.getInt("retcode") == 2000){
                        Gson gson = new Gson();
                        TouBuBean bean = gson.fromJson(string, TouBuBean.class);
                        TouBuBean.DataBean dataBeen = bean.getData();
                        setTouBuInfo(dataBeen);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void setTouBuInfo(TouBuBean.DataBean dataBeen) {
        // The average is shown with a "%" sign and the count as a number of reviewers; the header
        // is filled only on retcode 2000.
        tv_haopinglv.setText("好评率: " + dataBeen.getAvg()+"%");
        tv_pingjia.setText(dataBeen.getCount()+"人评价");
    }

    public void setId(String isid) {
        this.isid = isid;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

        // The next page is asked for after 1000 ms; its reply finishes the spinner.
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                requestPingJia();
            }
        }.sendEmptyMessageDelayed(0,1000);
    }
}
