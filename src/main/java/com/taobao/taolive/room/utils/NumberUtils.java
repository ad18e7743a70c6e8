/*
 * Formats counts, prices and durations for display in the live room. Counts switch to 万 (ten
 * thousand) or 亿 (hundred million) units above fixed thresholds and are rounded through shared
 * DecimalFormat patterns. getLiveCnt and getLiveInitCnt choose which viewer count to show by
 * calling isShowPv, which reads the live config on every call. formatSliceTime is built on
 * formatTimePeriod by cutting leading fields off its default "dd:hh:mm:ss" output. Every method
 * forwards to $ipChange.ipc$dispatch when that field holds an IpChange.
 */
package com.taobao.taolive.room.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.JoinNotifyMessage;

import java.text.DecimalFormat;

public class NumberUtils {
    public static transient volatile IpChange $ipChange;
    /**
     * "#.#" prints at most one decimal and drops a trailing zero, with DecimalFormat's default
     * half-even rounding: 12.0 prints "12", 12.34 prints "12.3".
     */
    private static DecimalFormat FORMART = new DecimalFormat("#.#");
    /**
     * "#.##" keeps up to two decimals: 12.3456 prints "12.35".
     */
    private static DecimalFormat ONLINE_FORMAT = new DecimalFormat("#.##");
    /**
     * "0.0" always prints exactly one decimal: 1.0 prints "1.0".
     */
    private static DecimalFormat PK_FORMART = new DecimalFormat("0.0");
    /**
     * Millisecond lengths of a day, an hour and a minute (24*60*60*1000, 60*60*1000, 60*1000);
     * formatTimePeriod uses the same values as literals.
     */
    private static final int oneDay = 86400000;
    private static final int oneHour = 3600000;
    private static final int oneMin = 60000;

