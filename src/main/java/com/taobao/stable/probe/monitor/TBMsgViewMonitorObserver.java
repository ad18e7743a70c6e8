package com.taobao.stable.probe.monitor;

import com.taobao.stable.probe.proxy.monitor.TBMsgViewMonitorInfo;

/**
 * Told when the analysis of a view tree is done, with the monitor info it filled.
 */
public interface TBMsgViewMonitorObserver {
    void onComplete(TBMsgViewMonitorInfo monitorInfo);
}
