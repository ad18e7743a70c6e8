package android.taobao.windvane.monitor;

import android.util.Log;

/**
 * Turns on the web container's performance and error monitoring; the records only go to the log here.
 */
public class WVMonitor {
    private static volatile boolean sInited;

    public static void init() {
        if (!sInited) {
            sInited = true;
            Log.i("WVMonitor", "web container monitoring on (log only)");
        }
    }

    public static boolean isInited() {
        return sInited;
    }
}