    /**
     * Values below 100000, negatives included, print as is. Larger values are shown in 万 units:
     * 123456 becomes 12.3456 and prints "12.3万".
     */
    public static String formatOverTenMillionNumber(long number) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("formatOverTenMillionNumber.(J)Ljava/lang/String;", new Object[]{new Long(number)});
        } else if (number < 100000) {
            StringBuilder sb = new StringBuilder();
            sb.append(number);
            return sb.toString();
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(FORMART.format((((double) number) * 1.0d) / 10000.0d));
            sb2.append("万");
            return sb2.toString();
        }
    }

    /**
     * Reads "ShowPv" from the "tblive" config group, with "true" passed as the default string, and
     * parses it with StringUtil.parseBoolean.
     */
    public static boolean isShowPv() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return StringUtil.parseBoolean(TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "ShowPv", "true"));
        }
        return ((Boolean) ipChange.ipc$dispatch("isShowPv.()Z", new Object[0])).booleanValue();
    }

    /**
     * Returns the page-view count when isShowPv is true, otherwise the total count; a null message
     * gives 0.
     */
    public static long getLiveCnt(JoinNotifyMessage message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getLiveCnt.(Lcom/taobao/taolive/sdk/model/message/JoinNotifyMessage;)J", new Object[]{message})).longValue();
        } else if (message == null) {
            return 0;
        } else {
            return isShowPv() ? message.pageViewCount : message.totalCount;
        }
    }

    /**
     * Makes the same choice as getLiveCnt for the initial figure, viewCount versus totalJoinCount;
     * a null videoInfo gives 0.
     */
    public static long getLiveInitCnt(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getLiveInitCnt.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;)J", new Object[]{videoInfo})).longValue();
        } else if (videoInfo == null) {
            return 0;
        } else {
            return isShowPv() ? videoInfo.viewCount : videoInfo.totalJoinCount;
        }
    }

    /**
     * There are four bands. Below 100000 the number prints plain. Below 1000000 it uses two
     * decimals in 万, e.g. 123456 gives "12.35万". Below 100000000 it uses one decimal in 万, e.g.
     * 1234567 gives "123.5万". Anything larger uses two decimals in 亿, e.g. 123456789 gives
     * "1.23亿".
     */
    public static String formatOnLineNumber(long number) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("formatOnLineNumber.(J)Ljava/lang/String;", new Object[]{new Long(number)});
        } else if (number < 100000) {
            StringBuilder sb = new StringBuilder();
            sb.append(number);
            return sb.toString();
        } else if (number < 1000000) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(ONLINE_FORMAT.format((((double) number) * 1.0d) / 10000.0d));
            sb2.append("万");
            return sb2.toString();
        } else if (number < 100000000) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(FORMART.format((((double) number) * 1.0d) / 10000.0d));
            sb3.append("万");
            return sb3.toString();
        } else {
            StringBuilder sb4 = new StringBuilder();
            sb4.append(ONLINE_FORMAT.format((((double) number) * 1.0d) / 1.0E8d));
            sb4.append("亿");
            return sb4.toString();
        }
    }

    /**
     * Below 10000, negatives included, the number prints plain. Below 100000 it uses one fixed
     * decimal in 万: 12345 gives "1.2万" and 10000 gives "1.0万". Below 1000000 it uses whole 万 by
     * integer division, so 123456 gives "12万". Anything larger is capped to the fixed text "99万+".
     */
    public static String formatPKNumber(long number) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("formatPKNumber.(J)Ljava/lang/String;", new Object[]{new Long(number)});
        } else if (number < 10000) {
            StringBuilder sb = new StringBuilder();
            sb.append(number);
            return sb.toString();
        } else if (number < 100000) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(PK_FORMART.format((((double) number) * 1.0d) / 10000.0d));
            sb2.append("万");
            return sb2.toString();
        } else if (number < 1000000) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(number / 10000);
            sb3.append("万");
            return sb3.toString();
        } else {
            return "99万+";
        }
    }

    /**
     * Below 10000 the number prints plain. Below 100000000 it uses one decimal in 万, e.g. 12345
     * gives "1.2万". Anything larger uses one decimal in 亿, e.g. 150000000 gives "1.5亿".
     */
    public static String formatOnLineNumber4Million(long number) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("formatOnLineNumber4Million.(J)Ljava/lang/String;", new Object[]{new Long(number)});
        } else if (number < 10000) {
            StringBuilder sb = new StringBuilder();
            sb.append(number);
            return sb.toString();
        } else if (number < 100000000) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(FORMART.format((((double) number) * 1.0d) / 10000.0d));
            sb2.append("万");
            return sb2.toString();
        } else {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(FORMART.format((((double) number) * 1.0d) / 1.0E8d));
            sb3.append("亿");
            return sb3.toString();
        }
    }

    /**
     * From 10,000,000 up the value is shown in 千万 units to one decimal, truncated, e.g. 15,000,000
     * gives "¥1.5千万".
     */
    public static String formatPrice(float price) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("formatPrice.(F)Ljava/lang/String;", new Object[]{new Float(price)});
        } else if (price >= 1.0E7f) {
            StringBuilder sb = new StringBuilder();
            sb.append("¥");
            sb.append(((float) Math.floor((double) (price / 1000000.0f))) / 10.0f);
            sb.append("千万");
            return sb.toString();
        } else if (price >= 100000.0f) {
            // From 100000 up to 10000000 the value is truncated to one decimal of 万: 123456 / 1000
            // = 123.456, floored to 123, divided by 10 gives "¥12.3万".
            StringBuilder sb2 = new StringBuilder();
            sb2.append("¥");
            sb2.append(((float) Math.floor((double) (price / 1000.0f))) / 10.0f);
            sb2.append("万");
            return sb2.toString();
        } else {
            // Smaller prices print through float's own string form, so 100 becomes "¥100.0" and
            // 99.5 stays "¥99.5".
            StringBuilder sb3 = new StringBuilder();
            sb3.append("¥");
            sb3.append(price);
            return sb3.toString();
        }
    }

    /**
     * Zero or negative input gives "". For 3725000 ms the period is "00:01:02:05", and dropping
     * "dd:" gives "01:02:05". For 65000 ms, "00:00:01:05" becomes "00:01:05" and then "01:05";
     * under one second the result is "00:00".
     */
    public static String formatSliceTime(long ms) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("formatSliceTime.(J)Ljava/lang/String;", new Object[]{new Long(ms)});
        } else if (ms <= 0) {
            return "";
        } else {
            // drop the day part, and the hour part when it is zero
            String timeText = formatTimePeriod(ms, "");
            if (!TextUtils.isEmpty(timeText)) {
                // The first three characters are the two day digits and their colon, so the day
                // count is discarded: 90000000 ms (one day, one hour) shows as "01:00:00".
                timeText = timeText.substring(3);
                if (timeText.startsWith("00")) {
                    timeText = timeText.substring(3);
                }
            }
            return timeText;
        }
    }

    /**
     * Splits ms into days, hours, minutes and whole seconds and substitutes them into format,
     * which defaults to "dd:hh:mm:ss" when null or empty. For 90061000 ms that is 1, 1, 1, 1,
     * giving "01:01:01:01". Zero or negative ms returns "" whatever the format.
     */
    public static String formatTimePeriod(long ms, String format) {
        String realFormat;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("formatTimePeriod.(JLjava/lang/String;)Ljava/lang/String;", new Object[]{new Long(ms), format});
        } else if (ms <= 0) {
            return "";
        } else {
            // Each unit comes from what is left after the larger units are removed; integer
            // division drops fractions of a second.
            long day = ms / 86400000;
            long hour = (ms - (day * 86400000)) / 3600000;
            long minute = ((ms - (day * 86400000)) - (3600000 * hour)) / 60000;
            long second = (((ms - (day * 86400000)) - (3600000 * hour)) - (60000 * minute)) / 1000;
            if (TextUtils.isEmpty(format)) {
                realFormat = "dd:hh:mm:ss";
            } else {
                realFormat = format;
            }
            // Values 0 to 9 get a leading zero, and larger values print in full. replace swaps
            // every occurrence of a placeholder. A placeholder missing from format drops that unit
            // without carrying it into the next, so with "hh:mm" the days are simply not shown.
            String realFormat2 = new String(realFormat).replace("dd", (day < 0 || day >= 10) ? day < 0 ? "00" : String.valueOf(day) : "0" + day).replace("hh", (hour < 0 || hour >= 10) ? hour < 0 ? "00" : String.valueOf(hour) : "0" + hour).replace("mm", (minute < 0 || minute >= 10) ? minute < 0 ? "00" : String.valueOf(minute) : "0" + minute);
            if (second >= 0 && second < 10) {
                realFormat2 = realFormat2.replace("ss", "0" + second);
            } else if (second >= 0) {
                realFormat2 = realFormat2.replace("ss", String.valueOf(second));
            }
            return realFormat2.replace("ss", "00");
        }
    }
}
