// Stand-in for com.haibin.calendarview.MonthView (CalendarView library): one month as a 7x6 grid drawn through hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public abstract class MonthView extends View {
    protected int mItemWidth, mItemHeight;
    CalendarView mParent;

    public MonthView(Context context) {
        super(context);
    }

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (6 * 48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = w / 7;
        mItemHeight = h / 6;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mParent == null) return;
        int lead = mParent.leadingBlanks(), days = mParent.daysInMonth();
        for (int d = 1; d <= days; d++) {
            int cell = lead + d - 1;
            int x = (cell % 7) * mItemWidth, y = (cell / 7) * mItemHeight;
            Calendar c = mParent.dayOf(d);
            boolean selected = c.sameDay(mParent.mSelected);
            // Every day is drawn with hasScheme false, onDrawScheme is never called and the value
            // onDrawSelected returns is ignored; the library draws schemes for marked days and
            // reads that return.
            if (selected) onDrawSelected(canvas, c, x, y, false);
            onDrawText(canvas, c, x, y, false, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mParent != null && mItemWidth > 0 && mItemHeight > 0) {
            int col = (int) (event.getX() / mItemWidth), row = (int) (event.getY() / mItemHeight);
            int d = row * 7 + Math.min(col, 6) - mParent.leadingBlanks() + 1;
            if (d >= 1 && d <= mParent.daysInMonth()) mParent.onDayTapped(mParent.dayOf(d));
            performClick();
        }
        return true;
    }
}
