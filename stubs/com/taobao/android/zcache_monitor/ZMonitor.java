/* Stand-in for the offline cache's monitoring (outside SDK, monitoring): nothing is recorded. */
package com.taobao.android.zcache_monitor;

public class ZMonitor {
    private static final ZMonitor sInstance = new ZMonitor();

    public static ZMonitor getInstance() {
        return sInstance;
    }

    public void init() {
    }
}
