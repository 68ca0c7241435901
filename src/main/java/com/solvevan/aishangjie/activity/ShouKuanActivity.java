/*
 * Merchant collection screen that reads five string extras, shows them as labelled text, and
 * renders them into a QR code. onCreate binds the views and fills the labels, then starts
 * encoding. The QR bitmap is generated on a background thread and placed into the image view once
 * ready, or a toast reports failure.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.solvevan.aishangjie.R;

/**
 * description:商家收款页面
 */
public class ShouKuanActivity extends Activity implements View.OnClickListener {

    private String price;
    private String title;
    private String order_sn;
    private String number;
    private TextView tv_shoukuan_title;
    private TextView tv_shoukuan_price;
    private TextView tv_shoukuan_number;
    private TextView tv_shoukuan_order_sn;
    private ImageView iv_shoukuan_back;
    private TextView tv_shangjia_daishoukuan;
    private String order_id;
    private ImageView iv_chinese_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_kuan);

        // Every value is a String extra; a missing one is null and appears as the text "null" in
        // the labels and in the QR payload.
        price = getIntent().getStringExtra("price");
        title = getIntent().getStringExtra("title");
        order_sn = getIntent().getStringExtra("order_sn");
        number = getIntent().getStringExtra("number");
        order_id = getIntent().getStringExtra("order_id");

        iv_chinese_logo = (ImageView) findViewById(R.id.iv_chinese_logo);
        iv_shoukuan_back = (ImageView) findViewById(R.id.iv_shoukuan_back);
        tv_shangjia_daishoukuan = (TextView) findViewById(R.id.tv_shangjia_daishoukuan);
        tv_shoukuan_title = (TextView) findViewById(R.id.tv_shoukuan_title);
        tv_shoukuan_price = (TextView) findViewById(R.id.tv_shoukuan_price);
        tv_shoukuan_number = (TextView) findViewById(R.id.tv_shoukuan_number);
        tv_shoukuan_order_sn = (TextView) findViewById(R.id.tv_shoukuan_order_sn);

        tv_shoukuan_order_sn.setText("订单号: " + order_sn);
        tv_shoukuan_title.setText("商品名称: " + title);
        tv_shoukuan_price.setText("价格: " + price + "元");
        tv_shoukuan_number.setText("数量: " + number);
        tv_shangjia_daishoukuan.setText("待收款: " + price + "元");

        iv_shoukuan_back.setOnClickListener(this);

        createQRCode();
    }

    private void createQRCode() {
        // 生成一张中文二维码
        createChineseQRCode();
    }

    // 生成一张中文二维码
    private void createChineseQRCode() {
        // Encoding runs off the main thread, and onPostExecute delivers the bitmap back on it so
        // the ImageView can be set.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // The payload is the letter A followed by title, price, number, order_sn and
                // order_id, joined by commas with no escaping. For example "Tea", "9.9", "2",
                // "S1", "7" encode as "A,Tea,9.9,2,S1,7", and a comma inside any value adds an
                // extra field. The side length is 150 dp converted to pixels.
                return QRCodeEncoder.syncEncodeQRCode("A," + title + "," + price + "," + number
                        + "," + order_sn + "," + order_id, BGAQRCodeUtil.dp2px(ShouKuanActivity.this, 150));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap means encoding failed, so the image is left unset and a toast is
                // shown instead.
                if (bitmap != null) {
                    iv_chinese_logo.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(ShouKuanActivity.this, "生成中文二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shoukuan_back:
                finish();
                break;
        }
    }
}
