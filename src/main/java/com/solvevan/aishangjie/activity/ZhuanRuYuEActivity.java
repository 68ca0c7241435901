/*
 * Lists a company account's orders that can be moved into its balance, fetched page by page with
 * the ic_id kept in SpUtils, and lets a row request that transfer. requestChangJiaData is the one
 * loader: onCreate fetches page 1, load-more fetches the next page, and zhuanrus resets to page 1
 * after a successful transfer. Every response advances the shared page counter before setAdapters
 * reads it. A value of 2 therefore marks the first page and decides between replacing and
 * appending rows.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.ChangJiaKeZhuanAdapter;
import com.solvevan.aishangjie.entity.ChangJiaKeZhuanBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanRuYuEActivity extends Activity implements View.OnClickListener, ChangJiaKeZhuanAdapter.IZhuanRu, PullToRefreshLayout.OnPullListener {
    private ImageView iv_zhuanruyue_back;
    private String type;
    private ListView lv_zhuanruyue;
    private TextView tv_kezhuanru;
    /**
     * Page to send next. It is advanced at the top of each response, so inside the callback and in
     * setAdapters the first page shows up as 2.
     */
    private int page = 1;
    private PullToRefreshLayout ptr_zhuanruyue;
    /**
     * Kept as one list for the adapter and refilled in place.
     */
    private List<ChangJiaKeZhuanBean.DataBean> dataBeens = new ArrayList<>();
    private ChangJiaKeZhuanAdapter changJiaKeZhuanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_ru_yu_e);
        initView();
        setListener();
        requestChangJiaData();

    }

    public void requestChangJiaData() {
        String url = "http://203.0.113.10:803/index.php/api/company/cCanToMymoneyOrder";
        RequestParams params = new RequestParams();
        // Posts the stored ic_id, or an empty string when none is stored.
        params.addBodyParameter("ic_id", (String) SpUtils.getInstance().get("ic_id", ""));
        params.addBodyParameter("page", page + "");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // For example, a request for page 1 reaches here and leaves page at 2, and a
                    // load-more for page 2 leaves it at 3; a non-2000 reply keeps the new value.
                    page++;
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ChangJiaKeZhuanBean changJiaKeZhuanBean = gson.fromJson(string, ChangJiaKeZhuanBean.class);
                        List<ChangJiaKeZhuanBean.DataBean> dataBeen = changJiaKeZhuanBean.getData();
                        setAdapters(dataBeen);
                        ptr_zhuanruyue.setVisibility(View.VISIBLE);
                        lv_zhuanruyue.setVisibility(View.VISIBLE);
                        tv_kezhuanru.setVisibility(View.GONE);
                        // Only a load-more has a footer to close; the first page loads without
                        // one.
                        if (page != 2) {
                            ptr_zhuanruyue.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }

                    } else {
                        // Past the first page, an empty result keeps the current rows, closes the
                        // footer as failed and shows a toast.
                        if (page != 2) {
                            UiUtils.showToast(ZhuanRuYuEActivity.this, "没有更多数据了!");
                            ptr_zhuanruyue.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                        // On the first page, the empty-state text replaces the pull layout and the
                        // list.
                        if (page==2){
                        ptr_zhuanruyue.setVisibility(View.GONE);
                        lv_zhuanruyue.setVisibility(View.GONE);
                        tv_kezhuanru.setVisibility(View.VISIBLE);}
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undo the increment so the failed page is requested again on the next
                    // load-more.
                    page--;
                    ptr_zhuanruyue.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    public void setAdapters(List<ChangJiaKeZhuanBean.DataBean> dataBeen) {
        // page 2 means the first page, whose rows replace the old ones; any other value appends.
        if (page == 2) {
            this.dataBeens.clear();
            this.dataBeens.addAll(dataBeen);
        } else {
            this.dataBeens.addAll(dataBeen);
        }
        if (changJiaKeZhuanAdapter == null) {
            // Created once around dataBeens, and the activity becomes its IZhuanRu so a row's
            // action calls zhuanrus.
            changJiaKeZhuanAdapter = new ChangJiaKeZhuanAdapter(ZhuanRuYuEActivity.this, dataBeens);
            changJiaKeZhuanAdapter.getZhuanRu(ZhuanRuYuEActivity.this);
            lv_zhuanruyue.setAdapter(changJiaKeZhuanAdapter);
        } else {
            changJiaKeZhuanAdapter.notifyDataSetChanged();
        }

    }

    public void setListener() {
        iv_zhuanruyue_back.setOnClickListener(ZhuanRuYuEActivity.this);
    }

    public void initView() {
        ptr_zhuanruyue = (PullToRefreshLayout) findViewById(R.id.ptr_zhuanruyue);
        ptr_zhuanruyue.setOnPullListener(this);
        // onRefresh is empty and pull-down is off, so new pages come through load-more.
        ptr_zhuanruyue.setPullDownEnable(false);
        // The list is found inside the pull layout.
        lv_zhuanruyue = (ListView) ptr_zhuanruyue.findViewById(R.id.lv_zhuanruyue);
        tv_kezhuanru = (TextView) findViewById(R.id.tv_kezhuangruyue);
        iv_zhuanruyue_back = (ImageView) findViewById(R.id.iv_zhuanruyue_back);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_zhuanruyue_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Defers the request by about one second on the UI thread.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestChangJiaData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void zhuanrus(String order_id) {
        String url = "http://203.0.113.10:803/index.php/api/company/ctoMyMoney";
        RequestParams params = new RequestParams();
        // Only the order id is posted; the ic_id is not sent with it.
        params.addBodyParameter("order_id", order_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        UiUtils.showToast(ZhuanRuYuEActivity.this, "转入余额成功!");
                        // A successful transfer reloads from page 1, replacing the rows; other
                        // retcodes leave the screen unchanged.
                        page = 1;
                        requestChangJiaData();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
