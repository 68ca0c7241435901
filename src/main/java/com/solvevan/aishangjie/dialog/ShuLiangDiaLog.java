/*
 * Bottom dialog holding a quantity stepper. Each show inflates the layout and binds the views,
 * then reads the starting count from the number text in that layout. Minus lowers the count but
 * never below 1, plus raises it, and confirm passes the shown text together with the type given at
 * construction to the caller's CallBack.
 */
package com.solvevan.aishangjie.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solvevan.aishangjie.R;

public class ShuLiangDiaLog extends Dialog implements View.OnClickListener {
    public Context context;
    private CallBack callBack;
    public TextView popu_conut;
    public TextView popu_jia;
    public TextView popu_jian;
    public TextView popu_sure;
    private String type;

    public ShuLiangDiaLog(Context context, ShuLiangDiaLog.CallBack callBack,String type) {
        super(context);
        this.type = type;
        this.context = context;
        this.callBack = callBack;
    }

    public void show() {
        super.show();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View inflate = View.inflate(context, R.layout.shuliang_dialog, null);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(inflate);
        this.setCanceledOnTouchOutside(true);
        setViews(inflate);
        setListener();
    }



    public void setListener() {
        popu_jia.setOnClickListener(this);
        popu_jian.setOnClickListener(this);
        popu_sure.setOnClickListener(this);

    }
    /**
     * Mirrors the number shown in popu_conut; each click updates both together.
     */
    private int count;


    public void setViews(View inflate) {
        popu_jia = (TextView) inflate.findViewById(R.id.popu_jia);
        popu_jian = (TextView) inflate.findViewById(R.id.popu_jian);
        popu_conut = (TextView) inflate.findViewById(R.id.popu_conut);
        popu_sure = (TextView) inflate.findViewById(R.id.tv_pop_sure);

        // The initial number comes from the layout text, so every show resets the count.
        // Non-numeric text would throw NumberFormatException.
        count = Integer.valueOf(popu_conut.getText().toString());


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.popu_jian:
                // From 2 a tap shows 1; at 1 the tap does nothing, so the count stays at least 1.
                if (count > 1) {
                    popu_conut.setText("" + (--count));
                }
                break;
            case R.id.popu_jia:
                    // No upper bound is checked here.
                    popu_conut.setText("" + (++count));
                break;
            case R.id.tv_pop_sure:
                // The dialog stays open after confirming; dismissing is left to the caller.
                callBack.callback(popu_conut.getText().toString(),type);
                break;

        }
    }

    public interface CallBack {
        void callback(String conut,String type);

    }
}
