/*
 * Fetches a paged grid of goods for the category given by setType, posting button "0", the stored
 * user id, the page and goodq_type. The first page is requested while the view is built; each
 * pull-up requests the next one after one second. Every reply advances page before parsing, so
 * page==2 afterwards marks a first-page reply: setAdapter then replaces the grid data instead of
 * appending. A failed first page hides the layout and grid, while a failed later page ends the
 * load with FAIL and shows a toast.
 */
package com.solvevan.aishangjie.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.NvZhuangAdapter;
import com.solvevan.aishangjie.entity.NvZhuangBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZongHePaiXuFragment extends Fragment implements PullToRefreshLayout.OnPullListener, AdapterView.OnItemClickListener {
    PullToRefreshLayout ptr;
    private GridView gv_paixu;
    private NvZhuangAdapter adapter;
    private int page = 1;
    /**
     * Category sent as goodq_type; it has to be set with setType before the view is created.
     */
    private String type;
    /**
     * retcode of the latest reply, overwritten by each callback.
     */
    private int code;
    private List<NvZhuangBean.DataBean> dataBeen = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.zonghepaixu_fragment,null);
        initView(view);
        requestData();
        return view;
    }

    /**
     * Takes effect only for requests built afterwards, so call it before onCreateView sends the
     * first one.
     */
    public void setType(String type){
        this.type=type;
    }

    public void requestData(){
        String url= "http://203.0.113.10:803/index.php/api/user/womenDress";
        RequestParams params = new RequestParams();
        // button is fixed at "0" here; ZuiDaYouFragment sends the same request with "2".
        params.addBodyParameter("button","0");
        params.addBodyParameter("uid",(String) SpUtils.getInstance().get("user_id",""));
        params.addBodyParameter("page",""+page);
        params.addBodyParameter("goodq_type",type);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Advanced first, so a reply to page 1 leaves 2 and a reply to page 2 leaves
                    // 3.
                    page++;
                    JSONObject jsonObject=new JSONObject(string);
                    code=jsonObject.getInt("retcode");
                    if(code==2000){
                        Gson gson=new Gson();
                        NvZhuangBean bean=gson.fromJson(string, NvZhuangBean.class);
                        List<NvZhuangBean.DataBean> dataBeen=bean.getData();
                        setAdapter(dataBeen);
                        gv_paixu.setVisibility(View.VISIBLE);
                        ptr.setVisibility(View.VISIBLE);
                        // SUCCEED is reported only for load-more replies; the first load started
                        // no indicator.
                        if(page!=2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else {
                        if (page!=2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(),"没有更多数据了!");
                        }if (page==2) {
                            // On a failed first page both the layout and the grid are hidden; no
                            // message view is shown in this layout.
                            ptr.setVisibility(View.GONE);
                            gv_paixu.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initView(View view){
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_zonghepaixu);
        // The grid is looked up inside the pull layout rather than the whole inflated view.
        gv_paixu = (GridView) ptr.findViewById(R.id.gv_paixu);
        ptr.setOnPullListener(this);
        ptr.setPullDownEnable(false);
    }
    public void setAdapter(List<NvZhuangBean.DataBean> dataBeen){
        // page 2 here means the reply was for the first page, so any rows left in the list are
        // dropped first.
        if(page==2){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else {
            this.dataBeen.addAll(dataBeen);
        }
        // The adapter is created once over this.dataBeen; later pages only need
        // notifyDataSetChanged.
        if(adapter==null){
            adapter=new NvZhuangAdapter(getActivity(),this.dataBeen);
            gv_paixu.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The Handler uses the calling thread's Looper and calls requestData 1000 ms after the
        // pull-up.
        new Handler(){
            public void handleMessage(Message msg) {
                requestData();
            };
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dataBeen.get(position).getSgood_id();
    }
}
