/*
 * Lists goods that have been taken down, for either a shop or a manufacturer account chosen by the
 * "type" extra. "is" posts the stored is_id to the seller endpoint, "ic" posts the stored ic_id to
 * the company endpoint, and any other value sends no request at all. Each path parses its own bean
 * type into its own backing list and adapter, so only one of the two pairs is filled in a given
 * instance. A success reply shows the list and hides the placeholder text, a non-success code does
 * the opposite, and both pull directions are turned off, so the pull listener methods have nothing
 * to do.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.ChangJiaShangPinXiaJiaGuanLiAdapter;
import com.solvevan.aishangjie.adatper.ShangPinXiaJiaGuanLiAdapter;
import com.solvevan.aishangjie.entity.ChangJiaXiaJiaGuanLiBean;
import com.solvevan.aishangjie.entity.ShangJiaXiaJiaBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下架管理Activity
 */
public class XiaJiaGuanLiActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener {
    private PullToRefreshLayout ptr_xiajiaguanli;
    private ListView lv_xiajiaguanli;
    private ImageView iv_xiajiaguanli_back;
    private TextView tv_zanwuxiajiashangpin;
    /**
     * Backing list for the shop path; its adapter is created lazily in setShangJiaAdapter.
     */
    private List<ShangJiaXiaJiaBean.DataBean> dataBeens = new ArrayList<>();
    private ShangPinXiaJiaGuanLiAdapter shangPinXiaJiaGuanLiAdapter;
    /**
     * Account kind from the launching Intent, compared against "is" and "ic"; null or any other
     * value leaves the screen without data.
     */
    private String type;
    /**
     * Backing list for the manufacturer path, kept apart from dataBeens because the two bean types
     * differ.
     */
    private List<ChangJiaXiaJiaGuanLiBean.DataBean> dataBeen = new ArrayList<>();
    private ChangJiaShangPinXiaJiaGuanLiAdapter changJiaShangPinXiaJiaGuanLiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xia_jia_guan_li);
        initView();
        setListener();
        // Read after initView and setListener, so the views exist before either request's callback
        // touches them.
        type = getIntent().getStringExtra("type");
        // Putting the constant first means a missing extra, where type is null, simply matches
        // neither branch instead of throwing.
        if ("is".equals(type)) {
            requestShangJiaData();
        } else if ("ic".equals(type)) {
            requestChangJiaData();
        }
    }

    /**
     * 请求商家数据
     */
    public void requestShangJiaData() {
        String url = "http://203.0.113.1:803/index.php/api/seller/showDownGoods";
        RequestParams params = new RequestParams();
        //店铺Id
        params.addBodyParameter("is_id", (String) SpUtils.getInstance().get("is_id", ""));
        //请求网络
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                //解析json数据
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    // Only a success code is parsed into beans; any other code switches to the
                    // placeholder text.
                    if (2000 == retcode) {
                        //解析json数据
                        Gson gson = new Gson();
                        ShangJiaXiaJiaBean bean = gson.fromJson(string, ShangJiaXiaJiaBean.class);
                        List<ShangJiaXiaJiaBean.DataBean> dataBeen = bean.getData();
                        setShangJiaAdapter(dataBeen);
                        ptr_xiajiaguanli.setVisibility(View.VISIBLE);
                        lv_xiajiaguanli.setVisibility(View.VISIBLE);
                        tv_zanwuxiajiashangpin.setVisibility(View.GONE);
                    } else {
                        // For a non-success code the list is hidden but not cleared, so rows from
                        // an earlier reply would reappear on a later success.
                        ptr_xiajiaguanli.setVisibility(View.GONE);
                        lv_xiajiaguanli.setVisibility(View.GONE);
                        tv_zanwuxiajiashangpin.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the views keep whatever visibility they
                    // already had.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置商家的适配器
     *
     * @param dataBeen
     */
    public void setShangJiaAdapter(List<ShangJiaXiaJiaBean.DataBean> dataBeen) {
        // Cleared and refilled in place so the adapter, which holds this same list, shows the new
        // rows after notifyDataSetChanged.
        dataBeens.clear();
        dataBeens.addAll(dataBeen);
        // The adapter is created on the first reply only; later replies just notify it.
        if (shangPinXiaJiaGuanLiAdapter == null) {
            shangPinXiaJiaGuanLiAdapter = new ShangPinXiaJiaGuanLiAdapter(this, this.dataBeens);
            lv_xiajiaguanli.setAdapter(shangPinXiaJiaGuanLiAdapter);
        } else {
            shangPinXiaJiaGuanLiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求厂家数据
     */
    public void requestChangJiaData() {
        String url = "http://203.0.113.1:803/index.php/api/company/cShowDownGoods";
        RequestParams params = new RequestParams();
        //厂家Id
        params.addBodyParameter("ic_id", (String) SpUtils.getInstance().get("ic_id", ""));
        //请求网络
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                //解析json数据
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    // Same success and placeholder handling as the shop request, but the reply is
                    // parsed into the manufacturer bean.
                    if (2000 == retcode) {
                        //解析json数据
                        Gson gson = new Gson();
                        ChangJiaXiaJiaGuanLiBean bean = gson.fromJson(string, ChangJiaXiaJiaGuanLiBean.class);
                        List<ChangJiaXiaJiaGuanLiBean.DataBean> dataBeen = bean.getData();
                        setChangJiaAdapter(dataBeen);
                        ptr_xiajiaguanli.setVisibility(View.VISIBLE);
                        lv_xiajiaguanli.setVisibility(View.VISIBLE);
                        tv_zanwuxiajiashangpin.setVisibility(View.GONE);
                    } else {
                        ptr_xiajiaguanli.setVisibility(View.GONE);
                        lv_xiajiaguanli.setVisibility(View.GONE);
                        tv_zanwuxiajiashangpin.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置厂家的适配器
     *
     * @param dataBeen
     */
    public void setChangJiaAdapter(List<ChangJiaXiaJiaGuanLiBean.DataBean> dataBeen) {
        // this.dataBeen is the field; the parameter with the same name is the freshly parsed list.
        this.dataBeen.clear();
        this.dataBeen.addAll(dataBeen);
        if (changJiaShangPinXiaJiaGuanLiAdapter == null) {
            changJiaShangPinXiaJiaGuanLiAdapter = new ChangJiaShangPinXiaJiaGuanLiAdapter(this, this.dataBeen);
            lv_xiajiaguanli.setAdapter(changJiaShangPinXiaJiaGuanLiAdapter);
        } else {
            changJiaShangPinXiaJiaGuanLiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置监听
     */
    public void setListener() {
        iv_xiajiaguanli_back.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    public void initView() {
        tv_zanwuxiajiashangpin = (TextView) findViewById(R.id.tv_zanwuxiajiashangpin);
        lv_xiajiaguanli = (ListView) findViewById(R.id.lv_xiajiaguanli);
        ptr_xiajiaguanli = (PullToRefreshLayout) findViewById(R.id.ptr_xiajiaguanli);
        iv_xiajiaguanli_back = (ImageView) findViewById(R.id.iv_xiajiaguanli_back);
        ptr_xiajiaguanli.setOnPullListener(this);
        // With both directions disabled the list shows one unpaged reply, which is why onRefresh
        // and onLoadMore have empty bodies.
        ptr_xiajiaguanli.setPullDownEnable(false);
        ptr_xiajiaguanli.setPullUpEnable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_xiajiaguanli_back:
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
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }
}
