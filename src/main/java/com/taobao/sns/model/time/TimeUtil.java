/*
 * Estimates server time by pairing one server timestamp with the device's monotonic elapsed-time
 * clock. initOffsetTime sends the TimeModel request, and its result callback stores the server
 * time together with the local elapsedRealtime reading at that moment, then sets initSuccess.
 * getServiceTime adds the time elapsed since that reading to the server value, and until a success
 * arrives it returns the device wall clock and re-sends the request on every call. The date
 * helpers format or parse that estimate with a caller-supplied pattern.
 */
package com.taobao.sns.model.time;

import android.os.SystemClock;

import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static TimeUtil instance;

    private TimeUtil() {
    }

    public static TimeUtil getInstance() {
        if (null == instance) {
            instance = new TimeUtil();
        }
        return instance;
    }

    //系统上次返回的时间
    public long systemOffset = 0;
    //系统上次返回的时间 本地的时刻
    public long localOffset = 0;

    public boolean initSuccess = false;

    public void init() {
        initOffsetTime();
    }

    public long getServiceTime() {
        if(initSuccess) {
            // For example, a server time of 1,000,000 stored at elapsed 5,000, read again at
            // elapsed 8,000, gives 8,000 - 5,000 + 1,000,000 = 1,003,000.
            return SystemClock.elapsedRealtime() - localOffset + systemOffset;
        }
        else {
            init();
        }
        // Even right after init() this call returns the wall clock, because the check on
        // initSuccess has already been made.
        return System.currentTimeMillis();
    }

    public long getElapsedTime() {
        return SystemClock.elapsedRealtime();
    }


    private void initOffsetTime(){
        TimeModel.getInstance().sendRequest(new RxMtopRequest.RxMtopResult<TimeModel.TimeData>() {
            @Override
            public void result(RxMtopResponse<TimeModel.TimeData> resultResponse) {
                if(resultResponse.isReqSuccess) {
                    systemOffset = resultResponse.result.time;
                    // elapsedRealtime is monotonic, so later changes to the device clock do not
                    // shift the estimate.
                    localOffset = SystemClock.elapsedRealtime();
                    initSuccess = true;
                }
                else{
                    // A failed response clears the flag, so getServiceTime falls back to the wall
                    // clock and retries on its next call.
                    initSuccess = false;
                }
            }
        });
    }

    /**
     * 获取指定格式的当前时间
     */
    public String getDateTodayStr(String dateFormatStr) {
        long nowTime = TimeUtil.getInstance().getServiceTime();
        return new SimpleDateFormat(dateFormatStr, Locale.US).format(new Date(nowTime));
    }

    /**
     * 获取当前指定格式的Date
     */
    public Date getDateToday(String dateFormatStr) {
        // The value is formatted and then parsed back with the same pattern, so fields the pattern
        // lacks are dropped; "yyyy-MM-dd" gives midnight of the server date in the default time
        // zone, and a failed parse returns null.
        String dateStr = getDateTodayStr(dateFormatStr);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr, Locale.US);
        Date date=null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * 日期字符串转Date，如果失败，返回null
     */
    public static Date transStrToDate(String dateStr, String dateFormatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr, Locale.US);
        Date targetDate = null;
        try {
            targetDate = sdf.parse(dateStr);
        } catch (ParseException e) {
        }
        return targetDate;
    }


    public Date getTodayDateLong() {
        long longTime = TimeUtil.getInstance().getServiceTime();
        return new Date(longTime);
    }

}
