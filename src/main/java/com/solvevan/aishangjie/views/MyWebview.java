/*
 * A WebView subclass that adds only the two-argument constructor that layout inflation uses.
 */
package com.solvevan.aishangjie.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 商品详情页用的 WebView
 */
public class MyWebview extends WebView {

    public MyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
