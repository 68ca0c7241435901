/*
 * Lists the seller's goods page by page and lets the seller take a good down. requestDatas posts
 * the is_id saved in SpUtils and the current page, and its callback advances page before anything
 * else. A value of 2 afterwards therefore marks a first-page response; setAdapter uses it to
 * replace the list, and the callback uses it to choose between the empty-state text and finishing
 * the pull-up. A pull-up calls onLoadMore, which requests the next page after one second. A
 * successful take-down in xiajia resets page to 1 and reloads from the first page.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.ShangPinGuanLiAdapter;
import com.solvevan.aishangjie.entity.ShangPinGuanLiBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiaShangPinGuanLiActivity extends Activity implements ShangPinGuanLiAdapter.XiaJia, View.OnClickListener, PullToRefreshLayout.OnPullListener {


    private ImageView iv_shangjia_shangpinguanli_back;
    private ShangPinGuanLiAdapter adapter;
    private ListView lv_shangpinguanli;
    PullToRefreshLayout ptr;
    /**
     * Next page to request. It starts at 1, rises once per response in the requestDatas callback,
     * and is reset to 1 by xiajia.
     */
    private int page = 1;
    private int code;
    private TextView tv_xiajiaguanli;
    private TextView tv_shangpinxinxi;

    /**
     * The adapter is built over this same list, so clearing and appending here changes what the
     * ListView shows once notifyDataSetChanged runs.
     */
    public List<ShangPinGuanLiBean.DataBean> dataBean = new ArrayList<ShangPinGuanLiBean.DataBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_jia_shang_pin_guan_li);

        initView();
        setListener();

        requestDatas();
    }

    public void requestDatas() {
        String url = "http://203.0.113.10:803/index.php/api/seller/sGoodsControl";
        RequestParams params = new RequestParams();
        params.addBodyParameter("is_id", (String) SpUtils.getInstance().get("is_id", ""));
        params.addBodyParameter("page", page + "");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {

                try {
                    // Incremented first, even when retcode is not 2000. For example, the first
                    // request sends page 1 and sets page to 2 here, and the next pull-up then
                    // sends page 2.
                    page++;
                    JSONObject object = new JSONObject(response);
                    code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        ShangPinGuanLiBean shangPinData = gson.fromJson(response, ShangPinGuanLiBean.class);
                        List<ShangPinGuanLiBean.DataBean> dataBean = shangPinData.getData();
                        setAdapter(dataBean);
                        lv_shangpinguanli.setVisibility(View.VISIBLE);
                        ptr.setVisibility(View.VISIBLE);
                        tv_shangpinxinxi.setVisibility(View.GONE);


                        // page equals 2 only for a first-page response, which no pull-up started,
                        // so loadmoreFinish is reported only for pages fetched through onLoadMore.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }

                    } else {
                        // On a failing retcode, a later page ends the pull-up with FAIL and shows
                        // a toast. A first page instead hides the list and shows tv_shangpinxinxi.
                        if (page != 2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(ShangJiaShangPinGuanLiActivity.this, "没有更多数据了!");
                        }
                        if (page == 2) {
                            lv_shangpinguanli.setVisibility(View.GONE);
                            ptr.setVisibility(View.GONE);
                            tv_shangpinxinxi.setVisibility(View.VISIBLE);
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    public void setAdapter(List<ShangPinGuanLiBean.DataBean> databean) {
        // page has already been advanced here, so 2 means page 1 was just loaded. The list is
        // cleared before adding, so a reload after xiajia replaces the rows rather than adding
        // them again; later pages append.
        if (page == 2) {
            dataBean.clear();
            dataBean.addAll(databean);
        } else {
            dataBean.addAll(databean);
        }
        if (adapter == null) {

            adapter = new ShangPinGuanLiAdapter(ShangJiaShangPinGuanLiActivity.this, dataBean);
            // Registers this activity as the adapter's XiaJia handler, so xiajia below can be
            // reached from the list rows.
            adapter.getXiaJia(this);
            lv_shangpinguanli.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener() {

        iv_shangjia_shangpinguanli_back.setOnClickListener(this);
        tv_xiajiaguanli.setOnClickListener(this);

    }

    public void initView() {
        tv_xiajiaguanli = (TextView) findViewById(R.id.tv_xiajiaguanli);
        tv_shangpinxinxi = (TextView) findViewById(R.id.tv_shangpinxinxi);
        iv_shangjia_shangpinguanli_back = (ImageView) findViewById(R.id.iv_shangjia_shangpinguanli_back);
        ptr = ((PullToRefreshLayout) findViewById(R.id.ptr_shangpinguanli));
        lv_shangpinguanli = (ListView) ptr.findViewById(R.id.lv_shangpinguanli);
        ptr.setOnPullListener(this);
        // Only pull-up stays enabled, so new pages come from onLoadMore.
        ptr.setPullDownEnable(false);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

        // Waits 1000 ms before requesting; the page sent is whatever the last response left in
        // page.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestDatas();

            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_shangjia_shangpinguanli_back:
                finish();
                break;
            case R.id.tv_xiajiaguanli:
                Intent intent = new Intent(this, XiaJiaGuanLiActivity.class);
                intent.putExtra("type","is");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void xiajia(int groupPosition, String good_id) {
        String url = "http://203.0.113.10:803/index.php/api/seller/sGoodDown";
        RequestParams params = new RequestParams();
        params.addBodyParameter("sgood_id", good_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        // Resetting page to 1 makes the reload take the first-page path in
                        // setAdapter, replacing the whole list.
                        page = 1;
                        requestDatas();
                        UiUtils.showToast(ShangJiaShangPinGuanLiActivity.this, "下架成功!");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }


}
