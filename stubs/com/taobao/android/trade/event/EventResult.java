/* Stand-in for the trade event bus (outside SDK): what a subscriber answers for an event. */
package com.taobao.android.trade.event;

public class EventResult {
    public static final EventResult SUCCESS = new EventResult(true);
    public static final EventResult FAILURE = new EventResult(false);

    private final boolean success;

    public EventResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
