/*
 * Wraps one private preferences file named "config" in a process-wide singleton, and getInstance
 * returns null until init has run. Booleans are stored as booleans and every other value as its
 * toString text. Reads choose the typed getter from the default's type, so a non-Boolean default
 * must be a String or null.
 */
package com.solvevan.aishangjie.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类：按默认值的类型存取
 */
public class SpUtils {

    private static SpUtils instance;
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SpUtils(context.getApplicationContext());
    }

    public static SpUtils getInstance() {
        return instance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public Object get(String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        }
        return sp.getString(key, (String) defValue);
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
