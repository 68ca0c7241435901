/*
 * Bottom dialog with a WheelView for picking one ShangPinFaBuBean.DataBean title. The constructor
 * stores the list and the start index before calling setContentView, because the overridden
 * setContentView binds the views and runs init, which reads both. init fills the wheel with the
 * titles, shows the starting title, and tracks the chosen index and title as the wheel settles. OK
 * returns the shown title and index to the caller; cancel only dismisses.
 */
package com.solvevan.aishangjie.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.entity.ShangPinFaBuBean;
import com.solvevan.aishangjie.views.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ShangPinDiaLog extends Dialog {
    private List<ShangPinFaBuBean.DataBean> dataBeen;
    private CallBack callBack;
    private WheelView wheelView;
    private TextView tvok;
    private TextView tvover;
    private TextView tvtittle;
    private int index;
    /**
     * The fields must be assigned before setContentView, since that call runs init, which uses
     * dataBeen and index at once.
     */
    public ShangPinDiaLog(Context context,int index,  CallBack callBack, List<ShangPinFaBuBean.DataBean> dataBeen) {
        super(context, R.style.Dialog);
        this.callBack = callBack;
        this.index = index;
        this.dataBeen = dataBeen;
        setContentView(R.layout.dialog_weekview);
        setCanceledOnTouchOutside(false);
        // The context must be an Activity or this cast throws ClassCastException; the owner
        // activity is later used for runOnUiThread.
        setOwnerActivity((Activity) context);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tvok = (TextView) findViewById(R.id.dialog_weekview_tvok);
        tvover = (TextView) findViewById(R.id.dialog_weekview_tvover);
        tvtittle = (TextView) findViewById(R.id.dialog_weekview_tvtitole);
        wheelView = (WheelView) findViewById(R.id.dialog_weekview);
        init();
    }

    private void init() {
        ArrayList<String> listd = new ArrayList<>();
        for (int i = 0; i < dataBeen.size(); i++) {
            listd.add(dataBeen.get(i).getTitle());
        }
        wheelView.setData(listd);
        wheelView.setDefault(index);
        // index must lie within 0..size-1, and an empty list throws here. For example, index 2
        // with three items shows the third title.
        tvtittle.setText(listd.get(index));
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(final int id, final String text) {
                // The title view and index are updated on the owner activity's UI thread, whatever
                // thread reports the finished selection.
                getOwnerActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvtittle.setText(text);
                        index = id;
                    }
                });

            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        tvover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any selection ends, this returns the starting index and its title.
                callBack.callBack(tvtittle.getText().toString(),index);
                dismiss();
            }
        });
    }


    public interface CallBack {
        void callBack(String string,int index);
    }
}
