/*
 * Shows the merchant's own page: each time the fragment resumes it posts the stored is_id to the
 * store-profile endpoint, fills the header with avatar, store name and balance, and sets the
 * certification label from whether is_id is empty. onCreateView binds the views before wiring
 * clicks, so setListener depends on initView having filled the fields. Every tap re-reads is_id
 * from SpUtils. Most entries open their activity only when is_id is non-empty and show a toast
 * otherwise, while the certify entry instead compares the label text that onResume set.
 */
package com.solvevan.aishangjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.activity.BangDingYinHangKaActivity;
import com.solvevan.aishangjie.activity.ChongZhiActivity;
import com.solvevan.aishangjie.activity.GuanYuWoMenTiXianActivity;
import com.solvevan.aishangjie.activity.QieHuanActivity;
import com.solvevan.aishangjie.activity.RenZhengDianPuActivity;
import com.solvevan.aishangjie.activity.ShangJiaLiShiActivity;
import com.solvevan.aishangjie.activity.TiXianActivity;
import com.solvevan.aishangjie.activity.TiXianChongZhiActivity;
import com.solvevan.aishangjie.activity.UpdateShangJiaInfoActivity;
import com.solvevan.aishangjie.entity.ShangJiaInfoBean;
import com.solvevan.aishangjie.pulltorefresh.PullToRefreshLayout;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户版 - 我的页面
 */
