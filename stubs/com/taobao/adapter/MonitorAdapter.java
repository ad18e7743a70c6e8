/* Stand-in for the video SDK's monitor adapter interface (outside SDK, monitoring): the player registers its
   statistics points and commits statistics and alarms through it. */
package com.taobao.adapter;

import java.util.List;
import java.util.Map;

public interface MonitorAdapter {

    void register(String module, String monitorPoint, List<MonitorMeasure> measureList, List<MonitorDimension> dimensionList);

    void statCommit(String module, String monitorPoint, Map<String, String> dimensionValues, Map<String, Double> measureValues);

    void alarmCommitSuccess(String module, String monitorPoint, String arg);

    void alarmCommitFail(String module, String monitorPoint, String errorCode, String errorMessage);
}
