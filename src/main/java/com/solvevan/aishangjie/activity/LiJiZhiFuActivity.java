/*
 * Shows an order's number, quantity, price and product name and pays for it after a confirmation
 * dialog. The order arrives as a Serializable extra, either "dingdan" (a
 * YongHuDingDanBean.DataBean) or "shangjia" (a WoDeDingDanBean.DataBean). Whichever extra is
 * non-null fills the text views and decides which payment request the confirm button sends.
 * lijizhifu pays the "dingdan" order and zhifu pays the "shangjia" order, each posting that
 * order's id. A retcode of 2000 makes either one toast and finish; any other code shows the
 * server's "msg".
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.RequestNet.RequestData;
import com.solvevan.aishangjie.entity.WoDeDingDanBean;
import com.solvevan.aishangjie.entity.YongHuDingDanBean;
import com.solvevan.aishangjie.utils.UiUtils;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LiJiZhiFuActivity extends Activity implements View.OnClickListener {
    private ImageView iv_yonghu_lijizhifu_back;
    private TextView tv_yonghu_lijizhifu;
    private TextView tv_yonghu_lijizhifu_shangpinmingcheng;
    private TextView tv_yonghu_lijizhifu_price;
    private TextView tv_yonghu_lijizhifu_shuliang;
    private TextView tv_yonghu_lijizhifu_dingdanhao;
    /**
     * Order from the "shangjia" extra. When non-null it is paid through zhifu.
     */
    private WoDeDingDanBean.DataBean dataBean;
    /**
     * Order from the "dingdan" extra. When non-null it is paid through lijizhifu.
     */
    private YongHuDingDanBean.DataBean bean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_li_ji_zhi_fu);
        // The views must exist before the extras are read, because setInfo and setDingDanInfo
        // write to them straight away.
        initView();
        setListener();
        //接收用户和商家订单的bean
        bean = (YongHuDingDanBean.DataBean) getIntent().getSerializableExtra("dingdan");
        dataBean = (WoDeDingDanBean.DataBean) getIntent().getSerializableExtra("shangjia");
        // Each extra is checked separately. If both were present, setDingDanInfo runs last and its
        // values overwrite the same four views.
        if (bean != null) {
            setInfo();
        }
        if (dataBean != null) {
            setDingDanInfo();
        }
    }

    public void setDingDanInfo() {
        // This bean exposes price and name through getCpgood_price and getCpgood_name, while the
        // "dingdan" bean uses getUprice and getSgood_name.
        tv_yonghu_lijizhifu_dingdanhao.setText("订单号:" + dataBean.getOrder_sn());
        tv_yonghu_lijizhifu_shuliang.setText("数量:" + dataBean.getCount());
        tv_yonghu_lijizhifu_price.setText("价格:" + dataBean.getCpgood_price());
        tv_yonghu_lijizhifu_shangpinmingcheng.setText("商品名称:" + dataBean.getCpgood_name());
    }

    public void setInfo() {
        tv_yonghu_lijizhifu_dingdanhao.setText("订单号:" + bean.getOrder_sn());
        tv_yonghu_lijizhifu_shuliang.setText("数量:" + bean.getCount());
        tv_yonghu_lijizhifu_price.setText("价格:" + bean.getUprice());
        tv_yonghu_lijizhifu_shangpinmingcheng.setText("商品名称:" + bean.getSgood_name());
    }

    public void setListener() {
        iv_yonghu_lijizhifu_back.setOnClickListener(this);
        tv_yonghu_lijizhifu.setOnClickListener(this);
    }

    public void initView() {
        iv_yonghu_lijizhifu_back = (ImageView) findViewById(R.id.iv_yonghu_lijizhifu_back);
        tv_yonghu_lijizhifu_shangpinmingcheng = (TextView) findViewById(R.id.tv_yonghu_lijizhifu_shangpinmingcheng);
        tv_yonghu_lijizhifu_price = (TextView) findViewById(R.id.tv_yonghu_lijizhifu_price);
        tv_yonghu_lijizhifu_shuliang = (TextView) findViewById(R.id.tv_yonghu_lijizhifu_shuliang);
        tv_yonghu_lijizhifu_dingdanhao = (TextView) findViewById(R.id.tv_yonghu_lijizhifu_dingdanhao);
        tv_yonghu_lijizhifu = (TextView) findViewById(R.id.tv_yonghu_lijizhifu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_yonghu_lijizhifu_back:
                finish();
                break;
            case R.id.tv_yonghu_lijizhifu:
                // Each non-null bean gets its own dialog, so the payment request depends on which
                // extra was supplied.
                if (bean != null) {
                    AlertDialog alert = new AlertDialog.Builder(this).create();
                    alert.setTitle("操作提示");
                    alert.setMessage("您确定支付么？");
                    // The cancel handler is empty, and the dialog closes on the button press
                    // without sending anything.
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The payment request is only sent after the positive button
                                    // is chosen.
                                    lijizhifu();
                                }
                            });
                    alert.show();
                }
                if (dataBean != null) {
                    AlertDialog alert = new AlertDialog.Builder(this).create();
                    alert.setTitle("操作提示");
                    alert.setMessage("您确定支付么？");
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    zhifu();
                                }
                            });
                    alert.show();
                }
                break;
        }
    }

    /**
     * Sends the seller order's id, taken as a string from getOrder_id, to the same settlement
     * endpoint that LiJiGouMaiActivity.goumai posts to.
     */
    public void zhifu() {
        String url = "http://203.0.113.10:803/index.php/api/seller/storeJieSuan";
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", dataBean.getOrder_id());
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    // On 2000 the toast shows and the screen closes. Any other code keeps the
                    // screen open with the server message, so the user can retry.
                    if (object.getInt("retcode") == 2000) {
                        UiUtils.showToast(LiJiZhiFuActivity.this, "付款成功");
                        finish();
                    } else {
                        UiUtils.showToast(LiJiZhiFuActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends the user order's id to the user payment endpoint and handles the result the same way
     * zhifu does.
     */
    public void lijizhifu() {
        String url = "http://203.0.113.10:803/index.php/api/user/uPayMoney";
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", bean.getOrder_id());
        RequestData.Postrequest(params, url, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    if(object.getInt("retcode")==2000){
                        UiUtils.showToast(LiJiZhiFuActivity.this,"付款成功");
                        finish();
                    }else{
                        UiUtils.showToast(LiJiZhiFuActivity.this,object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
