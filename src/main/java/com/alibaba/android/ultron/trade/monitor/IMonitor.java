package com.alibaba.android.ultron.trade.monitor;

/** A page that times its own loading: when the timing began, whether it runs, the longest time worth reporting. */
public interface IMonitor {
    String getCurrentPage();

    boolean isMonitorStart();

    long getStartMonitorTime();

    long getMaxThreshold();
}
