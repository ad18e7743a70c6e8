/*
 * Declares where the kit sends monitoring data. Points are named by module and monitor point.
 * register takes a point's dimension and measure names, commitStat takes values in maps, and the
 * commit methods report success, failure or counts. The last four methods take parameter objects.
 */
package com.taobao.message.kit.provider;

import java.util.List;
import java.util.Map;

/**
 * Where the kit reports its monitoring points, errors and full-link traces.
 */
public interface MonitorProvider {

    void register(String module, String monitorPoint, List<String> dimList, List<String> measureList);

    void commitStat(String module, String monitorPoint, Map<String, String> dimValues, Map<String, Double> measureValues);

    void commitSuccess(String module, String monitorPoint);

    void commitSuccess(String module, String monitorPoint, String errorMsg);

    void commitFail(String module, String monitorPoint, String errorCode, String errorMsg, String errorArg);

    void commitFail(String module, String monitorPoint, String errorCode, String errorMsg);

    void commitCount(String module, String monitorPoint, double value);

    void commitCount(String module, String monitorPoint, String dimValue, double value);

    /**
     * The report carries its own timeStamp, set when its Builder's build() ran.
     */
    void monitorError(MonitorErrorParam monitorErrorParam);

    void fullLink(FullLinkParam fullLinkParam);

    void dragFullLink(FullLinkDragParam fullLinkDragParam);

    void daiMonitor(DaiMonitorParam daiMonitorParam);
}
