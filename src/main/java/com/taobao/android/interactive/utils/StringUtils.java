/*
 * Provides lenient conversions from strings and loosely typed objects to numbers, booleans,
 * arrays, maps and lists, plus helpers for joining and for time formatting. The parse methods
 * return a fixed fallback instead of throwing: -1 for parserTypeInt, 0 for parseLong and
 * parseFloat, and false for parseBoolean. The obj2 methods build on one another; for example,
 * obj2IntArray converts each list element through obj2Number, and obj2Boolean hands strings to
 * str2Boolean.
 */
package com.taobao.android.interactive.utils;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Common String Utils
 */
public final class StringUtils {
    private static final String UTF8 = "UTF8";
    private static final String PLATFORM_DEFAULT_ENCODING = Charset.defaultCharset()
            .name();
    private static final String ISO88591 = "ISO8859_1";
    private static final String EUC_JP = "EUC_JP";
    private static final boolean ASSUME_SHIFT_JIS =
            "SJIS".equalsIgnoreCase(PLATFORM_DEFAULT_ENCODING)
                    || "EUC_JP".equalsIgnoreCase(PLATFORM_DEFAULT_ENCODING);

    public static final String GB2312 = "GB2312";
    public static final String SHIFT_JIS = "SJIS";

    private StringUtils() {
    }

    /**
     * 转换出错时返回-1
     */
    public static int parserTypeInt(String value) {
        // Because -1 is the fallback, an input of "-1" cannot be told apart from a failed parse.
        int result = -1;
        if (value == null) {
            return result;
        }
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {

        }


        return result;
    }

    public static long parseLong(String value) {
        long result = 0;
        if (value == null) {
            return result;
        }
        try {
            result = Long.parseLong(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static float parseFloat(String value) {
        float result = 0;
        if (value == null) {
            return result;
        }
        try {
            result = Float.parseFloat(value);
        } catch (NumberFormatException e) {

        }
        return result;
    }

    public static boolean parseBoolean(String value) {
        boolean result = false;
        if (value == null) {
            return result;
        }
        try {
            // Boolean.parseBoolean does not throw. Any text other than "true", in any case, gives
            // false.
            result = Boolean.parseBoolean(value);
        } catch (NumberFormatException e) {

        }
        return result;
    }

    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }


    public static String parseTime(long millisecond) {

        // Hours are not wrapped at 24 and keep growing: 90,061,000 ms prints "25:01:01", because
        // the minutes and seconds are remainders after the larger units are removed.
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millisecond),
                TimeUnit.MILLISECONDS.toMinutes(millisecond) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisecond)),
                TimeUnit.MILLISECONDS.toSeconds(millisecond) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisecond))
        );

    }

    /**
     * 将时间戳转为字符串
     */
    public static String parseAppointmentTime(long time) {
        Date date = new Date(time);
        // Formats using the device's default time zone and locale. A new formatter is built on
        // each call.
        SimpleDateFormat  format = new SimpleDateFormat("预告\uFF5C" +
                "MM月dd日 HH:mm");


        return format.format(date) ;
    }


    /**
     * 数组转为String
     *
     * @param ary
     * @param sep
     * @return
     */
    public static String arrayToString(String[] ary, String sep) {
        if (ary == null || ary.length == 0) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        if (sep == null) {
            sep = "";
        }
        for (int i = 0; i < ary.length; i++) {
            // Every element gets a trailing separator, which the final substring cuts off:
            // ["a","b"] with "," builds "a,b," and returns "a,b". Null elements appear as "null".
            result.append(ary[i] + sep);
        }

        return result.toString().substring(0,
                result.length() - sep.length());
    }

    /**
     * 数组转为String
     *
     * @param ary
     * @param sep
     * @return
     */
    public static String arrayToString(List<String> ary, String sep) {
        if (ary == null || ary.size() == 0) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        if (sep == null) {
            sep = "";
        }
        for (int i = 0; i < ary.size(); i++) {
            result.append(ary.get(i) + sep);
        }

        return result.toString().substring(0,
                result.length() - sep.length());
    }

    public static String obj2String(Object obj) {
        if (obj == null) {
            return "";
        }
        return obj.toString();
    }

    /**
     * A null obj throws NullPointerException inside the try, so it also yields 0, after a stack
     * trace is printed.
     */
    public static double obj2Number(Object obj) {
        double num = 0;
        try {
            num = Double.parseDouble(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    public static boolean obj2Boolean(Object obj) {
        boolean flag = false;
        if (obj == null) {
            return flag;
        }
        if (obj instanceof Boolean) {
            flag = (Boolean) obj;
        } else if (obj instanceof String) {
            flag = str2Boolean((String) obj);
        }
        return flag;
    }

    public static boolean str2Boolean(String str) {
        // Accepts "true" in any case, or "1". str must not be null; obj2Boolean checks for null
        // before calling.
        return "true".equals(str.toLowerCase()) || "1".equals(str);
    }

    public static Map<String, Object> obj2MapObject(Object obj) {
        Map<String, Object> hashMap = null;
        try {
            // Generic types are erased, so the cast only checks that obj is a Map. A map with
            // other key or value types passes here and fails later, where it is used. A non-Map is
            // caught and gives null.
            hashMap = (Map<String, Object>) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hashMap;
    }

    public static Map<String, String> obj2MapString(Object obj) {
        Map<String, String> hashMap = null;
        try {
            hashMap = (Map<String, String>) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hashMap;
    }

    public static List<Object> obj2List(Object obj) {
        List<Object> hashList = null;
        try {
            hashList = (List<Object>) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hashList;
    }

    public static String[] obj2StringArray(Object obj) {
        String[] strArray = null;
        if (obj == null || !(obj instanceof List)) {
            return strArray;
        }
        List<Object> list = (List<Object>) obj;
        strArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // String.valueOf turns null elements into "null".
            strArray[i] = String.valueOf(list.get(i));
        }
        return strArray;
    }

    public static int[] obj2IntArray(Object obj) {
        int[] intArray = null;
        if (obj == null || !(obj instanceof List)) {
            return intArray;
        }
        List<Object> list = (List<Object>) obj;
        intArray = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Non-numeric elements become 0, and the int cast truncates toward zero: "3.9" gives
            // 3.
            intArray[i] = (int)obj2Number(list.get(i));
        }
        return intArray;
    }

    public static String map2String(Map<String, Object> map) {
        // fastjson wraps the map, and toJSONString serializes it together with its nested values.
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toJSONString();
    }


}
