package com.taobao.message.kit.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the message center: the start of today, and the short time text shown in
 * category and message lists.
 */
public class TimeUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Milliseconds of 00:00 today, local time. */
    public static long getCurDay0ClockInMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Today gives "HH:mm", yesterday "昨天", the rest of this year "MM/dd" and older times
     * "yy/MM/dd". A null or non-positive time gives "".
     */
    public static String formatTimeForMsgCenterCategory(Long time) {
        return formatTimeForMsgCenterCategory(time, new SimpleDateFormat("yy/MM/dd", Locale.getDefault()));
    }

    /**
     * As above, with the format the caller gives for times before this year.
     */
    public static String formatTimeForMsgCenterCategory(Long time, SimpleDateFormat olderFormat) {
        if (time == null || time <= 0) {
            return "";
        }
        long today = getCurDay0ClockInMillis();
        Date date = new Date(time);
        if (time >= today) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        if (time >= today - DAY_MILLIS) {
            return "昨天";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM/dd", Locale.getDefault()).format(date);
        }
        return olderFormat.format(date);
    }
}
