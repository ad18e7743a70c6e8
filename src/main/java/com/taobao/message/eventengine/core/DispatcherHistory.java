/*
 * Records, per event name, the last time events of that name were dispatched. The times live in a
 * ConcurrentHashMap, so readers and writers may run on different threads.
 */
package com.taobao.message.eventengine.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * When events of each name were last dispatched (0 for never).
 */
public class DispatcherHistory {

    private final Map<String, Long> mDispatchTimeMap = new ConcurrentHashMap<>();

    public long getDispatchTime(String eventName) {
        Long time = mDispatchTimeMap.get(eventName);
        // A name never saved reads as 0. A null eventName throws NullPointerException, as
        // ConcurrentHashMap rejects null keys.
        return time == null ? 0L : time;
    }

    public void saveDispatchTime(String eventName, long time) {
        // Overwrites any earlier time for the name, with no check that the new time is later.
        mDispatchTimeMap.put(eventName, time);
    }
}
