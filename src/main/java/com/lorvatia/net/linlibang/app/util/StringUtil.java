package com.lorvatia.net.linlibang.app.util;

import java.math.BigDecimal;

/**
 * 金额的格式化: 两位小数, 四舍五入
 */
public class StringUtil {

    /** "12.345" -> 12.35; 空或非数字 -> 0 */
    public static double doubledecimalFormats(String value) {
        try {
            return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /** 12.5 -> "12.50" */
    public static String decimalFormats(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** a / b, 两位小数: 350 / 100 -> 3.5 */
    public static double toFloat(int a, int b) {
        return new BigDecimal(a).divide(new BigDecimal(b), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
