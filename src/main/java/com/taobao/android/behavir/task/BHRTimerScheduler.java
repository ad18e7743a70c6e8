/*
 * Runs timer-driven tasks inside configured time windows. createTask wraps an existing Task in a
 * TimerScheduleTask parsed from JSON: time scopes, random jitter, a look-ahead interval and
 * required pages. Its start either starts the wrapped task at once when the current time is inside
 * a scope, or posts itself through schedule to fire when the earliest reachable scope opens.
 * scheduledKeys, keyed by config name, stops a second timer for the same name from being posted
 * while one is pending. run clears the key after firing, and all delayed runs go through one
 * static Handler.
 */
package com.taobao.android.behavir.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.util.ActivityMonitor;
import com.taobao.android.behavir.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import mtopsdk.mtop.global.SDKUtils;

public class BHRTimerScheduler {
    public static transient volatile IpChange $ipChange;
    /**
     * Wrapped with Collections.synchronizedSet so that single add, remove and contains calls are
     * serialized. It holds the config names whose timer has been posted but not yet fired or
     * cancelled.
     */
    private static final Set<String> scheduledKeys = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Created lazily in getHandler and shared by every scheduled task.
     */
    private static Handler handler = null;

    private static Handler getHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Handler) ipChange.ipc$dispatch("a.()Landroid/os/Handler;", new Object[0]);
        }
        // The handler is bound to the looper of the first thread that asks for it, or to the main
        // looper if that thread has none. Later callers on other threads reuse it, so every task
        // runs on that one thread.
        if (handler == null) {
            Looper looper = Looper.myLooper();
            handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * An empty key or a negative delay is ignored. A pending key is skipped when the task is
     * enabled, and isEnabled returns a final field set to true, so a second schedule for the same
     * name is dropped until cancel removes the key. A zero delay still posts, so the task runs on
     * a later turn of the looper.
     */
    public static void schedule(String key, TimerScheduleTask value, long delay) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(key)) {
                if (scheduledKeys.contains(key) && TimerScheduleTask.isEnabled(value)) {
                    return;
                }
                if (delay >= 0) {
                    scheduledKeys.add(key);
                    getHandler().postDelayed(value, delay);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/android/behavir/task/BHRTimerScheduler$TimerScheduleTask;J)V", new Object[]{key, value, new Long(delay)});
    }

    /**
     * Only removes the key from scheduledKeys. A runnable already posted to the handler is not
     * removed and still runs. Removing the key lets the same name be scheduled again.
     */
    public static void cancel(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(key)) {
                scheduledKeys.remove(key);
            }
        } else {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{key});
        }
    }

    /**
     * Only builds the wrapper; scheduling happens when the returned task's start is called.
     */
    public static TimerScheduleTask createTask(JSONObject taskJson, Task associatedTask) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (TimerScheduleTask) ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;Lcom/taobao/android/behavir/task/Task;)Lcom/taobao/android/behavir/task/BHRTimerScheduler$TimerScheduleTask;", new Object[]{taskJson, associatedTask});
        }
        return new TimerScheduleTask(taskJson, associatedTask);
    }

    /**
     * Decorator whose start either starts the wrapped task now or posts itself for later, based on
     * the sorted time scopes. As a Runnable, it is what the handler runs when the delay elapses.
     */
    public static class TimerScheduleTask extends DecoratorTask implements Runnable {
        public static transient volatile IpChange $ipChange;
        private final String configName;
        private final boolean enabled = true;
        /**
         * Look-ahead window added to the current time in computeDelay; a scope starting further
         * ahead than this is skipped.
         */
        private final long maxInterval;
        private String[] pageNames;
        private String[] pageUrls;
        /**
         * Exclusive upper bound of the random extra delay added when posting.
         */
        private final int randomTime;
        private final List<TimeScope> timeScopes = new ArrayList<>();

        public static class TimeScope {
            public static transient volatile IpChange $ipChange;
            public final long endTime;
            public final long startTime;

            public TimeScope(JSONObject object) {
                // A missing startTime or endTime is read as 0 by getLongValue.
                this.startTime = object.getLongValue("startTime");
                this.endTime = object.getLongValue("endTime");
            }

            /**
             * Returns the delay until this scope starts, 0 if already inside it,
             * or -1 if the scope cannot be reached within the given interval.
             */
            public long computeDelay(long t, long time) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return ((Number) ipChange.ipc$dispatch("a.(JJ)J", new Object[]{this, new Long(t), new Long(time)})).longValue();
                }
                // Example: t=1000, time=500 and scope 1200..2000 give 1500 ≥ 1200, so the delay is
                // 200. With start 1600 the window ends at 1500, so -1. With t=1300 it is inside
                // the scope, so 0. With t=2000 it is at endTime, so -1, since the end is
                // exclusive.
                long maxEndTime = t + time;
                long j = this.startTime;
                if (maxEndTime < j || t >= this.endTime) {
                    return -1;
                }
                return Math.max(0, j - t);
            }
        }

        public static boolean isEnabled(TimerScheduleTask task) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Boolean) ipChange.ipc$dispatch("a.(Lcom/taobao/android/behavir/task/BHRTimerScheduler$TimerScheduleTask;)Z", new Object[]{task})).booleanValue();
            }
            // enabled is final and set to true, so any non-null task reports true here.
            return task.enabled;
        }

        public TimerScheduleTask(JSONObject taskJson, Task associatedTask) {
            super(associatedTask.mConfig, associatedTask.mTriggerEvent, associatedTask);
            JSONArray times_json = taskJson.getJSONArray("timeScopes");
            String name = "";
            if (!(associatedTask == null || associatedTask.mConfig == null)) {
                name = associatedTask.mConfig.getConfigName();
            }
            // configName is the scheduling key. If it is empty, schedule ignores this task, so
            // only the immediate-start path of start can run it.
            this.configName = name;
            if (times_json != null) {
                Iterator<Object> it = times_json.iterator();
                while (it.hasNext()) {
                    this.timeScopes.add(new TimeScope((JSONObject) it.next()));
                }
            }
            // A missing or negative randomTime becomes 0, which start treats as no jitter.
            this.randomTime = Math.max(0, taskJson.getIntValue("randomTime"));
            this.maxInterval = taskJson.getLongValue("maxInterval");
            JSONObject pageInfo = taskJson.getJSONObject("requirePageInfo");
            // pageNames and pageUrls stay null when requirePageInfo is absent, and are passed
            // unchanged to ActivityMonitor.checkInPageAndURL.
            if (pageInfo != null) {
                this.pageNames = Utils.jsonToArray(pageInfo.getJSONArray("pageNames"), new String[0]);
                this.pageUrls = Utils.jsonToArray(pageInfo.getJSONArray("pageUrls"), new String[0]);
            }
            // Scopes are ordered by ascending startTime, so start meets the earliest window first.
            Collections.sort(this.timeScopes, new Comparator() {
                public static transient volatile IpChange $ipChange;

                public int compareScopes(TimeScope res, TimeScope to) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ((Number) ipChange.ipc$dispatch("a.(Lcom/taobao/android/behavir/task/BHRTimerScheduler$TimerScheduleTask$TimeScope;Lcom/taobao/android/behavir/task/BHRTimerScheduler$TimerScheduleTask$TimeScope;)I", new Object[]{this, res, to})).intValue();
                    }
                    // The long difference is reduced to a sign instead of being cast to int, so
                    // large gaps cannot overflow the comparison.
                    return res.startTime - to.startTime < 0 ? -1 : 1;
                }

                @Override
                public int compare(Object first, Object second) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ((Number) ipChange.ipc$dispatch("compare.(Ljava/lang/Object;Ljava/lang/Object;)I", new Object[]{this, first, second})).intValue();
                    }
                    return compareScopes((TimeScope) first, (TimeScope) second);
                }
            });
        }

        @Override // java.lang.Runnable
        public void run() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
            } else {
                // The wrapped task runs only when the current page matches and a wrapped task
                // exists; otherwise this firing is dropped and nothing is rescheduled.
                if (isOnRequiredPage() && getTask() != null) {
                    getTask().run();
                }
                // Frees the key once the timer has fired, so the config can be scheduled
                // again.
                BHRTimerScheduler.cancel(this.configName);
            }
        }

        private boolean isOnRequiredPage() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Boolean) ipChange.ipc$dispatch("a.()Z", new Object[]{this})).booleanValue();
            }
            return ActivityMonitor.checkInPageAndURL(this.pageNames, this.pageUrls);
        }

        @Override // com.taobao.android.behavir.task.DecoratorTask, com.taobao.android.behavir.task.Task
        public void start() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("start.()V", new Object[]{this});
                return;
            }
            // Scope times are compared against SDKUtils.getCorrectionTimeMillis, so the configured
            // times must use the same time base.
            long now = SDKUtils.getCorrectionTimeMillis();
            // The first scope that yields a usable result decides. A delay above 0 posts this task
            // with jitter in [0, randomTime) and returns; 0 starts the wrapped task now; -1 tries
            // the next scope. If no scope is reachable, nothing happens. Example: now=1000,
            // maxInterval=500, scopes 900..950 and 1200..2000 give -1 and then 200, so the task is
            // posted for 200 ms plus jitter.
            for (TimeScope scope : this.timeScopes) {
                long delay = scope.computeDelay(now, this.maxInterval);
                if (delay > 0) {
                    if (this.randomTime > 0) {
                        delay += (long) new Random().nextInt(this.randomTime);
                    }
                    BHRTimerScheduler.schedule(this.configName, this, delay);
                    return;
                }
                if (delay == 0) {
                    super.start();
                    break;
                }
            }
        }

        /**
         * Routes a named super call back into this class. Only start is matched, by its name's
         * hash, and it runs DecoratorTask.start; any other name throws InstantReloadException.
         */
        public static Object ipc$super(TimerScheduleTask task, String methodName, Object... args) {
            try {
                if (methodName.hashCode() != -2130491415) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/android/behavir/task/BHRTimerScheduler$TimerScheduleTask"));
                }
                task.super$start();
                return null;
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Throws the given Throwable unchanged; the unchecked generic cast lets checked exceptions
         * pass without being declared or wrapped.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Gives ipc$super a way to reach DecoratorTask.start, which a static method cannot call
         * through super.
         */
        private void super$start() {
            super.start();
        }
    }
}
