/*
 * Shows one feed post together with its comment list and lets the user start a new comment or
 * reply to an existing one. The post itself arrives whole as the Serializable "data" extra and
 * fills the header, while the comments are fetched from the server by the post id in the "did"
 * extra. The fetch runs in onResume, so the list reloads whenever the user comes back from
 * DongTaiPingLunActivity. onCreate must call initView before setListener and setData, because both
 * dereference the view fields, and it must read dataBean before setData. Tapping a comment opens a
 * bottom popup whose reply button passes that comment's nickname on to the compose screen.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.adatper.HuiFuPingLunAdapter;
import com.solvevan.aishangjie.adatper.ImageAdapter;
import com.solvevan.aishangjie.entity.DongTaiBean;
import com.solvevan.aishangjie.entity.DongTaiPingLunBean;
import com.solvevan.aishangjie.views.MyGridView;
import com.solvevan.aishangjie.views.MyListView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PingLunHuiFuActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView tv_pinglunhuifu_pinglun;
    private MyListView lv_dongtai_pinglun_huifu;
    /**
     * Backing list for the comment adapter; setAdapter refills this same object in place, and
     * onItemClick reads from it by list position.
     */
    public List<DongTaiPingLunBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Created on the first successful fetch; later fetches only notify it.
     */
    public HuiFuPingLunAdapter adapter;
    /**
     * Post id from the "did" extra, sent as the body parameter of the comment request and
     * forwarded to the compose screen.
     */
    private String did;
    private ImageView iv_pinglun_huifu;
    MyGridView gv_dongtai_pingluntu;
    TextView tv_dongtai_content;
    TextView tv_dongtai_date;
    TextView tv_dongtai_dianzanshu;
    TextView tv_dongtai_nickname;
    ImageView iv_dongtai_touxiang;
    LinearLayout ll_dongtai_dianzan;
    ImageView iv_dongtai_shifoudianzan;
    TextView tv_dongtai_pinglunshu;
    LinearLayout ll_dongtai_dongtaipinglun;
    /**
     * Post shown in the header; setData reads it without a null check, so the launching screen has
     * to pass the "data" extra.
     */
    private DongTaiBean.DataBean dataBean;

    /**
     * Recreated on every item click and kept in a field so the popup's button listeners can
     * dismiss it.
     */
    private PopupWindow pop;
    /**
     * Root view inflated by hand so it can serve as the anchor for pop.showAtLocation.
     */
    private View parentView;
    private TextView tv_dongtaipinglun_zanwu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.activity_ping_lun_hui_fu,null);
        setContentView(parentView);
        did = getIntent().getStringExtra("did");
        initView();
        setListener();
        dataBean = (DongTaiBean.DataBean) getIntent().getSerializableExtra("data");
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start as well as on every return, so a comment posted from the compose
        // screen shows up without a manual refresh.
        requestDatas();
    }

    public void requestDatas(){
        String url = "http://203.0.113.1:803/index.php/api/user/showDynamicComment";
        RequestParams params = new RequestParams();
        params.addBodyParameter("did",did);
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    Log.e("12345是否有评论",string);
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    // 2000 means comments exist and the whole response is parsed into
                    // DongTaiPingLunBean; any other code hides the list and shows the empty label.
                    // A JSON error only prints a stack trace and leaves both views as they were.
                    if (retcode == 2000){
                        //有评论
                        Gson gson = new Gson();
                        DongTaiPingLunBean bean = gson.fromJson(string, DongTaiPingLunBean.class);
                        List<DongTaiPingLunBean.DataBean> dataBeen = bean.getData();
                        setAdapter(dataBeen);
                        lv_dongtai_pinglun_huifu.setVisibility(View.VISIBLE);
                        tv_dongtaipinglun_zanwu.setVisibility(View.GONE);
                    }else {
                        //无评论
                        lv_dongtai_pinglun_huifu.setVisibility(View.GONE);
                        tv_dongtaipinglun_zanwu.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    public void setAdapter(List<DongTaiPingLunBean.DataBean> dataBeen){
        // Clearing and refilling keeps the list object the adapter already holds, so
        // notifyDataSetChanged sees the new rows.
        dataBeans.clear();
        dataBeans.addAll(dataBeen);
            if (adapter==null){
                adapter = new HuiFuPingLunAdapter(this,dataBeans);
                lv_dongtai_pinglun_huifu.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }

    }


    public void setData(){
            // Status 0 shows the not-liked icon and 1 shows the liked icon; any other value leaves
            // the image from the layout.
            if (dataBean.getStatus() == 0){
               Glide.with(this).load(R.mipmap.dongtaiweidianzan).into(iv_dongtai_shifoudianzan);
            }else if (1 == dataBean.getStatus()){
                Glide.with(this).load(R.mipmap.dongtaidianzan).into(iv_dongtai_shifoudianzan);
            }
            // This local ImageAdapter is separate from the adapter field, which only serves the
            // comment list.
            ImageAdapter adapter = new ImageAdapter(this, dataBean.getPath());
            gv_dongtai_pingluntu.setAdapter(adapter);
            tv_dongtai_nickname.setText(dataBean.getNickname());
            tv_dongtai_date.setText(dataBean.getAdd_time());
            tv_dongtai_content.setText(dataBean.getContent());
            // Appending "" turns the count into text before it is set.
            tv_dongtai_dianzanshu.setText(dataBean.getDz_num() + "");
            // The head picture is stored as a relative path and is appended to the server base
            // here.
            Glide.with(this).load("http://203.0.113.1:803/" + dataBean.getHead_pic()).into(iv_dongtai_touxiang);
            tv_dongtai_pinglunshu.setText(dataBean.getCm_num() + "");
    }
    public void setListener() {
        lv_dongtai_pinglun_huifu.setOnItemClickListener(this);
        tv_pinglunhuifu_pinglun.setOnClickListener(this);
        iv_pinglun_huifu.setOnClickListener(this);
    }

    public void initView() {
        tv_pinglunhuifu_pinglun = (TextView) findViewById(R.id.tv_pinglunhuifu_pinglun);
        tv_dongtaipinglun_zanwu = (TextView) findViewById(R.id.tv_dongtaipinglun_zanwu);
        lv_dongtai_pinglun_huifu = (MyListView) findViewById(R.id.lv_dongtai_pinglun_huifu);
        iv_pinglun_huifu = (ImageView) findViewById(R.id.iv_pinglun_huifu);
        gv_dongtai_pingluntu = (MyGridView)findViewById(R.id.gv_dongtai_pingluntu);

        tv_dongtai_content = (TextView) findViewById(R.id.tv_dongtai_content);
        tv_dongtai_date = (TextView) findViewById(R.id.tv_dongtai_date);
        tv_dongtai_dianzanshu = (TextView) findViewById(R.id.tv_dongtai_dianzanshu);
        tv_dongtai_nickname = (TextView) findViewById(R.id.tv_dongtai_nickname);
        iv_dongtai_touxiang = (ImageView) findViewById(R.id.iv_dongtai_touxiang);
        ll_dongtai_dianzan = (LinearLayout) findViewById(R.id.ll_dongtai_dianzan);
        iv_dongtai_shifoudianzan = (ImageView) findViewById(R.id.iv_dongtai_shifoudianzan);
        tv_dongtai_pinglunshu = (TextView) findViewById(R.id.tv_dongtai_pinglunshu);
        ll_dongtai_dongtaipinglun = (LinearLayout) findViewById(R.id.ll_dongtai_dongtaipinglun);
    }



    @Override
    public void onClick(View v) {
        // The comment label opens the compose screen with only did, which starts a new top-level
        // comment; the reply path in onItemClick also adds nick_name.
        switch (v.getId()) {
            case R.id.iv_pinglun_huifu:
                finish();
                break;
            case R.id.tv_pinglunhuifu_pinglun:
                Intent intent = new Intent(this, DongTaiPingLunActivity.class);
                intent.putExtra("did",did);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        pop = new PopupWindow(this);
        View views = getLayoutInflater().inflate(R.layout.pinglunhuifu_pupwindow, null);
        pop.setWidth(WindowManager.LayoutParams
                .MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams
                .WRAP_CONTENT);
        // The background drawable together with outside touch lets a tap outside the popup close
        // it, and focus lets the back key close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(views);
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        //回复
        Button bt1 = (Button) views.findViewById(R.id.item_pupwindow_dongtai_huifu);
        //取消
        Button bt2 = (Button) views.findViewById(R.id.item_popupwindow_dongtai_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PingLunHuiFuActivity.this, DongTaiPingLunActivity.class);
                intent.putExtra("did",did);
                // position comes from the tapped row, so the nickname passed on is that
                // commenter's. With 3 comments, tapping the third row reads dataBeans.get(2).
                intent.putExtra("nick_name", dataBeans.get(position).getNickname());
                startActivity(intent);
                pop.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }
}
