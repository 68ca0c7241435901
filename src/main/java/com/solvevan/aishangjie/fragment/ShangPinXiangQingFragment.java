/*
 * Shows one product's details for the id held in sgood_id. When its view is created it posts that
 * id to a detail endpoint. On retcode 2000 it parses the reply with Gson and puts the description
 * into a text view. It also loads a server page for the same id into an embedded web view with
 * JavaScript on. The id must be set through getSgood_id before the view is created, because both
 * the request and the page URL read it then.
 */
package com.solvevan.aishangjie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.ShangPinTuWenAdapter;
import com.solvevan.aishangjie.adatper.ShangPinXiangQingAdapter;
import com.solvevan.aishangjie.entity.ShangPinXiangQingBean;
import com.solvevan.aishangjie.views.MyWebview;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangPinXiangQingFragment extends Fragment {
    /**
     * Read in onCreateView by requestData and loadUrl; if it is still null there, string
     * concatenation puts the text null into the page URL.
     */
    public String sgood_id;


    private TextView tv_yonghu_shangpinxiangqing;

    private ShangPinTuWenAdapter shangPinTuWenAdapter;

    private ShangPinXiangQingAdapter adapter;
    private MyWebview wv_shangjiashangpin_xiangqing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shangpinxiangqing_fragment, null);
        // Must run first: loadUrl uses the web view at once, and the request callback writes to
        // the text view found here.
        initView(view);
        requestData();
        loadUrl();
        return view;
    }

    /**
     * The page address is built by appending sgood_id as the last path segment, so a different id
     * gives a different page.
     */
    public void loadUrl() {
        WebSettings webSettings = wv_shangjiashangpin_xiangqing.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        wv_shangjiashangpin_xiangqing.loadUrl("http://203.0.113.10:803/index.php/api/user/sgoodsh/sgood_id/"+sgood_id);

    }

    public void initView(View view) {
        wv_shangjiashangpin_xiangqing = (MyWebview) view.findViewById(R.id.wv_shangjiashangpin_xiangqing);
        tv_yonghu_shangpinxiangqing = (TextView) view.findViewById(R.id.tv_yonghu_shangpinxiangqing);
    }

    //网络请求传ID值
    public void requestData() {
        String url = "http://203.0.113.10:803/index.php/api/user/goodDetail";
        RequestParams params = new RequestParams();

        params.addBodyParameter("sgood_id", sgood_id);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    // Any other retcode leaves the text view as inflated; a reply that is not JSON
                    // or lacks retcode throws JSONException, which is caught below with only a
                    // stack trace.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ShangPinXiangQingBean shangPinXiangQingBean =
                                gson.fromJson(string, ShangPinXiangQingBean.class);
                        ShangPinXiangQingBean.DataBean dataBean =
                                shangPinXiangQingBean.getData();
                        setInfo(dataBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Only the description field of the parsed data is shown; the other fields are not used here.
     */
    public void setInfo(ShangPinXiangQingBean.DataBean dataBean) {
        tv_yonghu_shangpinxiangqing.setText(dataBean.getSgood_describe());


    }

    /**
     * Despite its name this is a setter; call it before the view is created.
     */
    public void getSgood_id(String sgood_id) {
        this.sgood_id = sgood_id;
    }
}
