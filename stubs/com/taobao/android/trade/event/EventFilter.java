/* Stand-in for the trade event bus (outside SDK): true lets the event through to its subscriber. */
package com.taobao.android.trade.event;

public interface EventFilter {
    boolean filterEvent(Event event);
}
