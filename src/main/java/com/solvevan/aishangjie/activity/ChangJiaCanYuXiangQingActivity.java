/*
 * Shows a product detail screen built from two independent requests keyed by the cpgood_id extra.
 * requestTopInfo fills the image banner, and reqeustData loads a paged participation list. Both
 * start in onCreate, and no order between their replies is relied on. The list callback increments
 * page first, so page == 2 marks the first reply; that reply replaces the list, and if it fails
 * the list is swapped for an empty-state text view. Further pages come from pull-up after a
 * one-second delay and are appended.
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
import com.solvevan.aishangjie.adatper.ChangJiaCanYuAdapter;
import com.solvevan.aishangjie.entity.ChangJiaCanYuBean;
import com.solvevan.aishangjie.entity.XiangQingTopBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.GlideImageLoader;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangJiaCanYuXiangQingActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnPullListener {
    private Banner changjia_canyu_xiangqing;
    private ListView lv_changjia_canyuxiangqing;
    private PullToRefreshLayout ptr_changjia_canyuxiangqing;
    /**
     * Read from the launching intent before any request; both requests send it unchanged.
     */
    private String cpgood_id;
    /**
     * Next page to send; advanced in the response callback rather than when the request goes out.
     */
    private int page = 1;
    public ChangJiaCanYuAdapter adapter;
    private ImageView iv_changjiacanyuxiangqing_back;
    private TextView tv_changjia_canyuxiangqing;
    private List<ChangJiaCanYuBean.DataBean> dataBean = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_jia_can_yu_xiang_qing);
        cpgood_id = getIntent().getStringExtra("cpgood_id");
        initView();
        setListener();
        requestTopInfo();
        reqeustData();
    }

    public void reqeustData(){
        String url = "http://203.0.113.1:803/index.php/api/company/cPartakeDetails";
        RequestParams params = new RequestParams();
        params.addBodyParameter("cpgood_id",cpgood_id);
        params.addBodyParameter("page",page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // After this increment, page == 2 means the reply is for the first page.
                    page++;
                    JSONObject js = new JSONObject(string);
                    int code = js.getInt("retcode");
                    if(code == 2000){
                        Gson gson = new Gson();
                        ChangJiaCanYuBean changJiaCanYuBean = gson.fromJson(string, ChangJiaCanYuBean.class);
                        List<ChangJiaCanYuBean.DataBean> dataBeen = changJiaCanYuBean.getData();
                        setAdapter(dataBeen);
                        // Every successful reply shows the list and hides the empty-state text,
                        // undoing an earlier empty-state view.
                        ptr_changjia_canyuxiangqing.setVisibility(View.VISIBLE);
                        lv_changjia_canyuxiangqing.setVisibility(View.VISIBLE);
                        tv_changjia_canyuxiangqing.setVisibility(View.GONE);
                        if(page != 2){
                            ptr_changjia_canyuxiangqing.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else{
                        // Later pages end the pull with FAIL and show a no-more-data toast.
                        if(page != 2){
                            ptr_changjia_canyuxiangqing.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(ChangJiaCanYuXiangQingActivity.this,"没有更多数据了！");
                        }
                        // When even the first page fails, the pull layout and list are hidden and
                        // tv_changjia_canyuxiangqing is shown as the empty state.
                        if(page == 2){
                            ptr_changjia_canyuxiangqing.setVisibility(View.GONE);
                            lv_changjia_canyuxiangqing.setVisibility(View.GONE);
                            tv_changjia_canyuxiangqing.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; visibility and the list stay as they were.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Keeps one list instance for the adapter: the first reply clears and fills it, later replies
     * append, and the adapter is built once and then only notified.
     */
    public void setAdapter(List<ChangJiaCanYuBean.DataBean> dataBeen){
        if(page == 2){
            dataBean.clear();
            dataBean.addAll(dataBeen);
        }else{
            dataBean.addAll(dataBeen);
        }
        if(adapter == null){
            adapter = new ChangJiaCanYuAdapter(ChangJiaCanYuXiangQingActivity.this,dataBean);
            lv_changjia_canyuxiangqing.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the header data for the banner once; a non-2000 code or a parse error leaves the
     * banner without images.
     */
    public void requestTopInfo(){
        String url = "http://203.0.113.1:803/index.php/api/company/cPartakeDetailsTop";
        RequestParams params = new RequestParams();
        params.addBodyParameter("cpgood_id",cpgood_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject js = new JSONObject(string);
                    int code = js.getInt("retcode");
                    if(code == 2000){
                        Gson gson = new Gson();
                        XiangQingTopBean changJiaTopBean = gson.fromJson(string, XiangQingTopBean.class);
                        XiangQingTopBean.DataBean dataBean = changJiaTopBean.getData();
                        setTopInfo(dataBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Each path in the reply is relative, so it is prefixed with the server root before going to
     * the banner; for example two paths give a two-image banner started with GlideImageLoader.
     */
    public void setTopInfo(XiangQingTopBean.DataBean dataBean){
        List<String> imageurl = new ArrayList<>();
        for (int i = 0; i < dataBean.getPath().size(); i++) {
            imageurl.add("http://203.0.113.1:803/"+dataBean.getPath().get(i));
        }
        changjia_canyu_xiangqing.setImages(imageurl)
                .setImageLoader(new GlideImageLoader()).start();
    }

    public void setListener(){
        iv_changjiacanyuxiangqing_back.setOnClickListener(this);
    }
    public void initView(){
        ptr_changjia_canyuxiangqing = (PullToRefreshLayout) findViewById(R.id.ptr_changjia_canyuxiangqing);
        ptr_changjia_canyuxiangqing.setOnPullListener(this);
        // Only pull-up is enabled, so onLoadMore drives page 2 onward and onRefresh is left empty.
        ptr_changjia_canyuxiangqing.setPullDownEnable(false);
        lv_changjia_canyuxiangqing = (ListView) ptr_changjia_canyuxiangqing.findViewById(R.id.lv_changjia_canyuxiangqing);
        tv_changjia_canyuxiangqing = (TextView) findViewById(R.id.tv_changjia_canyuxiangqing);
        iv_changjiacanyuxiangqing_back = (ImageView) findViewById(R.id.iv_changjiacanyuxiangqing_back);
        changjia_canyu_xiangqing = (Banner) findViewById(R.id.changjia_canyu_xiangqing);
        changjia_canyu_xiangqing.setBannerStyle(1);
        changjia_canyu_xiangqing.setIndicatorGravity(6);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_changjiacanyuxiangqing_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Waits 1000 ms through an anonymous Handler before requesting the next page.
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                reqeustData();
            }
        }.sendEmptyMessageDelayed(0,1000);
    }
}
