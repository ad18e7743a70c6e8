package com.taobao.taolive.room.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Lenient parsers that give a default instead of throwing, and the room's nick and time formats.
 */
public class StringUtil {
    private static final int SHORT_NICK_LENGTH = 8;

    public static boolean isEmpty(String value) {
        return value == null || "".equals(value);
    }

    /** -1 for null or malformed input. */
    public static int parserTypeInt(String text) {
        if (text == null) {
            return -1;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** 0 for null or malformed input. */
    public static long parseLong(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 0 for null or malformed input. */
    public static float parseFloat(String text) {
        if (text == null) {
            return 0.0f;
        }
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    /** True only for "true" in any letter case. */
    public static boolean parseBoolean(String text) {
        return text != null && Boolean.parseBoolean(text);
    }

    /** Hours, minutes and seconds of a duration: 3725000 ms gives "01:02:05". */
    public static String parseTime(long modifyTime) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(modifyTime),
                TimeUnit.MILLISECONDS.toMinutes(modifyTime) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(modifyTime)),
                TimeUnit.MILLISECONDS.toSeconds(modifyTime) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(modifyTime)));
    }

    /** 10-22 13:34, in UTC+8. */
    public static String parseAdDataAndTime(long modifyTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return formatter.format(new Date(modifyTime));
    }

    /** "ab" gives "a*" and "abcd" gives "a**d"; shorter nicks stay as they are. */
    public static String hideNick(String nick) {
        if (TextUtils.isEmpty(nick) || nick.length() <= 1) {
            return nick;
        }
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
    }

    /** A nick cut to its first eight characters and "...", for one-line texts; null gives "". */
    public static String getShortNick(String nick) {
        if (nick == null) {
            return "";
        }
        if (nick.length() > SHORT_NICK_LENGTH) {
            return nick.substring(0, SHORT_NICK_LENGTH) + "...";
        }
        return nick;
    }
}
