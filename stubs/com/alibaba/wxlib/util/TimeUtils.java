/* Stand-in for the IM kit's time helpers (outside SDK): a duration as the kit shows it ("m:ss", or "h:mm:ss" from
 * one hour on); the start and end of a day in seconds (device time zone); the send time (seconds) that a message id
 * carries in its upper 32 bits. */
package com.alibaba.wxlib.util;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static String strToFormatTime(long duration, TimeUnit unit) {
        long seconds = unit.toSeconds(duration);
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /** 0:00 of the day of the time (ms), in seconds. */
    public static long getGivenDay0ClockInSec(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /** 24:00 (the next 0:00) of the day of the time (ms), in seconds. */
    public static long getGivenDay24ClockInSec(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getGivenDay0ClockInSec(timeInMillis) * 1000);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() / 1000;
    }

    public static long getCurDay0ClockInSec() {
        return getGivenDay0ClockInSec(System.currentTimeMillis());
    }

    public static long getMsgTimeFromMsgId(long msgId) {
        return msgId >>> 32;
    }
}
