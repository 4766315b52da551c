// Calendar helper of the attendance screens.
package com.prinevan.jixiancourtandroidapp.util;

import java.util.Calendar;

public final class AppUtils {
    private AppUtils() {
    }

    /** Last day of a 1-based month; 0 or a negative month counts back into the previous year. */
    public static int getMonthLastDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
