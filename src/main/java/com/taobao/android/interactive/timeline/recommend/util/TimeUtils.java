/*
 * Turns millisecond timestamps into Chinese display strings relative to now and tests whether two
 * timestamps fall on the same day. Each formatter reads now from TimeStampManager's server
 * timestamp and falls back to the device clock when that value is 0. Dated text is built in two
 * static StringBuffers that each call clears and reuses: sBuffer by formatMonthAndDay and
 * convertHourAndMinus, and sBuffer2 by convertHourAndMinus2.
 */
package com.taobao.android.interactive.timeline.recommend.util;

import com.taobao.android.interactive_sdk.TimeStampManager;

import java.util.Calendar;

public class TimeUtils {

    static final long ONE_MINUS = 60 * 1000;
    static final long ONE_HOUR = 60 * ONE_MINUS;
    /**
     * Results are taken with toString, so later calls reusing a buffer do not change a string
     * already returned.
     */
    private static StringBuffer sBuffer = new StringBuffer(16);
    private static StringBuffer sBuffer2 = new StringBuffer(16);

    /**
     * Eight hours, which isSameDay adds to move where day boundaries fall.
     */
    static final long EIGHT_COMPLEMENT_MILLISECONDS = 8 * ONE_HOUR;
    static final long ONE_DAY = 24 * ONE_HOUR;
    static final long TWELVE_HOUR = 12 * ONE_HOUR;

    //距离给定时间还剩多久的文案
    public static String formateNear(long scheduleStartTS){

        // A non-positive start time gives an empty string.
        if(scheduleStartTS <= 0) {
            return "";
        }else{

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(scheduleStartTS);


            long curTS = getServerTime();

            //优先使用服务器时间
            Calendar now = Calendar.getInstance();
            // A server time of 0 means none is available, so now keeps the device's current time.
            if(curTS != 0){
                now.setTimeInMillis(curTS);
            }

            //计算差距
            long delta = c.getTimeInMillis() - now.getTimeInMillis();

            int day, hour, minute;

            // When the target is at least a day ahead, the text shows days and leftover whole
            // hours and drops minutes. Example: 1 day 3 h 20 min gives "1天3小时", and exactly 2 days
            // gives "2天".
            if(delta >= ONE_DAY) {
                day = (int)(delta / ONE_DAY);
                hour = (int)((delta - ((long)day) * ONE_DAY) / ONE_HOUR);
                if (hour == 0) {
                    return day+"天";
                }
                return day + "天" + hour + "小时";
            }else{
                hour = (int)(delta / ONE_HOUR);
                minute = (int)((delta - ((long)hour) * ONE_HOUR) / ONE_MINUS);

                // Less than a minute away, or already past (negative delta), gives an empty
                // string; the hour and minute computed above are then unused.
                if(delta < ONE_MINUS){
                    return "";
                }

                // 45 min gives "45分钟", 120 min gives "2小时" and 90 min gives "1小时30分钟".
                if(hour == 0){
                    return minute + "分钟";
                }else if(minute==0){
                    return hour + "小时";
                }

                return hour + "小时" + minute + "分钟";
            }
        }
    }

