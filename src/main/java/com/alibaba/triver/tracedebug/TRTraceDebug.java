package com.alibaba.triver.tracedebug;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.ArrayList;

/**
 * Extension point through which the mini-app runtime hands its own trace data (start-up times,
 * custom marks, audit results) to the trace debugger.
 */
public interface TRTraceDebug extends Extension {
    void receiveStartUpTime(long outset, long fsp);

    void receiveCustomData(String name, long timestamp, String jsonObject);

    void receiveCustomData(String name, long beginTime, long endTime, String jsonObject);

    void receiveAuditData(String name, String measure, String suggestion);

    void receiveAuditData(String name, String measure, String suggestion, ArrayList<String> columnHeaders,
                          ArrayList<ArrayList<String>> columnData);
}
