/*
 * Shows the upcoming items as a paged grid and four image buttons that open the cart, favourites,
 * scan-to-pay and personal centre screens. The screen is set up only when the saved "type" is "1"
 * or empty; any other value returns the bare layout with no listeners and no request. Paging works
 * as in HaoPingFragment: page starts at 1 and is raised for each reply, page == 2 marks the first
 * page, and setAdapter replaces the list then or appends otherwise. Unlike that fragment, a
 * "failure" reply from RequestDatas ends the load-more without moving page, so the next pull asks
 * for the same page again.
 */
package com.solvevan.aishangjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestDatas;
import com.solvevan.aishangjie.activity.GeRenZhongXinActivity;
import com.solvevan.aishangjie.activity.GouWuCheActivity;
import com.solvevan.aishangjie.activity.LoginActivity;
import com.solvevan.aishangjie.activity.MyShouCangActivity;
import com.solvevan.aishangjie.activity.SaoMaZhiFuActivity;
import com.solvevan.aishangjie.adatper.JiJiangShangXianAdapter;
import com.solvevan.aishangjie.entity.JiJiangShangXianBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即将上线页面
 */
public class JiJiangShangXianFragment extends Fragment implements PullToRefreshLayout.OnPullListener, View.OnClickListener {

    /**
     * Holds the retcode of the latest reply; it is used only inside the callback.
     */
    private int code;
    private JiJiangShangXianAdapter adapter;
    private GridView gv_jijiangshangxian;
    /**
     * Number of the next page to request; it stays unchanged on a "failure" reply and rises on any
     * other reply.
     */
    private int page = 1;
    private ImageView iv_jijiangshangxian_gouwuche;
    private ImageView iv_jijianghangxian_shoucang;
    private ImageView iv_jijiangshangxian_saoyisao;
    private ImageView iv_jijijiangshangxian_geren;
    /**
     * Stays null when onCreateView skips initView, so the views and the load-more callbacks are
     * never wired for other type values.
     */
    PullToRefreshLayout ptr;
    private List<JiJiangShangXianBean.DataBean> dataBeen = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jijiangshangxian_fragment, null);
        String type = (String) SpUtils.getInstance().get("type", "");
        // TextUtils.isEmpty treats both null and "" as empty, so a missing type is handled the
        // same as "1".
        if (("1".equals(type)) || TextUtils.isEmpty(type)) {
            initView(view);
            setListener();
            requestData();
        }
        return view;
    }

    /**
     * Must run after initView; the four ImageView fields are null until then.
     */
    public void setListener() {
        iv_jijiangshangxian_gouwuche.setOnClickListener(this);
        iv_jijianghangxian_shoucang.setOnClickListener(this);
        iv_jijiangshangxian_saoyisao.setOnClickListener(this);
        iv_jijijiangshangxian_geren.setOnClickListener(this);
    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/user/ballotUp";
        RequestParams params = new RequestParams();
        // Only the page number is posted; no saved id goes with this request.
        params.addBodyParameter("page", page + "");
        RequestDatas.Postrequest(params, url, new RequestDatas.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // "failure" is checked before any parsing, so it never reaches JSONObject. The
                    // load-more is closed with FAIL, even on the first load, and page is left as
                    // it is.
                    if ("failure".equals(string)) {
                        ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                    } else {
                        // Raised before parsing, so a reply that is not JSON still moves to the
                        // next page.
                        page++;
                        JSONObject object = new JSONObject(string);
                        code = object.getInt("retcode");

                        if (code == 2000) {
                            Gson gson = new Gson();
                            JiJiangShangXianBean jiJiangShangXianBean = gson.fromJson(string, JiJiangShangXianBean.class);
                            List<JiJiangShangXianBean.DataBean> data = jiJiangShangXianBean.getData();
                            setAdapter(data);
                            // page != 2 means this reply answers a pull-up, so the pending
                            // load-more is closed with SUCCEED.
                            if (page != 2) {
                                ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                        } else {
                            // An error on a later page closes the load-more and shows the
                            // "没有更多数据了!" toast. On the first page nothing visible changes, because
                            // this layout has no empty-state view.
                            if (page != 2) {
                                ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
                                UiUtils.showToast(getActivity(), "没有更多数据了!");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initView(View view) {
        iv_jijiangshangxian_gouwuche = (ImageView) view.findViewById(R.id.iv_jijiangshangxian_gouwuche);
        iv_jijijiangshangxian_geren = (ImageView) view.findViewById(R.id.iv_jijiangshangxian_geren);
        iv_jijiangshangxian_saoyisao = (ImageView) view.findViewById(R.id.iv_jijiangshangxian_saoyisao);
        iv_jijianghangxian_shoucang = (ImageView) view.findViewById(R.id.iv_jijiangshangxian_shoucang);
        ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_jijiangshangxian);

        // The grid is looked up inside the pull layout that wraps it.
        gv_jijiangshangxian = (GridView) ptr.findViewById(R.id.gv_jijiangshangxian);
        ptr.setOnPullListener(this);
        ptr.setPullDownEnable(false);
    }

    public void setAdapter(List<JiJiangShangXianBean.DataBean> data) {
        // The first-page reply (page already raised to 2) replaces the list; later replies append
        // to it in place.
        if (page == 2) {
            dataBeen.clear();
            dataBeen.addAll(data);
        } else {
            dataBeen.addAll(data);
        }

        // Created and bound once; after that, notifyDataSetChanged makes the grid show the changed
        // list.
        if (adapter == null) {
            adapter = new JiJiangShangXianAdapter(getActivity(), dataBeen);
            gv_jijiangshangxian.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The next page is requested one second after the pull-up through a one-off Handler
        // message; the reply closes the load-more.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requestData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onClick(View v) {
        // An empty user_id, including the "" default when none is saved, is treated as logged out.
        String user_id = (String) SpUtils.getInstance().get("user_id", "");
        switch (v.getId()) {
            case R.id.iv_jijiangshangxian_geren:
                // The personal centre opens without a login check; the other three buttons send a
                // logged-out user to LoginActivity instead.
                startActivity(new Intent(getActivity(),GeRenZhongXinActivity.class));
                break;
            case R.id.iv_jijiangshangxian_shoucang:
                if(!TextUtils.isEmpty(user_id)){
                    startActivity(new Intent(getActivity(),MyShouCangActivity.class));
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
            case R.id.iv_jijiangshangxian_gouwuche:
                if(!TextUtils.isEmpty(user_id)){
                    startActivity(new Intent(getActivity(),GouWuCheActivity.class));
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
            case R.id.iv_jijiangshangxian_saoyisao:
                if(!TextUtils.isEmpty(user_id)){
                    startActivity(new Intent(getActivity(),SaoMaZhiFuActivity.class));
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
        }
    }
}
