package com.alibaba.ariver.kernel.common.log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The app log: writes each record to the container's log and keeps the latest ones for the
 * debugging tools to read.
 */
public class AppLogger {
    private static final String TAG = "AriverKernel:AppLogger";
    private static final int MAX_KEPT = 200;
    private static final LinkedList<ApiLog> sRecent = new LinkedList<>();

    public static void log(ApiLog log) {
        if (log == null) {
            return;
        }
        RVLogger.d(TAG, log.toString());
        synchronized (sRecent) {
            sRecent.addLast(log);
            if (sRecent.size() > MAX_KEPT) {
                sRecent.removeFirst();
            }
        }
    }

    public static List<ApiLog> getRecentLogs() {
        synchronized (sRecent) {
            return new ArrayList<>(sRecent);
        }
    }
}
