/*
 * Offers a shared formatter for year-month-day and 24-hour time, and the current wall-clock time
 * in milliseconds.
 */
package com.dranoto.smartlife.sdk.context;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeUtil {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public static long now() {
        return System.currentTimeMillis();
    }
}
