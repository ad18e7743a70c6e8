/*
 * Keeps a counter per dimension that starts again whenever an event falls in a different minute of
 * its realtime clock. Each event becomes a commit record that carries the running count for that
 * minute. The same count is written back onto the incoming event. Events with no data or no
 * dimension yield null.
 */
package com.taobao.message.kit.apmmonitor.business.node;

import com.taobao.message.kit.apmmonitor.business.data.CTForCommitData;
import com.taobao.message.kit.apmmonitor.business.data.CTKeyData;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;
import com.taobao.message.kit.apmmonitor.toolbox.ChainNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the events of each dimension per minute and hands on the dimension with its count in the
 * current minute.
 */
public class CTProcessNode extends ChainNode<CountMonitorData, Boolean> {

    private static final long MINUTE_MILLIS = 60 * 1000L;

    private final Map<String, CTKeyData> keyDataMap = new ConcurrentHashMap<>();

    @Override
    public Object handle(CountMonitorData data) {
        if (data == null || data.getDimen() == null) {
            return null;
        }
        // Minute index, e.g. realtime 125000 ms / 60000 = 2, so events from 120000 to 179999 share
        // one bucket.
        long minute = data.getRealtimeMillis() / MINUTE_MILLIS;
        CTKeyData keyData = keyDataMap.get(data.getDimen());
        // The stored time is the start of its minute (minute * 60000), so comparing minute indexes
        // decides reuse. A new or stale entry is replaced with a counter at zero.
        if (keyData == null || keyData.getCurrCountTimeMills() / MINUTE_MILLIS != minute) {
            keyData = new CTKeyData();
            keyData.setCurrCountTimeMills(minute * MINUTE_MILLIS);
            keyData.setCurrCount(new AtomicLong(0));
            keyDataMap.put(data.getDimen(), keyData);
        }
        long count = keyData.getCurrCount().incrementAndGet();
        data.setCurrCount(count);

        CTForCommitData commitData = new CTForCommitData();
        commitData.setDimen(data.getDimen());
        commitData.setMinuteMaxCount(count);
        // The record's time comes from getCurrentTimeMills, not the realtime value used for
        // bucketing above.
        commitData.setMinuteMaxCountTimeMills(data.getCurrentTimeMills());
        return commitData;
    }
}
