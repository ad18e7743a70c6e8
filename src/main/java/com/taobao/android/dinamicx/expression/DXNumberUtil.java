/*
 * Static helpers that coerce loosely typed expression values to numbers, integers and booleans.
 * The parsing helpers fall back to a fixed value (false, -1 or null) instead of throwing.
 */
package com.taobao.android.dinamicx.expression;

/**
 * 表达式求值中的数字与布尔转换.
 */
public class DXNumberUtil {

    /**
     * 不同类型的数字按数值比较是否相等: 整数类型按 long 比较, 其余按 double 比较, 如 Integer 1 与 Long 1 相等.
     */
    public static boolean compareNumber(Number left, Number right) {
        // Checking for integral types first keeps large longs exact: 2^53+1 and 2^53 differ as
        // longs but become equal as doubles.
        if (isIntegral(left) && isIntegral(right)) {
            return left.longValue() == right.longValue();
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        // Integer 1 and Double 1.0 meet here and compare equal.
        return Double.compare(left.doubleValue(), right.doubleValue()) == 0;
    }

    public static boolean isIntegral(Number number) {
        // BigInteger, AtomicLong and similar types are not counted, so they compare as doubles.
        return number instanceof Integer || number instanceof Long || number instanceof Short || number instanceof Byte;
    }

    /**
     * 表达式的真值: null 为 false; Boolean 取其值; 数字非 0 为 true; 字符串 "true"/"false" 按字面,
     * 其余非空字符串为 true, 空串为 false; 其他对象为 true.
     */
    public static boolean parseBoolean(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Compared as a double, so 0.5 is true rather than being truncated to 0.
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            // Trimmed first, so " " is false and " FALSE " is false, while "0" is true because
            // only the word false is special.
            String s = ((String) value).trim();
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
            return s.length() > 0;
        }
        return true;
    }

    /**
     * 字符串转 int; 不能解析时为 -1 (作为下标时落在范围之外).
     */
    public static int parseInt(String value) {
        if (value == null) {
            return -1;
        }
        try {
            // Accepts only plain decimal ints: "1.5" and values beyond int range give -1, which
            // cannot be told apart from a real "-1".
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 数字或数字字符串转 Number; 不能转换时为 null.
     */
    public static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (s.length() == 0) {
                return null;
            }
            try {
                // Long is tried first so that "3" stays integral for compareNumber; "3.0" and
                // "1e3" fall through to Double, the latter giving 1000.0.
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                try {
                    return Double.parseDouble(s);
                } catch (NumberFormatException e2) {
                    return null;
                }
            }
        }
        return null;
    }
}
