/* Stand-in for the ad component SDK's repeating timer (outside SDK): runs the task on the main looper every
   interval (ms) between start and stop. */
package com.taobao.telnenor.component.view.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private final Runnable task;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            task.run();
            handler.postDelayed(this, interval);
        }
    };

    public HandlerTimer(long interval, Runnable task) {
        this.interval = interval;
        this.task = task;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
