/*
 * Shows every comment for one ic_id from a single request made when the view is created, with no
 * paging. The ic_id has to be supplied through getIc_id before onCreateView runs, because
 * requestData posts the field as it stands at that moment. A retcode of 2000 replaces the list
 * contents and shows them, and any other code hides the list and shows the no-comments text. Both
 * pull directions are disabled, so the pull callbacks do nothing.
 */
package com.solvevan.aishangjie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.ChangJiaPingLunAdapter;
import com.solvevan.aishangjie.entity.ChangJiaPingLunBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangJiaPingLunFragment extends Fragment implements PullToRefreshLayout.OnPullListener {
    /**
     * Set only through getIc_id. It stays null until that is called.
     */
    private String ic_id;
    /**
     * Public list that the adapter renders. setAdapter refills it in place so the adapter keeps
     * the same reference.
     */
    public List<ChangJiaPingLunBean.DataBean> dataBeen = new ArrayList<>();
    private ListView lv_dingdanguanli;
    private PullToRefreshLayout ptr_dingdanguanli;
    public ChangJiaPingLunAdapter adapter;
    private TextView tv_dingdanxinxi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dingdanguanli_fragment, null);
        initView(view);
        // The only request this fragment makes. Nothing reloads the list later while the view
        // exists.
        requestData();
        return view;
    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/seller/companyComment";
        RequestParams params = new RequestParams();
        // If getIc_id has not been called yet, this sends the null field.
        params.addBodyParameter("ic_id", ic_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int retcode = object.getInt("retcode");
                    // On success the whole data list replaces the rows and the list is shown.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        List<ChangJiaPingLunBean.DataBean> dataBeen = gson.fromJson(string, ChangJiaPingLunBean.class).getData();
                        setAdapter(dataBeen);
                        ptr_dingdanguanli.setVisibility(View.VISIBLE);
                        lv_dingdanguanli.setVisibility(View.VISIBLE);
                        tv_dingdanxinxi.setVisibility(View.GONE);
                    } else {
                        // Any other code hides the list and pull layout and shows the no-comments
                        // message.
                        ptr_dingdanguanli.setVisibility(View.GONE);
                        lv_dingdanguanli.setVisibility(View.GONE);
                        tv_dingdanxinxi.setText("暂无评论!");
                        tv_dingdanxinxi.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed, and the views keep whatever visibility they
                    // had.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAdapter(List<ChangJiaPingLunBean.DataBean> dataBeen) {
        // Always a full replacement, since there is no paging. A repeat call shows only the newest
        // data.
        this.dataBeen.clear();
        this.dataBeen.addAll(dataBeen);
        // Built on the first successful load, and only notified after that.
        if (adapter == null) {
            adapter = new ChangJiaPingLunAdapter(getActivity(), this.dataBeen);
            lv_dingdanguanli.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void initView(View view) {
        ptr_dingdanguanli = (PullToRefreshLayout) view.findViewById(R.id.ptr_dingdanguanli);
        // Looked up from the root view, unlike the order fragments, which search inside the pull
        // layout.
        lv_dingdanguanli = (ListView) view.findViewById(R.id.lv_dingdanguanli);
        tv_dingdanxinxi = (TextView) view.findViewById(R.id.tv_dingdanxinxi);
        ptr_dingdanguanli.setOnPullListener(this);
        ptr_dingdanguanli.setPullDownEnable(false);
        // Both pulls are off, so onRefresh and onLoadMore are left empty.
        ptr_dingdanguanli.setPullUpEnable(false);
    }

    /**
     * Stores the id for the next requestData call and returns nothing.
     */
    public void getIc_id(String ic_id) {
        this.ic_id = ic_id;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
