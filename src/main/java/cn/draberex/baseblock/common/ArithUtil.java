package cn.draberex.baseblock.common;

import java.math.BigDecimal;

/**
 * 精确的加减乘运算：参数与结果都是数字文本，空或非数字按0计
 */
public class ArithUtil {

    private static BigDecimal toDecimal(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public static String add(String v1, String v2) {
        return toDecimal(v1).add(toDecimal(v2)).stripTrailingZeros().toPlainString();
    }

    public static String sub(String v1, String v2) {
        return toDecimal(v1).subtract(toDecimal(v2)).stripTrailingZeros().toPlainString();
    }

    public static String mul(String v1, String v2) {
        return toDecimal(v1).multiply(toDecimal(v2)).stripTrailingZeros().toPlainString();
    }
}
