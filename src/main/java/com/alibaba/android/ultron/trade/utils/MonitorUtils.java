package com.alibaba.android.ultron.trade.utils;

import android.content.Context;

import com.alibaba.android.ultron.trade.monitor.IMonitor;

public class MonitorUtils {

    /** Whether the page (the context of a view) times its own loading. */
    public static boolean isMonitorInterface(Context context) {
        return context instanceof IMonitor;
    }
}
