/*
 * Two monitoring priorities, each carrying a numeric code: 1000 for non-core, 2000 for core.
 */
package com.taobao.stable.probe.sdk.monitor.enums;

/**
 * 监控等级
 *
 */
public enum MonitorLevelType {

    /**
     * 非核心
     */
    MONITOR_LEVEL_NON_CORE(1000),

    /**
     * 核心
     */
    MONITOR_LEVEL_CORE(2000);

    public int code;

    MonitorLevelType(int code) {
        this.code = code;
    }

}
