/*
 * Turns timestamps, time lengths, counts and money amounts into display strings, most of them with
 * Chinese unit text. Date patterns come from the DateFormat enum, and getSimpleDateFormat turns
 * each one into a formatter that is set to GMT+8. Number patterns go through getDecimalFormat,
 * which works the same way and rounds down. Both helpers cache one ThreadLocal per pattern text,
 * so each thread reuses its own formatter instance. formatTimePoint chooses a pattern or a
 * relative phrase by comparing the timestamp with the start of this year and the bounds of
 * yesterday, all computed in GMT+8 on every call.
 */
package com.taobao.qui.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class QuStringFormater {
    private static final String TAG = "QuStringFormater";
    private final static Object lockObj = new Object();
    /**
     * Keyed by the pattern text; entries are added on first use and never removed, so the map
     * grows with the number of distinct patterns.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> sdfMap = new ConcurrentHashMap<>();
    private static final Object numLockObj = new Object();
    private static Map<String,ThreadLocal<DecimalFormat>> decimalFormatMap = new ConcurrentHashMap<>();

    /**
     * Double-checked lookup: a cache hit reads the concurrent map without locking, and a miss
     * re-reads it under lockObj so only one ThreadLocal is stored for each pattern.
     */
    private static SimpleDateFormat getSimpleDateFormat(final String pattern) {
        ThreadLocal<SimpleDateFormat> sdf = sdfMap.get(pattern);
        if (sdf == null) {
            synchronized (lockObj) {
                sdf = sdfMap.get(pattern);
                if (sdf == null) {
                    // 每个线程各自持有一个SimpleDateFormat实例
                    sdf = new ThreadLocal<SimpleDateFormat>() {
                        @Override
                        public SimpleDateFormat initialValue() {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                            // Every formatter built here renders in GMT+8, whatever the device's
                            // default zone.
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                            return simpleDateFormat;
                        }
                    };
                    sdfMap.put(pattern, sdf);
                }
            }
        }
        // The first get() on a thread calls initialValue, so each thread builds its own instance
        // the first time it uses a pattern.
        return sdf.get();
    }

    private static DecimalFormat getDecimalFormat(final String pattern) {
        ThreadLocal<DecimalFormat> df = decimalFormatMap.get(pattern);
        if(df == null) {
            synchronized (numLockObj) {
                df = decimalFormatMap.get(pattern);
                if(df == null) {
                    df = new ThreadLocal<DecimalFormat>() {
                        @Override
                        public DecimalFormat initialValue() {
                            DecimalFormat decimalFormat = new DecimalFormat(pattern);
                            // FLOOR rounds toward negative infinity: 1.999 under "#.00亿" gives
                            // "1.99亿", and a negative value moves away from zero.
                            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
                            return decimalFormat;
                        }
                    };
                    decimalFormatMap.put(pattern, df);
                }
            }
        }
        return df.get();
    }

    /**
     * Index 0 is Sunday, to match Calendar.DAY_OF_WEEK minus one (SUNDAY=1 … SATURDAY=7).
     */
    public static final String[] weekDays = {"周日","周一","周二","周三","周四","周五","周六"};

    public static String formatYMD(long timeStamp){
        return getSimpleDateFormat(DateFormat.yyyy_M_D.dateStr).format(new Date(timeStamp));
    }

    public static String formatYM(long timeStamp){
        return getSimpleDateFormat(DateFormat.yyyy_M.dateStr).format(new Date(timeStamp));
    }

    public static String formatMD(long timeStamp){
        return getSimpleDateFormat(DateFormat.M_d.dateStr).format(new Date(timeStamp));
    }

    public static String formatWeek(long timeStamp){
        // Uses a Calendar in the default zone, unlike the GMT+8 formatters.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp));
        int index = calendar.get(Calendar.DAY_OF_WEEK)-1;
        // DAY_OF_WEEK is 1..7, so index stays within 0..6 and this clamp is only a guard.
        if(index<0){
            index = 0;
        }
        return weekDays[index];
    }

    public static String formatHMS(long timeStamp){
        return getSimpleDateFormat(DateFormat.HH_mm_ss.dateStr).format(new Date(timeStamp));
    }

    public static String formatHM(long timeStamp){
        return getSimpleDateFormat(DateFormat.HH_mm.dateStr).format(new Date(timeStamp));
    }

    public static final long MILLISSECOND_LEN = 1;
    public static final long SECOND_LEN = 1000*MILLISSECOND_LEN;
    public static final long MINUTE_LEN = 60*SECOND_LEN;
    public static final long HOUR_LEN = 60*MINUTE_LEN;
    public static final long DAY_LEN = 24*HOUR_LEN;
    public static final long TEN_THOUSAND = 10000l;
    /**
     * 10,000 × 10,000 = 100,000,000, the value of one 亿.
     */
    public static final long ONE_HUNDDRED_MILLION = TEN_THOUSAND*TEN_THOUSAND;

    /**
     * 通过时间长度,以天/小时/分/秒格式展示给用户,中文
     */
    public static String formatTimeLengthDHMS(long timeLengthMillis){
        return formatTimeLengthDHMS(timeLengthMillis, CHARACTER.CHARACTER_CN);
    }

    /**
     * 通过时间长度,以天/小时/分/秒格式展示给用户
     * @param timeLengthMillis the length of timer.
     * @param character language.
     */
    public static String formatTimeLengthDHMS(long timeLengthMillis, CHARACTER character){
        // The format string and its argument list grow in step; each appended %d is paired with
        // one long added to resList.
        StringBuilder sb = new StringBuilder();
        ArrayList<Object> resList = new ArrayList<>();
        // Integer division removes whole days, then hours, minutes and seconds, and drops any
        // leftover milliseconds: 90,061,500 ms gives 1, 1, 1, 1, which prints as "1天1小时1分钟1秒".
        long day = timeLengthMillis/DAY_LEN;
        long after = timeLengthMillis-day*DAY_LEN;
        long hour = after/HOUR_LEN;
        after = after - hour*HOUR_LEN;
        long minute = after/MINUTE_LEN;
        after = after - minute*MINUTE_LEN;
        long second = after/SECOND_LEN;
        if(day != 0){
            if(character == CHARACTER.CHARACTER_CN){
                sb.append("%d天");
            }
            else {
                sb.append("%dd");
            }
            resList.add(day);
        }

        // Hour is shown when it is non-zero, or as a zero filler when days exist and a lower unit
        // follows: 86,460,000 ms gives "1天0小时1分钟". An exact 86,400,000 gives "1天".
        if(hour != 0 || (day!=0 && (minute!=0 || second!= 0))){
            if(character == CHARACTER.CHARACTER_CN){
                sb.append("%d小时");
            }
            else {
                sb.append("%dh");
            }
            resList.add(hour);
        }
        // Minute is shown when it is non-zero, or as zero only when days and seconds are both
        // non-zero: 86,401,000 gives "1天0小时0分钟1秒". Without days, 3,601,000 gives "1小时1秒" with no
        // minute filler.
        if(minute != 0 || ((day!=0 || minute!=0) && second!= 0)){
            if(character == CHARACTER.CHARACTER_CN){
                sb.append("%d分钟");
            }
            else {
                sb.append("%dmin");
            }
            resList.add(minute);
        }
        if(second != 0){
            if(character == CHARACTER.CHARACTER_CN){
                sb.append("%d秒");
            }
            else {
                sb.append("%ds");
            }
            resList.add(second);
        }
        else if(day == 0 && hour == 0 && minute == 0){
            if(character == CHARACTER.CHARACTER_CN){
                sb.append("%d秒");
            }
            else {
                sb.append("%ds");
            }
            resList.add(second);
        }

        return String.format(sb.toString(),resList.toArray());
    }

    /**
     * 通过给定时间点相对当前时间长度,展示该时间点[昨天]/[分钟前]/[小时前]/日期格式,不支持明天或后天
     * @param timePoint 时间戳
     * @param todayAsClock 今天的时间点是否直接显示为HH:mm
     */
    public static String formatTimePoint(long timePoint, boolean todayAsClock){
        return formatTimePoint(timePoint, todayAsClock, false);
    }

    /**
     * 通过给定时间点相对当前时间长度,展示该时间点[昨天]/[分钟前]/[小时前]/日期格式,不支持明天或后天
     * @param timePoint 时间戳
     * @param todayAsClock 今天的时间点是否直接显示为HH:mm
     * @param dateOnly 早于昨天的时间点是否只显示日期
     */
    public static String formatTimePoint(long timePoint, boolean todayAsClock, boolean dateOnly){
        // Boundaries are recomputed on each call from the current clock in GMT+8.
        long currentYearStartTime = getCurrentYearStartTime();
        long yesterdayStartTime = getYesterdayStartTime();
        long yesterdayEndTime = getYesterdayEndTime();
        long currentTime = System.currentTimeMillis();
        // Future timestamps always get the full date and time, with no relative wording.
        if(timePoint>currentTime){
            return getSimpleDateFormat(DateFormat.yyyy_M_d_HH_mm.dateStr).format(new Date(timePoint));
        }
        else if(timePoint<currentYearStartTime){
            //不在今年
            if(dateOnly){
                return getSimpleDateFormat(DateFormat.yyyy_M_D.dateStr).format(new Date(timePoint));
            }
            else{
                return getSimpleDateFormat(DateFormat.yyyy_M_d_HH_mm.dateStr).format(new Date(timePoint));
            }
        }
        else if(timePoint< yesterdayStartTime){
            //今年,早于昨天
            if(dateOnly){
                return getSimpleDateFormat(DateFormat.M_d.dateStr).format(new Date(timePoint));
            }
            else{
                return getSimpleDateFormat(DateFormat.M_d_HH_mm.dateStr).format(new Date(timePoint));
            }
        }
        else if(timePoint< yesterdayEndTime){
            //昨天
            return "昨天 "+getSimpleDateFormat(DateFormat.HH_mm.dateStr).format(new Date(timePoint));
        }
        else {
            //今日分钟前/小时前
            if(todayAsClock) {
                return getSimpleDateFormat(DateFormat.HH_mm.dateStr).format(new Date(timePoint));
            }
            else{
                // Integer division floors the difference: 59 min 59 s gives "59分钟前", anything
                // under a minute gives "0分钟前", and 2 h 30 min gives "2小时前".
                long timeDif = currentTime - timePoint;
                if (timeDif < HOUR_LEN) {
                    return timeDif / MINUTE_LEN + "分钟前";
                } else {
                    return timeDif / HOUR_LEN + "小时前";
                }
            }
        }
    }

    private static long getCurrentYearStartTime(){
        // setTimeZone keeps the current instant and recomputes its fields in GMT+8, so the fields
        // set next describe midnight on January 1 of the current GMT+8 year.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime().getTime();
    }

    private static long getYesterdayEndTime(){
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Moves back one calendar day, then sets the time to 23:59:59.999 of that day in GMT+8.
        cal.add(Calendar.DATE, -1);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime().getTime();
    }

    private static long getYesterdayStartTime(){
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Same as the end-of-yesterday calculation but sets midnight, giving the lower bound of
        // the "昨天" branch.
        cal.add(Calendar.DATE, -1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime().getTime();
    }

    /**
     * The year checks use a Calendar in the default zone, while the output is rendered in GMT+8.
     * The year is stripped only when both ends fall in the current year: "yyyy/M/d HH:mm" becomes
     * "M/d HH:mm" and "yyyy年M月" becomes "M月". Patterns without a year are left unchanged.
     */
    public static String formatTimeRegion(long beginTime,long endTime,DateFormat currentYearFormat){
        Date beginDate = new Date(beginTime);
        Date endDate = new Date(endTime);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.clear();
        calendar.setTime(beginDate);
        int beginYear = calendar.get(Calendar.YEAR);
        calendar.clear();
        calendar.setTime(endDate);
        int endYear = calendar.get(Calendar.YEAR);
        calendar.clear();
        String dateStr = currentYearFormat.dateStr;
        if(beginYear == currentYear && endYear == currentYear){
            // replaceAll takes a regex, but "yyyy/" holds no metacharacters, so it matches
            // literally.
            dateStr = dateStr.replaceAll("yyyy/","");
            dateStr = dateStr.replace("yyyy年","");
        }
        // Passes the longs directly; java.text.DateFormat.format(Object) accepts a Number as epoch
        // milliseconds.
        return getSimpleDateFormat(dateStr).format(beginTime)+" - "+getSimpleDateFormat(dateStr).format(endTime);
    }

    public enum CHARACTER {
        /**数字汉字*/
        CHARACTER_CN,
        /**数字英文*/
        CHARACTER_EN
    }

    public enum TIME_FORMATE {
        SECOND,
        MILLISECOND;
    }

    /**
     * 以亿为单位或以千分位格式展示数字
     * @param formatInYi 为true时以亿为单位,否则以千分位显示
     * @param reservedDecimalPoint 以亿为单位时是否保留2位小数
     * @return "1.00亿" or "1亿" or "10,000"
     */
    public static String formatProNumber(long number, boolean formatInYi, boolean reservedDecimalPoint){
        // 150,000,000 becomes 1.5, which prints as "1.50亿" with decimals or floors to "1亿" without
        // them. "#" drops a leading zero, so 50,000,000 under "#.00亿" prints ".50亿". The thousands
        // branch turns 10000 into "10,000".
        if(formatInYi) {
            double decimal = (number*1.0)/(ONE_HUNDDRED_MILLION);
            if(reservedDecimalPoint) {
                return getDecimalFormat("#.00亿").format(decimal);
            }
            else{
                return getDecimalFormat("#亿").format(decimal);
            }
        }
        else{
            return getDecimalFormat(",###").format(number);
        }
    }

    /**
     * 万,亿,并且保留1位小数;小于一万时原样返回
     * @param formatInYi 为true时以亿为单位,否则以万为单位
     * @return "1.0亿" or "1.0万" or 原数字
     */
    public static String formatUnProNumber(long number,boolean formatInYi){
        // Values below 10,000, negatives included, are returned as plain digits.
        if(number<TEN_THOUSAND) {
            return number+"";
        }
        if(formatInYi) {
            double decimal = (number*1.0)/(ONE_HUNDDRED_MILLION);
            // "#0.0亿" keeps a leading zero and floors to one decimal: 50,000,000 gives "0.5亿" and
            // 123,456,789 gives "1.2亿".
            return getDecimalFormat("#0.0亿").format(decimal);
        }
        double decimal = (number*1.0)/TEN_THOUSAND;
        // 15,500 gives "1.5万" after flooring 1.55. Large values stay in 万: 100,000,000 gives
        // "10000.0万".
        return getDecimalFormat("#.0万").format(decimal);
    }

    /**
     * 文字格式金额
     * @param money 金额数值
     * @return 金额
     */
    public static String formatMoney(long money, CHARACTER character){
        // No scaling or digit grouping is applied; the amount is joined to the unit as is.
        if(character == CHARACTER.CHARACTER_CN){
            return money+"元";
        }
        else{
            return "¥"+money;
        }
    }

    /**
     * Each constant holds the SimpleDateFormat pattern text that getSimpleDateFormat uses as its
     * cache key.
     */
    public enum DateFormat{
        yyyy_M_D("yyyy/M/d"),
        yyyy_M("yyyy年M月"),
        M_d("M月d日"),
        yyyy_M_d_HH_mm("yyyy/M/d HH:mm"),
        HH_mm_ss("HH:mm:ss"),
        M_d_HH_mm("M月d日 HH:mm"),
        HH_mm("HH:mm");

        public String dateStr;

        DateFormat(String dateStr) {
            this.dateStr = dateStr;
        }
    }
}