    /**
     * 格式化时间
     */
    public static String formatTime(long bizid){
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(bizid);

        long o = getServerTime();

        //优先使用服务器时间
        Calendar now = Calendar.getInstance();
        if(o != 0){
            now.setTimeInMillis(o);
        }

        long delta = now.getTimeInMillis() - c.getTimeInMillis();

        // Anything within 12 hours gives "最近", and so does any future timestamp, because its delta
        // is negative.
        if(delta < TWELVE_HOUR){
            return "最近";
        }else{

            // Calendar.MONTH is zero-based, hence the +1 in the dated form. "Today" and
            // "yesterday" also need the same year and month, so the last day of the previous month
            // falls through to the "M月d日 HH:mm" form.
            int oMonth = c.get(Calendar.MONTH);
            int nMonth = now.get(Calendar.MONTH);
            int oDay = c.get(Calendar.DAY_OF_MONTH);
            int nDay = now.get(Calendar.DAY_OF_MONTH);

            if(c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && oMonth == nMonth){
                //同一天

                if(oDay == nDay ){
                    return convertHourAndMinus2("今天 ",
                            c.get(Calendar.HOUR_OF_DAY),
                            c.get(Calendar.MINUTE));
                }

                if(oDay == nDay - 1){
                    //昨天
                    return convertHourAndMinus2("昨天 ",
                            c.get(Calendar.HOUR_OF_DAY),
                            c.get(Calendar.MINUTE));
                }
            }

            //earlier
            return convertHourAndMinus2((oMonth+1) + "月" + oDay + "日 ",
                    c.get(Calendar.HOUR_OF_DAY),
                    c.get(Calendar.MINUTE));

        }
    }

    /**
     * 格式化时间
     */
    public static String formatFeedTime(long bizid){
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(bizid);

        long o = getServerTime();

        //优先使用服务器时间
        Calendar now = Calendar.getInstance();
        if(o != 0){
            now.setTimeInMillis(o);
        }

        long delta = now.getTimeInMillis() - c.getTimeInMillis();

        int curYear = c.get(Calendar.YEAR);
        int nYear = now.get(Calendar.YEAR);
        int oMonth = c.get(Calendar.MONTH);
        int nMonth = now.get(Calendar.MONTH);

        int oDay = c.get(Calendar.DAY_OF_MONTH);
        int nDay = now.get(Calendar.DAY_OF_MONTH);

        // On the same day the text is relative. The day before gives "MM-dd HH:mm". Any other day
        // gives "MM-dd" within the same year or "yyyy-MM-dd" in another year.
        if(c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && oMonth == nMonth){
            //同一天

            if(oDay == nDay ){
                // Integer division floors the count: a delta of 150000 ms gives 150000 / 60000 =
                // 2, so "2分钟前", and 3.5 h gives "3小时前".
                if(delta < ONE_MINUS){
                    return "刚刚";
                }else if(delta >= ONE_MINUS && delta < ONE_HOUR){
                    return (delta / ONE_MINUS) + "分钟前";
                }else{
                    return (delta / ONE_HOUR) + "小时前";
                }

            }

            // formatMonthAndDay's string is copied out of sBuffer before convertHourAndMinus
            // clears that same buffer, because arguments are evaluated first.
            if(oDay == nDay - 1){
                //昨天
                return convertHourAndMinus(formatMonthAndDay(0, (oMonth+1), oDay) + " ",
                        c.get(Calendar.HOUR_OF_DAY),
                        c.get(Calendar.MINUTE));
            }
        }

        if(curYear == nYear) {
            return formatMonthAndDay(0, (oMonth+1), oDay);
        }else{
            return formatMonthAndDay(curYear, (oMonth+1), oDay);
        }
    }

    /**
     * 格式化时间
     */
    public static String formatCommentTime(long ts){
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ts);

        long o = getServerTime();

        //优先使用服务器时间
        Calendar now = Calendar.getInstance();
        if(o != 0){
            now.setTimeInMillis(o);
        }

        long delta = now.getTimeInMillis() - c.getTimeInMillis();

        // These checks run before any day comparison, so anything under an hour old, including
        // future timestamps with a negative delta, gets minute-based text.
        if(delta < ONE_MINUS){
            return "刚刚";
        }else if(delta >= ONE_MINUS && delta < ONE_HOUR){
            return (delta / ONE_MINUS) + "分钟前";
        }


        int curYear = c.get(Calendar.YEAR);
        int nYear = now.get(Calendar.YEAR);
        int oMonth = c.get(Calendar.MONTH);
        int nMonth = now.get(Calendar.MONTH);

        int oDay = c.get(Calendar.DAY_OF_MONTH);
        int nDay = now.get(Calendar.DAY_OF_MONTH);

