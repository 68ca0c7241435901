/*
 * Shows the dialog_loadings layout without a title bar; touches outside do not dismiss it.
 */
package com.solvevan.aishangjie.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.solvevan.aishangjie.R;

/**
 * 加载中的转圈对话框
 */
public class LoadingsDialog extends Dialog {

    public LoadingsDialog(Context context) {
        super(context);
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loadings);
        setCanceledOnTouchOutside(false);
    }
}
