/*
 * Exposes the photo package's upload task under the utils package without adding anything; the
 * constructor hands every argument to it unchanged.
 */
package com.solvevan.aishangjie.utils;

import android.content.Context;
import android.os.Handler;

import java.io.InputStream;

/**
 * 头像上传：和 photo.PhotoUploadTask 相同
 */
public class PhotoUploadTask extends com.solvevan.aishangjie.photo.PhotoUploadTask {

    public PhotoUploadTask(String url, InputStream inputStream, Context context, Handler handler) {
        super(url, inputStream, context, handler);
    }
}
