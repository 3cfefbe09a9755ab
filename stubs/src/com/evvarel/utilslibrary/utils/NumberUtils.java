// Stand-in for the maker's unpublished utilslibrary (no registry serves it): only the members the app calls.
package com.evvarel.utilslibrary.utils;

import java.math.BigDecimal;

public class NumberUtils {
    public static int StringtoIntSafely(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The number with the given count of decimals, rounded half up. */
    public static String formatDecimal(float value, int scale) {
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
