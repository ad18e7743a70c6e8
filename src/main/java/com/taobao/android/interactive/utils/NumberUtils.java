/*
 * Formats counts, prices and millisecond durations into short display strings, scaling large
 * numbers into 万 (10,000) or 亿 (100,000,000) units. isShowPv reads from the "tblive" remote config
 * group whether the accumulated view count should be shown. formatSliceTime builds on
 * formatTimePeriod: it drops the day field, and also the hour field when that is zero.
 */
package com.taobao.android.interactive.utils;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.text.DecimalFormat;

public class NumberUtils {

    /**
     * "#.#" keeps at most one fractional digit and drops a trailing zero, so 150000 / 10000 = 15.0
     * prints "15". DecimalFormat rounds HALF_EVEN by default.
     */
    private static DecimalFormat FORMART = new DecimalFormat("#.#");
    /**
     * 在线人数
     */
    private static DecimalFormat ONLINE_FORMAT = new DecimalFormat("#.##");

    private static final int oneHour = 3600 * 1000;
    private static final int oneMin = 60 * 1000;
    private static final int oneDay = 24 * oneHour;

    /**
     * 1万 ==> 1.x万
     */
    public static String formatOverTenMillionNumber(long number) {
        // 小于十万
        if (number < 100000) {
            return number + "";
            // 大于十万
        } else {
            // For example, 123456 becomes 12.3456, which is formatted to "12.3万".
            return FORMART.format((number * 1.0) / 10000) + "万";
        }

    }

    /**
     * 是否显示累计PV
     */
    public static boolean isShowPv() {
        String isShow = OrangeConfig.getInstance().getConfig("tblive", "ShowPv", "true");
        return StringUtils.parseBoolean(isShow);
    }
    /**
     * 在线人数1万 ==> 1.x万
     */
    public static String formatOnLineNumber(long number) {

        // 小于十万
        if (number < 100000) {
            return number + "";
        } else if (number < 1000000) {
            // Between 100,000 and 999,999, two decimals are kept: 123456 gives 12.3456, which
            // prints as "12.35万".
            return ONLINE_FORMAT.format((number * 1.0) / 10000) + "万";
        } else if (number <100000000) {
            // 大于百万
            return FORMART.format((number * 1.0) / 10000) + "万";
        }else {
            // 大于一亿
            return ONLINE_FORMAT.format((number * 1.0) / (100000000)) + "亿";
        }

    }

    /**
     * 在线人数1万 ==> 1.x万 ，数量没有到一万，显示为1 ~ 9999
     */
    public static String formatOnLineNumber4Million(long number) {

        // 小于一万
        if (number < 10000) {
            return number + "";
            // 大于一万
        } else if(number<100000000){
            return FORMART.format((number * 1.0) / 10000) + "万";
        }else{
            // 大于一亿
            return FORMART.format((number * 1.0) / (100000000)) + "亿";
        }

    }

    /**
     * 价格：￥1.x千万
     *
     * @param price
     * @return
     */
    public static String formatPrice(float price) {

        // 大于一千万
        if (price >= 10000000) {
            // The result is a float, so whole values print with ".0": 25000000 gives
            // "￥2.0千万".
            return "￥" + (float) Math.floor(price / 1000000) / 10 + "千万";
            // 大于十万
        } else if (price >= 100000) {
            // floor truncates instead of rounding: 123456 / 1000 = 123.456, floor gives 123, and
            // /10 gives 12.3, so the result is "￥12.3万".
            return "￥" + (float) Math.floor(price / 1000) / 10 + "万";
        }
        // 小于十万
        else {
            return "￥" + price;
        }

    }

    /**
     * 毫秒转为00:00:00格式 时:分:秒
     *
     * @param millis
     * @return
     */
    public static String formatSliceTime(long millis) {
        if (millis <= 0) {
            return "";
        }
        String timeString = formatTimePeriod(millis, "");
        if (!TextUtils.isEmpty(timeString)) {
            // With the default "dd:hh:mm:ss" pattern, the first three characters are the day field
            // and its colon. For example, 3,723,000 ms gives "00:01:02:03", which becomes
            // "01:02:03". When the hours are "00" they are cut too, so 123,000 ms ends as "02:03".
            timeString = timeString.substring(3);
            if (timeString.startsWith("00")) {
                timeString = timeString.substring(3);
                return timeString;
            }
            return timeString;
        }
        return timeString;
    }

    /**
     * 格式化时间周期，传入Long类型的毫秒数，把能够格式成几天/几小时/几分/几秒钟
     *
     * @param period
     * @param dateFormat dd hh:mm:ss  不支持"**:**:**:**"
     * @return
     */
    public static String formatTimePeriod(long period, String dateFormat) {
        if (period <= 0) {
            return "";
        }
        // 计算天数
        long days = period / oneDay;
        // Each unit is subtracted before the next is computed, so the remainders cascade:
        // 90,061,000 ms splits into 1 day, 1 hour, 1 minute and 1 second, and any leftover
        // milliseconds are dropped.
        period = period - days * oneDay;
        // 计算小时数
        long hours = period / oneHour;
        period = period - hours * oneHour;
        // 计算分钟数
        long mins = period / oneMin;
        period = period - mins * oneMin;
        // 计算秒数
        long seconds = period / 1000;

        // The placeholders are replaced by plain string replacement, so every "dd", "hh", "mm" or
        // "ss" anywhere in a custom format is substituted.
        String timePeriod = TextUtils.isEmpty(dateFormat) ? "dd:hh:mm:ss" : dateFormat;
        String newTimes = new String(timePeriod);

        newTimes = newTimes.replace("dd", (checkTimeValid(days)));
        newTimes = newTimes.replace("hh", (checkTimeValid(hours)));
        newTimes = newTimes.replace("mm", (checkTimeValid(mins)));
        newTimes = newTimes.replace("ss", (checkTimeValid(seconds)));
        return newTimes;
    }

    private static String checkTimeValid(long time) {
        // Pads single digits to two characters and returns "00" for negatives. Values of 100 or
        // more keep all their digits.
        if (time < 0) {
            return "00";
        } else if (time < 10) {
            return "0" + time;
        }
        return time + "";
    }
}
