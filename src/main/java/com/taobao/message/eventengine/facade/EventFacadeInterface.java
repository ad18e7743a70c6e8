package com.taobao.message.eventengine.facade;

import com.taobao.message.eventengine.core.ClientEvent;
import com.taobao.message.eventengine.core.EventDispatcher;

import java.util.Map;

/**
 * The event engine of one account: set up with an upload strategy per event name, then given events.
 */
public interface EventFacadeInterface {

    void init(Map<String, EventDispatcher.Strategy> strategies);

    void commit(ClientEvent event);
}
