/*
 * Shows one row of order totals per weekday for a manufacturer account ("ic") or a store account
 * ("is"). setType must be called before the view is created, because onCreateView reads type once
 * to choose which request to send. Each request posts the saved account id with button "1". On
 * retcode 2000 the callback parses the body with Gson and passes data.sale_num to setAdapter.
 * setAdapter refills the two lists it shares with the adapter in place, one label and one count
 * per row.
 */
package com.solvevan.aishangjie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.XiaoShouBaoBiaoAdapetr;
import com.solvevan.aishangjie.entity.XiaoShouBaoBiaoBean;
import com.solvevan.aishangjie.utils.SpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单总数Fragment
 */
public class DingDanZongShuFragment extends Fragment {

    /**
     * Read only in onCreateView; any value other than "ic" or "is", including null when setType
     * was never called, sends no request, so the list stays empty.
     */
    private String type;
    private ListView lv_dingdanzongshu;
    private XiaoShouBaoBiaoAdapetr adapetr;
    /**
     * Weekday labels matched by index to the counts in shuliang; the same list object goes to the
     * adapter, so it is cleared and refilled rather than reassigned.
     */
    private List<String> str = new ArrayList<>();
    /**
     * The day's order counts, shared with the adapter the same way and refilled by setAdapter.
     */
    private List<String> shuliang = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xiaoshou_fragment, null);
        initView(view);
        // The literal comes first in each equals call, so a null type matches neither branch
        // instead of throwing.
        if ("ic".equals(type)) {
            //厂家的数据
            changjiaDingDanZongShu();
        } else if ("is".equals(type)) {
            //商家的数据
            shangjiaDingDanZongShu();
        }
        return view;
    }

    public void initView(View view) {
        lv_dingdanzongshu = (ListView) view.findViewById(R.id.lv_dingdanzongshu);
    }

    /**
     * 获得厂家的数据并赋值
     */
    public void changjiaDingDanZongShu() {
        // FangKeZongShuFragment posts to this same endpoint with button "3" and reads click_num;
        // here button "1" is sent and data.sale_num is read.
        String url = "http://203.0.113.10:803/index.php/api/company/companySaleList";
        RequestParams params = new RequestParams();
        // The id falls back to "" when nothing is saved, so the request is still sent with an
        // empty ic_id.
        params.addBodyParameter("ic_id", (String) SpUtils.getInstance().get("ic_id", ""));
        params.addBodyParameter("button", "1");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    // Only retcode 2000 changes the list; any other code leaves the previous rows.
                    // A body that is not JSON or lacks retcode throws JSONException, which is only
                    // printed.
                    if (code == 2000) {
                        Gson gson = new Gson();
                        // The whole body is parsed a second time with Gson to reach the typed
                        // sale_num list.
                        XiaoShouBaoBiaoBean siaoShouBaoBiaoBean = gson.fromJson(string, XiaoShouBaoBiaoBean.class);
                        List<String> sale_num = siaoShouBaoBiaoBean.getData().getSale_num();
                        setAdapter(sale_num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 获得商家的数据并赋值
     */
    public void shangjiaDingDanZongShu() {
        String url = "http://203.0.113.10:803/index.php/api/seller/storeSaleList";
        RequestParams params = new RequestParams();
        String is_id = (String) SpUtils.getInstance().get("is_id", "");
        params.addBodyParameter("is_id", is_id);
        params.addBodyParameter("button", "1");
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // is_id is read again here only for the log line below; the request itself
                    // used the value read before posting.
                    String is_id = (String) SpUtils.getInstance().get("is_id", "");
                    Log.e("12345订单总数", is_id + "=====");
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        XiaoShouBaoBiaoBean siaoShouBaoBiaoBean = gson.fromJson(string, XiaoShouBaoBiaoBean.class);
                        List<String> sale_num = siaoShouBaoBiaoBean.getData().getSale_num();
                        setAdapter(sale_num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 给listView设置adapter
     *
     * @param sale_num 数据集合
     */
    public void setAdapter(List<String> sale_num) {
        // Both lists are emptied first, so each call replaces the rows instead of appending to
        // them.
        str.clear();
        shuliang.clear();
        shuliang.addAll(sale_num);
        // Labels are added only for sizes 1 to 7, always starting from Monday: for example 3
        // counts give Monday to Wednesday. A size of 0 or above 7 adds no label, so str stays
        // empty while shuliang still holds the counts.
        if (sale_num.size() == 1) {
            str.add("星期一");
        }
        if (sale_num.size() == 2) {
            str.add("星期一");
            str.add("星期二");
        }
        if (sale_num.size() == 3) {
            str.add("星期一");
            str.add("星期二");
            str.add("星期三");
        }
        if (sale_num.size() == 4) {
            str.add("星期一");
            str.add("星期二");
            str.add("星期三");
            str.add("星期四");
        }
        if (sale_num.size() == 5) {
            str.add("星期一");
            str.add("星期二");
            str.add("星期三");
            str.add("星期四");
            str.add("星期五");
        }
        if (sale_num.size() == 6) {
            str.add("星期一");
            str.add("星期二");
            str.add("星期三");
            str.add("星期四");
            str.add("星期五");
            str.add("星期六");
        }
        if (sale_num.size() == 7) {
            str.add("星期一");
            str.add("星期二");
            str.add("星期三");
            str.add("星期四");
            str.add("星期五");
            str.add("星期六");
            str.add("星期天");
        }
        // The adapter is built once over str and shuliang; later calls notify it, and it is set on
        // the list each time, since the view may have been rebuilt.
        if (adapetr == null) {
            adapetr = new XiaoShouBaoBiaoAdapetr(getActivity(), str, shuliang);
        } else {
            adapetr.notifyDataSetChanged();
        }
        lv_dingdanzongshu.setAdapter(adapetr);
    }

    /**
     * 传递当前是修改哪个页面
     *
     * @param type ic：厂家  is:商家
     */
    public void setType(String type) {
        // Has an effect only when called before onCreateView, since type is read only there.
        this.type = type;
    }
}
