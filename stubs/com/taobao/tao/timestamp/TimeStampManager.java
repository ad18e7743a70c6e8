/* Stand-in for the server-clock service (outside SDK): no server time is fetched here, so the current time is
 * this device's clock, in milliseconds. */
package com.taobao.tao.timestamp;

public class TimeStampManager {

    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
