/* Stand-in for the memory watcher (outside SDK): gc() asks the VM to collect, nativeMemory()
 * reads the native heap from android.os.Debug and tells the listeners its level. Nothing is
 * reported anywhere else. */
package com.ali.watchmem.core;

import android.os.Debug;

public class WatchmemManager {

    private static final WatchmemManager INSTANCE = new WatchmemManager();

    public static WatchmemManager instance() {
        return INSTANCE;
    }

    public void gc() {
        Runtime.getRuntime().gc();
    }

    public void nativeMemory() {
        long size = Debug.getNativeHeapSize();
        long allocated = Debug.getNativeHeapAllocatedSize();
        WatchmemLevel level = WatchmemLevel.NORMAL;
        if (size > 0) {
            float ratio = (float) allocated / size;
            if (ratio >= 0.98f) {
                level = WatchmemLevel.CRITICAL;
            } else if (ratio >= 0.95f) {
                level = WatchmemLevel.DANGEROUS;
            } else if (ratio >= 0.85f) {
                level = WatchmemLevel.HIGH;
            }
        }
        WatchmemNativeMemoryManager.instance().dispatchNativeLowMemory(level);
    }
}
