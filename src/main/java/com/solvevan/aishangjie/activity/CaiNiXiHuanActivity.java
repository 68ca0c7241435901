/*
 * Shows a paged list of recommended goods for the stored user id, loads more as the user pulls up,
 * and opens the detail screen for a tapped item. requestData posts uid and page, and its callback
 * increments page before anything else, so page equals 2 exactly while the first reply is handled.
 * setAdapter uses that to replace the list on the first reply and append on later ones. The
 * load-more indicator is finished only for later replies. onLoadMore waits one second through a
 * Handler before requesting the next page.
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

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.CaiNiXiHuanAdapter;
import com.solvevan.aishangjie.entity.CaiNiXiHuanBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CaiNiXiHuanActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener, AdapterView.OnItemClickListener {
    private ListView lv_xiaoxi_cainixihuan;
    private PullToRefreshLayout ptr_xiaoxi_cainixihuan;
    private ImageView iv_cainixihuan_back;
    /**
     * Next page to request; starts at 1 and is advanced in the response callback, not when the
     * request is sent.
     */
    private int page = 1;
    private List<CaiNiXiHuanBean.DataBean> dataBeen = new ArrayList<>();
    public CaiNiXiHuanAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cai_ni_xi_huan);
        initView();
        setListener();
        requestData();
    }
    /**
     *  请求方式：post
     *  参数：
     uid 会员id
     page
     */
    public void requestData(){
        String url = "http://203.0.113.1:803/index.php/api/user/recommentGoods";
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid",(String) SpUtils.getInstance().get("user_id",""));
        params.addBodyParameter("page",page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Incrementing first means the reply to page 1 sees page == 2 below; that
                    // check marks the initial load, which has no load-more indicator to finish.
                    page++;
                    JSONObject js = new JSONObject(string);
                    int code = js.getInt("retcode");
                    if(code == 2000){
                        Gson gson = new Gson();
                        CaiNiXiHuanBean caiNiXiHuanBean = gson.fromJson(string, CaiNiXiHuanBean.class);
                        List<CaiNiXiHuanBean.DataBean> dataBeen = caiNiXiHuanBean.getData();
                        setAdapter(dataBeen);
                        if(page != 2){
                            ptr_xiaoxi_cainixihuan.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else{
                        // For the first page a non-2000 reply shows nothing; on later pages it
                        // ends the pull with FAIL and tells the user there is no more data.
                        if(page != 2){
                            ptr_xiaoxi_cainixihuan.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(CaiNiXiHuanActivity.this,"没有更多数据了");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(page != 2){
                        ptr_xiaoxi_cainixihuan.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                    // Undoes the increment after a parse failure so the next pull asks for the
                    // same page: a request for page 3 moves page to 4, the failure brings it back
                    // to 3, and 3 is sent again.
                    page--;
                }
            }
        });
    }

    public void setAdapter(List<CaiNiXiHuanBean.DataBean> dataBeen){
        // Example: the first reply (page now 2) replaces the list; the reply to page 2 (page now
        // 3) appends after the first page's items.
        if(page == 2){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else{
            this.dataBeen.addAll(dataBeen);
        }
        if(adapter == null){
            adapter = new CaiNiXiHuanAdapter(CaiNiXiHuanActivity.this,this.dataBeen);
            lv_xiaoxi_cainixihuan.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(){
        lv_xiaoxi_cainixihuan.setOnItemClickListener(this);
        iv_cainixihuan_back.setOnClickListener(this);
    }

    public void initView(){
        ptr_xiaoxi_cainixihuan = (PullToRefreshLayout) findViewById(R.id.ptr_xiaoxi_cainixihuan);

        lv_xiaoxi_cainixihuan = (ListView) ptr_xiaoxi_cainixihuan.findViewById(R.id.lv_xiaoxi_cainixihuan);
        // Only pull-up is enabled, so onLoadMore is the gesture that drives further requests and
        // onRefresh is left empty.
        ptr_xiaoxi_cainixihuan.setPullDownEnable(false);
        ptr_xiaoxi_cainixihuan.setOnPullListener(this);
        iv_cainixihuan_back = (ImageView) findViewById(R.id.iv_cainixihuan_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cainixihuan_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Delays the next request by 1000 ms; the anonymous Handler posts to the looper of the
        // thread that creates it.
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes straight into dataBeen, the same list the adapter shows, so the tapped
        // row's sgood_id is sent as "goods_id".
        String goods_id = dataBeen.get(position).getSgood_id();
        Intent intent = new Intent(CaiNiXiHuanActivity.this,ShangPinXiangQingActivity.class);
        intent.putExtra("goods_id",goods_id);
        startActivity(intent);
    }
}
