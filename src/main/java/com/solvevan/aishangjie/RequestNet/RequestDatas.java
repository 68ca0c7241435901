package com.solvevan.aishangjie.RequestNet;

import com.lidroid.xutils.http.RequestParams;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

/**
 * 和 RequestData 一样的表单 POST，只是请求失败时回调收到 "failure"（列表页用它结束上拉加载）
 */
public class RequestDatas {

    public interface Callback extends RequestData.Callback {
    }

    public static void Postrequest(RequestParams params, String url, Callback callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (String[] param : params.getBodyParams()) {
            //空值不上传
            if (param[1] != null) {
                builder.add(param[0], param[1]);
            }
        }
        RequestData.send(new Request.Builder().url(url).post(builder.build()).build(), callback, "failure");
    }
}
