/*
 * Shows the signed-in user's followed goods as a paged list. onResume resets to page 1 and posts
 * the stored user id with the page number, and each pull-up waits one second before posting the
 * next page. The response callback advances page before parsing, so inside it and in setAdapter
 * page == 2 marks the reply to the first page, which replaces the shared list, while later replies
 * append to it. A non-success first page hides the list and shows the empty text, and tapping a
 * row opens the detail screen for that row's sgood_id.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.WoDeGuanZhuAdapter;
import com.solvevan.aishangjie.entity.WoDeGuanZhuBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注Activity
 */
public class WoDeGuanZhuActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener, AdapterView.OnItemClickListener {
    private PullToRefreshLayout ptr_wodeguanzhu;
    private ListView lv_wodeguanzhu;
    private TextView tv_wodeguanzhu;
    private ImageView iv_wodeguanzhu_back;
    /**
     * Next page to request, starting at 1; the callback increments it, so after a reply it is one
     * past the page just received.
     */
    private int page=1;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter keeps reading the same object.
     */
    private List<WoDeGuanZhuBean.DataBean> dataBeen = new ArrayList<>();
    private WoDeGuanZhuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_guan_zhu);
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting on every resume makes a return to this screen reload the first page, and
        // through setAdapter drop any pages appended earlier.
        page=1;
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData(){
        String url = "http://203.0.113.1:803/index.php/api/user/myGoods";
        RequestParams params = new RequestParams();
        //用户Id
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id",""));
        // Sent as a string, e.g. "1" after resume and "2" on the first pull-up.
        params.addBodyParameter("page", ""+page);
        //请求网络
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                //解析json数据
                try {
                    // Incremented before parsing so every branch below sees page as one past the
                    // requested page; e.g. a reply to page 1 leaves page == 2 here.
                    page++;
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (2000 == retcode) {
                        //解析json数据
                        Gson gson = new Gson();
                        WoDeGuanZhuBean bean = gson.fromJson(string, WoDeGuanZhuBean.class);
                        //获取商品集合
                        List<WoDeGuanZhuBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        ptr_wodeguanzhu.setVisibility(View.VISIBLE);
                        lv_wodeguanzhu.setVisibility(View.VISIBLE);
                        tv_wodeguanzhu.setVisibility(View.GONE);
                        // Only load-more replies (page 3 or higher here) finish the pull-up
                        // footer, because the first-page load was started by onResume, not by a
                        // pull.
                        if (page!=2){
                            ptr_wodeguanzhu.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else {
                        // A non-success code on the first page is treated as an empty list, so the
                        // placeholder text replaces the list.
                        if (page==2){
                            ptr_wodeguanzhu.setVisibility(View.GONE);
                            lv_wodeguanzhu.setVisibility(View.GONE);
                            tv_wodeguanzhu.setVisibility(View.VISIBLE);
                        }
                        // On later pages a non-success code ends the pull-up with FAIL and tells
                        // the user there is no more data; rows already loaded stay visible.
                        if (page!=2){
                            ptr_wodeguanzhu.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(WoDeGuanZhuActivity.this,"没有更多数据了!");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page!=2){
                        ptr_wodeguanzhu.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                    // Undoes the increment so the next pull-up asks for the same page again; e.g.
                    // a malformed reply to page 2 takes page from 3 back to 2.
                    page--;
                }
            }
        });
    }

    /**
     * 设置父控件的适配器
     */
    public void setAdapter(List<WoDeGuanZhuBean.DataBean> dataBeen) {
        // page == 2 means this is the first page's reply, so it replaces the rows; any later page
        // is appended after the existing ones.
        if(page==2){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else {
            this.dataBeen.addAll(dataBeen);
        }
        // The adapter is built once over this.dataBeen; afterwards notifyDataSetChanged is enough
        // because the list object never changes.
        if (adapter == null) {
            adapter = new WoDeGuanZhuAdapter(this, this.dataBeen);
            lv_wodeguanzhu.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置监听
     */
    public void setListener() {
        lv_wodeguanzhu.setOnItemClickListener(this);
        iv_wodeguanzhu_back.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    public void initView() {
        ptr_wodeguanzhu = (PullToRefreshLayout) findViewById(R.id.ptr_wodeguanzhu);
        lv_wodeguanzhu = (ListView) findViewById(R.id.lv_wodeguanzhu);
        tv_wodeguanzhu = (TextView) findViewById(R.id.tv_wodeguanzhu);
        iv_wodeguanzhu_back = (ImageView) findViewById(R.id.iv_wodeguanzhu_back);
        ptr_wodeguanzhu.setOnPullListener(this);
        // Only pull-up loading is enabled, which is why onRefresh has an empty body.
        ptr_wodeguanzhu.setPullDownEnable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wodeguanzhu_back:
                finish();
                break;
        }
    }


    /**
     * 下拉刷新
     *
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * 上拉加载更多
     *
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Waits 1000 ms before calling requestData; the footer is finished later in the response
        // callback, not here.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {

                requestData();
            }
        }.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the backing list, and the tapped row's sgood_id is passed on under the
        // extra key "goods_id".
        String sgood_id = dataBeen.get(position).getSgood_id();
        Intent intent = new Intent(this, ShangPinXiangQingActivity.class);
        intent.putExtra("goods_id", sgood_id);
        startActivity(intent);
    }
}
