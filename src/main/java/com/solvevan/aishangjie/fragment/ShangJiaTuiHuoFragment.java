/*
 * Shows a paged list of seller orders whose amounts can be moved into the balance, and lets each
 * row start that transfer. requestDatas posts the stored is_id and the current page. Its callback
 * advances page, parses the reply with Gson and passes the rows to setAdapter, which replaces the
 * list for the first page and appends later pages. Pull-up loading calls requestDatas again after
 * a one-second delay, and pull-down is disabled. A successful transfer through zhuanru resets page
 * to 1 and reloads, so the list is rebuilt from the first page.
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
import com.solvevan.aishangjie.adatper.ShangJiaTuiHuoZhuanRuYuEAdapter;
import com.solvevan.aishangjie.entity.ShangJiaTuiHuoBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiaTuiHuoFragment extends Fragment implements PullToRefreshLayout.OnPullListener, ShangJiaTuiHuoZhuanRuYuEAdapter.IZhuanRu {
    private ListView lv_dingdanguanli;
    private PullToRefreshLayout ptr_dingdanguanli;
    /**
     * Next page to request. It starts at 1 and is incremented in each reply, so inside the
     * callbacks a value of 2 means the reply just handled was for the first page.
     */
    private int page = 1;
    private TextView tv_dingdanxinxi;
    private ShangJiaTuiHuoZhuanRuYuEAdapter adapter;
    /**
     * Backing list for the adapter. It is only cleared and refilled in place, never reassigned.
     */
    private List<ShangJiaTuiHuoBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dingdanguanli_fragment, null);
        initView(view);
        // Loads the first page as soon as the views are bound. initView must run first because the
        // callback touches the list, the pull layout and the text view.
        requestDatas();
        return view;
    }

    public void requestDatas(){
        String url = "http://203.0.113.10:803/index.php/api/seller/canToMymoneyOrderT";
        RequestParams params = new RequestParams();
        params.addBodyParameter("is_id",(String) SpUtils.getInstance().get("is_id",""));
        params.addBodyParameter("page",page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Advanced before parsing, so the page moves on even when retcode is not 2000
                    // or the JSON is malformed. For example, the first reply moves page from 1 to
                    // 2, and a load-more reply moves it from 2 to 3.
                    page++;
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("retcode");
                    if(code==2000){
                        Gson gson = new Gson();
                        ShangJiaTuiHuoBean shangJiaTuiHuoBean = gson.fromJson(string, ShangJiaTuiHuoBean.class);
                        // This local list shadows the field of the same name; setAdapter merges it
                        // into the field.
                        List<ShangJiaTuiHuoBean.DataBean> dataBeen = shangJiaTuiHuoBean.getData();
                        setAdapter(dataBeen);
                        ptr_dingdanguanli.setVisibility(View.VISIBLE);
                        lv_dingdanguanli.setVisibility(View.VISIBLE);
                        // Only load-more replies, with page 3 or above here, close the pull-up
                        // footer, because the first page was not started by a pull.
                        if(page!=2){
                            ptr_dingdanguanli.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        tv_dingdanxinxi.setVisibility(View.GONE);
                    }else{
                        // A failed first page hides the list and shows the empty-state message
                        // instead.
                        if(page==2){
                            ptr_dingdanguanli.setVisibility(View.GONE);
                            lv_dingdanguanli.setVisibility(View.GONE);
                            tv_dingdanxinxi.setVisibility(View.VISIBLE);
                            tv_dingdanxinxi.setText("暂无信息");
                        }
                        // A failed later page ends the pull-up as FAIL and tells the user there is
                        // nothing more.
                        if(page!=2){
                            ptr_dingdanguanli.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(),"没有更多数据了!");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAdapter(List<ShangJiaTuiHuoBean.DataBean> dataBeen){
        // page has already been advanced, so 2 marks first-page data and the old rows are dropped.
        // This also happens after a transfer resets page to 1.
        if(page==2){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else{
            this.dataBeen.addAll(dataBeen);
        }

       // The adapter is built once over the field list and registered for transfer callbacks.
       // Later calls only notify it, because the same list was changed in place.
       if(adapter==null){
           adapter = new ShangJiaTuiHuoZhuanRuYuEAdapter(getActivity(),this.dataBeen);
           adapter.getZhuanRu(this);
           lv_dingdanguanli.setAdapter(adapter);
       }else{
           adapter.notifyDataSetChanged();
       }


    }
    public void initView( View view){
        tv_dingdanxinxi = view.findViewById(R.id.tv_dingdanxinxi);
        ptr_dingdanguanli = view.findViewById(R.id.ptr_dingdanguanli);
        lv_dingdanguanli = view.findViewById(R.id.lv_dingdanguanli);
        ptr_dingdanguanli.setOnPullListener(this);
        // Only pull-up loading is used, so onRefresh stays empty.
        ptr_dingdanguanli.setPullDownEnable(false);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The Handler binds to the calling thread's Looper. It runs requestDatas once, one second
        // after the pull, using whatever page the last reply left.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                requestDatas();

            }
        };
        handler.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    public void zhuanru(String order_id) {
        String url = "http://203.0.113.10:803/index.php/api/seller/toMyMoneyT";
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id",order_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("retcode");
                    if(code==2000){
                        UiUtils.showToast(getActivity(),"转入余额成功!");
                        // Resetting page makes the reload's reply see page 2, so setAdapter clears
                        // the list and refills it with a fresh first page. Replies other than 2000
                        // are ignored silently.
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
