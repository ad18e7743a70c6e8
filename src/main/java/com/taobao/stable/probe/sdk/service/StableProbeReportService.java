/*
 * Callback contract for delivering a finished monitor info record to a reporting sink.
 */
package com.taobao.stable.probe.sdk.service;

import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;

public abstract class StableProbeReportService {
    public abstract void onTriggerReport(StableProbeMonitorInfo monitorInfo);
}
