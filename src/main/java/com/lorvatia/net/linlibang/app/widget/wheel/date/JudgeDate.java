package com.lorvatia.net.linlibang.app.widget.wheel.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Whether a text is a date in a pattern.
 */
public class JudgeDate {

    public static boolean isDate(String text, String pattern) {
        if (text == null)
            return false;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            format.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
