/*
 * Gives the app one shared EventBus, kept private behind a lazily created singleton wrapper, so
 * posts reach only subscribers registered through this class.
 */
package com.taobao.sns.event;

import com.taobao.sns.lifecycle.LifeCycleComponentManager;

import de.greenrobot.event.EventBus;

public class EventCenter {
    private static final EventBus INSTANCE = new EventBus();
    private static EventCenter sEventCenter;

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        if (null == sEventCenter) {
            sEventCenter = new EventCenter();
        }
        return sEventCenter;
    }

    public void post(Object event) {
        INSTANCE.post(event);
    }

    public boolean isRegistered(Object subscriber) {
        return INSTANCE.isRegistered(subscriber);
    }

    public void register(Object subscriber) {
        // Checking first makes registering the same subscriber twice a no-op instead of an error
        // from EventBus.
        if (!INSTANCE.isRegistered(subscriber)) {
            INSTANCE.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        INSTANCE.unregister(subscriber);
    }

    public static SimpleEventHandler bindContainerAndHandler(Object container, final SimpleEventHandler handler) {
        // Passes the handler and its container to the lifecycle manager, then returns that same
        // handler so callers can chain it.
        LifeCycleComponentManager.tryAddComponentToContainer(handler, container);
        return handler;
    }
}
