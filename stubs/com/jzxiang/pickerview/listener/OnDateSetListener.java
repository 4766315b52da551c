// Stand-in for com.jzxiang.pickerview.listener.OnDateSetListener (TimePickerDialog library): the picked time, in millis.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
