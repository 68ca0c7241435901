/*
 * Shows one line with the total amount already withdrawn, fetched once when the view is created.
 * The type set beforehand picks whose total is shown: "ic" posts the stored ic_id to the company
 * endpoint, and "is" posts the stored is_id to the seller endpoint. Both requests send button=2
 * and write data.already_money into the single text view.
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
 * 累计提现的fragment
 */

public class LeiJiTiXianFragment extends Fragment {
    private TextView tv_xiaoshoubaobiao;
    /**
     * Read only in onCreateView. Any other value, null included, sends no request and leaves the
     * text as the layout sets it.
     */
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xiaoshoubaobiao_fragment, null);
        initView(view);
        if ("ic".equals(type)) {
            changjiaLeiJiTiXian();
        } else if ("is".equals(type)) {
            shangjiaLeiJiTiXian();
        }
        return view;
    }

    /**
     * Company variant. On retcode 2000 it reads the already_money string from the data object, so
     * "120.50" is shown as 累计提现:120.50元.
     */
    public void changjiaLeiJiTiXian() {
        String url = "http://203.0.113.10:803/index.php/api/company/companySaleList";
        RequestParams params = new RequestParams();
        params.addBodyParameter("ic_id", (String) SpUtils.getInstance().get("ic_id", ""));
        params.addBodyParameter("button", "2");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject obj = new JSONObject(string);
                    int code = obj.getInt("retcode");
                    // Any other retcode leaves the text unchanged and shows the user nothing.
                    if (code == 2000) {
                        if (code == 2000) {
                            JSONObject obj1 = obj.getJSONObject("data");
                            String already_money = obj1.getString("already_money");
                            tv_xiaoshoubaobiao.setText("累计提现:" + already_money + "元");
                        }
                    }
                } catch (JSONException e) {
                    // A missing data object or already_money field also ends here, so the text
                    // keeps its previous value.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Seller variant, with the same parsing and display as changjiaLeiJiTiXian. Only the endpoint
     * and the id key differ.
     */
    public void shangjiaLeiJiTiXian() {
        String url = "http://203.0.113.10:803/index.php/api/seller/storeSaleList";
        RequestParams params = new RequestParams();
        params.addBodyParameter("is_id", (String) SpUtils.getInstance().get("is_id", ""));
        params.addBodyParameter("button", "2");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject obj = new JSONObject(string);
                    int code = obj.getInt("retcode");
                    if (code == 2000) {
                        JSONObject obj1 = obj.getJSONObject("data");
                        String already_money = obj1.getString("already_money");
                        tv_xiaoshoubaobiao.setText("累计提现:" + already_money + "元");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initView(View v) {
        tv_xiaoshoubaobiao = (TextView) v.findViewById(R.id.tv_xiaoshoubaobiao);
    }

    /**
     * Must be called before the view is created, because onCreateView makes the choice of request.
     */
    public void setType(String type) {
        this.type = type;
    }
}
