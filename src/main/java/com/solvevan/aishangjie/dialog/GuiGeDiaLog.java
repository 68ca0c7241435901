/*
 * Dialog pinned to the bottom of the screen that lists GuiGeBean1 items in a ListView and returns
 * the guige values of the checked ones. Its content is inflated and wired inside show, after
 * super.show, so setViews, setListener and setAdapter run in that order on each show. The dialog
 * registers itself with GuiGeAdapters as that adapter's callback. isSelector then rebuilds
 * shuxingid from the items' check flags, and the confirm button hands that string to the caller's
 * CallBack before dismissing.
 */
package com.solvevan.aishangjie.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.aishangjie.R;
import com.solvevan.aishangjie.adatper.GuiGeAdapters;
import com.solvevan.aishangjie.entity.GuiGeBean1;

import java.util.List;

public class GuiGeDiaLog extends Dialog implements View.OnClickListener, GuiGeAdapters.CallBack {
    private TextView tv_peisong_title;
    private CallBack callBack;
    private TextView tv_peisong_cancle,tv_sures;
    private ListView lv_youhuiquan;
    private String title;
    private GuiGeAdapters guiGeAdapter;
    private Context context;
    private List<GuiGeBean1> guiGeBeen;

    public GuiGeDiaLog(Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * Keeps the list reference itself, so the check flags isSelector reads live on the same
     * objects the adapter was given.
     */
    public GuiGeDiaLog(Context context, List<GuiGeBean1> guiGeBeen, String titles, CallBack callBack) {
        super(context);
        this.title = titles;
        this.context = context;
        this.callBack = callBack;
        this.guiGeBeen = guiGeBeen;

    }

    protected GuiGeDiaLog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void show() {
        super.show();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view is inflated only after super.show, so the widget fields stay null until show
        // has run at least once.
        View inflate = View.inflate(context, R.layout.youhuiquan_dialog, null);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setContentView(inflate);
        this.setCanceledOnTouchOutside(true);
        setViews(inflate);
        setListener();
        setAdapter();
    }

    public void setViews(View inflate) {
        tv_peisong_title = (TextView) inflate.findViewById(R.id.tv_peisong_title);
        tv_peisong_cancle = (TextView) inflate.findViewById(R.id.tv_peisong_cancle);
        lv_youhuiquan = (ListView) inflate.findViewById(R.id.lv_tongyong_peisong);
        tv_sures = (TextView) inflate.findViewById(R.id.tv_sures);
        tv_peisong_title.setText(title);

    }

    /**
     * Null until isSelector first runs, so confirming before any adapter callback passes null to
     * the caller.
     */
    private String shuxingid;

    public void setListener() {
        tv_sures.setOnClickListener(this);
        tv_peisong_cancle.setOnClickListener(this);

    }

    /**
     * Calling show again rebuilds the content view, so the existing adapter is notified and
     * attached to the new list.
     */
    public void setAdapter() {
//        选择规格
        if (guiGeAdapter == null) {
            guiGeAdapter = new GuiGeAdapters(context, guiGeBeen);
            guiGeAdapter.getCallBack(this);
        } else {
            guiGeAdapter.notifyDataSetChanged();
        }
        lv_youhuiquan.setAdapter(guiGeAdapter);

    }
        @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_peisong_cancle:
                dismiss();
                break;
            case R.id.tv_sures:
                // Delivers the last string built by isSelector; the dialog itself does not
                // recompute it here.
                callBack.callBack(shuxingid);
                dismiss();
                break;

        }
    }

    @Override
    public void isSelector() {
        // Starts again from empty on every call. With items red (checked), blue and L (checked),
        // the loop yields "red,L," with a trailing comma; with none checked it yields "".
        shuxingid = "";
        for(int i=0;i<guiGeBeen.size();i++) {
           if(guiGeBeen.get(i).isCheck()){
               shuxingid+=guiGeBeen.get(i).getGuige() + ",";
           }


        }
    }

    public interface CallBack {
        void callBack(String guigeid);

    }
}
