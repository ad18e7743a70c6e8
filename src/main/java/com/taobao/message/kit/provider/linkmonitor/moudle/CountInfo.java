package com.taobao.message.kit.provider.linkmonitor.moudle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures (countMap) and dimensions (dimensMap) collected along one monitored link.
 */
public class CountInfo {

    public static final String KEY_START_TIME = "startTime";
    public static final String KEY_TYPE = "type";

    private final Map<String, Long> countMap = new ConcurrentHashMap<>();
    private final Map<String, String> dimensMap = new ConcurrentHashMap<>();

    /**
     * A link started at startTime (uptime millis) of the given type, e.g. "performance".
     */
    public CountInfo(long startTime, String type) {
        countMap.put(KEY_START_TIME, startTime);
        if (type != null) {
            dimensMap.put(KEY_TYPE, type);
        }
    }

    /**
     * A link of the given type; its start time is not recorded.
     */
    public CountInfo(String type) {
        if (type != null) {
            dimensMap.put(KEY_TYPE, type);
        }
    }

    public Map<String, Long> getCountMap() {
        return countMap;
    }

    public Map<String, String> getDimensMap() {
        return dimensMap;
    }

    @Override
    public String toString() {
        return "CountInfo{countMap=" + countMap + ", dimensMap=" + dimensMap + '}';
    }
}
