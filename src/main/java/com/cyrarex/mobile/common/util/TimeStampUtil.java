/*
 * Keeps one offset between the device clock and server time, shared through a single instance.
 * Until setServerTime is called the offset is 0 and getCurrentTime is just the local clock.
 */
package com.cyrarex.mobile.common.util;

import com.cyrarex.mobile.detail.share.sync.SyncServerTimeRequest;

/**
 * 服务器时间：本地时间加上与服务器的时差
 */
public class TimeStampUtil {

    private static TimeStampUtil instance;

    private long offsetTime = 0;

    public static synchronized TimeStampUtil getInstance() {
        if (instance == null) {
            instance = new TimeStampUtil();
        }
        return instance;
    }

    /** 向服务器请求时间，结果通过 setServerTime 回来 */
    public void doGetOffsetTime() {
        SyncServerTimeRequest.getInstance().sendRequest();
    }

    public void setServerTime(long serverTime) {
        // Example: server 1,000,500 and local 1,000,000 give an offset of 500, added to every
        // later local reading.
        offsetTime = serverTime - System.currentTimeMillis();
    }

    public long getCurrentTime() {
        return System.currentTimeMillis() + offsetTime;
    }

    /** 请求参数用的时间，单位秒 */
    public long getRequestTime() {
        // Truncates milliseconds, so 1,699,999 ms becomes 1,699 s.
        return getCurrentTime() / 1000;
    }
}
