/*
 * Draws a five-row text picker, with the selected item in the middle row between two divider lines
 * and up to two neighbours on each side. A drag shifts every row by a pixel offset. Each time the
 * offset passes half a row, the selection steps one item, the offset is pulled back by a row, and
 * the step is reported through selecting. Releasing or cancelling the drag snaps the offset to
 * zero and reports the final choice through endSelect.
 */
package com.solvevan.aishangjie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器：上下拖动选一项，中间一行是选中的，松手时回调 endSelect
 */
public class WheelView extends View {

    private static final int SHOW_COUNT = 5;

    private ArrayList<String> data = new ArrayList<>();
    private int selected;
    private float downY;
    private float offset;
    /**
     * Row height in pixels is 40dp, which is 120 px at density 3.
     */
    private final float itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener onSelectListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(density);
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        invalidate();
    }

    public void setDefault(int index) {
        selected = index;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always exactly five rows whatever the parent's spec says; width takes the
        // spec's size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (itemHeight * SHOW_COUNT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#B0B0B0"));
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        // SHOW_COUNT / 2 is 2, so i runs from -2 to 2. Positions outside the data are skipped,
        // which leaves the first item with empty rows above it.
        for (int i = -SHOW_COUNT / 2; i <= SHOW_COUNT / 2; i++) {
            int position = selected + i;
            if (position < 0 || position >= data.size()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#B0B0B0"));
            paint.setTextSize((i == 0 ? 18 : 15) * density);
            // Subtracting half of descent plus ascent centres the glyphs on the row's line,
            // instead of resting them on it as a baseline.
            float y = centerY + i * itemHeight + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(data.get(position), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // With 120 px rows, a 150 px downward drag selects the previous item and leaves an
                // offset of 30. downY moves with each step, so later moves measure from the new
                // item.
                offset = event.getY() - downY;
                //拖过半行就换一项
                while (offset > itemHeight / 2 && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                    downY += itemHeight;
                    selecting();
                }
                // At either end of the data neither loop runs, so the rows keep following the
                // finger until release.
                while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                    downY -= itemHeight;
                    selecting();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                // The size check skips the callback when the data is empty.
                if (onSelectListener != null && selected < data.size()) {
                    onSelectListener.endSelect(selected, data.get(selected));
                }
                break;
        }
        return true;
    }

    private void selecting() {
        if (onSelectListener != null) {
            onSelectListener.selecting(selected, data.get(selected));
        }
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