        if(c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && oMonth == nMonth){
            //同一天

            if(oDay == nDay ){

                // A comment from earlier today gives "今天 HH:mm", while one from the day before
                // gives only "昨天" with no time.
                return convertHourAndMinus("今天 ",
                        c.get(Calendar.HOUR_OF_DAY),
                        c.get(Calendar.MINUTE));

            }

            if(oDay == nDay - 1){
                //昨天
                return "昨天";
            }
        }

        if(curYear == nYear) {
            return formatMonthAndDay(0, (oMonth+1), oDay);
        }else{
            return formatMonthAndDay(curYear, (oMonth+1), oDay);
        }
    }


    /**
     * A year of 0 omits the year, and month and day are zero-padded to two digits, so month 3
     * becomes "03".
     */
    private static String formatMonthAndDay(int year, int newMonth, int newDay){
        sBuffer.delete(0, sBuffer.length());
        if(year != 0) {
            sBuffer.append(year)
                    .append("-");
        }
        if(newMonth < 10){
            sBuffer.append("0")
                    .append(newMonth);
        }else{
            sBuffer.append(newMonth);
        }

        sBuffer.append("-");

        if(newDay < 10){
            sBuffer.append("0")
                    .append(newDay);
        }else{
            sBuffer.append(newDay);
        }

        return sBuffer.toString();
    }

    /**
     * Callers treat a return value of 0 as "no server time" and use the device clock instead.
     */
    public static long getServerTime(){
        return  TimeStampManager.instance().getCurrentTimeStamp();
    }


    /**
     * Appends pre and then a zero-padded HH:mm, so hour 9 and minute 5 give "09:05".
     */
    private static String convertHourAndMinus(String pre, long hour, long minus){
        sBuffer.delete(0, sBuffer.length());
        sBuffer.append(pre);
        if(hour < 10){
            sBuffer.append('0')
                    .append(hour)
                    .append(':');
        }else{
            sBuffer.append(hour)
                    .append(':');
        }

        if(minus < 10){
            sBuffer.append('0')
                    .append(minus);
        }else{
            sBuffer.append(minus);
        }

        return sBuffer.toString();
    }



    /**
     * Builds the same text as convertHourAndMinus but in sBuffer2, so formatTime never shares a
     * buffer with formatMonthAndDay.
     */
    private static String convertHourAndMinus2(String pre, long hour, long minus){
        sBuffer2.delete(0, sBuffer2.length());
        sBuffer2.append(pre);
        if(hour < 10){
            sBuffer2.append('0')
                    .append(hour)
                    .append(':');
        }else{
            sBuffer2.append(hour)
                    .append(':');
        }

        if(minus < 10){
            sBuffer2.append('0')
                    .append(minus);
        }else{
            sBuffer2.append(minus);
        }

        return sBuffer2.toString();
    }

    /**
     * 判断给定的两个时间戳是否是同一天
     * @param ts1 时间戳1
     * @param ts2 时间戳2
     * @return true|false
     */
    public static boolean isSameDay(long ts1, long ts2){
        return isSameDay(ts1, ts2, 0);
    }

    /**
     * 判断区域时间给定小时时间差的时间戳下的时间戳1、时间戳2是否在同一天
     * @param ts1 时间戳1
     * @param ts2 时间戳2
     * @param hourOffset 时间偏移
     * @return true|false
     */
    public static boolean isSameDay(long ts1, long ts2, int hourOffset){
        // Adding 8 h before dividing by ONE_DAY puts day boundaries at 16:00 UTC, which is
        // midnight at UTC+8. Subtracting hourOffset hours moves each boundary that many hours
        // later, so with an offset of 6, two times before and after 03:00 of that clock count as
        // the same day.
        long offset = hourOffset * ONE_HOUR;
        return (ts1 + EIGHT_COMPLEMENT_MILLISECONDS - offset) / ONE_DAY == (ts2 + EIGHT_COMPLEMENT_MILLISECONDS - offset) / ONE_DAY;
    }


}
