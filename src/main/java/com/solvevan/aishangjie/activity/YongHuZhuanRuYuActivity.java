/*
 * Lists the user's orders whose amount can be moved into the account balance, loaded page by page,
 * and lets a row trigger that transfer. requestDatas loads one page and advances the shared page
 * counter. onCreate calls it for the first page, the load-more gesture calls it for later ones,
 * and zhuanru resets the counter and calls it again after a successful transfer. setAdapter reads
 * the already advanced counter to choose between replacing and appending rows, and it creates the
 * adapter only once.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.YongHuZhuanRuYuEAdapter;
import com.solvevan.aishangjie.entity.YongHuKeZhuanBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YongHuZhuanRuYuActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener, YongHuZhuanRuYuEAdapter.IZhuanRu {
    private PullToRefreshLayout ptr_yonghu_kezhuan;
    private ListView lv_yonghu_kezhuan;
    private TextView tv_yonghu_kezhuan;
    /**
     * Next page to send. It is advanced at the top of the response callback, so a value of 2 there
     * means the first page just came back.
     */
    private int page = 1;
    private YongHuZhuanRuYuEAdapter adapter;
    /**
     * Same list instance for the adapter's whole life; only its contents change.
     */
    private List<YongHuKeZhuanBean.DataBean> dataBeen = new ArrayList<>();
    private ImageView ll_yonghukezhuan_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yong_hu_zhuan_ru_yu);
        initView();
        setListener();
        // The list is requested here and after a transfer, not on resume, so rows stay as they are
        // when returning to this screen.
        requestDatas();


    }

    public void requestDatas() {
        String url = "http://203.0.113.10:803/index.php/api/user/uCanToMymoneyOrder";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("page", page + "");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Incremented before parsing: sending page 1 leads here with page 2, and
                    // sending 2 leads here with 3. A non-2000 reply keeps the increment; only the
                    // JSONException path undoes it.
                    page++;
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        YongHuKeZhuanBean yongHuKeZhuanBean = gson.fromJson(string, YongHuKeZhuanBean.class);
                        List<YongHuKeZhuanBean.DataBean> dataBeen = yongHuKeZhuanBean.getData();
                        setAdapter(dataBeen);
                        ptr_yonghu_kezhuan.setVisibility(View.VISIBLE);
                        lv_yonghu_kezhuan.setVisibility(View.VISIBLE);
                        tv_yonghu_kezhuan.setVisibility(View.GONE);
                        // The first page has no load-more footer open, so only later pages close
                        // it.
                        if (page !=2){
                        ptr_yonghu_kezhuan.loadmoreFinish(PullToRefreshLayout.SUCCEED);}
                    } else {
                        // No data on the first page shows the empty-state text in place of the
                        // list. No data on a later page keeps the rows and tells the user there is
                        // nothing more.
                        if (page==2){
                        ptr_yonghu_kezhuan.setVisibility(View.GONE);
                        lv_yonghu_kezhuan.setVisibility(View.GONE);
                        tv_yonghu_kezhuan.setVisibility(View.VISIBLE);}
                        if (page != 2) {
                            ptr_yonghu_kezhuan.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(YongHuZhuanRuYuActivity.this, "没有更多数据了!");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Roll back so the next load-more asks for the same page.
                    page--;
                    ptr_yonghu_kezhuan.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    public void setAdapter(List<YongHuKeZhuanBean.DataBean> dataBeen) {
        // The two checks together act as if/else: page 2 replaces the rows, and any other value
        // appends them.
        if (page == 2) {
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);

        }
        if (page!=2){
            this.dataBeen.addAll(dataBeen);
        }
        if (adapter == null) {
            // The activity is registered as the adapter's IZhuanRu, so a row's action reaches
            // zhuanru with its order id.
            adapter = new YongHuZhuanRuYuEAdapter(this, this.dataBeen);
            adapter.getZhuanRu(this);
            lv_yonghu_kezhuan.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
    }


    public void setListener() {
        ll_yonghukezhuan_back.setOnClickListener(this);
    }

    public void initView() {
        ptr_yonghu_kezhuan = (PullToRefreshLayout) findViewById(R.id.ptr_yonghu_kezhuan);
        // The list is looked up inside the pull layout rather than the whole window.
        lv_yonghu_kezhuan = (ListView)ptr_yonghu_kezhuan.findViewById(R.id.lv_yonghu_kezhuan);
        tv_yonghu_kezhuan = (TextView) findViewById(R.id.tv_yonghu_kezhuan);
        ptr_yonghu_kezhuan.setOnPullListener(this);
        // Pull-down is turned off, leaving load-more as the gesture that requests pages.
        ptr_yonghu_kezhuan.setPullDownEnable(false);
        ll_yonghukezhuan_back = (ImageView) findViewById(R.id.ll_yonghukezhuan_back);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_yonghukezhuan_back:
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
        // Waits about one second on the UI thread before asking for the next page.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestDatas();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void zhuanru(String order_id) {
        String url = "http://203.0.113.10:803/index.php/api/user/uToMyMoney";
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", order_id);
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Logs the raw response before it is parsed.
                    Log.e("用户转入余额操作", string);
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        UiUtils.showToast(YongHuZhuanRuYuActivity.this, "转入余额成功!");
                        // On success the list is reloaded from page 1, which replaces the current
                        // rows; other retcodes change nothing on screen.
                        page = 1;
                        requestDatas();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
