/*
 * Records when each appKey-prefixed group key was marked in flight, in a concurrent map shared by
 * all threads.
 */
package com.taobao.wswitch.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 正在同步中的配置分组：分组入队后一段时间内不重复请求
 */
public class ConfigStatusUtil {

    /** 入队标记的有效时长 */
    private static final long VALID_MILLIS = 60 * 1000L;

    private static final Map<String, Long> enqueued = new ConcurrentHashMap<String, Long>();

    public static void markGroupNameEnqueued(String configNameKey) {
        if (configNameKey != null) {
            enqueued.put(configNameKey, System.currentTimeMillis());
        }
    }

    public static void removeGroupName(String configNameKey) {
        if (configNameKey != null) {
            enqueued.remove(configNameKey);
        }
    }

    public static boolean isGroupNameEnqueuedAndValid(String configNameKey) {
        if (configNameKey == null) {
            return false;
        }
        Long time = enqueued.get(configNameKey);
        // A mark is valid for 60 seconds. One set at 1000 ms still counts at 60999 ms but not at
        // 61000 ms, so a mark that is never cleared stops counting after a minute.
        return time != null && System.currentTimeMillis() - time < VALID_MILLIS;
    }
}
