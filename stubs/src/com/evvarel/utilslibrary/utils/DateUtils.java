// Stand-in for the maker's unpublished utilslibrary (no registry serves it): only the members the app calls.
package com.evvarel.utilslibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String formatDateCustom(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** millis: milliseconds as text; unparsable text formats as 0 */
    public static String formatDateCustom(String millis, String pattern) {
        long time;
        try {
            time = Long.parseLong(millis.trim());
        } catch (Exception e) {
            time = 0;
        }
        return formatDateCustom(new Date(time), pattern);
    }

    public static String formatDataTime(long millis) {
        return formatDateCustom(new Date(millis), "yyyy-MM-dd HH:mm:ss");
    }
}
