/*
 * Shows one product's details in two ways: a web view loads a server page for the product id, and
 * a POST request fetches that id's fields into text views. getCpgood_id must be called before the
 * view is created, because loadUrl runs once from onCreateView and reads cpgood_id. requestData
 * runs on every onResume, so the text fields are fetched again each time the fragment comes back
 * to the foreground. Only a retcode of 2000 leads to Gson parsing and filling the labels; any
 * other code leaves them unchanged.
 */
package com.solvevan.aishangjie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.entity.ChanPingXiangQingBean;
import com.solvevan.aishangjie.views.MyWebview;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ChanPinXiangQingFragment extends Fragment {


    private MyWebview wv_shangjiashangpinxiangqing;
    private TextView tv_changpin_name;
    private TextView tv_chanpin_price;
    private TextView tv_chanpin_zongxu;
    private TextView tv_chanpin_yicanyu;
    private TextView tv_chanpin_shengyushu;
    private TextView tv_chanpin_shangpinmiaoshu;
    /**
     * Product id shared by the page URL and the detail request; a null id is concatenated into the
     * URL as the text "null".
     */
    public  String cpgood_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chanpingxiangqing_fragment, null);
        // initView must run before loadUrl, since loadUrl uses the web view field that initView
        // assigns.
        initView(view);
        loadUrl();
        return view;
    }

    public void loadUrl() {
        wv_shangjiashangpinxiangqing.getSettings().setJavaScriptEnabled(true);

        // The id becomes the last path segment, so an id of 15 ends the path in /cpgood_id/15.
        wv_shangjiashangpinxiangqing.loadUrl("http://203.0.113.10:803/index.php/api/user/h/cpgood_id/" + cpgood_id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreateView refreshes the labels on every resume.
        requestData();
    }

    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/seller/cGoodDetail";
        RequestParams params = new RequestParams();
        params.addBodyParameter("cpgood_id", cpgood_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // A missing or non-numeric retcode makes getInt throw JSONException, which the
                    // catch below absorbs, leaving the labels as they were.
                    int code = jsonObject.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        // The whole response is parsed again with Gson to reach the nested data
                        // object.
                        ChanPingXiangQingBean chanPingXiangQingBean = gson.fromJson(string, ChanPingXiangQingBean.class);
                        ChanPingXiangQingBean.DataBean dataBean = chanPingXiangQingBean.getData();
                        setChanPinInfo(dataBean);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setChanPinInfo(ChanPingXiangQingBean.DataBean dataBean) {
        // Each label gets a fixed prefix; the price also gets a currency suffix after the number.
        tv_changpin_name.setText("产品名称: "+dataBean.getCpgood_name());
        tv_chanpin_price.setText("价格: "+ dataBean.getCpgood_price()+"元");
        tv_chanpin_zongxu.setText("总需: "+dataBean.getNeed());
        tv_chanpin_yicanyu.setText("已参与: "+dataBean.getNow());
        tv_chanpin_shengyushu.setText("剩余: "+dataBean.getShengyu());
        // The description is shown as received, with no prefix.
        tv_chanpin_shangpinmiaoshu.setText(dataBean.getCpgood_describe());
    }

    public void initView(View view) {
        wv_shangjiashangpinxiangqing = (MyWebview) view.findViewById(R.id.wv_shangjiashangpinxiangqing);
        tv_changpin_name = (TextView) view.findViewById(R.id.tv_changpin_name);
        tv_chanpin_price = (TextView) view.findViewById(R.id.tv_chanpin_price);
        tv_chanpin_zongxu = (TextView) view.findViewById(R.id.tv_chanpin_zongxu);
        tv_chanpin_yicanyu = (TextView) view.findViewById(R.id.tv_chanpin_yicanyu);
        tv_chanpin_shengyushu = (TextView) view.findViewById(R.id.tv_chanpin_shengyushu);
        tv_chanpin_shangpinmiaoshu = (TextView) view.findViewById(R.id.tv_chanpin_shangpinmiaoshu);
    }

    /**
     * Stores the id read by loadUrl and requestData; it must be set before onCreateView for the
     * page URL to include it.
     */
    public void getCpgood_id(String cpgood_id) {
        this.cpgood_id = cpgood_id;
    }
}
