package com.taobao.monitor.logger;

/**
 * Receives the monitor's log lines (see DataLoggerUtils.setDataLogger).
 */
public interface IDataLogger {
    void log(String tag, Object... objects);
}
