/*
 * Keeps the registered app lifecycle callbacks and fans hide and exit events out to each of them
 * in registration order.
 */
package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RVToolsAppLifeCycleManagerImpl implements RVToolsAppLifeCycleManager {
    /**
     * Synchronized so registration can happen on any thread.
     */
    private List<RVToolsAppLifeCycleCallback> mCallbacks = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void registerAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback) {
        if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback) {
        if (callback != null) {
            mCallbacks.remove(callback);
        }
    }

    public void runListenersOnAppHide(App app) {
        // Iterates over a copy, so a callback that registers or unregisters during dispatch does
        // not disturb the loop, and other threads are not blocked while the callbacks run.
        for (RVToolsAppLifeCycleCallback callback : new ArrayList<>(mCallbacks)) {
            if (callback != null) {
                callback.onAppHide(app);
            }
        }
    }

    public void runListenersOnAppExit(App app) {
        for (RVToolsAppLifeCycleCallback callback : new ArrayList<>(mCallbacks)) {
            if (callback != null) {
                callback.onAppExit(app);
            }
        }
    }
}
