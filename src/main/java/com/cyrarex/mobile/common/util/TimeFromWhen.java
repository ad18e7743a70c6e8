/*
 * Turns millisecond timestamps into relative Chinese labels and converts between time strings and
 * milliseconds. Both formatters take the current time from the caller, so they stay deterministic
 * for a given pair of values.
 */
package com.cyrarex.mobile.common.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示：“刚刚”、“n 分钟前”、“n 天前”
 */
public class TimeFromWhen {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** 当前时间，数据库 timestamp 格式 */
    public static String nowString() {
        return new Timestamp(System.currentTimeMillis()).toString();
    }

    /** yyyy-MM-dd HH:mm:ss 转毫秒，失败为 0 */
    public static long stringToLong(String time) {
        if (time == null) {
            return 0;
        }
        try {
            // Parses in the device's default time zone; null or a string not in this pattern gives
            // 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String formatTime(long time, long now) {
        long diff = now - time;
        // A time in the future gives a negative diff and so also reads as "刚刚".
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            // Integer division truncates: a 90-minute gap is 5,400,000 ms, which gives "1小时前".
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        // From 30 days on, the absolute date is shown instead of a count.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public static String daysAgo(long time, long now) {
        // Truncates to whole days, so a 47-hour gap gives "1天前" and a future time gives "今天".
        long days = (now - time) / DAY;
        if (days <= 0) {
            return "今天";
        }
        return days + "天前";
    }
}
