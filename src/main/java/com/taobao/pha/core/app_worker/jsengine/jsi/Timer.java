package com.taobao.pha.core.app_worker.jsengine.jsi;

import java.util.ArrayList;
import java.util.List;

/**
 * The script timers of a page worker, on one background thread. While paused (the page is in the
 * background) nothing runs: a one-shot task that falls due waits for resume, a repeating one skips
 * its ticks.
 */
public class Timer {

    private final java.util.Timer timer = new java.util.Timer("pha-js-timer", true);
    private final List<TimerTask> pending = new ArrayList<>();
    private boolean paused;

    public void schedule(TimerTask task, long delay) {
        timer.schedule(wrap(task, false), delay);
    }

    public void schedule(TimerTask task, long delay, long period) {
        timer.schedule(wrap(task, true), delay, period);
    }

    private java.util.TimerTask wrap(final TimerTask task, final boolean repeat) {
        java.util.TimerTask scheduled = new java.util.TimerTask() {
            @Override
            public void run() {
                fire(task, repeat);
            }
        };
        task.scheduled = scheduled;
        return scheduled;
    }

    private void fire(TimerTask task, boolean repeat) {
        synchronized (this) {
            if (task.cancelled) {
                return;
            }
            if (paused) {
                if (!repeat) {
                    pending.add(task);
                }
                return;
            }
        }
        task.run();
    }

    public synchronized void pause() {
        paused = true;
    }

    public void resume() {
        List<TimerTask> due;
        synchronized (this) {
            paused = false;
            due = new ArrayList<>(pending);
            pending.clear();
        }
        for (TimerTask task : due) {
            if (!task.cancelled) {
                task.run();
            }
        }
    }

    public void cancel() {
        timer.cancel();
    }

    public int purge() {
        return timer.purge();
    }
}
