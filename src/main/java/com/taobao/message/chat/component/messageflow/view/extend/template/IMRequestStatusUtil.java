package com.taobao.message.chat.component.messageflow.view.extend.template;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers, per request key, whether a request is loading or finished, so a repeated tap does not
 * send the same request while one is in flight.
 */
public class IMRequestStatusUtil {

    private static final int STATUS_START = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_FINISH = 2;

    private static final ConcurrentHashMap<String, Integer> STATUS = new ConcurrentHashMap<>();

    private IMRequestStatusUtil() {
    }

    public static boolean contains(String key) {
        return key != null && STATUS.containsKey(key);
    }

    public static boolean isStart(String key) {
        return key != null && Integer.valueOf(STATUS_START).equals(STATUS.get(key));
    }

    public static boolean isFinish(String key) {
        return key != null && Integer.valueOf(STATUS_FINISH).equals(STATUS.get(key));
    }

    public static void setLoadStatus(String key) {
        if (key != null) {
            STATUS.put(key, STATUS_LOADING);
        }
    }

    public static void setFinishStatus(String key) {
        if (key != null) {
            STATUS.put(key, STATUS_FINISH);
        }
    }
}
