package com.taobao.android.dinamic.dinamic;

/**
 * Receives the template engine's monitoring points: alarms (success / failure of a point),
 * counters and timed stats, for the app to record.
 */
public interface DinamicAppMonitor {
    void alarm_commitSuccess(String module, String monitorPoint);

    void alarm_commitSuccess(String module, String monitorPoint, String arg);

    void alarm_commitFail(String module, String monitorPoint, String errorCode, String errorMsg);

    void alarm_commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg);

    void counter_commit(String module, String monitorPoint, double value);

    void counter_commit(String module, String monitorPoint, String arg, double value);

    void stat_begin(String module, String monitorPoint, String arg);

    void stat_commit(String module, String monitorPoint, double value);

    void stat_end(String module, String monitorPoint, String arg);
}
