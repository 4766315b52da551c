/*
 * Month view for the CalendarView library whose three drawing hooks do nothing. Its cells
 * therefore draw no scheme marks, no day text and no selection from this class.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.content.Context;
import android.graphics.Canvas;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * MonthView使用
 */

public class JxMonthView extends MonthView {

    public JxMonthView(Context context) {
        super(context);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Returns false and draws nothing for selected days.
        return false;
    }
}
