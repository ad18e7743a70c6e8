/*
 * Tracks running tasks in a static concurrent map keyed by task unique id, so that duplicate
 * triggers of the same task can be suppressed. registerTask stores a CacheModel with its creation
 * time and minimum interval. isTaskInProcess decides whether that entry still blocks a new run,
 * and interruptTask only flags the entry. Entries are removed only inside isTaskInProcess, once
 * they have timed out, been interrupted or lost their context.
 */
package com.taobao.android.behavir.solution;

import android.text.TextUtils;

import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskStateManager {

    /**
     * Shared by all callers; registering the same id again replaces the entry and restarts its
     * clock.
     */
    private static final Map<String, CacheModel> sTaskHashMap = new ConcurrentHashMap<>();

    /**
     * Whether a task with the same unique id is still within its minimum interval
     * or still running and not yet timed out.
     */
    public static boolean isTaskInProcess(BHRTaskConfigBase task) {
        if (task == null) {
            return false;
        }
        String taskId = task.getTaskUniqueId();
        if (TextUtils.isEmpty(taskId)) {
            return false;
        }

        CacheModel cacheModel = sTaskHashMap.get(taskId);
        if (cacheModel == null) {
            return false;
        }
        // The minimum interval is checked first, so inside that window the task counts as in
        // process even after interruption or loss of its context.
        if (cacheModel.isWithinMinInterval()) {
            return true;
        }

        // TIME_OUT defaults to 300000 ms. For a task registered at t=0, a check at 299999 returns
        // true, while a check at 300001 logs a timeOut event, removes the entry and returns false.
        if (cacheModel.context != null && cacheModel.context.get() != null && cacheModel.isValid()) {
            if (cacheModel.createTime + TIME_OUT < System.currentTimeMillis()) {
                UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "TaskStateManager", "timeOut", task.getConfigName(), "");
                removeTask(taskId);
                return false;
            } else {
                return true;
            }
        } else {
            // The context was collected or the task was interrupted, so the stale entry is dropped
            // and the task may run again.
            removeTask(taskId);
            return false;
        }
    }

    /**
     * Read once from the switch when the class initialises, with a default of five minutes.
     */
    private static final int TIME_OUT = BehaviXSwitch.getIntConfig("triggerDuplicateExpiresMs", 5 * 60 * 1000);

    /**
     * Records the task under its unique id, if it has one.
     */
    public static void registerTask(ContextImpl context) {
        if (context == null) {
            return;
        }
        String taskId = context.getConfig().getTaskUniqueId();
        if (!TextUtils.isEmpty(taskId)) {
            sTaskHashMap.put(taskId, new CacheModel(context));
        }
    }

    private static void removeTask(String taskUniqueId) {
        if (!TextUtils.isEmpty(taskUniqueId)) {
            sTaskHashMap.remove(taskUniqueId);
        }
    }

    /**
     * Marks the registered task with the same unique id as no longer valid.
     */
    public static void interruptTask(BHRTaskConfigBase task) {
        // Only flags the entry; it is removed at the next isTaskInProcess call after the minimum
        // interval has passed.
        String taskId = task.getTaskUniqueId();
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        CacheModel cacheModel = sTaskHashMap.get(taskId);
        if (cacheModel != null) {
            cacheModel.invalidate();
        }
    }


    public static class CacheModel {
        /**
         * The weak reference keeps the cache from holding the context alive; once it is collected,
         * the entry is treated as finished.
         */
        public WeakReference<ContextImpl> context;

        public final long createTime;
        private boolean valid = true;
        private long minInterval;

        public CacheModel(ContextImpl context) {
            this.context = new WeakReference<>(context);
            this.createTime = System.currentTimeMillis();
            if (context != null) {
                // When context is null, minInterval stays 0, which disables the interval window.
                this.minInterval = context.getConfig().getTaskInfoModel().minInterval;
            }
        }

        public boolean isWithinMinInterval() {
            if (minInterval > 0) {
                // For minInterval 1000 and creation at t=0, a check at 999 gives true and a check
                // at 1000 gives false.
                return (System.currentTimeMillis() - createTime) < minInterval;
            }
            return false;
        }

        public void invalidate() {
            valid = false;
        }

        public boolean isValid() {
            return valid;
        }

    }
}
