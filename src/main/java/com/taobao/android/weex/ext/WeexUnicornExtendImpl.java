package com.taobao.android.weex.ext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A page's renderer extension: the performance figures the renderer reports (name -> value as text).
 */
public class WeexUnicornExtendImpl {
    private final Map<String, Object> performanceInfo = new ConcurrentHashMap<>();

    public Map<String, Object> getPerformanceInfo() {
        return performanceInfo;
    }

    public void putPerformanceInfo(String key, String value) {
        if (key != null && value != null) {
            performanceInfo.put(key, value);
        }
    }
}
