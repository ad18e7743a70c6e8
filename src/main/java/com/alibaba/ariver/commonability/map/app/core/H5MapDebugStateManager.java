/*
 * Records, per non-empty map id, whether the debug button is shown, and passes each change to the
 * listeners registered for that id. Listeners are held through weak references, so registering
 * does not keep them alive; dead references are pruned when a new listener is added to the same
 * id, not while notifying. State and listener lists live in concurrent maps, and unknown ids read
 * as hidden.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the debug button state per map id and notifies weakly held listeners on change.
 */
public class H5MapDebugStateManager {
    public static final H5MapDebugStateManager INSTANCE = new H5MapDebugStateManager();

    private ConcurrentHashMap<String, Boolean> mDebugButtonShowCaches;
    private ConcurrentHashMap<String, List<WeakReference<DebugButtonStateChangeListener>>> mListeners;

    /**
     * Public, so instances separate from INSTANCE can exist, each with its own state and
     * listeners.
     */
    public H5MapDebugStateManager() {
        mDebugButtonShowCaches = new ConcurrentHashMap<>();
        mListeners = new ConcurrentHashMap<>();
    }

    public boolean isDebugButtonShowing(String mapId) {
        if (TextUtils.isEmpty(mapId)) {
            return false;
        }
        Boolean result = mDebugButtonShowCaches.get(mapId);
        // An id that was never reported reads as false.
        return result != null ? result : false;
    }

    public void onDebugButtonStateChange(String mapId, boolean show) {
        if (TextUtils.isEmpty(mapId)) {
            return;
        }
        // State is stored before notifying, so a listener that calls isDebugButtonShowing sees the
        // new value.
        mDebugButtonShowCaches.put(mapId, show);
        List<WeakReference<DebugButtonStateChangeListener>> listenerList = mListeners.get(mapId);
        if (listenerList != null) {
            for (WeakReference<DebugButtonStateChangeListener> listenerRef : listenerList) {
                DebugButtonStateChangeListener listener = listenerRef != null ? listenerRef.get() : null;
                if (listener != null) {
                    listener.onChanged(mapId, show);
                }
            }
        }
    }

    public void addDebugStateChangeListener(String mapId, DebugButtonStateChangeListener listener) {
        if (TextUtils.isEmpty(mapId)) {
            return;
        }
        if (listener != null) {
            List<WeakReference<DebugButtonStateChangeListener>> listenerList = mListeners.get(mapId);
            if (listenerList == null) {
                listenerList = new ArrayList<>();
                // The first listener for this id creates the list, so there is nothing to prune
                // yet.
                mListeners.put(mapId, listenerList);
            } else {
                // drop references whose listener has been collected
                List<WeakReference<DebugButtonStateChangeListener>> invalidRefs = null;
                for (WeakReference<DebugButtonStateChangeListener> listenerRef : listenerList) {
                    DebugButtonStateChangeListener listenerTmp = listenerRef != null ? listenerRef.get() : null;
                    if (listenerTmp == null) {
                        if (invalidRefs == null) {
                            invalidRefs = new ArrayList<>();
                        }
                        invalidRefs.add(listenerRef);
                    }
                }
                if (invalidRefs != null && invalidRefs.size() != 0) {
                    // removeAll compares with equals, which for WeakReference is identity, so only
                    // the collected entries are removed.
                    listenerList.removeAll(invalidRefs);
                }
            }
            // Adding the same listener twice stores it twice, and it is then notified twice per
            // change.
            listenerList.add(new WeakReference<>(listener));
        }
    }

    public interface DebugButtonStateChangeListener {
        void onChanged(String mapId, boolean show);
    }
}
