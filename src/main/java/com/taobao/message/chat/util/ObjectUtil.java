/*
 * Converts arbitrary objects to String, int, long or float. Null gives the default or zero, and a
 * value that cannot be parsed gives zero because parse failures are swallowed.
 */
package com.taobao.message.chat.util;

public final class ObjectUtil {

    /**
     * Strings are returned as they are, other non-null objects go through String.valueOf, and null
     * yields def.
     */
    public static String toString(Object o, String def) {
       String ret = def;
       if (o instanceof String) {
           ret = (String) o;
       } else if (o != null) {
           ret = String.valueOf(o);
       }
       return ret;
    }

    public static int toInt(Object o) {
        if (o == null) {
            return 0;
        }
        int ret = 0;

        try {
            if (o instanceof Integer) {
                ret = (int) o;
            } else if (o instanceof Long) {
                // intValue narrows the Long, so values outside the int range wrap; for example,
                // 4294967297L becomes 1.
                ret = ((Long) o).intValue();
            } else {
                // Other types are parsed from their string form: "12" gives 12, while "1.5" or a
                // Double throws, and the catch leaves 0.
                ret = Integer.parseInt(String.valueOf(o));
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static long toLong(Object o) {
        if (o == null) {
            return 0;
        }
        long ret = 0;

        try {
            if (o instanceof Long) {
                ret = (long) o;
            } else {
                ret = Long.parseLong(String.valueOf(o));
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static float toFloat(Object o) {
        if (o == null) {
            return 0;
        }
        float ret = 0;

        try {
            if (o instanceof Float) {
                ret = (float) o;
            } else {
                // A Double or an Integer is parsed from its text, so 2 becomes 2.0f.
                ret = Float.parseFloat(String.valueOf(o));
            }
        } catch (Exception e) {
        }
        return ret;
    }
}
