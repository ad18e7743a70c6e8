/* Stand-in for the trade framework's TraceInfoUtils (outside SDK): the gateway trace id of an answer, read from its
 * "eagleeye-traceid" header (empty when it has none), for the logs. */
package com.alibaba.android.ultron.trade.utils;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class TraceInfoUtils {
    private static final String HEADER_TRACE_ID = "eagleeye-traceid";

    public static String getTraceIds(MtopResponse response) {
        if (response == null || response.getHeaderFields() == null) {
            return "";
        }
        for (Map.Entry<String, List<String>> entry : response.getHeaderFields().entrySet()) {
            if (entry.getKey() != null && HEADER_TRACE_ID.equalsIgnoreCase(entry.getKey())
                    && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return "";
    }
}
