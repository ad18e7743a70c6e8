package com.taobao.sns;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds work that must wait until the app is back in the foreground. Tasks are keyed, so a task
 * queued again under the same key replaces the older one; all of them run once, in the order
 * they were first queued, when the app returns to the foreground.
 */
public class BackgroundTaskSchedule {
    private static final BackgroundTaskSchedule sInstance = new BackgroundTaskSchedule();
    private final Map<String, Runnable> mForegroundTasks = new LinkedHashMap<String, Runnable>();

    public static BackgroundTaskSchedule getInstance() {
        return sInstance;
    }

    public void addToForegroundTask(String key, Runnable task) {
        if (key == null || task == null) {
            return;
        }
        synchronized (mForegroundTasks) {
            mForegroundTasks.put(key, task);
        }
    }

    public void excuteToForeground() {
        List<Runnable> tasks;
        synchronized (mForegroundTasks) {
            tasks = new ArrayList<Runnable>(mForegroundTasks.values());
            mForegroundTasks.clear();
        }
        for (Runnable task : tasks) {
            try {
                task.run();
            } catch (Exception e) {
                // one failing task does not stop the others
            }
        }
    }
}
