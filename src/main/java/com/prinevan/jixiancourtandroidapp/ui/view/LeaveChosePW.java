/*
 * Bottom popup holding a CalendarView limited to the current month, used to pick one date.
 * initView() sets the range, scrolls to today and marks it, and reports a tapped date to
 * OnDateChoseListener before closing; cancel just closes. The constructor sizes the popup to the
 * parent's width, and show() displays it.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.util.AppUtils;

/**
 * 请假申请 日期选择
 */
public class LeaveChosePW extends PopupWindow {

    private View view;
    private OnDateChoseListener mOnChoseListener;

    public LeaveChosePW(Context context, View parent, OnDateChoseListener onChoseListener) {
        super(context);
        this.mOnChoseListener = onChoseListener;
        //控制弹出位置
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // 设置宽度
        setWidth(parent.getWidth());
        // 设置高度
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置外部是否可点击
        setOutsideTouchable(true); // 设置外部是否可以点击
        // 能够获得焦点
        setFocusable(true);
        // 设置背景颜色
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.white));
        this.view = parent;

        //找到布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popup_window_leave_chose, null, false);
        initView(contentView);
        setContentView(contentView);
        setAnimationStyle(R.style.main_menu_photo_anim);
    }

    private void initView(View view) {
        CalendarView calendarView = view.findViewById(R.id.calendarView);
        int curYear = calendarView.getCurYear();
        int curMonth = calendarView.getCurMonth();
        int curDay = calendarView.getCurDay();
        // Last day of the current month as returned by AppUtils, for example 30 for a 30-day
        // month; it closes the selectable range.
        int curMaxDay = AppUtils.getMonthLastDay(curYear, curMonth);
        // Dates outside this month cannot be chosen. Taps on them go to onCalendarOutOfRange,
        // which ignores them.
        calendarView.setRange(curYear, curMonth, 1, curYear, curMonth, curMaxDay);
        calendarView.scrollToCalendar(curYear, curMonth, curDay);
        // Marks today as the selection start before any tap.
        calendarView.setSelectStartCalendar(curYear, curMonth, curDay);
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Selections with isClick false are ignored, so only a tap reports a date and
                // closes the popup.
                if (isClick) {
                    mOnChoseListener.onChose(calendar);
                    dismiss();
                }
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
        });
        // Closes without calling the listener.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void show() {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    public interface OnDateChoseListener {
        void onChose(Calendar calendar);
    }
}
