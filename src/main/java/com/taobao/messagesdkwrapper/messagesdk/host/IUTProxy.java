/*
 * Sends statistics to the host, each commit tagged by module and monitor point. Extra data rides
 * along as string args, a failure code and message, or a count.
 */
package com.taobao.messagesdkwrapper.messagesdk.host;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

/**
 * Host statistics for the SDK: success, failure, count and stat points.
 */
@Keep
public interface IUTProxy {

    void commitSuccess(String module, String monitorPoint, Map<String, String> args);

    void commitFail(String module, String monitorPoint, int errorCode, String errorMsg, Map<String, String> args);

    void commitCount(String module, String monitorPoint, int value, Map<String, String> args);

    void registerStat(String module, String monitorPoint, List<String> dimensions, List<String> measures);

    /**
     * Dimensions are text and measures are doubles, in two maps that match the two name lists
     * given to registerStat.
     */
    void commitStat(String module, String monitorPoint, Map<String, String> dimensionValues, Map<String, Double> measureValues);
}
