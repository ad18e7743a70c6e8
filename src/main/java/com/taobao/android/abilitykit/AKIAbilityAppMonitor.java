/*
 * Reporting contract keyed by module and monitor point. Alarm calls record success or failure,
 * optionally with an arg. Counter calls add a value. stat_begin and stat_end take a measure name,
 * and stat_commit takes a value.
 */
package com.taobao.android.abilitykit;

/**
 * 能力的监控上报接口.
 */
public interface AKIAbilityAppMonitor {
    void alarm_commitFail(String module, String monitorPoint, String errorCode, String errorMsg);

    void alarm_commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg);

    void alarm_commitSuccess(String module, String monitorPoint);

    void alarm_commitSuccess(String module, String monitorPoint, String arg);

    void counter_commit(String module, String monitorPoint, double value);

    void counter_commit(String module, String monitorPoint, String arg, double value);

    void stat_begin(String module, String monitorPoint, String measureName);

    void stat_commit(String module, String monitorPoint, double value);

    void stat_end(String module, String monitorPoint, String measureName);
}
