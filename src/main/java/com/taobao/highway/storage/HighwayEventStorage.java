/*
 * Buffers event beans per event name and tracks when each name was last recorded, so callers can
 * batch events and throttle them. addEvent appends, getSize reports the backlog, and dumpList
 * hands the backlog over and empties it; recordTime stamps a name and isTimeGapInvalid compares
 * that stamp with the configured gap. The event lists sit in a plain map guarded by synchronized
 * methods, while the timestamps use a concurrent map that is read and written without the lock.
 */
package com.taobao.highway.storage;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.highway.bean.HighwayEventBean;
import com.taobao.highway.config.HighwayConfigManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HighwayEventStorage {

    private static final String TAG = "HighwayEventStorage";
    /**
     * Lists are created on first add and kept after draining, so a drained name maps to an empty
     * list rather than disappearing.
     */
    private Map<String, List<HighwayEventBean>> mEventHolder = new HashMap<>();
    private Map<String, Long> mEventTime = new ConcurrentHashMap<>();

    public synchronized void addEvent(String eventName, HighwayEventBean highwayEvent) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "addEvent: eventName is empty");
            return;
        }
        if (highwayEvent == null) {
            Log.e(TAG, "addEvent: highwayEvent is null");
            return;
        }
        List<HighwayEventBean> eventList = mEventHolder.get(eventName);
        if (eventList == null) {
            eventList = new LinkedList<>();
            mEventHolder.put(eventName, eventList);
        }
        eventList.add(highwayEvent);
    }

    public synchronized int getSize(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "getSize: eventName is empty");
            return 0;
        }

        List<HighwayEventBean> cache = mEventHolder.get(eventName);
        if (cache != null) {
            return cache.size();
        }
        return 0;
    }

    /**
     * Returns null for an empty name or a name never added; otherwise returns a new list with the
     * buffered beans and clears the stored one, so a second call returns an empty list.
     */
    public synchronized List<HighwayEventBean> dumpList(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "dumpList: eventName is empty");
            return null;
        }

        List<HighwayEventBean> cache = mEventHolder.get(eventName);
        if (cache == null) {
            return null;
        }
        List<HighwayEventBean> res = new LinkedList<>();
        res.addAll(cache);
        cache.clear();
        return res;
    }

    /**
     * True means too soon: a configured gap of 1.5 seconds becomes 1500 ms, so a name recorded
     * 1000 ms ago returns true and one recorded 2000 ms ago returns false. An empty name also
     * returns true, and a name never recorded (or stamped 0) returns false.
     */
    public boolean isTimeGapInvalid(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "isTimeGapInvalid: eventName is empty");
            return true;
        }

        Long lastTime = mEventTime.get(eventName);
        if (lastTime == null || lastTime == 0) {
            // no last time
            return false;
        }

        float timeGap = HighwayConfigManager.getInstance().getTimeGap(eventName);

        // configured gap is in seconds
        long validGap = (long)(timeGap * 1000f);

        if (System.currentTimeMillis() - lastTime < validGap) {
            Log.d(TAG, "isTimeGapInvalid: time gap is invalid - " + validGap);
            // too early
            return true;
        }
        return false;
    }

    public void recordTime(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "recordTime: eventName is empty");
            return;
        }
        // record a new time
        mEventTime.put(eventName, System.currentTimeMillis());
    }
}
