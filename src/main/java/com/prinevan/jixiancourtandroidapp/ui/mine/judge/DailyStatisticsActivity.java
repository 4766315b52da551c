/*
 * Shows attendance counts for a day or a month on a calendar whose range is set to a single month,
 * either the current one or one of the two before it. Clicking a day requests that day's figures,
 * and clicking one of the three month labels moves the range to that month and requests the whole
 * month by passing day 0. Every request goes through attendanceStatistics, whose reply setView
 * writes into seven counters, and setView(null) zeroes them before a new load. curYear, curMonth
 * and curDay are captured once from the calendar in initView and drive all month arithmetic.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.bean.StatisticsBean;
import com.prinevan.jixiancourtandroidapp.net.NetClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.util.AppUtils;
import com.luck.picture.lib.tools.ToastManage;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DailyStatisticsActivity extends BaseActivity implements View.OnClickListener {
    private CalendarView calendarView;
    private TextView tv_month1, tv_month2, tv_month3;
    private TextView tv_dm, tv_cd1, tv_zt1, tv_le1, tv_cd2, tv_zt2, tv_le2, tv_kg1;
    /**
     * Today's date as reported by the calendar when the screen is built; it is not updated later,
     * so the three month choices stay fixed for the life of the activity.
     */
    private int curYear, curMonth, curDay;

    public DailyStatisticsActivity() {
        super(R.layout.activity_daily_statistics);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("考勤统计");
        TextView preTv = (TextView) findViewById(R.id.tv_year);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        curYear = calendarView.getCurYear();
        curMonth = calendarView.getCurMonth();
        curDay = calendarView.getCurDay();
        // The first load runs before tv_dm and the counters are looked up further down, so it
        // relies on the reply being handled after initView returns.
        attendanceStatistics(curYear, curMonth, curDay);
        preTv.setText(String.valueOf(curYear));
        // Limits the calendar's range to day 1 through the last day of the current month.
        calendarView.setRange(curYear, curMonth, 1, curYear, curMonth, AppUtils.getMonthLastDay(curYear, curMonth));
        calendarView.scrollToCalendar(curYear, curMonth, curDay);
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Selections not made by a click load nothing; the counters are zeroed first so
                // old figures are not shown while the day loads.
                if (isClick) {
                    tv_kg1.setText(String.valueOf(0));
                    tv_cd1.setText(String.valueOf(0));
                    tv_zt1.setText(String.valueOf(0));
                    tv_le1.setText(String.valueOf(0));
                    tv_cd2.setText(String.valueOf(0));
                    tv_zt2.setText(String.valueOf(0));
                    tv_le2.setText(String.valueOf(0));
                    tv_dm.setText("日统计详情");
                    attendanceStatistics(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                }
            }
        });
        tv_dm = (TextView) findViewById(R.id.tv_dm);
        tv_month1 = (TextView) findViewById(R.id.tv_month1);
        tv_month1.setOnClickListener(this);
        tv_month2 = (TextView) findViewById(R.id.tv_month2);
        tv_month2.setOnClickListener(this);
        tv_month3 = (TextView) findViewById(R.id.tv_month3);
        tv_month3.setOnClickListener(this);
        // Labels roll over the year: for curMonth 5 they read 3月, 4月, 5月; for curMonth 1, 11月, 12月, 1月.
        tv_month3.setText(String.format(Locale.CHINA, "%d月", curMonth));
        tv_month2.setText(String.format(Locale.CHINA, "%d月", curMonth > 1 ? curMonth - 1 : 12));
        tv_month1.setText(String.format(Locale.CHINA, "%d月", curMonth > 2 ? curMonth - 2 : curMonth + 10));
        tv_dm.setText("日统计详情");
        tv_cd1 = (TextView) findViewById(R.id.tv_cd1);
        tv_cd2 = (TextView) findViewById(R.id.tv_cd2);
        tv_zt1 = (TextView) findViewById(R.id.tv_zt1);
        tv_zt2 = (TextView) findViewById(R.id.tv_zt2);
        tv_le1 = (TextView) findViewById(R.id.tv_le1);
        tv_le2 = (TextView) findViewById(R.id.tv_le2);
        tv_kg1 = (TextView) findViewById(R.id.tv_kg1);

    }

    private void attendanceStatistics(int year, int month, int day) {
        Map<String, String> map = new HashMap<>();
        map.put("year", String.valueOf(year));
        // Month and day are zero padded to two digits: month 3 becomes "03" and day 12 stays "12".
        map.put("month", (month < 10 ? "0" + month : String.valueOf(month)));
        // a day of 0 requests the statistics of the whole month
        if (day != 0) {
            map.put("day", (day < 10 ? "0" + day : String.valueOf(day)));
        }
        // Only the first page is requested.
        map.put("page", String.valueOf(1));
        NetClient.getInstance().attendanceStatistics(map, this, true, StatisticsBean.class, new NetClient.ResponseListener<StatisticsBean>() {


            @Override
            public void onResponse(StatisticsBean data) {
                setView(data.getData());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure a toast shows the error message and the counters keep their current
                // values.
                ToastManage.s(JiXianCourt.getInstance(), "获取考勤统计错误->" + error.getMessage());
            }
        });
    }

    /**
     * Maps the reply by position: entry 0 gives absenteeism for tv_kg1, entry 1 fills the late,
     * early and le counters ending in 1, and entry 2 fills those ending in 2; any further entries
     * are ignored.
     */
    private void setView(List<StatisticsBean.DataBean> list) {
        // A null or empty list zeroes all seven counters, which is how callers clear the display
        // before a new load.
        if (list == null || list.isEmpty()) {
            tv_kg1.setText(String.valueOf(0));
            tv_cd1.setText(String.valueOf(0));
            tv_zt1.setText(String.valueOf(0));
            tv_le1.setText(String.valueOf(0));
            tv_cd2.setText(String.valueOf(0));
            tv_zt2.setText(String.valueOf(0));
            tv_le2.setText(String.valueOf(0));
            return;
        }
        // With a single entry only absenteeism is written, so the other six counters keep whatever
        // they showed before.
        if (list.size() == 1) {
            StatisticsBean.DataBean bean = list.get(0);
            tv_kg1.setText(String.valueOf(bean.getAbsenteeism()));
        } else {
            StatisticsBean.DataBean bean1 = list.get(0);
            tv_kg1.setText(String.valueOf(bean1.getAbsenteeism()));
            if (list.size() < 2)
                return;
            StatisticsBean.DataBean bean2 = list.get(1);
            tv_cd1.setText(String.valueOf(bean2.getLate()));
            tv_zt1.setText(String.valueOf(bean2.getEarly()));
            tv_le1.setText(String.valueOf(bean2.getLe()));
            // With exactly two entries the counters ending in 2 are left unchanged.
            if (list.size() < 3)
                return;
            StatisticsBean.DataBean bean3 = list.get(2);
            tv_cd2.setText(String.valueOf(bean3.getLate()));
            tv_zt2.setText(String.valueOf(bean3.getEarly()));
            tv_le2.setText(String.valueOf(bean3.getLe()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_month1:
                // Two months back rolls into the previous year: curMonth 2 gives month 12 of
                // curYear - 1, while curMonth 5 gives month 3 of curYear.
                int year1 = curMonth > 2 ? curYear : curYear - 1;
                int month1 = curMonth > 2 ? curMonth - 2 : curMonth + 10;
                calendarView.setRange(year1, month1, 1, year1, month1, AppUtils.getMonthLastDay(year1, month1));
                // The day selection is cleared since the totals now shown are for the whole month;
                // the chosen label is highlighted and the other two turn white.
                calendarView.clearSingleSelect();
                tv_month1.setTextColor(ContextCompat.getColor(this, R.color.tf5a623));
                tv_month2.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_month3.setTextColor(ContextCompat.getColor(this, R.color.white));
                setView(null);
                tv_dm.setText("月统计详情");
                attendanceStatistics(year1, month1, 0);
                break;
            case R.id.tv_month2:
                // One month back: curMonth 1 gives month 12 of curYear - 1, otherwise curMonth - 1
                // of the same year.
                int year2 = curMonth > 1 ? curYear : curYear - 1;
                int month2 = curMonth > 1 ? curMonth - 1 : 12;
                calendarView.setRange(year2, month2, 1, year2, month2, AppUtils.getMonthLastDay(year2, month2));
                calendarView.clearSingleSelect();
                tv_month1.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_month2.setTextColor(ContextCompat.getColor(this, R.color.tf5a623));
                tv_month3.setTextColor(ContextCompat.getColor(this, R.color.white));
                setView(null);
                tv_dm.setText("月统计详情");
                attendanceStatistics(year2, month2, 0);
                break;
            case R.id.tv_month3:
                calendarView.setRange(curYear, curMonth, 1, curYear, curMonth, AppUtils.getMonthLastDay(curYear, curMonth));
                // Returning to the current month scrolls the calendar back to today instead of
                // clearing the selection, yet the request still asks for the whole month with day
                // 0.
                calendarView.scrollToCalendar(curYear, curMonth, curDay);
                tv_month1.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_month2.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_month3.setTextColor(ContextCompat.getColor(this, R.color.tf5a623));
                setView(null);
                tv_dm.setText("月统计详情");
                attendanceStatistics(curYear, curMonth, 0);
                break;
            default:
                break;
        }
    }
}
