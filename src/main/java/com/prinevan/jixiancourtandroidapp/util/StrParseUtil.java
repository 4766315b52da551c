// Number parsing that never throws.
package com.prinevan.jixiancourtandroidapp.util;

public final class StrParseUtil {
    private StrParseUtil() {
    }

    /** 0 for null, "" or text that is not a number (an empty badge reads as 0). */
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
