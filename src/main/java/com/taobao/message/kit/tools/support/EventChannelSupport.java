package com.taobao.message.kit.tools.support;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;

/**
 * An event channel: listeners register on it and every posted event goes to them.
 */
public interface EventChannelSupport {

    void addEventListener(EventListener eventListener);

    void removeEventListener(EventListener eventListener);

    void postEvent(Event event);
}