public class ShangJiaWoDeFragment extends Fragment implements View.OnClickListener {
    private TextView tv_shangjiaduan_chongzhi;
    private ImageView iv_shangjia_guanyuwomen;
    private LinearLayout ll_shangjiaduan_bangdingyinhangka;
    private LinearLayout ll_shangjia_gerenziliao;
    private LinearLayout ll_tixianchongzhi_jilu;
    private TextView tv_shangjia_mashangtixian;
    private PullToRefreshLayout ptr_lishiliushui;
    private TextView tv_lishiliushui;
    private ListView lv_lishiliushui;
    private LinearLayout ll_lishiliushuizhang;
    /**
     * Header views that setInfo fills from the first profile record.
     */
    private TextView tv_shangjia_yue;
    private TextView tv_shangjia_nicheng;
    private ImageView civ_shangjia_touxiang;
    private LinearLayout ll_shangjiaduan_renzheng;
    private LinearLayout ll_shangjia_qiehuan;
    /**
     * The certification label: onResume writes one of two texts into it, and onClick's certify
     * case compares against the exact certified text, so both places must use the same string.
     */
    private TextView tv_shifourenzheng;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shangjiaduan_wode, null);
        // Every field is null until initView runs, so setListener must come after it.
        initView(view);
        setListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the header is reloaded after returning
        // from any activity this page opens.
        requestTopInfo();
        // An empty is_id, which is also the default when nothing is stored, is the only test for
        // "not certified"; any non-empty value counts as certified.
        String is_id = (String) SpUtils.getInstance().get("is_id", "");
        if (TextUtils.isEmpty(is_id)) {
            tv_shifourenzheng.setText("未认证!");
        } else {
            tv_shifourenzheng.setText("已认证!");
        }
    }

    /**
     * 请求头布局数据
     */
    public void requestTopInfo() {
        String url = "http://203.0.113.10:803/index.php/api/seller/showStoreProfile";
        String is_id = (String) SpUtils.getInstance().get("is_id", "");

        RequestParams params = new RequestParams();
        params.addBodyParameter("is_id", is_id);
        // The callback parses the body twice: first as a JSONObject to read retcode, then with
        // Gson into ShangJiaInfoBean, but only when retcode is 2000. Any other code, or a
        // JSONException, leaves the header showing its previous values.
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("retcode");
                    if (code == 2000) {
                        Gson gson = new Gson();
                        ShangJiaInfoBean bean = gson.fromJson(string, ShangJiaInfoBean.class);
                        List<ShangJiaInfoBean.DataBean> dataBeen = bean.getData();
                        setInfo(dataBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置头布局数据
     *
     * @param dataBeen
     */
    public void setInfo(List<ShangJiaInfoBean.DataBean> dataBeen) {
        // A null or empty list is ignored; otherwise only the first record is used. For example, a
        // path of images/a.png is appended to the server base for Glide, and a my_money of 12.5
        // shows as ￥12.5.
        if (dataBeen != null && !dataBeen.isEmpty()) {
            Glide.with(getActivity()).load("http://203.0.113.10:803/" + dataBeen.get(0).getPath()).into(civ_shangjia_touxiang);
            tv_shangjia_nicheng.setText(dataBeen.get(0).getStore_name());
            tv_shangjia_yue.setText("￥" + dataBeen.get(0).getMy_money());
        }
    }

    /**
     * Registers this fragment as the single click handler for all nine entries; onClick tells them
     * apart by view id.
     */
    public void setListener() {
        tv_shangjia_mashangtixian.setOnClickListener(this);
        ll_shangjiaduan_renzheng.setOnClickListener(this);
        ll_shangjia_qiehuan.setOnClickListener(this);
        ll_lishiliushuizhang.setOnClickListener(this);
        ll_tixianchongzhi_jilu.setOnClickListener(this);
        ll_shangjia_gerenziliao.setOnClickListener(this);
        ll_shangjiaduan_bangdingyinhangka.setOnClickListener(this);
        iv_shangjia_guanyuwomen.setOnClickListener(this);
        tv_shangjiaduan_chongzhi.setOnClickListener(this);
    }

    /**
     * Binds every field from the inflated view; each id must exist in the layout, or findViewById
     * returns null and the later setListener or setText calls fail.
     */
    public void initView(View view) {
        tv_shangjiaduan_chongzhi = (TextView) view.findViewById(R.id.tv_shangjiaduan_chongzhi);
        iv_shangjia_guanyuwomen = (ImageView) view.findViewById(R.id.iv_shangjia_guanyuwomen);
        ll_shangjiaduan_bangdingyinhangka = (LinearLayout) view.findViewById(R.id.ll_shangjiaduan_bangdingyinhangka);
        ll_shangjia_gerenziliao = (LinearLayout) view.findViewById(R.id.ll_shangjia_gerenziliao);
        ll_tixianchongzhi_jilu = (LinearLayout) view.findViewById(R.id.ll_tixianchongzhi_jilu);
        tv_shangjia_mashangtixian = (TextView) view.findViewById(R.id.tv_shangjia_mashangtixian);
        ptr_lishiliushui = (PullToRefreshLayout) view.findViewById(R.id.ptr_lishiliushui);
        tv_lishiliushui = (TextView) view.findViewById(R.id.tv_lishiliushui);
        lv_lishiliushui = (ListView) view.findViewById(R.id.lv_lishiliushui);
        ll_lishiliushuizhang = (LinearLayout) view.findViewById(R.id.ll_lishiliushuizhang);
        tv_shangjia_yue = (TextView) view.findViewById(R.id.tv_shangjia_yue);
        tv_shangjia_nicheng = (TextView) view.findViewById(R.id.tv_shangjia_nicheng);
        civ_shangjia_touxiang = (ImageView) view.findViewById(R.id.civ_shangjia_touxiang);
        ll_shangjiaduan_renzheng = (LinearLayout) view.findViewById(R.id.ll_shangjiaduan_renzheng);
        ll_shangjia_qiehuan = (LinearLayout) view.findViewById(R.id.ll_shangjia_qiehuan);
        tv_shifourenzheng = (TextView) view.findViewById(R.id.tv_shifourenzheng);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Read fresh on each click rather than cached, so the gate matches what SpUtils holds at
        // the moment of the tap.
        String is_id = (String) SpUtils.getInstance().get("is_id", "");
        switch (v.getId()) {
            // About-us here and switch further down open with no is_id check.
            case R.id.iv_shangjia_guanyuwomen:// 关于我们
                startActivity(new Intent(getActivity(), GuanYuWoMenTiXianActivity.class));
                break;
            case R.id.tv_shangjia_mashangtixian:// 马上提现
                // Withdraw, recharge, records, bank card, history and profile all share this rule:
                // when is_id is empty a toast asks for certification, otherwise the activity
                // starts.
                if (TextUtils.isEmpty(is_id)) {
                    UiUtils.showToast(getActivity(), "请先认证!");
                } else {
                    startActivity(new Intent(getActivity(), TiXianActivity.class));
                }
                break;
            case R.id.tv_shangjiaduan_chongzhi:// 充值
                if (!TextUtils.isEmpty(is_id)) {
                    intent = new Intent(getActivity(), ChongZhiActivity.class);
                    intent.putExtra("id", "is_id");
                    startActivity(intent);
                } else {
                    UiUtils.showToast(getActivity(), "请先认证!");
                }
                break;
            case R.id.ll_tixianchongzhi_jilu:// 提现充值记录
                if (TextUtils.isEmpty(is_id)) {
                    UiUtils.showToast(getActivity(), "请先认证!");
                } else {
                    startActivity(new Intent(getActivity(), TiXianChongZhiActivity.class));
                }
                break;
            case R.id.ll_shangjiaduan_bangdingyinhangka:// 绑定银行卡
                if (TextUtils.isEmpty(is_id)) {
                    UiUtils.showToast(getActivity(), "请先认证!");
                } else {
                    intent = new Intent(getActivity(), BangDingYinHangKaActivity.class);
                    intent.putExtra("type", "is_id");
                    startActivity(intent);
                }
                break;
            case R.id.ll_lishiliushuizhang:// 历史流水单
                if (TextUtils.isEmpty(is_id)) {
                    UiUtils.showToast(getActivity(), "请先认证!");
                } else {
                    startActivity(new Intent(getActivity(), ShangJiaLiShiActivity.class));
                }
                break;
            case R.id.ll_shangjiaduan_renzheng:// 认证店铺
                // Unlike the other gates, this one checks the label text instead of is_id. Because
                // onResume derives that text from is_id the outcome matches, but changing either
                // copy of the string breaks this comparison.
                if ("已认证!".equals(tv_shifourenzheng.getText().toString())) {
                    UiUtils.showToast(getActivity(), "已认证!");
                } else {
                    startActivity(new Intent(getActivity(), RenZhengDianPuActivity.class));
                }
                break;
            case R.id.ll_shangjia_qiehuan:// 切换
                startActivity(new Intent(getActivity(), QieHuanActivity.class));
                break;
            case R.id.ll_shangjia_gerenziliao:// 跳转修改个人资料页面
                if (TextUtils.isEmpty(is_id)) {
                    UiUtils.showToast(getActivity(), "请先认证!");
                } else {
                    startActivity(new Intent(getActivity(), UpdateShangJiaInfoActivity.class));
                }
                break;
        }
    }
}
