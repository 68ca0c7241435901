package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the design library's TabLayout (a library no registry serves here): one tab per page of a
 * ViewPager, labelled with the adapter's page titles, sharing the width (GRAVITY_FILL, the only gravity the app
 * sets); a tab click shows its page, and the shown page's tab is marked.
 */
public class TabLayout extends LinearLayout {

    public static final int GRAVITY_FILL = 0;

    private static final int COLOR_SELECTED = 0xFFFF4444;
    private static final int COLOR_NORMAL = 0xFF333333;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * This stub ignores the gravity; the library's TabLayout applies it.
     */
    public void setTabGravity(int gravity) {
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // This replaces any listener already on the pager; the library's TabLayout adds its own.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        markTab(viewPager.getCurrentItem());
    }

    private void markTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
