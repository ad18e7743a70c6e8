/*
 * Rate-limits repeats of the same event: an event is accepted (true) when its ID differs from the
 * last accepted one, or when more than the interval in milliseconds has passed since the last
 * accepted event with that ID.
 */
package com.taobao.android.detail.core.event.filter;

import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventFilter;

/**
 * 防止同一event重复执行的Filter
 */
public class PreventRepetitionEventFilter implements EventFilter {
    private static final long DEFAULT_INTERVAL = 500;
    /**
     * Starts at 0, so a first event with ID 0 goes through checkInterval against an mLastTime of
     * 0, and the large gap makes it pass.
     */
    private int mLastEventID;
    private long mLastTime;
    private long mInterval;

    public PreventRepetitionEventFilter() {
        mInterval = DEFAULT_INTERVAL;
    }

    public PreventRepetitionEventFilter(long interval) {
        mInterval = interval;
    }

    @Override
    public boolean filterEvent(Event event) {
        // A null event is always rejected and leaves the stored ID and time unchanged.
        if (event == null) {
            return false;
        }
        long currentTime = System.currentTimeMillis();

        int currentEventId = event.getEventId();
        if (currentEventId == mLastEventID) {
            return checkInterval(currentTime);
        }
        mLastEventID = currentEventId;
        mLastTime = currentTime;
        return true;
    }


    /**
     * Example with the default 500: an accept at 1000 followed by the same ID at 1400 gives 400,
     * which is not > 500, so it is rejected. At 1600 it gives 600 and is accepted, and 1600
     * becomes the new reference.
     */
    private boolean checkInterval(long currentTime) {
        if (currentTime - mLastTime > mInterval) {
            mLastTime = currentTime;
            return true;
        }
        return false;
    }
}
