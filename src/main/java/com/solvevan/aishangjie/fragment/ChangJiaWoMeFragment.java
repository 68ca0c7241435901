/*
 * Shows the manufacturer account page. On each resume it fetches the profile for the ic_id kept in
 * SpUtils and fills the avatar, name and balance, then sets the verification label from whether
 * that stored ic_id is empty. Clicks on the rows go through one switch to other activities; most
 * targets open only when the stored ic_id is non-empty and otherwise show a toast. The
 * verification label doubles as state, since the verification-centre click reads its text rather
 * than the stored id. onCreateView runs initView before setListener because the listener setup
 * uses the views that initView looks up.
 */
package com.solvevan.aishangjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.activity.BangDingYinHangKaActivity;
import com.solvevan.aishangjie.activity.ChangJiaLiShiActivity;
import com.solvevan.aishangjie.activity.ChangJiaRenZhengActivity;
import com.solvevan.aishangjie.activity.ChangJiaTiXianChongZhiActivity;
import com.solvevan.aishangjie.activity.ChongZhiActivity;
import com.solvevan.aishangjie.activity.GuanYuWoMenTiXianActivity;
import com.solvevan.aishangjie.activity.QieHuanActivity;
import com.solvevan.aishangjie.activity.TiXianActivity;
import com.solvevan.aishangjie.activity.UpdateShangJiaInfoActivity;
import com.solvevan.aishangjie.entity.ChangJiGeRenBean;
import com.solvevan.aishangjie.utils.SpUtils;
import com.solvevan.aishangjie.utils.UiUtils;
import com.solvevan.aishangjie.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//厂家
public class ChangJiaWoMeFragment extends Fragment implements View.OnClickListener {

