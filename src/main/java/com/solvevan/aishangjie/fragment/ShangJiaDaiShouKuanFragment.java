/*
 * Shows a seller's orders for one fixed button value as a paged list, fetched as soon as the view
 * is created and extended by pull-up. The seller id comes from stored preferences. A page counter
 * shared by the request callback and setAdapter decides whether a reply replaces or extends the
 * list. When the first page has no data, the pull layout and list are hidden and a message view is
 * shown in their place.
 */
package com.solvevan.aishangjie.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.DingDanTuiHuoAdapter;
import com.solvevan.aishangjie.entity.DingDanGuanLiBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiaDaiShouKuanFragment extends Fragment implements PullToRefreshLayout.OnPullListener,DingDanTuiHuoAdapter.CallBack {

  private ListView lv_dingdanguanli;
  private DingDanTuiHuoAdapter dingDanGuanLiAdapter;
  private TextView tv_dingdanxinxi;

  PullToRefreshLayout ptr;

  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    View view = inflater.inflate(R.layout.dingdanguanli_fragment,null);
    initView(view);
    requestData();
    return view;
  }

  /**
   * Holds the retcode of the latest reply; only the request callback reads it.
   */
  private int code;
  public void requestData(){

    String url = "http://203.0.113.1:803/index.php/api/seller/sOrderController";
    RequestParams param = new RequestParams();
    param.addBodyParameter("is_id", (String)SpUtils.getInstance().get("is_id",""));
    param.addBodyParameter("page",page+"");
    param.addBodyParameter("button","1");
    RequestData.Postrequest(param,url,new RequestData.Callback() {
      @Override
      public void requestData(String string) {

        try {
          // page is advanced before parsing, so after the first reply it is 2, and the page != 2
          // checks tell the initial load apart from pull-up loads whose indicator must be
          // finished.
          page++;
          JSONObject object = new JSONObject(string);
           code = object.getInt("retcode");
          if (code == 2000){
            Gson gson = new Gson();
            DingDanGuanLiBean bean = gson.fromJson(string,DingDanGuanLiBean.class);
            List<DingDanGuanLiBean.DataBean> dataBeen = bean.getData();
            setAdapter(dataBeen);
            ptr.setVisibility(View.VISIBLE);
            lv_dingdanguanli.setVisibility(View.VISIBLE);
            tv_dingdanxinxi.setVisibility(View.GONE);
            if (page != 2){
              ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
          }else {
            // On a later page, a non-2000 retcode ends the pull as failed and shows a no-more-data
            // toast.
            if (page != 2){
              ptr.loadmoreFinish(PullToRefreshLayout.FAIL);
              UiUtils.showToast(getActivity(),"没有更多数据了!");
            }
            // A non-2000 first page switches to the message view as an empty state.
            if (page == 2){
              ptr.setVisibility(View.GONE);
              lv_dingdanguanli.setVisibility(View.GONE);
              tv_dingdanxinxi.setVisibility(View.VISIBLE);
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    });

  }
  private int page = 1;
  private List<DingDanGuanLiBean.DataBean> dataBeen = new ArrayList<>();
  /**
   * page 2 means the first page just arrived, so the list is replaced; any later page is appended
   * to the list the adapter was built on.
   */
  public void setAdapter(List<DingDanGuanLiBean.DataBean> dataBeen){
    if (page == 2){
      this.dataBeen.clear();
      this.dataBeen.addAll(dataBeen);
    }else {
      this.dataBeen.addAll(dataBeen);
    }
    if (dingDanGuanLiAdapter == null){
      dingDanGuanLiAdapter = new DingDanTuiHuoAdapter(getActivity(),this.dataBeen);
      dingDanGuanLiAdapter.getCallBack(this);
      lv_dingdanguanli.setAdapter(dingDanGuanLiAdapter);
    }else {
      dingDanGuanLiAdapter.notifyDataSetChanged();
    }

  }

  public void initView(View view){
     tv_dingdanxinxi = (TextView)view.findViewById( R.id.tv_dingdanxinxi);
    ptr = (PullToRefreshLayout)view.findViewById(R.id.ptr_dingdanguanli);
    // The list is looked up inside the pull layout, so it has to be a child of ptr_dingdanguanli
    // in the layout.
    lv_dingdanguanli = (ListView) ptr.findViewById(R.id.lv_dingdanguanli);
    ptr.setOnPullListener(this);
    ptr.setPullDownEnable(false);

  }
  @Override
  public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

  }

  @Override
  public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    // Waits 1000 ms on the main thread, then requests whatever page is currently held in page.
    new Handler() {
      @Override
      public void handleMessage(Message msg) {
        requestData();
      }
    }.sendEmptyMessageDelayed(0, 1000);
  }

  @Override
  public void tongyi(String order_id) {

  }

  @Override
  public void jujue(String order_id) {

  }
}
