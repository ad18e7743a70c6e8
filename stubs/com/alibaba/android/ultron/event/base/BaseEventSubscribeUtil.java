/* Stand-in for the page engine's default subscribers (outside SDK, a rendering engine): the event types every page
 * handles and their subscriber classes; the engine's own subscribers are not part of this build, so pages add
 * their own. */
package com.alibaba.android.ultron.event.base;

import java.util.HashMap;
import java.util.Map;

public class BaseEventSubscribeUtil {
    private static final Map<String, Class<? extends ISubscriber>> sSubscribers = new HashMap<>();

    public static Map<String, Class<? extends ISubscriber>> getEventsToSubscribe() {
        return sSubscribers;
    }
}
