/* Stand-in for the memory watcher's native-memory manager (outside SDK): keeps the listeners and
 * tells them the level that WatchmemManager measured. */
package com.ali.watchmem.core;

import java.util.concurrent.CopyOnWriteArrayList;

public class WatchmemNativeMemoryManager {

    private static final WatchmemNativeMemoryManager INSTANCE = new WatchmemNativeMemoryManager();

    private final CopyOnWriteArrayList<INativeLowMemoryListener> listeners = new CopyOnWriteArrayList<INativeLowMemoryListener>();

    public static WatchmemNativeMemoryManager instance() {
        return INSTANCE;
    }

    public void addNativeLowMemoryListener(INativeLowMemoryListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeNativeLowMemoryListener(INativeLowMemoryListener listener) {
        listeners.remove(listener);
    }

    void dispatchNativeLowMemory(WatchmemLevel level) {
        for (INativeLowMemoryListener listener : listeners) {
            listener.onNativeLowMemory(level);
        }
    }
}
