/*
 * Shows attendance statistics for one month, chosen from a horizontal row of month chips built
 * from CommonUtil.getTimeList(). selectItem indexes that list and starts at 11.
 * getAttendanceStatistics turns the selected month into a year and month, requests the figures,
 * and passes them to setViewData. setViewData rebuilds the chip row, fills the five counters,
 * shows or hides five date lists, and scrolls the chip row to its right end once. Tapping a chip
 * changes selectItem, redraws the row and fetches again.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseFragment;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.view.ListViewForScrollView;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.prinevan.jixiancourtandroidapp.util.StrParseUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 考勤统计
 */
public class StatisticsFragment extends BaseFragment {
    private HorizontalScrollView mHsv;
    /**
     * Set after the first scroll, so the chip row is scrolled to the right end only once per
     * fragment instance; later month changes keep the user's scroll position.
     */
    private boolean scrolled;
    private TextView tv_year;
    private LinearLayout ll_mon;
    private TextView tv_normal;
    private TextView tv_late;
    private TextView tv_missingCard;
    private TextView tv_leave;
    private TextView tv_outside;
    private TextView tv_help;
    private LinearLayout ll_late;
    private LinearLayout ll_leaveEarly;
    private LinearLayout ll_missingCard;
    private LinearLayout ll_leave;
    private LinearLayout ll_outside;
    private ListViewForScrollView lv_late;
    private ListViewForScrollView lv_leaveEarly;
    private ListViewForScrollView lv_missingCard;
    private ListViewForScrollView lv_leave;
    private ListViewForScrollView lv_outside;
    /**
     * Index into CommonUtil.getTimeList(); the initial fetch reads entry 11, so that list needs at
     * least 12 entries.
     */
    private int selectItem = 11;//选中月份

    public StatisticsFragment() {
        super(R.layout.fragment_statistics);
    }

