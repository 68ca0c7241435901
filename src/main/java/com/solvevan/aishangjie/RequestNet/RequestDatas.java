/*
 * Reuses RequestData's form building and sending; the only difference is the non-null failure
 * text, so network errors reach the callback.
 */
package com.solvevan.aishangjie.RequestNet;

import com.lidroid.xutils.http.RequestParams;

/**
 * 和 RequestData 一样的表单 POST，只是请求失败时回调收到 "failure"（列表页用它结束上拉加载）
 */
public class RequestDatas {

    public interface Callback extends RequestData.Callback {
    }

    public static void Postrequest(RequestParams params, String url, Callback callback) {
        RequestData.send(RequestData.postRequest(params, url), callback, "failure");
    }
}
