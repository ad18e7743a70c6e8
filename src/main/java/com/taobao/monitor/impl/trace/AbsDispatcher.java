/*
 * Base of the APM dispatchers. It holds their listeners in a copy-on-write list, so subclasses can
 * loop over it while listeners are added or removed from other threads.
 */
package com.taobao.monitor.impl.trace;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a dispatcher; a listener is added once.
 */
public abstract class AbsDispatcher<LISTENER> implements IDispatcher {

    protected final List<LISTENER> listeners = new CopyOnWriteArrayList<>();

    public void addListener(LISTENER listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LISTENER listener) {
        listeners.remove(listener);
    }

    public boolean hasListener() {
        return !listeners.isEmpty();
    }
}
