/*
 * Lists the user's posts in a ListView with pull-up paging, plus like and reply actions that the
 * adapter reports through its callback. Each onResume fetches the current page. Pages are cached
 * in the static MyApplication.hashMap under the key page-1 and flattened into one list that the
 * adapter shows. Load-more raises page after one second; a failed later page steps page back, and
 * a failed first page shows an empty message. A successful like resets to page 1 and reloads.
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
import com.solvevan.aishangjie.adatper.DongTaiAdapter;
import com.solvevan.aishangjie.app.MyApplication;
import com.solvevan.aishangjie.entity.DongTaiBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DongTaiActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener, DongTaiAdapter.CallBack {
    private View parentView;
    private TextView tv_dongtai;
    private ImageView iv_dongtai_fabu;
    private ListView lv_dongtai;
    private PullToRefreshLayout pull_dongtai;
    private DongTaiAdapter adapter;
    /**
     * One-based number of the page last requested. It is lowered again when a later page fails.
     */
    private int page = 1;
    private ImageView iv_dongtai_back;
    /**
     * This one list is given to the adapter once. setAdapter clears and refills it in place so
     * that notifyDataSetChanged shows the new rows.
     */
    private List<DongTaiBean.DataBean> dataBeen=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.activity_dong_tai, null);
        setContentView(parentView);
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // page is not reset here, so returning from FaBuActivity refetches the current page and
        // replaces only that page's cache entry.
        requestDatas();
    }

    public void requestDatas() {
        String url = "http://203.0.113.10:803/index.php/api/user/showDynamic";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("page", page + "");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        DongTaiBean bean = gson.fromJson(string, DongTaiBean.class);
                        List<DongTaiBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        // Page 1 is loaded by onResume, not by a pull, so there is no load-more
                        // state to close.
                        if (page != 1) {
                            // 0: load succeeded
                            pull_dongtai.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        tv_dongtai.setVisibility(View.GONE);
                        lv_dongtai.setVisibility(View.VISIBLE);
                        pull_dongtai.setVisibility(View.VISIBLE);

                    } else {
                        // On page 1 any non-2000 code hides the list and shows the empty text.
                        if (page == 1) {
                            pull_dongtai.setVisibility(View.GONE);
                            lv_dongtai.setVisibility(View.GONE);
                            tv_dongtai.setVisibility(View.VISIBLE);
                            tv_dongtai.setText("暂无动态!");
                        }
                        if (page != 1) {
                            // 1: load failed
                            pull_dongtai.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(DongTaiActivity.this,"没有更过数据了!");
                            // no such page: back to the last one that was loaded
                            page--;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Keys run from 0 upward, and the loop reads keys 0 to size-1. For example, pages 1 and 2 give
     * keys 0 and 1, so the list becomes page 1 rows followed by page 2 rows. Page 1 clears the
     * cache first, so a fresh start keeps only key 0.
     */
    public void setAdapter(List<DongTaiBean.DataBean> dataBeen) {
        if (page == 1) {
            MyApplication.hashMap.clear();
            MyApplication.hashMap.put(page - 1, dataBeen);
            this.dataBeen.clear();
            for (int i = 0; i < MyApplication.hashMap.size(); i++) {
                this.dataBeen.addAll(MyApplication.hashMap.get(i));
            }
        } else {
            MyApplication.hashMap.put(page - 1, dataBeen);
            this.dataBeen.clear();
            for (int i = 0; i < MyApplication.hashMap.size(); i++) {
                this.dataBeen.addAll(MyApplication.hashMap.get(i));
            }
        }

        // The adapter is made on the first reply and reused after that.
        if (adapter == null) {
            adapter = new DongTaiAdapter(this, this.dataBeen);
            adapter.getCallBack(this);
            lv_dongtai.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener() {
        iv_dongtai_fabu.setOnClickListener(this);
        iv_dongtai_back.setOnClickListener(this);
    }

    public void initView() {
        iv_dongtai_fabu = (ImageView) findViewById(R.id.iv_dongtai_fabu);
        tv_dongtai = (TextView) findViewById(R.id.tv_dingdanxinxi);
        pull_dongtai = (PullToRefreshLayout) findViewById(R.id.ptr_dingdanguanli);
        lv_dongtai = (ListView) pull_dongtai.findViewById(R.id.lv_dingdanguanli);
        pull_dongtai.setOnPullListener(this);
        // Only pull-up loading is used here; pull-down is switched off.
        pull_dongtai.setPullDownEnable(false);
        iv_dongtai_back = (ImageView) findViewById(R.id.iv_dongtai_back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_dongtai_back:
                finish();
                break;
            case R.id.iv_dongtai_fabu:
                startActivity(new Intent(this, FaBuActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // The Handler posts to the main thread after 1000 ms, then raises page and fetches it. A
        // reply on a later page ends the load-more state through loadmoreFinish.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                page++;
                requestDatas();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }
    @Override
    public void dianzan(String did){
        String url="http://203.0.113.10:803/index.php/api/user/addDynamicPraise";
        RequestParams params=new RequestParams();

        params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
        params.addBodyParameter("did",did);

        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object=new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code==2000){
                        UiUtils.showToast(DongTaiActivity.this,"点赞成功!");
                        page=1;
                        requestDatas();
                    }else {
                        UiUtils.showToast(DongTaiActivity.this,object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void huifu(int position,String did){
        Intent intent=new Intent(this,PingLunHuiFuActivity.class);
        intent.putExtra("did",did);
        intent.putExtra("data",dataBeen.get(position));
        startActivity(intent);
    }
}
