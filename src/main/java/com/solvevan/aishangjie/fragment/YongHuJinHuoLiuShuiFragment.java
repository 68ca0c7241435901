/*
 * Shows a paged list of the user's account-flow records from the server, requesting the first page
 * as soon as the view is built and later pages when the list is pulled up. requestData posts the
 * stored user id, a fixed type of "2" and the current page. Its callback advances page, parses the
 * reply and hands the records to setAdapter. The page counter is the state the request, the
 * callback and setAdapter share: after any reply, page==2 marks a first-page reply, which decides
 * between replacing and appending and between the empty-state view and a load-more result.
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
import com.solvevan.aishangjie.adatper.YongHuLiShiLiuShuiJinHuoAdapter;
import com.solvevan.aishangjie.entity.YongHuJinZhangLiuShuiBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YongHuJinHuoLiuShuiFragment extends Fragment implements PullToRefreshLayout.OnPullListener {
    /**
     * Next page number to request; starts at 1 and is incremented in every reply callback that
     * runs, whatever the retcode.
     */
    private int page = 1;
    private PullToRefreshLayout ptr_dingdanguanli;
    private ListView lv_dingdanguanli;
    /**
     * Backing list owned by this fragment and handed to the adapter once; later pages are added to
     * it in place so a notify is enough to show them.
     */
    private List<YongHuJinZhangLiuShuiBean.DataBean> dataBeen = new ArrayList<>();
    private TextView tv_dingdanxinxi;
    private YongHuLiShiLiuShuiJinHuoAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.dingdanguanli_fragment,null);
        initView(view);
        // The first request is sent before the view is returned, so initView must already have
        // found the widgets the callback touches.
        requestData();
        return view;
    }
    public void requestData(){
        String url= "http://203.0.113.10:803/index.php/api/user/uJournal_account";
        RequestParams params = new RequestParams();
        // User id read from SpUtils, with "" as the default when none is stored.
        params.addBodyParameter("uid",(String) SpUtils.getInstance().get("user_id",""));
        params.addBodyParameter("type","2");
        params.addBodyParameter("page",page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Incremented before parsing, so from here on page is one past the page just
                    // requested: a reply to page 1 leaves 2, a reply to page 2 leaves 3.
                    page++;
                    JSONObject jsonObject=new JSONObject(string);
                    int code=jsonObject.getInt("retcode");
                    Log.e("用户进账流水",string);
                    if(code==2000){
                        Gson gson=new Gson();
                        YongHuJinZhangLiuShuiBean bean= gson.fromJson(string, YongHuJinZhangLiuShuiBean.class);
                        // This local list shadows the field of the same name; setAdapter copies it
                        // into the field's list.
                        List<YongHuJinZhangLiuShuiBean.DataBean> dataBeen=bean.getData();
                        setAdapter(dataBeen);
                        ptr_dingdanguanli.setVisibility(View.VISIBLE);
                        lv_dingdanguanli.setVisibility(View.VISIBLE);
                        tv_dingdanxinxi.setVisibility(View.GONE);
                        // Only load-more replies (page 3 and later after the increment) end the
                        // pull-up indicator; the first load started none.
                        if(page!=2) {
                            ptr_dingdanguanli.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else {
                        // A non-2000 code on the first page swaps the list for the text view with
                        // a placeholder message; on later pages it only ends the load with FAIL
                        // and shows a toast.
                        if(page==2) {
                            ptr_dingdanguanli.setVisibility(View.GONE);
                            lv_dingdanguanli.setVisibility(View.GONE);
                            tv_dingdanxinxi.setVisibility(View.VISIBLE);
                            tv_dingdanxinxi.setText("暂无信息!");
                        }if (page!=2) {
                            ptr_dingdanguanli.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(),"没有更多数据了!");
                        }
                    }
                } catch (JSONException e) {
                    // Text that is not valid JSON is only logged; page has already advanced and
                    // neither branch above runs.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAdapter(List<YongHuJinZhangLiuShuiBean.DataBean> dataBeen){
        // Example: the first reply leaves page at 2, so old rows are dropped and replaced by that
        // page; the reply to page 2 leaves page at 3 and its rows are appended.
        if(page==2){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }
        if(page!=2) {
            this.dataBeen.addAll(dataBeen);
        }
        // The adapter is created on the first data and then kept; it holds this.dataBeen, so later
        // changes only need notifyDataSetChanged.
        if(adapter==null){
            adapter=new YongHuLiShiLiuShuiJinHuoAdapter(getActivity(),this.dataBeen);
            lv_dingdanguanli.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    public void initView(View view){
        ptr_dingdanguanli = (PullToRefreshLayout) view.findViewById(R.id.ptr_dingdanguanli);
        lv_dingdanguanli = (ListView)view. findViewById(R.id.lv_dingdanguanli);
        tv_dingdanxinxi = (TextView)view. findViewById(R.id.tv_dingdanxinxi);
        // Pull-down is switched off, so only the load-more callback below does work.
        ptr_dingdanguanli.setPullDownEnable(false);
        ptr_dingdanguanli.setOnPullListener(this);
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The Handler uses the calling thread's Looper; the next page is requested 1000 ms after
        // the pull-up.
        new Handler(){
            public void handleMessage(Message msg) {
                requestData();
            };
        }.sendEmptyMessageDelayed(0, 1000);
    }
}
