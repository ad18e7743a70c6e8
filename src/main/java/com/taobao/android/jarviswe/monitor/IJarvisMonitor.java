/*
 * Reporting hooks for Walle task performance dimensions and measures, Walle calculation and total
 * times, and UT events with page, event id, arguments and parameters.
 */
package com.taobao.android.jarviswe.monitor;

import java.util.Map;

/**
 * Jarvis 的监控与埋点上报.
 */
public interface IJarvisMonitor {

    void commitWallePerformance(String taskId, Map<String, String> dimensionMap, Map<String, Double> measureMap);

    void walleTotalTimeReport(String module, String type, long calCost, long totalCost);

    void commitUT(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> params);
}