    @Override
    protected void getData(Bundle params) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views are looked up before the request is sent because the response handler writes into
        // them.
        initView();
        getAttendanceStatistics();//获取考勤统计
    }

    private void initView() {
        tv_year = setViewId(R.id.tv_year);
        ll_mon = setViewId(R.id.ll_mon);
        tv_normal = setViewId(R.id.tv_normal);
        tv_late = setViewId(R.id.tv_late);
        tv_missingCard = setViewId(R.id.tv_missingCard);
        tv_leave = setViewId(R.id.tv_leave);
        tv_outside = setViewId(R.id.tv_outside);
        tv_help = setViewId(R.id.tv_help);
        // Stays visible until the first successful response, when setViewData hides it.
        tv_help.setVisibility(View.VISIBLE);

        ll_late = setViewId(R.id.ll_late);
        ll_leaveEarly = setViewId(R.id.ll_leaveEarly);
        ll_missingCard = setViewId(R.id.ll_missingCard);
        ll_leave = setViewId(R.id.ll_leave);
        ll_outside = setViewId(R.id.ll_outside);

        lv_late = setViewId(R.id.lv_late);
        lv_leaveEarly = setViewId(R.id.lv_leaveEarly);
        lv_missingCard = setViewId(R.id.lv_missingCard);
        lv_leave = setViewId(R.id.lv_leave);
        lv_outside = setViewId(R.id.lv_outside);

        mHsv = setViewId(R.id.mHsv);
    }

    /**
     * 设置 月份选择
     */
    private void setMonView() {
        // The whole row is rebuilt on every call; removeAllViews keeps chips from piling up on
        // each month change.
        final List<String> timeList = CommonUtil.getTimeList();
        ll_mon.removeAllViews();
        for (int i = 0; i < timeList.size(); i++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_statistics_mon_item, null);
            TextView tv_bg = ViewHolder.get(v, R.id.tv_bg);
            TextView tv_text = ViewHolder.get(v, R.id.tv_text);
            // Only the selected chip shows its background view and white text; the others hide it
            // and use grey text.
            if (i == selectItem) {
                tv_bg.setVisibility(View.VISIBLE);
                tv_text.setTextColor(0xffffffff);
            } else {
                tv_bg.setVisibility(View.GONE);
                tv_text.setTextColor(0xffc1c1c1);
            }
            tv_text.setText(String.format("%s月", timeList.get(i)));
            // The loop variable changes on each pass, so it is copied into an effectively final
            // local that the click lambda can capture.
            int position = i;
            // The row is redrawn straight away so the new highlight shows before the request
            // returns, then the selected month is fetched.
            v.setOnClickListener(v1 -> {
                selectItem = position;
                setMonView();
                getAttendanceStatistics();
            });
            ll_mon.addView(v);
        }
    }

    /**
     * 设置 月份统计情况
     */
    private void setViewData(Data data) {
        // The chip row is first drawn here, only after a successful response, so it is empty until
        // then.
        setMonView();
        tv_normal.setText(String.format("%s天", data.normal));
        tv_late.setText(String.format("%s次", data.bad));
        tv_missingCard.setText(String.format("%s次", data.missing));
        // data.leave is parsed as a double and halved. For example "3" becomes 1.5 and shows
        // "1.5天", while "4" becomes 2.0 and BigDecimal.valueOf gives "2.0". A value that does not
        // parse as a number throws NumberFormatException.
        BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(data.leave) / 2);
        tv_leave.setText(String.format(Locale.CHINA, "%s天", bigDecimal.toString()));//请假天数 为请假次数的一半
        tv_outside.setText(String.format("%s次", data.outside));

        // Each of the five sections follows the same rule: an empty date list hides its container,
        // otherwise the container is shown and a fresh adapter is set. When a list becomes empty,
        // only the container is hidden; its old adapter stays.
        if (data.dates.late.size() == 0) {
            ll_late.setVisibility(View.GONE);
        } else {
            ll_late.setVisibility(View.VISIBLE);
            // Each date is bound as one grey text row, reusing convertView when the list recycles
            // it.
            lv_late.setAdapter(new BaseListAdapter<String>(data.dates.late, getActivity()) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.common_text_view, null);
                    }
                    String message = (String) getItem(position);
                    TextView tv = ViewHolder.get(convertView, R.id.tv_text);
                    tv.setTextColor(0xff6b6b6b);
                    tv.setText(message);
                    return convertView;
                }
            });
        }
        if (data.dates.early.size() == 0) {
            ll_leaveEarly.setVisibility(View.GONE);
        } else {
            ll_leaveEarly.setVisibility(View.VISIBLE);
            // Same single-text-row binding as the late list, for early-leave dates.
            lv_leaveEarly.setAdapter(new BaseListAdapter<String>(data.dates.early, getActivity()) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.common_text_view, null);
                    }
                    String message = (String) getItem(position);
                    TextView tv = ViewHolder.get(convertView, R.id.tv_text);
                    tv.setTextColor(0xff6b6b6b);
                    tv.setText(message);
                    return convertView;
                }
            });
        }
        if (data.dates.missing.size() == 0) {
            ll_missingCard.setVisibility(View.GONE);
        } else {
            ll_missingCard.setVisibility(View.VISIBLE);
            // Same binding, for missing-punch dates.
            lv_missingCard.setAdapter(new BaseListAdapter<String>(data.dates.missing, getActivity()) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.common_text_view, null);
                    }
                    String message = (String) getItem(position);
                    TextView tv = ViewHolder.get(convertView, R.id.tv_text);
                    tv.setTextColor(0xff6b6b6b);
                    tv.setText(message);
                    return convertView;
                }
            });
        }
        if (data.dates.leave.size() == 0) {
            ll_leave.setVisibility(View.GONE);
        } else {
            ll_leave.setVisibility(View.VISIBLE);
            // Same binding, for leave dates.
            lv_leave.setAdapter(new BaseListAdapter<String>(data.dates.leave, getActivity()) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.common_text_view, null);
                    }
                    String message = (String) getItem(position);
                    TextView tv = ViewHolder.get(convertView, R.id.tv_text);
                    tv.setTextColor(0xff6b6b6b);
                    tv.setText(message);
                    return convertView;
                }
            });
        }
        if (data.dates.outside.size() == 0) {
            ll_outside.setVisibility(View.GONE);
        } else {
            ll_outside.setVisibility(View.VISIBLE);
            // Same binding, for out-of-office dates.
            lv_outside.setAdapter(new BaseListAdapter<String>(data.dates.outside, getActivity()) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.common_text_view, null);
                    }
                    String message = (String) getItem(position);
                    TextView tv = ViewHolder.get(convertView, R.id.tv_text);
                    tv.setTextColor(0xff6b6b6b);
                    tv.setText(message);
                    return convertView;
                }
            });
        }

        tv_help.setVisibility(View.GONE);
        // TimerTask runs on the Timer's background thread, so the scroll is posted back to the
        // view's UI thread. The 100 ms delay gives the freshly added chips time to be laid out, so
        // fullScroll can reach the real right end.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                mHsv.post(() -> {
                    if (!scrolled) {
                        scrolled = true;
                        mHsv.fullScroll(mHsv.FOCUS_RIGHT);
                    }
                });
            }
        }, 100);
    }

    /**
     * 获取 对应月份考勤统计
     */
    private void getAttendanceStatistics() {
        // Current time in seconds, passed as a string to format the year and month.
        long time = System.currentTimeMillis() / 1000;
        String y = CommonUtil.getStringTime(time + "", "yyyy");//系统当前年份
        String m = CommonUtil.getStringTime(time + "", "MM");//系统当前月份
        //选中月份大于当前月份时 显示去年的考勤统计
        String selectYear = y;
        // A selected month later than the current month must belong to last year. For example,
        // with current month "03" and chip "11", 11 > 3 gives year Y − 1. A chip equal to or
        // earlier than the current month keeps year Y.
        if (StrParseUtil.parseInt((String) CommonUtil.getTimeList().get(selectItem)) > StrParseUtil.parseInt(m)) {
            selectYear = (StrParseUtil.parseInt(y) - 1) + "";
        } else {
            selectYear = y;
        }
        tv_year.setText(selectYear);
        // Sends the derived year and the chip's month string with the loading indicator on.
        HttpClient.getInstance().getAttendanceStatistics(selectYear, (String) CommonUtil.getTimeList().get(selectItem),
                getActivity(), true, new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        // A failed request leaves the previous month's figures on screen and
                        // shows a short notice.
                        setViewData(bean.data);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getActivity() returns null once the fragment is detached, so the toast
                        // is skipped when the error arrives after the user has left.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "获取考勤统计失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