    private LinearLayout ll_changjia_tixianchongzhi;
    private LinearLayout ll_changjia_bangdingyinhangka;
    private TextView tv_changjia_mashangtixian;
    private TextView tv_changjia_yue;
    private TextView tv_changjia_nicheng;
    private CircleImageView civ_changjia_touxiang;
    private LinearLayout ll_changjia_lishjiliushui;
    private LinearLayout ll_changjia_genrenziliao;
    private LinearLayout ll_changjia_qiehuan;
    private LinearLayout ll_changjia_renzhengzhongxin;
    /**
     * Holds one of two fixed texts written in onResume; onClick compares against the same texts,
     * so changing either string means changing it in both places.
     */
    private TextView tv_changjia_shifourenzheng;
    private ImageView iv_changjia_guanyuwomen;
    private TextView tv_changjia_chongzhi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.changjiaduan_fragment, null);
        initView(view);
        setListener();
        return view;
    }
    /**
     * Posts the stored ic_id, or an empty string when none is stored. The reply reaches setTopInfo
     * only when retcode is 2000; other codes leave the header unchanged, and parse errors are only
     * printed.
     */
    public void getChangJiaInfo(){
        String url ="http://203.0.113.10:803/index.php/api/company/showCompanyProfile";
        RequestParams params = new RequestParams();
        params.addBodyParameter("ic_id",(String) SpUtils.getInstance().get("ic_id",""));
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000){
                        Gson gson = new Gson();
                        ChangJiGeRenBean changJiGeRenBean = gson.fromJson(string, ChangJiGeRenBean.class);
                        List<ChangJiGeRenBean.DataBean> dataBean = changJiGeRenBean.getData();
                        setTopInfo(dataBean);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Reads only the first element, so the reply must carry at least one entry.
     */
    public void setTopInfo(List<ChangJiGeRenBean.DataBean> dataBean){
        // A non-empty path is relative and is appended to the server root; an empty one falls back
        // to the bundled placeholder image.
        if (!TextUtils.isEmpty(dataBean.get(0).getPath())) {
            Glide.with(getActivity()).load("http://203.0.113.10:803/" + dataBean.get(0).getPath()).into(civ_changjia_touxiang);

        }else {
            Glide.with(getActivity()).load(R.mipmap.gerenzhongxin).into(civ_changjia_touxiang);
        }

        tv_changjia_nicheng.setText(dataBean.get(0).getCompany_name());

        // The balance is shown as returned, prefixed with a yen sign; for example, a value of
        // 12.50 shows as ￥12.50.
        tv_changjia_yue.setText("￥"+dataBean.get(0).getMy_money());
    }
    @Override
    public void onResume() {
        super.onResume();
        // The profile reply arrives later on its callback, while the label below is set at once
        // from local storage, so the label does not wait on the network.
        getChangJiaInfo();
        String ic_id = (String) SpUtils.getInstance().get("ic_id", "");
        // Verified status here means only that some ic_id is stored; it is not taken from the
        // profile reply.
        if (TextUtils.isEmpty(ic_id)) {
            tv_changjia_shifourenzheng.setText("未认证!");
        } else {
            tv_changjia_shifourenzheng.setText("已认证!");
        }
    }

    /**
     * Every registered view routes to the same onClick, which tells them apart by id.
     */
    public void setListener() {
        ll_changjia_tixianchongzhi.setOnClickListener(this);
        ll_changjia_renzhengzhongxin.setOnClickListener(this);
        ll_changjia_qiehuan.setOnClickListener(this);
        ll_changjia_genrenziliao.setOnClickListener(this);
        tv_changjia_mashangtixian.setOnClickListener(this);
        ll_changjia_lishjiliushui.setOnClickListener(this);
        ll_changjia_bangdingyinhangka.setOnClickListener(this);
        tv_changjia_chongzhi.setOnClickListener(this);
        iv_changjia_guanyuwomen.setOnClickListener(this);

    }

    public void initView(View view) {
        tv_changjia_chongzhi = (TextView) view.findViewById(R.id.tv_changjia_chongzhi);
        iv_changjia_guanyuwomen = (ImageView) view.findViewById(R.id.iv_changjia_guanyuwomen);
        ll_changjia_tixianchongzhi = (LinearLayout) view.findViewById(R.id.ll_changjia_tixianchongzhi);
        ll_changjia_bangdingyinhangka = (LinearLayout) view.findViewById(R.id.ll_changjia_bangdingyinhangka);
        tv_changjia_mashangtixian = (TextView) view.findViewById(R.id.tv_changjia_mashangtixian);
        tv_changjia_yue = (TextView) view.findViewById(R.id.tv_changjia_yue);
        tv_changjia_nicheng = (TextView) view.findViewById(R.id.tv_changjia_nicheng);
        civ_changjia_touxiang = (CircleImageView) view.findViewById(R.id.civ_changjia_touxiang);
        ll_changjia_lishjiliushui = (LinearLayout) view.findViewById(R.id.ll_changjia_lishjiliushui);
        ll_changjia_genrenziliao = (LinearLayout) view.findViewById(R.id.ll_changjia_genrenziliao);
        tv_changjia_shifourenzheng = (TextView) view.findViewById(R.id.tv_changjia_shifourenzheng);
        ll_changjia_qiehuan = (LinearLayout) view.findViewById(R.id.ll_changjia_qiehuan);
        ll_changjia_renzhengzhongxin = (LinearLayout) view.findViewById(R.id.ll_changjia_renzhengzhongxin);

    }

    @Override
    public void onClick(View v) {
        // Read fresh on each click, so an id stored while another screen was open takes effect
        // without recreating this fragment.
        String ic_id = (String) SpUtils.getInstance().get("ic_id", "");
        switch (v.getId()) {
            case R.id.iv_changjia_guanyuwomen:
                //关于我们
                Intent intent3 = new Intent(getActivity(), GuanYuWoMenTiXianActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_changjia_mashangtixian:
                //即时提现
                if (!TextUtils.isEmpty(ic_id)) {

                    Intent intent1 = new Intent(getActivity(), TiXianActivity.class);
                    // The extra carries a fixed marker string, not the stored id.
                    intent1.putExtra("type","type");
                    startActivity(intent1);
                } else {
                    UiUtils.showToast(getActivity(), "厂家信息还未认证!");
                }
                break;
            case R.id.tv_changjia_chongzhi:
                //充值
                if (!TextUtils.isEmpty(ic_id)) {

                    Intent intent2 = new Intent(getActivity(), ChongZhiActivity.class);
                    // The value is the literal text "ic_id", not the stored id.
                    intent2.putExtra("id", "ic_id");
                    startActivity(intent2);
                }else {
                    UiUtils.showToast(getActivity(),"请先认证!");
                }
                break;
            case R.id.ll_changjia_tixianchongzhi:
                //提现充值记录
                if (!TextUtils.isEmpty(ic_id)) {

                    Intent intent2 = new Intent(getActivity(), ChangJiaTiXianChongZhiActivity.class);
                    startActivity(intent2);
                } else {
                    UiUtils.showToast(getActivity(), "厂家信息还未认证!");
                }
                break;
            case R.id.ll_changjia_bangdingyinhangka:
                //绑定银行卡
                if (!TextUtils.isEmpty(ic_id)) {

                    Intent intent = new Intent(getActivity(), BangDingYinHangKaActivity.class);
                    // The type extra is again the literal text "ic_id".
                    intent.putExtra("type", "ic_id");
                    startActivity(intent);
                } else {
                    UiUtils.showToast(getActivity(), "厂家信息还未认证!");
                }
                break;
            case R.id.ll_changjia_lishjiliushui:
                //历史交易流水
                if (!TextUtils.isEmpty(ic_id)) {

                    Intent intent6 = new Intent(getActivity(), ChangJiaLiShiActivity.class);
                    startActivity(intent6);
                } else {
                    UiUtils.showToast(getActivity(), "厂家信息还未认证!");
                }
                break;
            case R.id.ll_changjia_renzhengzhongxin:
                //认证中心
                if ("未认证!".equals(tv_changjia_shifourenzheng.getText().toString())) {
                    Intent intent4 = new Intent(getActivity(), ChangJiaRenZhengActivity.class);
                    startActivity(intent4);
                } else if ("已认证!".equals(tv_changjia_shifourenzheng.getText().toString())) {
                    UiUtils.showToast(getActivity(), "已认证!");
                }
                break;
            case R.id.ll_changjia_qiehuan:
                //切换界面
                Intent intent5 = new Intent(getActivity(), QieHuanActivity.class);
                // Opens whether or not an ic_id is stored, as does the about-us case.
                startActivity(intent5);
                break;
            case R.id.ll_changjia_genrenziliao:
                //修改个人资料界面
                if (!TextUtils.isEmpty(ic_id)) {

                    Intent intent1 = new Intent(getActivity(), UpdateShangJiaInfoActivity.class);
                    intent1.putExtra("changjia","changjia");
                    startActivity(intent1);
                } else {
                    UiUtils.showToast(getActivity(), "厂家信息还未认证!");
                }
                break;
        }
    }
}
