/*
 * Shows a paged list of shopping rankings with pull-up loading and no pull-down refresh. Each
 * requestData call posts the current page number; the reply callback advances page before parsing,
 * so page == 2 marks the reply to the first request made from onCreate. setAdapter replaces the
 * shared list for that first page and appends for later ones. The PullToRefreshLayout is told
 * whether loading more succeeded only for pages after the first, because the first load was not
 * started by a pull.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.GouWuDaRenAdapter;
import com.solvevan.aishangjie.entity.GouWuDaRenBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GouWuDaRenActivity extends Activity implements View.OnClickListener ,PullToRefreshLayout.OnPullListener{

    /**
     * Next page to request. It starts at 1 and goes up by one on every reply, whatever its
     * retcode.
     */
    private int page =1 ;
    private PullToRefreshLayout ptr_xiaoxi_gouwudaren;
    private ListView lv_xiaoxi_gouwudaren;
    private ImageView iv_gouwudaren_back;
    private GouWuDaRenAdapter adapter;
    /**
     * The adapter holds this same list, which is changed in place, so notifyDataSetChanged shows
     * appended pages.
     */
    private List<GouWuDaRenBean.DataBean> databean = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gou_wu_da_ren);
        initView();
        setListener();
        requestData();
    }

    public void requestData() {

        String url = "http://203.0.113.10:803/index.php/api/user/shoppingUp";
        RequestParams params = new RequestParams();
        params.addBodyParameter("page",page+"");

        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {

                try {
                    // Trace: onCreate sends page=1 and the reply makes page 2, so the list is
                    // cleared and filled with no loadmoreFinish. A pull sends page=2 and the reply
                    // makes page 3, so the items are appended and SUCCEED is reported.
                    page++;
                    JSONObject json = new JSONObject(string);
                    int retcode = json.getInt("retcode");
                    if (retcode == 2000){

                        Gson gsonn = new Gson();
                        GouWuDaRenBean gouWuDaRenBean = gsonn.fromJson(string, GouWuDaRenBean.class );
                        List<GouWuDaRenBean.DataBean> dataBean = gouWuDaRenBean.getData();
                        setAdapter(dataBean);
                        if(page != 2){
                            ptr_xiaoxi_gouwudaren.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }

                    }else if(page != 2){
                        //请求的数据出现异常
                        UiUtils.showToast(GouWuDaRenActivity.this,"没有更多数据了");
                        ptr_xiaoxi_gouwudaren.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }

                } catch (JSONException e) {
                    // page has already advanced at this point, so the next pull asks for the
                    // following page.
                    e.printStackTrace();
                }
            }

        });

    }
    public void setAdapter(List<GouWuDaRenBean.DataBean> dataBean) {

        // Clearing here discards anything kept in the list from an earlier load.
        if(page == 2){
            databean.clear();
            databean.addAll(dataBean);
        }else{
            databean.addAll(dataBean);
        }

        if (adapter == null) {

            adapter = new GouWuDaRenAdapter(this, databean);
            lv_xiaoxi_gouwudaren.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }



    }

    public void initView() {

        ptr_xiaoxi_gouwudaren = (PullToRefreshLayout) findViewById(R.id.ptr_xiaoxi_gouwudaren);
        lv_xiaoxi_gouwudaren = (ListView) ptr_xiaoxi_gouwudaren.findViewById(R.id.lv_xiaoxi_gouwudaren);
        iv_gouwudaren_back = (ImageView)findViewById(R.id.iv_gouwudaren_back);
        ptr_xiaoxi_gouwudaren.setOnPullListener(this);
        // Only pull-up loading is used, which is why onRefresh is empty.
        ptr_xiaoxi_gouwudaren.setPullDownEnable(false);

    }

    public void setListener() {
        iv_gouwudaren_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_gouwudaren_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * The Handler is created on the thread delivering the pull event, so requestData runs there
     * after a one-second delay.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 延迟一秒后请求下一页
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //加载更多事件
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }
}
