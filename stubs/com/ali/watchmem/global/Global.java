/* Stand-in for the memory watcher's globals (outside SDK): one background thread whose handler
 * runs the watcher's tasks. */
package com.ali.watchmem.global;

import android.os.Handler;
import android.os.HandlerThread;

public class Global {

    private static volatile Global sInstance;

    private final Handler handler;

    private Global() {
        HandlerThread thread = new HandlerThread("watchmem");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static Global instance() {
        if (sInstance == null) {
            synchronized (Global.class) {
                if (sInstance == null) {
                    sInstance = new Global();
                }
            }
        }
        return sInstance;
    }

    public Handler handler() {
        return handler;
    }
}
