/*
 * Shows the product list for a manufacturer whose ic_id the host passes in through getIc_id, not
 * the one in SpUtils. Each resume resets page to 1 and requests once. The reply callback advances
 * page before handling the reply, and setAdapter replaces the list when it sees page 2 and appends
 * otherwise. Pulling is switched off in both directions and the pull callbacks are empty, so
 * onResume is the only caller of requestData. Tapping a row opens the product detail screen for
 * its cpgood_id.
 */
package com.solvevan.aishangjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.activity.ChangJiaShangPinXiangQingActivity;
import com.solvevan.aishangjie.adatper.ChangJiaYouHuiZhuanQuAdapter;
import com.solvevan.aishangjie.entity.ChangJiaYouHuiZhuanQuBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangJiaYouHuiZhuanFragment extends Fragment implements AdapterView.OnItemClickListener,PullToRefreshLayout.OnPullListener{

    /**
     * Set only by getIc_id; if that has not been called before onResume, the request is built with
     * null.
     */
    private String ic_id;
    private PullToRefreshLayout ptr_dingdanguanli;
    private ListView lv_dingdanguanli;
    private TextView tv_dingdanxinxi;
    private int page =1;

    /**
     * Only cleared or appended to, never reassigned, so the adapter keeps the same instance and
     * row positions index it.
     */
    public List<ChangJiaYouHuiZhuanQuBean.DataBean> dataBeen = new ArrayList<>();
    public ChangJiaYouHuiZhuanQuAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dingdanguanli_fragment,null);
        initView(view);
        setListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        page =1;
        requestData();
    }

    public void setListener(){
        lv_dingdanguanli.setOnItemClickListener(this);
    }

    public void requestData(){
        String url = "http://203.0.113.10:803/index.php/api/seller/companyDetail";
        RequestParams params = new RequestParams();
        params.addBodyParameter("ic_id",ic_id);
        params.addBodyParameter("page",page+"");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // Advanced before parsing, even for replies with another code or that cannot
                    // be parsed; a resume's page-1 request thus normally comes back as page 2, the
                    // replace case.
                    page++;
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000){
                        Gson gson = new Gson();
                        ChangJiaYouHuiZhuanQuBean changJiaYouHuiZhuanQuBean = gson.fromJson(string, ChangJiaYouHuiZhuanQuBean.class);
                        List<ChangJiaYouHuiZhuanQuBean.DataBean> dataBeen = changJiaYouHuiZhuanQuBean.getData();
                        setAdapter(dataBeen);
                        // Since only resumes send requests, page differs from 2 only when replies
                        // from two resumes land in turn; the second sees 3 and appends.
                        if (page != 2){

                            ptr_dingdanguanli.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        ptr_dingdanguanli.setVisibility(View.VISIBLE);
                        lv_dingdanguanli.setVisibility(View.VISIBLE);
                        tv_dingdanxinxi.setVisibility(View.GONE);
                    }else {
                        // Any code other than 2000 hides the list and shows the empty message
                        // whatever the page; only a later page also closes the pull-up as failed
                        // and shows a toast.
                        if (page != 2){

                            ptr_dingdanguanli.loadmoreFinish(PullToRefreshLayout.FAIL);
                            UiUtils.showToast(getActivity(),"没有更多数据了");
                        }
                        ptr_dingdanguanli.setVisibility(View.GONE);
                        lv_dingdanguanli.setVisibility(View.GONE);
                        tv_dingdanxinxi.setText("暂无信息!");
                        tv_dingdanxinxi.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Replace or append is chosen from the already-advanced page; the adapter is created once over
     * the field list, and later calls only notify it.
     */
    public void setAdapter(List<ChangJiaYouHuiZhuanQuBean.DataBean> dataBeen) {
        if (page == 2){
            this.dataBeen.clear();
            this.dataBeen.addAll(dataBeen);
        }else {
            this.dataBeen.addAll(dataBeen);
        }
        if (adapter == null){
            adapter = new ChangJiaYouHuiZhuanQuAdapter(getActivity(),this.dataBeen);
            lv_dingdanguanli.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }

    }

    public void initView(View view) {
        ptr_dingdanguanli =(PullToRefreshLayout)view.findViewById(R.id.ptr_dingdanguanli);
        lv_dingdanguanli = (ListView) view.findViewById(R.id.lv_dingdanguanli);
        tv_dingdanxinxi = (TextView) view.findViewById(R.id.tv_dingdanxinxi);
        ptr_dingdanguanli.setOnPullListener(this);
        ptr_dingdanguanli.setPullDownEnable(false);
        // With pull-up also off, the empty onLoadMore below is expected.
        ptr_dingdanguanli.setPullUpEnable(false);
    }
    /**
     * Stores the id used by every later requestData; call it before the fragment resumes.
     */
    public void getIc_id(String id){
        this.ic_id = id;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the field list, which holds the rows the adapter was built over.
        String cpgood_id = dataBeen.get(position).getCpgood_id();
        Intent intent = new Intent(getActivity(), ChangJiaShangPinXiangQingActivity.class);
        intent.putExtra("cpgood_id",cpgood_id);
        startActivity(intent);
    }
}
