package com.taobao.rxm.schedule;

/**
 * Runs scheduled actions, on its own threads or on the main thread.
 */
public interface Scheduler {

    void schedule(ScheduledAction action);

    /** A line about its queue and threads, for the log. */
    String getStatus();

    boolean isScheduleMainThread();
}
