/*
 * Static helpers for the UI layer that turn loosely typed values (strings, parsed JSON objects,
 * lists, maps) into primitives, arrays and strings, with zero, false, null or empty-string
 * fallbacks instead of exceptions. They also format millisecond timestamps as durations or as
 * fixed UTC+8 date labels, mask nicknames, and hex-encode MD5 digests. obj2IntArray reuses
 * obj2Number and obj2Boolean reuses str2Boolean; no state is kept between calls.
 */
package com.taobao.taolive.uikit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class StringUtil {

    /**
     * Returns 0 for null or any text Integer.parseInt rejects, so callers cannot tell a literal
     * "0" from bad input; the other parse methods below follow the same fallback pattern.
     */
    public static int parserTypeInt(String value) {
        int ret = 0;
        if (null == value) {
            return ret;
        }
        try {
            ret = Integer.parseInt(value);
        } catch (NumberFormatException ex) {

        }
        return ret;
    }

    public static long parseLong(String value) {
        long ret = 0l;
        if (null == value) {
            return ret;
        }
        try {
            ret = Long.parseLong(value);
        } catch (NumberFormatException ex) {

        }
        return ret;
    }

    public static float parseFloat(String value) {
        float ret = 0f;
        if (null == value) {
            return ret;
        }
        try {
            ret = Float.parseFloat(value);
        } catch (NumberFormatException ex) {

        }
        return ret;
    }

    public static boolean parseBoolean(String value) {
        boolean ret = false;
        if (null == value) {
            return ret;
        }
        try {
            ret = Boolean.parseBoolean(value);
        } catch (NumberFormatException ex) {

        }
        return ret;
    }

    public static boolean isEmpty(String value) {
        return (value == null || "".equals(value));
    }


    /**
     * Splits a millisecond duration into hours, minutes and seconds, subtracting the whole hours
     * and minutes already counted; 3,725,000 ms gives 1 h, 62-60=2 min, 3725-3720=5 s, so
     * "01:02:05". Hours never wrap at 24, and a count above 99 prints more than two digits.
     */
    public static String parseTime(long modifyTime) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(modifyTime),
                TimeUnit.MILLISECONDS.toMinutes(modifyTime) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(modifyTime)),
                TimeUnit.MILLISECONDS.toSeconds(modifyTime) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(modifyTime)));
    }

    /**
     * 预告｜01月23日 07:59
     */
    public static String parseAppointmentTime(long modifyTime) {
        // A new formatter is built on each call, so no SimpleDateFormat state is shared between
        // threads; the zone is pinned to GMT+08:00, so the label ignores the device's own time
        // zone.
        Date date = new Date(modifyTime);
        SimpleDateFormat formatter = new SimpleDateFormat(
                "预告｜MM月dd日 HH:mm");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return formatter.format(date);
    }

    /**
     * 距 01月23日 07:59 直播开始还剩
     */
    public static String parseAppointmentTime2(long modifyTime) {
        Date date = new Date(modifyTime);
        SimpleDateFormat formatter = new SimpleDateFormat(
                "距 MM月dd日 HH:mm 直播开始还剩");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return formatter.format(date);
    }

    /**
     * 10月22日 13:34
     */
    public static String parseDateAndTime(long modifyTime) {
        Date date = new Date(modifyTime);
        SimpleDateFormat formatter = new SimpleDateFormat(
                "MM月dd日 HH:mm");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return formatter.format(date);
    }

    /**
     * 10-22 13:34
     */
    public static String parseAdDataAndTime(long modifyTime) {
        Date date = new Date(modifyTime);
        SimpleDateFormat formatter = new SimpleDateFormat(
                "MM-dd HH:mm");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return formatter.format(date);
    }

    /**
     * Transform String[] to String with separator
     */
    public static String arrayToString(String[] array, String separator) {
        if (array == null || array.length == 0) {
            return "";
        }
        // Every element gets a trailing separator, and the last one is cut off afterwards:
        // {"a","b"} with "," builds "a,b," and returns "a,b". A null element is appended as the
        // text "null".
        StringBuffer buf = new StringBuffer();
        if (separator == null) {
            separator = "";
        }
        for (int i = 0; i < array.length; i++) {
            buf.append(array[i] + separator);
        }
        return buf.toString().substring(0, buf.length() - separator.length());
    }

    /**
     * Transform List<String> to String with separator
     */
    public static String arrayToString(List<String> array, String separator) {
        if (array == null || array.size() == 0) {
            return "";
        }
        // Same join as the array overload: a trailing separator is added after each element and
        // removed once at the end; a null separator joins with nothing in between.
        StringBuffer buf = new StringBuffer();
        if (separator == null) {
            separator = "";
        }
        for (int i = 0; i < array.size(); i++) {
            buf.append(array.get(i) + separator);
        }
        return buf.toString().substring(0, buf.length() - separator.length());
    }

    public static String obj2String(Object obj) {
        if (obj == null) {
            return "";
        } else {
            return obj.toString();
        }
    }

    public static double obj2Number(Object value) {
        double ret = 0;
        // A null value throws from toString() and lands in the catch, as does unparsable text, so
        // both yield 0.
        try {
            ret = Double.parseDouble(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean obj2Boolean(Object value) {
        boolean ret = false;
        if (value == null) {
            ret = false;
        } else if (value instanceof Boolean) {
            ret = ((Boolean) value).booleanValue();
        } else if (value instanceof String) {
            // Only Boolean and String values are read; any other type, such as a Number, leaves
            // the result false.
            ret = str2Boolean((String) value);
        }
        return ret;
    }

    /**
     * 字符串转换boolean值
     */
    public static boolean str2Boolean(String value) {
        // The value must be non-null; obj2Boolean only passes a non-null String. "TRUE" and "True"
        // match via lower-casing, and "1" is the only other true value.
        return "true".equals(value.toLowerCase()) || "1".equals(value);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> obj2MapObject(Object obj) {
        Map<String, Object> objMap = null;
        try {
            // The cast checks only that obj is a Map, not its key or value types; a non-Map object
            // throws ClassCastException, which is caught, so null is returned. Null input also
            // returns null.
            objMap = (Map<String, Object>) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objMap;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> obj2MapString(Object obj) {
        Map<String, String> objMap = null;
        try {
            objMap = (Map<String, String>) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objMap;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> obj2List(Object obj) {
        List<Object> objList = null;
        try {
            objList = (List<Object>) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objList;
    }

    public static String[] obj2StringArray(Object obj) {
        if (obj == null || !(obj instanceof List)) {
            return null;
        } else {
            List objList = (List) obj;
            // Each element goes through String.valueOf, so a null element becomes "null" rather
            // than a null slot; null or non-List input returns null.
            String[] ret = new String[objList.size()];
            for (int i = 0; i < objList.size(); i++) {
                ret[i] = String.valueOf(objList.get(i));
            }
            return ret;
        }
    }

    public static int[] obj2IntArray(Object obj) {
        if (obj == null || !(obj instanceof List)) {
            return null;
        } else {
            List objList = (List) obj;
            int[] ret = new int[objList.size()];
            for (int i = 0; i < objList.size(); i++) {
                // Each element is parsed as a double and then truncated, so "3.7" becomes 3 and
                // anything unparsable becomes 0.
                ret[i] = (int) obj2Number(objList.get(i));
            }
            return ret;
        }
    }

    /**
     * map -> json string
     */
    public static String map2String(Map<String, Object> map) {
        // Wraps the map in a fastjson JSONObject and serializes it to JSON text.
        JSONObject object = new JSONObject(map);
        return object.toJSONString();
    }

    public static String hideNick(String nick) {
        // Null, empty and one-character names are returned unchanged; two characters keep the
        // first and add one star ("ab" gives "a*"); longer names keep the first and last
        // characters and star the middle ("abcd" gives "a**d").
        if (!TextUtils.isEmpty(nick) && nick.length() > 1) {
            if (nick.length() == 2) {
                return nick.charAt(0) + "*";
            }
            StringBuilder sb = new StringBuilder();
            sb.append(nick.charAt(0));
            for (int i = 1; i < nick.length() - 1; i++) {
                sb.append('*');
            }
            sb.append(nick.charAt(nick.length() - 1));
            return sb.toString();
        } else {
            return nick;
        }
    }

    public static String stringToMD5(String plainText) {
        byte[] secretBytes = null;
        try {
            // A failure to obtain the MD5 digest or to encode the text as UTF-8 is caught and
            // makes the method return null.
            secretBytes = MessageDigest.getInstance("MD5").digest(
                    plainText.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder md5code = new StringBuilder(2 * secretBytes.length);
        for (byte secretByte : secretBytes) {
            // Masking with 0xff turns a negative byte into 0-255. Values below 0x10 get a leading
            // zero, because toHexString(0x0a) is just "a"; this keeps every byte at two lower-case
            // hex digits, 32 characters in all.
            int tmp = secretByte & 0xff;
            if (tmp < 0x10) {
                md5code.append("0");
            }
            md5code.append(Integer.toHexString(tmp));
        }
        return md5code.toString();
    }

}
