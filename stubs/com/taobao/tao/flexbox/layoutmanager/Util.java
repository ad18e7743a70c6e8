/* Stand-in for the template engine's value helpers (outside SDK; a rendering engine). */
package com.taobao.tao.flexbox.layoutmanager;

public class Util {

    /** The value as an int (a number, or text of one), or the default. */
    public static int getIntValue(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
