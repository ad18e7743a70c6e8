/*
 * Coerces the loosely typed values met in expression evaluation into BigDecimal, double, long, int
 * or boolean. Numbers are converted directly; anything else goes through String.valueOf and a
 * trimmed parse. So null becomes the text "null", fails to parse, and ends as zero.
 */
package com.taobao.android.dinamic.expressionv2;

import java.math.BigDecimal;

/**
 * 表达式求值中的数字转换. 数字字符串也按数字处理; 不能转换时为 0.
 */
public class NumberUtil {

    /**
     * A BigDecimal counts as floating-point only with a positive scale, so 2.50 does and 25 does
     * not.
     */
    public static boolean isFloatingPointNumber(Object value) {
        return value instanceof Float || value instanceof Double
                || (value instanceof BigDecimal && ((BigDecimal) value).scale() > 0);
    }

    public static BigDecimal toBigDecimal(Object value) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            // Floating values pass through double, so 0.1f becomes 0.10000000149011612; integral
            // ones pass through longValue.
            return isFloatingPointNumber(number) ? BigDecimal.valueOf(number.doubleValue()) : BigDecimal.valueOf(number.longValue());
        }
        try {
            return new BigDecimal(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return (long) toDouble(value);
        }
    }

    public static int toInteger(Object value) {
        // The cast keeps only the low 32 bits, so 4294967297 becomes 1.
        return (int) toLong(value);
    }

    /**
     * "true" (不分大小写) 为 true; 数字非 0 为 true; 其余为 false.
     */
    public static boolean parseBoolean(String value) {
        if (value == null) {
            return false;
        }
        String s = value.trim();
        if ("true".equalsIgnoreCase(s)) {
            return true;
        }
        try {
            // Example: "0.0" and "yes" give false, "2" gives true, and "NaN" gives true because
            // NaN != 0.
            return Double.parseDouble(s) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
