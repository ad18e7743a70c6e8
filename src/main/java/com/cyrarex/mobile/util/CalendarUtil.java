/*
 * Gives midnight-based dates for a sign-in calendar grid. GetStartDate finds the grid's first cell
 * from today, and GetNumFromDate turns a date into its cell offset as whole days from that start.
 */
package com.cyrarex.mobile.util;

import java.util.Calendar;

/**
 * 集分宝签到日历的日期计算
 */
public class CalendarUtil {

    /** 今天零点 */
    public static Calendar GetTodayDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /** 日历第一格：本月 1 号所在周的周一（日历表头从一排到日） */
    public static Calendar GetStartDate() {
        Calendar cal = GetTodayDate();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (dow+5)%7 is the number of days back to
        // Monday. A Wednesday first (4) gives 9%7=2, a Monday gives 0 and a Sunday gives 6.
        cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return cal;
    }

    /** date 距 start 的天数 */
    public static int GetNumFromDate(Calendar date, Calendar start) {
        // Both calendars are cloned and cut to midnight, so the caller's objects are left
        // unchanged and the time of day cannot shift the count.
        Calendar d = (Calendar) date.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        Calendar s = (Calendar) start.clone();
        s.set(Calendar.HOUR_OF_DAY, 0);
        s.set(Calendar.MINUTE, 0);
        s.set(Calendar.SECOND, 0);
        s.set(Calendar.MILLISECOND, 0);
        // Rounding instead of truncating absorbs 23- or 25-hour days at daylight-saving changes.
        // For example, two days minus one hour still gives 2.
        return (int) Math.round((d.getTimeInMillis() - s.getTimeInMillis()) / (24d * 60 * 60 * 1000));
    }
}
