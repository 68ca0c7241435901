/*
 * Shows a single visitor total for either a manufacturer ("ic") or a store ("is") account, chosen
 * by the type set before the view is created. Each branch posts the saved account id with button
 * "3" and, on retcode 2000, writes data.click_num into one TextView.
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
import com.solvevan.aishangjie.utils.SpUtils;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客总数Fragment
 */
public class FangKeZongShuFragment extends Fragment {

    /**
     * The only view updated: it receives the "访客总数:…人" line once a response arrives.
     */
    private TextView tv_xiaoshoubaobiao;
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xiaoshoubaobiao_fragment, null);
        initView(view);
        // The literal is compared first, so a type that was never set (null) sends no request and
        // leaves the text as the layout defines it.
        if ("ic".equals(type)) {
            changjiaFangKeZongShu();
        } else if ("is".equals(type)) {
            shangjiaFangKeZongShu();
        }
        return view;
    }

    public void initView(View view) {
        tv_xiaoshoubaobiao = (TextView) view.findViewById(R.id.tv_xiaoshoubaobiao);
    }

    /**
     * 厂家的访客总数
     */
    public void changjiaFangKeZongShu() {
        // This is the endpoint that DingDanZongShuFragment calls with button "1"; here button "3"
        // is sent.
        String url = "http://203.0.113.10:803/index.php/api/company/companySaleList";
        RequestParams params = new RequestParams();
        params.addBodyParameter("ic_id", (String) SpUtils.getInstance().get("ic_id", ""));
        params.addBodyParameter("button", "3");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        JSONObject data = object.getJSONObject("data");
                        // getString also returns a numeric JSON value as text: for example
                        // click_num 42 shows "访客总数:42人". A missing data or click_num key throws
                        // JSONException, which is only printed, so the text is left unchanged.
                        String click_num = data.getString("click_num");
                        tv_xiaoshoubaobiao.setText("访客总数:"+click_num+"人");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * 商家的访客总数
     */
    public void shangjiaFangKeZongShu() {
        String url = "http://203.0.113.10:803/index.php/api/seller/storeSaleList";
        RequestParams params = new RequestParams();
        // The saved store id falls back to "" when it is absent, and the request is still sent.
        params.addBodyParameter("is_id", (String) SpUtils.getInstance().get("is_id", ""));
        params.addBodyParameter("button", "3");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        if(code == 2000){
                         JSONObject data = object.getJSONObject("data");
                            String click_num = data.getString("click_num");
                            tv_xiaoshoubaobiao.setText("访客总数:"+click_num+"人");
                    }
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Must be called before onCreateView, which reads type only once.
     */
    public void setType(String type) {
        this.type = type;
    }
}
