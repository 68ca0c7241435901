/*
 * Builds the same paged goods grid as ZongHePaiXuFragment, posting button "2" with the stored user
 * id, the page and the goodq_type given through setType. It reuses the zonghepaixu layout and its
 * view ids. The first page is requested while the view is built, and each pull-up requests the
 * next one after one second. Every reply advances page before parsing, so page==2 afterwards marks
 * the first page: setAdapter then replaces the data rather than appending, and a failed first page
 * hides the grid while a failed later page ends the load with FAIL and a toast.
 */
package com.solvevan.aishangjie.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ZuiDaYouFragment extends Fragment implements PullToRefreshLayout.OnPullListener{
    PullToRefreshLayout ptr;
    private GridView gv_paixu;
    private NvZhuangAdapter adapter;
    private int page = 1;
    /**
     * Category sent as goodq_type; null until setType is called.
     */
    private String type;
    private int code;
    private List<NvZhuangBean.DataBean> dataBeen = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as ZongHePaiXuFragment, so initView looks up the same ids.
        View view=inflater.inflate(R.layout.zonghepaixu_fragment,null);
        initView(view);
        requestData();
        return view;
    }

    /**
     * Must be called before the view is created, since the first request is built in onCreateView.
     */
    public void setType(String type){
        this.type=type;
    }

    public void requestData(){
        String url= "http://203.0.113.10:803/index.php/api/user/womenDress";
        RequestParams params = new RequestParams();
        // button is fixed at "2"; this is the only request parameter that differs from
        // ZongHePaiXuFragment.
        params.addBodyParameter("button","2");
        params.addBodyParameter("uid",(String) SpUtils.getInstance().get("user_id",""));
        params.addBodyParameter("page",""+page);
        params.addBodyParameter("goodq_type",type);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Advanced before parsing; after a reply to page 1 it is 2, which the checks
                    // below and setAdapter read as the first page.
                    page++;
                    JSONObject jsonObject=new JSONObject(string);
                    code=jsonObject.getInt("retcode");
                    if(code==2000){
                        Gson gson=new Gson();
                        NvZhuangBean bean=gson.fromJson(string, NvZhuangBean.class);
                        List<NvZhuangBean.DataBean> dataBeen=bean.getData();
                        setAdapter(dataBeen);
                        ptr.setVisibility(View.VISIBLE);
                        gv_paixu.setVisibility(View.VISIBLE);
                        // Only load-more replies end the pull-up indicator with SUCCEED.
                        if(page!=2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }else {
                        // A failed later page keeps the rows shown, ends the load with FAIL and
                        // shows a toast; a failed first page hides the layout and grid.
                        if (page!=2) {
                            ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(),"没有更多数据了!");
                        }if (page==2) {
                            ptr.setVisibility(View.GONE);
                            gv_paixu.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // Unparsable text is only logged, after page has already advanced.
                    e.printStackTrace();
                }
            }
        });
    }

    public void initView(View view){
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_zonghepaixu);
        gv_paixu = (GridView) ptr.findViewById(R.id.gv_paixu);
        ptr.setOnPullListener(this);
        ptr.setPullDownEnable(false);
    }
    public void setAdapter(List<NvZhuangBean.DataBean> dataBeen){
        // A reply for the first page replaces any rows in the list; later replies append to them.
        if(page==2){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else {
            this.dataBeen.addAll(dataBeen);
        }
        // The adapter is built once over this.dataBeen; afterwards the same list is changed in
        // place and the adapter notified.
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
}
