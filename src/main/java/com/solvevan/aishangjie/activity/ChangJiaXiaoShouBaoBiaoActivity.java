/*
 * Shows a sales report screen with today's date, an industry rank and main business fetched from
 * the server, and three swipeable pages under tabs. The intent extra "type" picks which ranking
 * endpoint is called ("is" for the seller one, "ic" for the company one) and is also handed to
 * every page fragment. onCreate binds the views and the back listener before the request and
 * adapter setup, because both write into those views.
 */
package com.solvevan.aishangjie.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.TongYongAadpter;
import com.solvevan.aishangjie.entity.ChangJiaXiaoShouBaoBiaoBean;
import com.solvevan.aishangjie.entity.ShangJiaXiaoShouTopBean;
import com.solvevan.aishangjie.fragment.DingDanZongShuFragment;
import com.solvevan.aishangjie.fragment.FangKeZongShuFragment;
import com.solvevan.aishangjie.fragment.LeiJiTiXianFragment;
import com.solvevan.aishangjie.utils.SpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangJiaXiaoShouBaoBiaoActivity extends FragmentActivity implements View.OnClickListener {

    private TabLayout tab_xiaoshoubaobiao;
    private ViewPager vp_xiaoshoubaobiao;
    private TextView tv_xiaoshoubaobiao_date;
    private TextView tv_hangyepaiming;
    private TextView tv_zhuyinghangye;
    /**
     * Filled once by setAdapter; a second call would append a duplicate set of three pages.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles;
    private DingDanZongShuFragment dingDanZongShuFragment;
    private LeiJiTiXianFragment leiJiTiXianFragment;
    private FangKeZongShuFragment fangKeZongShuFragment;
    private TongYongAadpter adapter;
    private ImageView iv_xiaoshoubaobiao_back;
    /**
     * Read from the intent in onCreate; stays null if the extra is absent, and is passed as is to
     * the fragments.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_jia_xiao_shou_bao_biao);
        initView();
        setListener();
        type = getIntent().getStringExtra("type");
        // Any other value, including null, skips the ranking request, so the rank and business
        // labels keep their layout text.
        if ("is".equals(type)) {
            requestShangJiaTop();
        } else if ("ic".equals(type)) {
            requestChangJiaTop();
        }
        // Runs after type is read, so each fragment receives the same type before it is added.
        setAdapter();
        setDate();
    }

    public void setDate() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        try {
            // Formats the current device time as year-month-day and shows it as "今天(...)" in the
            // date label.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String strs = sdf.format(date);
            tv_xiaoshoubaobiao_date.setText("今天(" + strs + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestChangJiaTop() {
        String url = "http://203.0.113.10:803/index.php/api/company/companySaleTop";
        RequestParams params = new RequestParams();
        // Sends the company id kept in SpUtils, or an empty string when none was stored.
        params.addBodyParameter("ic_id", (String) SpUtils.getInstance().get("ic_id", ""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int retcode = object.getInt("retcode");
                    // Only retcode 2000 updates the labels; any other code leaves them unchanged
                    // and JSON errors are only printed.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        // The whole response is parsed again with Gson to reach its data object.
                        ChangJiaXiaoShouBaoBiaoBean.DataBean dataBean = gson.fromJson(response, ChangJiaXiaoShouBaoBiaoBean.class).getData();
                        // Rank pm is wrapped as "第N名"; for example pm 3 shows "第3名".
                        tv_hangyepaiming.setText("第" + dataBean.getPm() + "名");
                        tv_zhuyinghangye.setText(dataBean.getMajor_business());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void requestShangJiaTop() {
        String url = "http://203.0.113.10:803/index.php/api/seller/storeSaleTop";
        RequestParams params = new RequestParams();
        // Sends the seller id kept in SpUtils, or an empty string when none was stored.
        params.addBodyParameter("is_id", (String) SpUtils.getInstance().get("is_id", ""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ShangJiaXiaoShouTopBean.DataBean dataBeen = gson.fromJson(response, ShangJiaXiaoShouTopBean.class).getData();
                        tv_zhuyinghangye.setText(dataBeen.getMajor_business());
                        tv_hangyepaiming.setText("第" + dataBeen.getPm() + "名");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAdapter() {
        titles = new ArrayList<>();
        titles.add("订单总数");
        titles.add("累计提现");
        titles.add("访客总数");
        dingDanZongShuFragment = new DingDanZongShuFragment();
        leiJiTiXianFragment = new LeiJiTiXianFragment();
        fangKeZongShuFragment = new FangKeZongShuFragment();
        // Every page gets the type before the list and adapter are built.
        dingDanZongShuFragment.setType(type);
        leiJiTiXianFragment.setType(type);
        fangKeZongShuFragment.setType(type);
        // The fragments are added in the same order as titles, so index 0 is orders, 1 withdrawals
        // and 2 visitors.
        fragments.add(dingDanZongShuFragment);
        fragments.add(leiJiTiXianFragment);
        fragments.add(fangKeZongShuFragment);
        adapter = new TongYongAadpter(getSupportFragmentManager());
        vp_xiaoshoubaobiao.setAdapter(adapter);
        // Lists are handed to the adapter after it is first attached, and the adapter is then set
        // on the pager again.
        adapter.getData(fragments, titles);
        vp_xiaoshoubaobiao.setAdapter(adapter);
        // Builds the tab row from the pager's adapter, one tab per page, and keeps tab and page
        // selection in step.
        tab_xiaoshoubaobiao.setupWithViewPager(vp_xiaoshoubaobiao);
        tab_xiaoshoubaobiao.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    public void setListener() {

        // Only the back arrow is wired; it is the one case onClick handles.
        iv_xiaoshoubaobiao_back.setOnClickListener(this);
    }

    public void initView() {
        tv_xiaoshoubaobiao_date = (TextView) findViewById(R.id.tv_xiaoshoubaobiao_date);
        tv_hangyepaiming = (TextView) findViewById(R.id.tv_hangyepaiming);
        tv_zhuyinghangye = (TextView) findViewById(R.id.tv_zhuyinghangye);
        vp_xiaoshoubaobiao = (ViewPager) findViewById(R.id.vp_xiaoshoubaobiao);
        tab_xiaoshoubaobiao = (TabLayout) findViewById(R.id.tab_xiaoshoubaobiao);
        iv_xiaoshoubaobiao_back = (ImageView) findViewById(R.id.iv_xiaoshoubaobiao_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_xiaoshoubaobiao_back:
                finish();
                break;

        }
    }
}
