/*
 * Static helpers for haitao screens: turning time strings into epoch seconds, splitting a second
 * count into two-digit time fields, JSON lookups that accept a null object, and platform level
 * checks.
 */
package com.cyrarex.mobile.haitao.util;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 海淘工具：时间换算、倒计时拆分、JSON 取值、系统版本判断
 */
public class Utils {

    /**
     * 时间转秒：纯数字按毫秒（13 位）或秒处理，否则按 yyyy-MM-dd HH:mm:ss 解析；失败返回 Long.MIN_VALUE
     */
    public static long getTimeSec(String time) {
        if (time == null || time.length() == 0) {
            return Long.MIN_VALUE;
        }
        try {
            long value = Long.parseLong(time.trim());
            // The digit count picks the unit: "1234567890123" (13 digits) becomes 1234567890,
            // while "1234567890" is taken as seconds already.
            return time.trim().length() >= 13 ? value / 1000 : value;
        } catch (NumberFormatException e) {
            // 不是数字，按日期解析
        }
        try {
            // A new formatter is built on each call and uses the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.trim()).getTime() / 1000;
        } catch (Exception e) {
            return Long.MIN_VALUE;
        }
    }

    /** 秒数拆成时、分、秒的十位与个位（hourHead、hourTail、minHead ...），负数按 0 */
    public static Map<String, String> getCountdown(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hour = seconds / 3600;
        long min = seconds % 3600 / 60;
        long sec = seconds % 60;
        // Hours are capped so they fit two digits; 400000 seconds is 111 hours but shows 99, while
        // minutes and seconds still come from the full value (6 and 40).
        if (hour > 99) {
            hour = 99;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("hourHead", String.valueOf(hour / 10));
        map.put("hourTail", String.valueOf(hour % 10));
        map.put("minHead", String.valueOf(min / 10));
        map.put("minTail", String.valueOf(min % 10));
        map.put("secHead", String.valueOf(sec / 10));
        map.put("secTail", String.valueOf(sec % 10));
        return map;
    }

    public static JSONObject optJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray optJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
