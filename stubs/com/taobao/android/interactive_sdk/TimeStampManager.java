/* Stand-in for the interactive SDK's server-time manager (outside SDK): without a server offset it gives the
 * device's current time. */
package com.taobao.android.interactive_sdk;

public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
