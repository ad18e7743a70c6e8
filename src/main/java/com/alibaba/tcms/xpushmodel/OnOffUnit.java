package com.alibaba.tcms.xpushmodel;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One down time of something that is on or off (the device, the network, the push service, its connection): when
 * it went off and when it came on again, in seconds; 0 when not (yet) known. A time in [offTime, onTime) is a time
 * it was down. Down times sort by when they began (or, without a known start, by when they ended).
 */
public abstract class OnOffUnit implements Comparable<OnOffUnit> {

    protected long onTime;
    protected long offTime;

    protected OnOffUnit(long onTime, long offTime) {
        this.onTime = onTime;
        this.offTime = offTime;
    }

    /** Whether the thing was down at the time. */
    public boolean isDownAt(long time) {
        if (offTime <= 0) {
            // no going off was seen: only a coming on is known
            return false;
        }
        return time >= offTime && (onTime <= offTime || time < onTime);
    }

    private long sortKey() {
        return offTime > 0 ? offTime : onTime;
    }

    @Override
    public int compareTo(OnOffUnit other) {
        int byStart = Long.compare(sortKey(), other.sortKey());
        return byStart != 0 ? byStart : Long.compare(onTime, other.onTime);
    }

    JSONArray toJson() {
        JSONArray array = new JSONArray();
        array.put(onTime);
        array.put(offTime);
        return array;
    }

    static long[] fromJson(JSONArray array) throws JSONException {
        return new long[]{array.getLong(0), array.getLong(1)};
    }
}
