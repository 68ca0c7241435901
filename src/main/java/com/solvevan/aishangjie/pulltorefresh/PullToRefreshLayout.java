/*
 * Watches touches passing through without consuming them, measures the finger's vertical travel
 * from press to lift, and checks the content child at index 0. A downward swipe longer than 40 dp
 * with the content at its top calls onRefresh. An upward swipe of the same length with the content
 * at its bottom shows a footer, sets loading and calls onLoadMore. Only one load-more runs at a
 * time until loadmoreFinish, while refresh has no guard or finish call.
 */
package com.solvevan.aishangjie.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvevan.aishangjie.R;

/**
 * 下拉刷新、上拉加载的布局：里面放一个列表（ListView、GridView、ScrollView 都行）。
 * 列表在顶部时往下拉松手 -> onRefresh；列表到底时往上拉松手 -> onLoadMore，
 * 底部显示“正在加载...”，直到调用 loadmoreFinish。
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * Result codes accepted by loadmoreFinish.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private OnPullListener onPullListener;
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;
    /**
     * loading is true from the load-more trigger until loadmoreFinish, and it blocks further
     * load-more triggers in that time.
     */
    private boolean loading;
    private float downY;
    private TextView tv_loadmore;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tv_loadmore = new TextView(getContext());
        tv_loadmore.setGravity(Gravity.CENTER);
        tv_loadmore.setPadding(0, 20, 0, 20);
        tv_loadmore.setBackgroundColor(Color.parseColor("#F2F2F2"));
        tv_loadmore.setVisibility(GONE);
        // The footer is added after the inflated content, so the content stays at child index 0
        // and the footer draws over it at the bottom.
        addView(tv_loadmore, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Positive dy means the finger moved down, and negative means it moved up.
                float dy = ev.getY() - downY;
                // This is 40 dp in pixels: at density 3.0 it is 120 px, so a dy of 130 counts as a
                // pull and 100 does not.
                float juli = 40 * getResources().getDisplayMetrics().density;
                View content = getChildAt(0);
                if (onPullListener != null && content != null) {
                    // canScrollVertically(-1) being false means the content cannot scroll further
                    // up, so it is at its top; 1 checks the bottom in the same way.
                    if (dy > juli && pullDownEnable && !content.canScrollVertically(-1)) {
                        onPullListener.onRefresh(this);
                    } else if (dy < -juli && pullUpEnable && !loading && !content.canScrollVertically(1)) {
                        loading = true;
                        tv_loadmore.setText(R.string.zhengzaijiazai);
                        tv_loadmore.setVisibility(VISIBLE);
                        onPullListener.onLoadMore(this);
                    }
                }
                break;
        }
        // Events are always passed on to super, so children still scroll and click normally.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 结束上拉加载：SUCCEED 加载成功，FAIL 加载失败（没有更多）
     */
    public void loadmoreFinish(int refreshResult) {
        loading = false;
        // tv_loadmore is null before onFinishInflate has run, and loading is still cleared in that
        // case.
        if (tv_loadmore == null) {
            return;
        }
        // Any value other than SUCCEED shows the no-more text, not only FAIL.
        tv_loadmore.setText(refreshResult == SUCCEED ? R.string.jiazaichenggong : R.string.meiyougengduo);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a new load started within that second, loading is true again, and the footer
                // stays visible with its new text.
                if (!loading) {
                    tv_loadmore.setVisibility(GONE);
                }
            }
        }, 1000);
    }

    public void setOnPullListener(OnPullListener listener) {
        onPullListener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
