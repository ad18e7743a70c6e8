package com.taobao.message.datasdk.facade.bc;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;

/**
 * Event channel of the BC chat: dispatch and other BC events go to every registered listener.
 */
public interface BcEventService {

    void addEventListener(EventListener eventListener);

    void removeEventListener(EventListener eventListener);

    void postEvent(Event event);
}
