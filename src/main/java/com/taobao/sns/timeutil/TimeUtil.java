/*
 * Estimates server time by pairing one server timestamp with the boot-relative clock reading taken
 * when it arrived, then advancing it by the boot time elapsed since. init sends the request
 * asynchronously. Until the callback reports success, getServiceTime returns the device wall clock
 * and sends the request again on each call. The date helpers format or parse that estimate with
 * US-locale patterns.
 */
package com.taobao.sns.timeutil;

import android.os.SystemClock;

import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static TimeUtil instance;

    //服务器时间戳
    private long systemOffset = 0;

    //获取服务器时间时的本地开机时长
    private long localOffset = 0;

    //是否初始化成功
    public boolean initSuccess = false;

    private TimeUtil() {
    }

    public static TimeUtil getInstance() {
        if (instance == null) {
            instance = new TimeUtil();
        }
        return instance;
    }

    //初始化偏移时间
    public void init() {
        initOffsetTime();
    }

    //获取偏移时间
    private void initOffsetTime() {
        TimeModel dataModel = TimeModel.getInstance();
        dataModel.sendRequest(new RxMtopRequest.RxMtopResult<TimeModel.TimeData>() {
            @Override
            public void result(RxMtopResponse<TimeModel.TimeData> response) {
                // A failed response resets initSuccess, so later reads fall back to the device
                // clock again.
                if (response.isReqSuccess) {
                    systemOffset = response.result.time;
                    localOffset = (SystemClock.elapsedRealtime());
                    initSuccess = true;
                } else {
                    initSuccess = false;
                }
            }
        });
    }

    //获取服务器时间
    public long getServiceTime() {
        long l;
        if (initSuccess) {
            // Example: server t 1,000,000 received at elapsed 5,000; at elapsed 8,000 this gives
            // 1,003,000. The boot clock does not move when the device's wall clock is changed.
            l = SystemClock.elapsedRealtime() - localOffset + systemOffset;
        } else {
            init();
            l = System.currentTimeMillis();
        }
        return l;
    }

    //获取机器时间
    public long getElapsedTime() {
        return SystemClock.elapsedRealtime();
    }


    //获得当前日期 返回String
    public String getDateTodayStr(String format) {
        long time = TimeUtil.getInstance().getServiceTime(); // 毫秒
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        Date dateNow = new Date(time);
        String today = sdf.format(dateNow);
        return today;
    }

    //获得当前日期 返回Date
    public Date getDateToday(String format) {
        // Formatting and then parsing drops everything finer than the pattern, so with
        // "yyyy-MM-dd" the result is midnight of the estimated day in the default time zone. It
        // returns null if parsing fails.
        String dateStr = getDateTodayStr(format);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {

        }
        return date;
    }


    //将Str转化为Date日期类型
    public static Date transStrToDate(String dateStr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {

        }
        return date;
    }

    //获得当前时间Date
    public Date getTodayDateLong() {
        long time = TimeUtil.getInstance().getServiceTime(); // 毫秒
        Date dateNow = new Date(time);
        return dateNow;
    }
}
