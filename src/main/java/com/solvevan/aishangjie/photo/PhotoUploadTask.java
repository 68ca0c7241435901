/*
 * Runs on its own thread. It reads the whole input stream into memory, posts it as a multipart
 * form upload, and hands the response body string to the given Handler as message 152. The caller
 * must call start, and the handler's thread then receives the result. On IOException nothing is
 * sent, so the handler gets no message.
 */
package com.solvevan.aishangjie.photo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片上传：在子线程里把 JPEG 以表单文件（字段 file）传到 url，
 * 返回的内容用 Message(what = 152, obj = 返回的字符串) 交给 handler
 */
public class PhotoUploadTask extends Thread {

    private final String url;
    private final InputStream inputStream;
    private final Handler handler;

    public PhotoUploadTask(String url, InputStream inputStream, Context context, Handler handler) {
        this.url = url;
        this.inputStream = inputStream;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // The image is buffered fully in memory in 8192-byte reads, because the request body
            // is built from one byte array.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The caller's stream is closed here once it has been fully read, so it cannot be
            // reused afterwards.
            inputStream.close();
            // The part is named file, and its filename is the current millisecond count plus .jpg,
            // for example 1234567890123.jpg. It is declared image/jpeg whatever the bytes are.
            RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("file", System.currentTimeMillis() + ".jpg",
                            RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()))
                    .build();
            // execute blocks until the response arrives, which is why this runs off the caller's
            // thread. Any HTTP status still yields a body string that is passed on.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute();
            // obtainMessage sets what to 152 and obj to the body, so the receiver must check what
            // and cast obj to String.
            Message msg = handler.obtainMessage(152, response.body().string());
            handler.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
