// Stand-in for com.jzxiang.pickerview.TimePickerDialog (TimePickerDialog library): a dialog with a year NumberPicker and cancel/sure.
package com.jzxiang.pickerview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private Builder mConfig = new Builder();

    public static class Builder {
        private OnDateSetListener callBack;
        private String cancel = "Cancel", sure = "Sure", title = "", yearText = "";
        private boolean cyclic = true;
        private long min, max = Long.MAX_VALUE, current = System.currentTimeMillis();
        private int themeColor = Color.DKGRAY, selectorColor = Color.BLACK, textSize = 12;

        public Builder setCallBack(OnDateSetListener l) { callBack = l; return this; }
        public Builder setCancelStringId(String s) { cancel = s; return this; }
        public Builder setSureStringId(String s) { sure = s; return this; }
        public Builder setTitleStringId(String s) { title = s; return this; }
        public Builder setYearText(String s) { yearText = s; return this; }
        public Builder setCyclic(boolean b) { cyclic = b; return this; }
        public Builder setMinMillseconds(long ms) { min = ms; return this; }
        public Builder setMaxMillseconds(long ms) { max = ms; return this; }
        public Builder setCurrentMillseconds(long ms) { current = ms; return this; }
        public Builder setThemeColor(int c) { themeColor = c; return this; }
        /**
         * The argument is ignored; the library's TimePickerDialog shows the wheels the given Type
         * names, such as year, month and day for YEAR_MONTH_DAY.
         */
        public Builder setType(Type t) { return this; } // only YEAR exists: the picker shows the year
        public Builder setWheelItemTextNormalColor(int c) { return this; } // NumberPicker has one text color
        public Builder setWheelItemTextSelectorColor(int c) { selectorColor = c; return this; }
        public Builder setWheelItemTextSize(int sp) { textSize = sp; return this; }

        public TimePickerDialog build() {
            TimePickerDialog d = new TimePickerDialog();
            d.mConfig = this;
            return d;
        }
    }

    private static Calendar at(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Builder b = mConfig;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(getContext());
        bar.setBackgroundColor(b.themeColor);
        TextView cancel = barText(b.cancel, 0), title = barText(b.title, 1), sure = barText(b.sure, 0);
        bar.addView(cancel);
        bar.addView(title);
        bar.addView(sure);
        root.addView(bar);

        NumberPicker year = new NumberPicker(getContext());
        year.setMinValue(b.min <= 0 ? 1970 : at(b.min).get(Calendar.YEAR));
        year.setMaxValue(b.max == Long.MAX_VALUE ? 2100 : at(b.max).get(Calendar.YEAR));
        year.setValue(at(b.current).get(Calendar.YEAR));
        year.setFormatter(v -> v + b.yearText);
        year.setWrapSelectorWheel(b.cyclic);
        year.setTextColor(b.selectorColor);
        year.setTextSize(b.textSize * getResources().getDisplayMetrics().scaledDensity);
        root.addView(year);

        cancel.setOnClickListener(v -> dismiss());
        sure.setOnClickListener(v -> {
            Calendar c = at(b.current);
            c.set(Calendar.YEAR, year.getValue());
            long ms = Math.max(b.min, Math.min(b.max, c.getTimeInMillis()));
            if (b.callBack != null) b.callBack.onDateSet(this, ms);
            dismiss();
        });
        return root;
    }

    private TextView barText(String s, float weight) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        t.setPadding(p, p, p, p);
        t.setLayoutParams(new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return t;
    }
}
