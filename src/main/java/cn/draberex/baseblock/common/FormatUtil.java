package cn.draberex.baseblock.common;

import java.math.BigDecimal;

/**
 * 数字解析与格式化：解析失败时返回0
 */
public class FormatUtil {

    public static int parseInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(float f) {
        return (int) f;
    }

    public static long parseLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static float parseFloat(String str) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * 金额格式：两位小数，四舍五入；例如 28.5 → "28.50"
     */
    public static String formatFloat(String str) {
        try {
            return new BigDecimal(str.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static String formatFloat(float value) {
        return formatFloat(Float.toString(value));
    }
}
