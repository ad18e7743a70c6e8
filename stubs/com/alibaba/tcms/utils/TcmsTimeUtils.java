/* Stand-in for the push SDK's server clock (outside SDK): no push server is part of this build, so the server time is
 * the device's. */
package com.alibaba.tcms.utils;

public class TcmsTimeUtils {

    public static long getServerTimeInMillis() {
        return System.currentTimeMillis();
    }

    public static long getServerTimeInSec() {
        return getServerTimeInMillis() / 1000;
    }
}
