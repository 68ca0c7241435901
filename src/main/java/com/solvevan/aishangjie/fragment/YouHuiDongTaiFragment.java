/*
 * Lists the entries of one store page by page and opens a goods detail screen when an entry is
 * tapped. The store id must come through setId before the view is created, because onCreateView
 * sends the first request at once with is_id and page. Each reply increments page, then either
 * passes the parsed entries to setAdapter, which replaces the list for the first page and appends
 * later ones, or shows an empty-state message for a failed first page and a toast for a failed
 * later page. A pull-up requests the next page after a one second delay; pull-down is turned off.
 */
package com.solvevan.aishangjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.activity.ShangPinXiangQingActivity;
import com.solvevan.aishangjie.adatper.YouHuiDongTaiAdapter;
import com.solvevan.aishangjie.entity.YouHuiDongTaiBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YouHuiDongTaiFragment extends Fragment implements AdapterView.OnItemClickListener,PullToRefreshLayout.OnPullListener {
    PullToRefreshLayout ptr;
    /**
     * Store id sent as is_id; null until setId is called.
     */
    private String isid;
    private int page = 1;
    private ListView lv_pingjia;
    private YouHuiDongTaiAdapter adapter;
    /**
     * List shared by the adapter and onItemClick, so a tapped position indexes the same entry its
     * row shows.
     */
    private List<YouHuiDongTaiBean.DataBean> dataBean=new ArrayList<>();
    private TextView tv_youhuidongtai_xinxi;
    /**
     * retcode of the latest reply, overwritten by each callback.
     */
    private int code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.pingjia_fragment,null);
        initView(view);
        // The click listener is attached before the first request so rows are tappable as soon as
        // they appear.
        setListener();
        request();
        return view;
    }

    public void setListener(){
        lv_pingjia.setOnItemClickListener(this);
    }

    public void request(){
        String url= "http://203.0.113.10:803/index.php/api/user/storeDetail";
        RequestParams params = new RequestParams();
        params.addBodyParameter("is_id",isid);
        params.addBodyParameter("page",""+page);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Incremented before parsing so that page==2 afterwards marks a first-page
                    // reply; requesting page 1 leaves 2, requesting page 2 leaves 3.
                    page++;
                    JSONObject jsonObject=new JSONObject(string);
                    code=jsonObject.getInt("retcode");
                    if(code==2000){
                        Gson gson=new Gson();
                        YouHuiDongTaiBean bean=gson.fromJson(string, YouHuiDongTaiBean.class);
                        List<YouHuiDongTaiBean.DataBean> dataBeen=bean.getData();
                        setAdapter(dataBeen);
                        ptr.setVisibility(View.VISIBLE);
                        lv_pingjia.setVisibility(View.VISIBLE);
                        tv_youhuidongtai_xinxi.setVisibility(View.GONE);
                        // Only load-more replies end the pull-up indicator with SUCCEED; the first
                        // load started none.
                        if(page!=2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else {
                        // A failed first page hides the layout and list and shows the text view
                        // with a placeholder message instead.
                        if (page==2){
                            ptr.setVisibility(View.GONE);
                            lv_pingjia.setVisibility(View.GONE);
                            tv_youhuidongtai_xinxi.setText("暂无信息!");
                            tv_youhuidongtai_xinxi.setVisibility(View.VISIBLE);
                        }
                        // A failed later page keeps the rows already shown, ends the load with
                        // FAIL and shows a toast.
                        if (page!=2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(),"没有更多数据了!");
                        }
                    }
                } catch (JSONException e) {
                    // Unparsable text is only logged, after page has already advanced.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAdapter(List<YouHuiDongTaiBean.DataBean> dataBeen){
        // The callback has already advanced page, so 2 here means the first page: earlier entries
        // are dropped before the new ones are added.
        if(page==2){
            dataBean.clear();
            dataBean.addAll(dataBeen);
        }else {
            dataBean.addAll(dataBeen);
        }
        // The adapter is built once over dataBean; afterwards the same list is changed in place
        // and the adapter notified.
        if(adapter==null){
            adapter=new YouHuiDongTaiAdapter(getActivity(),dataBean);
            lv_pingjia.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    public void initView(View view){
        tv_youhuidongtai_xinxi = (TextView) view.findViewById(R.id.tv_youhuidongtai_xinxi);
        ptr= (PullToRefreshLayout) view.findViewById(R.id.ptr_youhuidongtai);
        // The list is looked up inside the pull layout rather than the whole inflated view.
        lv_pingjia = (ListView) ptr.findViewById(R.id.lv_pingjia);
        ptr.setPullDownEnable(false);
        ptr.setOnPullListener(this);
    }

    /**
     * Must be called before the fragment's view is created, since request reads isid while
     * building the first request.
     */
    public void setId(String id){
        this.isid=id;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The Handler uses the calling thread's Looper and calls request 1000 ms after the
        // pull-up.
        new Handler(){
            public void handleMessage(Message msg) {
                request();
            };
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the goods id of the tapped entry and passes it to ShangPinXiangQingActivity under
        // the "goods_id" extra.
        String goods_id=dataBean.get(position).getSgood_id();
        Intent intent=new Intent(getActivity(), ShangPinXiangQingActivity.class);
        intent.putExtra("goods_id",goods_id);
        startActivity(intent);
    }
}
