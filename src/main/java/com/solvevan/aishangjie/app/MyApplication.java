/*
 * Sets up app-wide services when the process starts: SpUtils and the xUtils x library are
 * initialised first, then the saved user id is read into the static uid, then RongIM is
 * initialised. The static fields are mutable state shared by any code in the app.
 */
package com.solvevan.aishangjie.app;

import android.support.multidex.MultiDexApplication;

import com.solvevan.aishangjie.entity.DongTaiBean;
import com.solvevan.aishangjie.utils.SpUtils;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class MyApplication extends MultiDexApplication {

    public static String uid;
    public static  String userId;
    public static String haopinglv;
    public static String count;
    public static boolean isLogin = false;
    public static Map<Integer,List<DongTaiBean.DataBean>> hashMap= new HashMap<>();

    public static boolean isyanzheng=true;
    public static boolean icyanzheng=true;


    @Override public void onCreate() {
        super.onCreate();
        //初始化sp
        SpUtils.init(this);
        x.Ext.init(this);
        uid = (String) SpUtils.getInstance().get("user_id", "");

        /**
         * IMKit SDK调用第一步 初始化
         */
        RongIM.init(this);
    }
}
