package com.prinevan.jixiancourtandroidapp.ui.view.select_time;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.prinevan.jixiancourtandroidapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间选择: a bottom dialog with wheels for year, month, day and, after showSpecificTime(true),
 * hour and minute. The choice stays between startDate and endDate. These two dates, the time given
 * to show() and the result handed to the ResultHandler all use "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker extends Dialog {

    public interface ResultHandler {
        void handle(String time);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final NumberPicker np_year, np_month, np_day, np_hour, np_minute;
    private final Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
    private boolean loop;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        super(context, R.style.Dialog_style);
        setContentView(R.layout.dialog_custom_date_picker);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        start.setTime(parse(startDate, new Date()));
        end.setTime(parse(endDate, start.getTime()));

        np_year = findViewById(R.id.np_year);
        np_month = findViewById(R.id.np_month);
        np_day = findViewById(R.id.np_day);
        np_hour = findViewById(R.id.np_hour);
        np_minute = findViewById(R.id.np_minute);
        NumberPicker.Formatter twoDigits = value -> String.format(Locale.CHINA, "%02d", value);
        for (NumberPicker picker : new NumberPicker[]{np_month, np_day, np_hour, np_minute}) {
            picker.setFormatter(twoDigits);
        }
        for (NumberPicker picker : new NumberPicker[]{np_year, np_month, np_day, np_hour, np_minute}) {
            picker.setOnValueChangedListener((p, oldVal, newVal) -> updateRanges());
        }
        showSpecificTime(false);

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(np_year.getValue(), np_month.getValue() - 1, np_day.getValue(),
                    np_hour.getValue(), np_minute.getValue());
            resultHandler.handle(format.format(c.getTime()));
            dismiss();
        });
    }

    /**
     * Shows or hides the hour and minute wheels; hidden, the shown time's hour and minute are kept.
     */
    public void showSpecificTime(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        np_hour.setVisibility(visibility);
        np_minute.setVisibility(visibility);
        findViewById(R.id.tv_hour).setVisibility(visibility);
        findViewById(R.id.tv_minute).setVisibility(visibility);
    }

    /**
     * Lets every wheel wrap around from its last value to its first.
     */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
    }

    /**
     * Opens the dialog on currentTime, moved into the allowed range; a text that does not parse
     * starts at startDate.
     */
    public void show(String currentTime) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(currentTime, start.getTime()));
        if (c.before(start)) c.setTime(start.getTime());
        if (c.after(end)) c.setTime(end.getTime());

        setRange(np_year, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        np_year.setValue(c.get(Calendar.YEAR));
        // Each wheel is widened first so the wanted value is accepted, then narrowed again.
        setRange(np_month, 1, 12);
        np_month.setValue(c.get(Calendar.MONTH) + 1);
        setRange(np_day, 1, 31);
        np_day.setValue(c.get(Calendar.DAY_OF_MONTH));
        setRange(np_hour, 0, 23);
        np_hour.setValue(c.get(Calendar.HOUR_OF_DAY));
        setRange(np_minute, 0, 59);
        np_minute.setValue(c.get(Calendar.MINUTE));
        updateRanges();
        show();
    }

    /**
     * Narrows each wheel from the outside in: a field is bounded by start or end only while all
     * the fields before it sit on the start or end value.
     */
    private void updateRanges() {
        int year = np_year.getValue();
        boolean atStart = year == start.get(Calendar.YEAR);
        boolean atEnd = year == end.get(Calendar.YEAR);
        setRange(np_month, atStart ? start.get(Calendar.MONTH) + 1 : 1, atEnd ? end.get(Calendar.MONTH) + 1 : 12);

        int month = np_month.getValue();
        atStart &= month == start.get(Calendar.MONTH) + 1;
        atEnd &= month == end.get(Calendar.MONTH) + 1;
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        setRange(np_day, atStart ? start.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? end.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH));

        int day = np_day.getValue();
        atStart &= day == start.get(Calendar.DAY_OF_MONTH);
        atEnd &= day == end.get(Calendar.DAY_OF_MONTH);
        setRange(np_hour, atStart ? start.get(Calendar.HOUR_OF_DAY) : 0, atEnd ? end.get(Calendar.HOUR_OF_DAY) : 23);

        int hour = np_hour.getValue();
        atStart &= hour == start.get(Calendar.HOUR_OF_DAY);
        atEnd &= hour == end.get(Calendar.HOUR_OF_DAY);
        setRange(np_minute, atStart ? start.get(Calendar.MINUTE) : 0, atEnd ? end.get(Calendar.MINUTE) : 59);
    }

    private void setRange(NumberPicker picker, int min, int max) {
        int value = picker.getValue();
        // NumberPicker needs min <= max at every step, so the order depends on the old range.
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(loop);
    }

    private Date parse(String text, Date fallback) {
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return fallback;
        }
    }
}
