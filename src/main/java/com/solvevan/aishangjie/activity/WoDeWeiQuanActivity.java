/*
 * Lets the user pick one complaint reason for an order and submit it. onCreate keeps the order_id
 * extra and fetches the reason list with a GET; tapping a row stores that reason's title in
 * content and marks only that row as selected through a Boolean map shared with the adapter.
 * Pressing submit posts content, order_id and the stored user id, and closes the screen on
 * success; until a row has been tapped content is null and submit only shows a prompt.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.WeiQuanYuanYinAdapter;
import com.solvevan.aishangjie.entity.WeiQuanYuanYingBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的维权Activity
 */
public class WoDeWeiQuanActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshLayout ptr_wodeweiquan_yuanyin;
    private ListView lv_wodeweiquan_yuanyin;
    private ImageView iv_wodeweiquan_back;
    /**
     * Taken from the launching Intent and sent unchanged with the complaint; it is null if the
     * extra was not supplied.
     */
    private String order_id;
    private TextView tv_tijiaoweiquan;
    private List<WeiQuanYuanYingBean.DataBean> dataBeen = new ArrayList<>();
    private WeiQuanYuanYinAdapter adapter;
    /**
     * Holds the last tapped position under key 1; onItemClick writes it and reads it straight
     * back.
     */
    private Map<Integer, Integer> map = new HashMap<>();
    /**
     * Row index to selected flag, shared with the adapter; after a tap exactly one key is true.
     */
    private Map<Integer, Boolean> hashMap = new HashMap<>();
    /**
     * Title of the chosen reason; it stays null until a row is tapped, and tijiaoweiquan refuses
     * to submit while it is empty.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_wei_quan);
        order_id = getIntent().getStringExtra("order_id");
        initView();
        setListener();
        // Runs after initView so the list view exists when the reply sets the adapter.
        requestData();
    }

    /**
     * 请求数据
     */
    public void requestData() {
        String url = "http://203.0.113.1:803/index.php/api/api/weiquanYuanyin";
        //请求网络
        RequestData.GetRequest(url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                //解析json数据
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    // Any other code, like unparseable JSON, leaves the list empty with no message
                    // to the user.
                    if (2000 == retcode) {
                        //解析json数据
                        Gson gson = new Gson();
                        WeiQuanYuanYingBean bean = gson.fromJson(string, WeiQuanYuanYingBean.class);
                        List<WeiQuanYuanYingBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置父控件的适配器
     */
    public void setAdapter(List<WeiQuanYuanYingBean.DataBean> dataBeen) {
        // Replaces rather than appends, since the reasons arrive in one unpaged request.
        this.dataBeen.clear();
        this.dataBeen.addAll(dataBeen);
        if (adapter == null) {
            // The selection map gets a false entry for each row only when the adapter is first
            // created; e.g. 4 reasons give keys 0 to 3.
            for (int i = 0; i < dataBeen.size(); i++) {
                hashMap.put(i, false);
            }
            adapter = new WeiQuanYuanYinAdapter(this, this.dataBeen,hashMap);
            lv_wodeweiquan_yuanyin.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化控件
     */
    public void initView() {
        tv_tijiaoweiquan = (TextView) findViewById(R.id.tv_tijiaoweiquan);
        lv_wodeweiquan_yuanyin = (ListView) findViewById(R.id.lv_wodeweiquan_yuanyin);
        iv_wodeweiquan_back = (ImageView) findViewById(R.id.iv_wodeweiquan_back);
    }

    public void setListener() {
        tv_tijiaoweiquan.setOnClickListener(this);
        iv_wodeweiquan_back.setOnClickListener(this);
        lv_wodeweiquan_yuanyin.setOnItemClickListener(this);
        tv_tijiaoweiquan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wodeweiquan_back:
                finish();
                break;
            case R.id.tv_tijiaoweiquan:
                tijiaoweiquan();
                break;
        }
    }

    /**
     * 提交维权
     */
    public void tijiaoweiquan() {
        // TextUtils.isEmpty treats both null and "" as empty, so nothing is posted until a reason
        // has been chosen.
        if (!TextUtils.isEmpty(content)) {
            String url = "http://203.0.113.1:803/index.php/api/user/uComplain";
            RequestParams params = new RequestParams();
            params.addBodyParameter("content", content);
            params.addBodyParameter("order_id", order_id);
            params.addBodyParameter("uid", (String) SpUtils.getInstance().get("user_id", ""));
            RequestData.Postrequest(params, url, new RequestData.Callback() {
                @Override
                public void requestData(String string) {
                    try {
                        JSONObject object = new JSONObject(string);
                        // On success the screen closes; otherwise the server's msg field is shown
                        // and the user stays here to try again.
                        if (object.getInt("retcode") == 2000) {
                            UiUtils.showToast(WoDeWeiQuanActivity.this, "维权提交成功!");
                            finish();
                        } else {
                            UiUtils.showToast(WoDeWeiQuanActivity.this, object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            UiUtils.showToast(this, "请选择维权理由");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        content = dataBeen.get(position).getTitle();
        map.put(1, position);
        // Every flag is reset first so picking a new row deselects the old one; e.g. tapping row 2
        // after row 0 leaves only key 2 true.
        for (int i = 0; i < dataBeen.size(); i++) {
            hashMap.put(i,false);
        }
        hashMap.put(map.get(1), true);
        // The same map is handed to the adapter before the refresh so the rows redraw with the new
        // selection.
        adapter.isSelector(hashMap);
        adapter.notifyDataSetChanged();
    }
}
