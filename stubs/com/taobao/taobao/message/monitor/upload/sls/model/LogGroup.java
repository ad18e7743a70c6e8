/* Stand-in for the log service SDK's batch of logs (outside SDK). */
package com.taobao.taobao.message.monitor.upload.sls.model;

import java.util.ArrayList;
import java.util.List;

public class LogGroup {
    private final List<Log> logs = new ArrayList<>();

    public void PutLog(Log log) {
        logs.add(log);
    }

    public List<Log> getLogs() {
        return logs;
    }

    @Override
    public String toString() {
        return "LogGroup(size=" + logs.size() + ")";
    }
}
