package com.taobao.etao.newsearch.dx.event;

import java.util.Map;

/**
 * Told after a tab, filter or filter-window tap in the result templates has been handled;
 * eventName is the registered event name, eventData the event's fields.
 */
public interface SearchClickEventListener {
    void onEventExecuted(String eventName, Map<String, Object> eventData);
}
