/* Stand-in for the analytics SDK's tracker listener registry (outside SDK; analytics): holds the registered
 * listeners; the analytics stand-in tracks nothing, so none is ever told of an event. */
package com.ut.mini.module.trackerlistener;

import java.util.ArrayList;
import java.util.List;

public class UTTrackerListenerMgr {

    private static final UTTrackerListenerMgr INSTANCE = new UTTrackerListenerMgr();

    private final List<UTTrackerListener> listeners = new ArrayList<>();

    public static UTTrackerListenerMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(UTTrackerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterListener(UTTrackerListener listener) {
        listeners.remove(listener);
    }
}
