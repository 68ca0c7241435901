/*
 * Turns a scanned QR code into an order confirmation: the ZXing view reports each decoded text to
 * this activity, which splits it into order fields, asks the user to confirm, and on confirmation
 * opens QueRenDingDanActivity with those fields and closes itself. The camera follows the
 * lifecycle: it opens in onStart and closes in onStop. Recognition starts in onResume and restarts
 * after any unusable result. The view is released in onDestroy.
 */
package com.solvevan.aishangjie.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.solvevan.aishangjie.R;

public class SaoMaZhiFuActivity extends Activity implements QRCodeView.Delegate {
    private QRCodeView mQRCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sao_ma_zhi_fu);
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        // Registers this activity as the delegate, so scan results and camera-open errors arrive
        // in the two callbacks below.
        mQRCodeView.setDelegate(this);

    }

    /*扫码结果按逗号分隔，确认后带着订单信息跳转到确认订单页面*/
    @Override
    public void onScanQRCodeSuccess(final String result) {
        // A null result restarts recognition and returns, so scanning goes on without a dialog.
        if (result == null) {
            mQRCodeView.startSpot();
            return;
        }
        // Needs at least six comma-separated fields. Index 0 is skipped, and indexes 1 to 5 become
        // title, price, number, order_sn and order_id. For example, "a,Tea,12.00,2,SN1,88" gives
        // title Tea, price 12.00, number 2, order_sn SN1 and order_id 88. Shorter text restarts
        // recognition.
        String [] str = result.split(",");
        if (str.length < 6) {
            mQRCodeView.startSpot();
            return;
        }
        final String title = str[1];
        final String price = str[2];
        final String number  = str[3];
        final String order_sn = str[4];
        final String order_id = str[5];
        AlertDialog alertDialog = new AlertDialog.Builder(SaoMaZhiFuActivity.this).create();
        alertDialog.setTitle("操作提示");
        alertDialog.setMessage("确认订单信息？");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(SaoMaZhiFuActivity.this,QueRenDingDanActivity.class);
                intent.putExtra("title",title);
                intent.putExtra("price",price);
                intent.putExtra("order_id",order_id);
                intent.putExtra("number",number);
                intent.putExtra("order_sn",order_sn);
                startActivity(intent);
                finish();
            }
        });
        alertDialog.show();

        vibrate();
        // Recognition is halted after the dialog is shown, so the camera does not keep reporting
        // results while the dialog is open.
        mQRCodeView.stopSpot();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    //onResume方法不要忘了
    @Override
    protected void onResume() {
        super.onResume();
        mQRCodeView.startSpot();
        mQRCodeView.changeToScanQRCodeStyle();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("相机","打开相机出错");
    }


}
