/*
 * Sends HTTP requests asynchronously through one shared OkHttp client and hands the response body
 * text back on the Android main thread. Postrequest builds a form POST and GetRequest a plain GET;
 * both go through send, which enqueues the call and, on a response, routes the body through post
 * to the main-thread handler. Whether a network failure reaches the callback depends on the
 * failure text given to send: these two entry points pass null, so a failed request produces no
 * callback at all.
 */
package com.solvevan.aishangjie.RequestNet;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 网络请求：表单 POST 或 GET，在子线程里发送，返回的内容交给主线程的回调
 */
public class RequestData {

    /**
     * A single client serves every request, so its connection pool and dispatcher are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper so callbacks may update views directly.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void requestData(String string);
    }

    public static void Postrequest(RequestParams params, String url, Callback callback) {
        send(postRequest(params, url), callback, null);
    }

    public static void GetRequest(String url, Callback callback) {
        send(new Request.Builder().url(url).build(), callback, null);
    }

    /**
     * 表单 POST 的请求
     */
    static Request postRequest(RequestParams params, String url) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Each entry is a name/value pair at indexes 0 and 1; for example, pairs (id, "5") and
        // (name, null) encode as just id=5.
        for (String[] param : params.getBodyParams()) {
            //空值不上传
            if (param[1] != null) {
                builder.add(param[0], param[1]);
            }
        }
        return new Request.Builder().url(url).post(builder.build()).build();
    }

    /**
     * 发送请求；失败时回调收到 failure（为 null 时不回调）
     */
    static void send(Request request, final Callback callback, final String failure) {
        Call call = client.newCall(request);
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (failure != null) {
                    post(callback, failure);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The whole body is read here on the OkHttp worker thread before posting, because
                // a response body can be consumed only once; non-2xx responses also arrive here,
                // so error pages reach the callback as ordinary text.
                post(callback, response.body().string());
            }
        });
    }

    private static void post(final Callback callback, final String string) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.requestData(string);
            }
        });
    }
}
