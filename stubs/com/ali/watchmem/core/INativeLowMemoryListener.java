/* Stand-in for the memory watcher's native-memory listener (outside SDK). */
package com.ali.watchmem.core;

public interface INativeLowMemoryListener {
    void onNativeLowMemory(WatchmemLevel level);
}
