// Stand-in for com.haibin.calendarview.CalendarView (CalendarView library): shows one month through the MonthView named by app:month_view.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows one month only, with no swiping between months, no week view and weeks always starting on
 * Sunday; the library's CalendarView pages through months and can start weeks on other days. Here
 * the shown month changes only through setRange and scrollToCalendar.
 */
public class CalendarView extends FrameLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final java.util.Calendar mToday = java.util.Calendar.getInstance();
    private int mYear = mToday.get(java.util.Calendar.YEAR), mMonth = mToday.get(java.util.Calendar.MONTH) + 1;
    private Calendar mMin, mMax;
    Calendar mSelected;
    private OnCalendarSelectListener mListener;
    private final MonthView mMonthView;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String name = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) name = attrs.getAttributeValue(i);
        }
        try {
            mMonthView = (MonthView) context.getClassLoader().loadClass(name)
                    .getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("month_view: " + name, e);
        }
        mMonthView.mParent = this;
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public int getCurYear() {
        return mToday.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return mToday.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return mToday.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mMin = normalized(minYear, minMonth, minDay);
        mMax = normalized(maxYear, maxMonth, maxDay);
        mYear = mMin.getYear();
        mMonth = mMin.getMonth();
        mMonthView.invalidate();
    }

    public void scrollToCalendar(int year, int month, int day) {
        Calendar c = normalized(year, month, day);
        if (!inRange(c)) return;
        mYear = c.getYear();
        mMonth = c.getMonth();
        select(c, false);
    }

    public void setSelectStartCalendar(int year, int month, int day) {
        Calendar c = normalized(year, month, day);
        if (inRange(c)) {
            mSelected = c;
            mMonthView.invalidate();
        }
    }

    public void clearSingleSelect() {
        mSelected = null;
        mMonthView.invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mListener = listener;
    }

    void onDayTapped(Calendar c) {
        if (inRange(c)) select(c, true);
        else if (mListener != null) mListener.onCalendarOutOfRange(c);
    }

    private void select(Calendar c, boolean isClick) {
        mSelected = c;
        mMonthView.invalidate();
        if (mListener != null) mListener.onCalendarSelect(c, isClick);
    }

    private boolean inRange(Calendar c) {
        return (mMin == null || c.key() >= mMin.key()) && (mMax == null || c.key() <= mMax.key());
    }

    private static Calendar normalized(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    Calendar dayOf(int day) {
        return new Calendar(mYear, mMonth, day);
    }

    int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Empty cells before day 1, weeks starting on Sunday. */
    int leadingBlanks() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }
}
