/*
 * Shows a paged list of orders for the stored is_id and lets the seller accept or reject a return
 * from a row. requestDatas posts the current page, and its callback advances page before anything
 * else. After a response, page==2 therefore marks a first-page reply and any other value marks a
 * load-more reply, and setAdapter and the visibility branches key off that. Load-more calls
 * requestDatas after a one-second delay. The adapter calls back into tongyi or jujue, which on
 * success reset page to 1 and reload so the list is rebuilt from the first page.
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
import com.solvevan.aishangjie.adatper.DingDanTuiHuoAdapter;
import com.solvevan.aishangjie.entity.DingDanGuanLiBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuanBuDingDanFragment extends Fragment implements PullToRefreshLayout.OnPullListener, DingDanTuiHuoAdapter.CallBack {

    private TextView tv_dingdanxinxi;
    /**
     * Number of the next page to request; it starts at 1, grows by one in every response callback,
     * and is set back to 1 only after a successful accept or reject.
     */
    private int page=1;
    private int code;
    private DingDanTuiHuoAdapter dingDanGuanLiAdapter;
    /**
     * Backing list handed to the adapter by reference; it is cleared and refilled in place rather
     * than replaced, so notifyDataSetChanged keeps reaching the same adapter.
     */
    private List<DingDanGuanLiBean.DataBean> dataBeen=new ArrayList<>();
    private ListView lv_dingdanguanli;
    PullToRefreshLayout ptr;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.dingdanguanli_fragment,null);
        initView(view);
        // Loading starts as soon as the view is built, so initView must run first; the callback
        // touches ptr, the list and the text view.
        requestDatas();
        return view;
    }

    public void requestDatas() {
        String url="http://203.0.113.10:803/index.php/api/seller/sOrderController";
        RequestParams params=new RequestParams();
        // Sends an empty string when no is_id is stored.
        params.addBodyParameter("is_id", (String) SpUtils.getInstance().get("is_id",""));
        params.addBodyParameter("page",page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Runs before parsing, so page advances even when retcode is not 2000 or the
                    // JSON fails to parse; a first request sent with page 1 leaves page at 2 here.
                    page++;
                    JSONObject object=new JSONObject(string);
                    code = object.getInt("retcode");
                    if (code==2000){
                        Gson gson=new Gson();
                        DingDanGuanLiBean bean = gson.fromJson(string, DingDanGuanLiBean.class);
                        // This local list shadows the field; setAdapter copies its items into the
                        // field list.
                        List<DingDanGuanLiBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        ptr.setVisibility(View.VISIBLE);
                        lv_dingdanguanli.setVisibility(View.VISIBLE);
                        tv_dingdanxinxi.setVisibility(View.GONE);
                        // page!=2 means a load-more request (page 2 or later was sent), so only
                        // then is the pull layout's load-more state closed.
                        if (page!=2) {
                            // load-more finished successfully
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else {
                        // On a load-more, a non-2000 code closes load-more as failed and shows a
                        // toast. On the first page the list is hidden and the text view shown.
                        // Example: the first request sends 1 and page becomes 2, so the views are
                        // hidden; a load-more sends 3, page becomes 4, and the toast appears.
                        if (page!=2) {
                            // load-more finished without data
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(),"没有更多数据了!");
                        }
                        if (page==2){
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

    public void setAdapter(List<DingDanGuanLiBean.DataBean> dataBeen) {
        // page==2 means these items are the first page, so earlier rows are dropped; otherwise
        // they are appended. After tongyi or jujue resets page to 1, the reload lands here with
        // page 2 and replaces the whole list.
        if (page==2){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else {
            this.dataBeen.addAll(dataBeen);
        }
        // The adapter is built only once, around the field list and with this fragment as its
        // callback; later loads only notify it.
        if(dingDanGuanLiAdapter==null){
            dingDanGuanLiAdapter = new DingDanTuiHuoAdapter(getActivity(), this.dataBeen);
            dingDanGuanLiAdapter.getCallBack(this);
            lv_dingdanguanli.setAdapter(dingDanGuanLiAdapter);
        }else {
            dingDanGuanLiAdapter.notifyDataSetChanged();
        }
    }

    public void initView(View view) {
        tv_dingdanxinxi = (TextView) view.findViewById(R.id.tv_dingdanxinxi);
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_dingdanguanli);
        lv_dingdanguanli = (ListView) ptr.findViewById(R.id.lv_dingdanguanli);
        ptr.setOnPullListener(this);
        // Pull-down is disabled, so only load-more triggers requests and onRefresh stays empty.
        ptr.setPullDownEnable(false);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        //加载
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                requestDatas();
            }
        }.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    public void tongyi(String order_id) {
        // type 1 = agree to the return
        String url="http://203.0.113.10:803/index.php/api/seller/tuiHuoChuli";
        RequestParams params=new RequestParams();
        params.addBodyParameter("type","1");
        params.addBodyParameter("order_id",order_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object=new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code==2000){
                        UiUtils.showToast(getActivity(),"已同意");
                        // Resetting to 1 makes requestDatas fetch the first page again, and the
                        // page==2 checks then clear and rebuild the list.
                        page=1;
                        requestDatas();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void jujue(String order_id) {
        // type 2 = reject the return
        String url="http://203.0.113.10:803/index.php/api/seller/tuiHuoChuli";
        RequestParams params=new RequestParams();
        // Same request as tongyi apart from type; a non-2000 code or bad JSON shows nothing and
        // leaves the list unchanged.
        params.addBodyParameter("type","2");
        params.addBodyParameter("order_id",order_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object=new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code==2000){
                        UiUtils.showToast(getActivity(),"已拒绝");
                        page=1;
                        requestDatas();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
