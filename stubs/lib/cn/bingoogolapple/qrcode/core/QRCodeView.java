package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the bingoogolapple QR code library's scanner view (a library no registry serves here). There is no
 * camera: what "the camera sees" is a picture that a run or test hands to setCameraPicture(Bitmap). While spotting
 * (startSpot, until stopSpot/stopCamera), each picture handed is decoded once and the result (null when it holds
 * no QR code) goes to the Delegate's onScanQRCodeSuccess, on the main thread.
 */
public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final ImageView iv_preview;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private Bitmap picture;
    private boolean cameraOpen;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        iv_preview = new ImageView(context);
        iv_preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iv_preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Decodes the picture; null when it holds no QR code. */
    protected abstract String processBitmapData(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** What the camera sees now (a run or test hands it). */
    public void setCameraPicture(Bitmap picture) {
        this.picture = picture;
        iv_preview.setImageBitmap(cameraOpen ? picture : null);
        spot();
    }

    public void startCamera() {
        cameraOpen = true;
        iv_preview.setImageBitmap(picture);
    }

    public void stopCamera() {
        spotting = false;
        cameraOpen = false;
        iv_preview.setImageBitmap(null);
    }

    public void startSpot() {
        if (!cameraOpen) {
            startCamera();
        }
        spotting = true;
        spot();
    }

    public void stopSpot() {
        spotting = false;
    }

    /** Style of the scan box; the stand-in draws none. */
    public void changeToScanQRCodeStyle() {
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void spot() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!spotting || picture == null || delegate == null) {
                    return;
                }
                Bitmap seen = picture;
                picture = null;
                delegate.onScanQRCodeSuccess(processBitmapData(seen));
            }
        });
    }
}
