/*
 * Looks up the EventFacadeInterface registered in ModuleManager for an identifier and returns it,
 * or null when none is registered.
 */
package com.taobao.message.eventengine.facade;

import com.taobao.message.eventengine.ModuleManager;

public class EventFacade {

    public static EventFacadeInterface identifier(String identifier) {

        EventFacadeInterface
            eventFacadeInterface = ModuleManager.getInstance().get(EventFacadeInterface.class, identifier);

        if (eventFacadeInterface == null) {
            return null;
        }
        return eventFacadeInterface;
    }
}
