/* Stand-in for the on-device compute runtime's delay thread (outside SDK): one background thread that runs
   tasks after a delay in milliseconds. */
package com.taobao.mrt.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class MRTDelayTaskThread {
    private static MRTDelayTaskThread sInstance;
    private final Handler handler;

    private MRTDelayTaskThread() {
        HandlerThread thread = new HandlerThread("MRTDelayTaskThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized MRTDelayTaskThread getInstance() {
        if (sInstance == null) {
            sInstance = new MRTDelayTaskThread();
        }
        return sInstance;
    }

    /** A negative delay runs the task at once. */
    public void executeDelayTask(Runnable task, long delayMillis) {
        handler.postDelayed(task, Math.max(0, delayMillis));
    }
}
