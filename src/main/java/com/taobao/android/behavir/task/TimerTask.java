/*
 * Wraps a Task so that it starts after a delay on a shared Handler, optionally repeating a set
 * number of times or without limit. It can also skip a round when one of the listed interrupt
 * events happened within the last interval. start posts this object and counts down mRepeatTimes.
 * run checks the page and the interrupt events, then starts the wrapped task, re-posts itself, or
 * records an interrupt trace.
 */
package com.taobao.android.behavir.task;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.tao.log.TLog;

import java.util.Map;

/**
 * Decorator that starts the wrapped task after a delay, optionally repeating.
 */
public class TimerTask extends DecoratorTask implements Runnable {
    public static transient volatile IpChange $ipChange;
    /**
     * 定时任务的最小间隔时间
     */
    private static final int MIN_INTERVAL_TIME = 100;
    private static final String TAG = "BHRTimerTask";
    @Nullable
    private String[] mInterruptEvents;
    /**
     * Delay in ms between posting and running, never below 100, and also the look-back window for
     * interrupt events.
     */
    private long mIntervalTime;
    private boolean mIsInfiniteLoop;
    /**
     * Remaining posts; start decrements it on each post and stops posting once it is no longer
     * above 0, unless mIsInfiniteLoop is set.
     */
    private int mRepeatTimes = 0;
    /**
     * A times argument equal to this value sets mIsInfiniteLoop; mRepeatTimes still decreases but
     * no longer limits posting.
     */
    private static final int UNLIMITED_CODE = -32768;

    /**
     * Outcome of the interrupt check; run switches on the constant, while getResult exposes its
     * string form.
     */
    public enum HitInterruptResult {
        NOT_SET("no_set_interrupt"),
        NO_USER_ACTION("no_user_action"),
        HIT("hit"),
        NOT_HIT("not_hit");
        
        public static transient volatile IpChange $ipChange;
        private String result;

        private HitInterruptResult(String res) {
            this.result = res;
        }

        public String getResult() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return this.result;
            }
            return (String) ipChange.ipc$dispatch("getResult.()Ljava/lang/String;", new Object[]{this});
        }

        public static Object ipc$super(HitInterruptResult result, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/android/behavir/task/TimerTask$HitInterruptResult"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public TimerTask(@NonNull Task decoratee, long intervalTime) {
        super(decoratee.mConfig, decoratee.mTriggerEvent, decoratee);
        this.mIntervalTime = getSafeIntervalTime(intervalTime);
        // With this constructor alone, mRepeatTimes is 0 and mIsInfiniteLoop is false, so start
        // posts nothing.
        this.mIsInfiniteLoop = this.mRepeatTimes == -32768;
    }

    public TimerTask(@NonNull Task decoratee, long intervalTime, int times, JSONArray interruptEvents) {
        this(decoratee, intervalTime);
        this.mRepeatTimes = times;
        // The four-argument form overwrites both values after the two-argument constructor has set
        // the interval.
        this.mIsInfiniteLoop = times == UNLIMITED_CODE;
        if (interruptEvents != null) {
            this.mInterruptEvents = Utils.jsonToArray(interruptEvents, new String[0]);
        }
    }

    @Override // com.taobao.android.behavir.task.DecoratorTask, com.taobao.android.behavir.task.Task
    public void start() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Example with times=2: the first start posts and leaves 1, a run that calls start
            // posts again and leaves 0, and the next start posts nothing. An unlimited loop keeps
            // posting while mRepeatTimes keeps going further negative.
            if (this.mIsInfiniteLoop || this.mRepeatTimes > 0) {
                this.mRepeatTimes--;
                getHandler().postDelayed(this, this.mIntervalTime);
            }
        } else {
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Both checks run before branching, so the interrupt check is evaluated even when
                // the page check fails.
                HitInterruptResult hitInterruptEventsResult = isHitInInterruptEvents();
                boolean isSatisfy = isSatisfy();
                Task task = getTask();
                if (isSatisfy) {
                    // Only NOT_SET and HIT re-post this timer. NOT_HIT and NO_USER_ACTION start
                    // the wrapped task once and end the loop. On HIT the task is skipped for this
                    // round, but the timer continues.
                    switch (hitInterruptEventsResult) {
                        case NOT_HIT:
                        case NO_USER_ACTION:
                            task.start();
                            return;
                        case NOT_SET:
                            // start comes before task.start, so the next round is already posted
                            // even if the wrapped task throws.
                            start();
                            task.start();
                            return;
                        case HIT:
                            start();
                            traceInterrupt("延时任务检测到中断事件");
                            return;
                        default:
                            return;
                    }
                } else {
                    // A failed page check neither starts the task nor re-posts, so the loop ends
                    // here.
                    traceInterrupt("延时任务页面检查失败");
                }
            } catch (Throwable e) {
                // Catching Throwable keeps a failure in the checks or the wrapped task out of the
                // handler's looper; it is only logged.
                TLog.loge("BHRTimerTask", "BHRTimerTask run", e);
            }
        } else {
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
        }
    }

    private void traceInterrupt(String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Records an INTERRUPT trace in the wrapped task's context, with the config name and
            // the wrapped task's JSON attached.
            TrackUtils.from(getTask().getContext()).addTrace(TrackerCode.INTERRUPT, "UCP", "MatchDelayTask", msg, JSONUtils.buildObject("configName", this.mConfig.getConfigName()), getTask().mTaskJson);
            return;
        }
        ipChange.ipc$dispatch("traceInterrupt.(Ljava/lang/String;)V", new Object[]{this, msg});
    }

    private HitInterruptResult isHitInInterruptEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (HitInterruptResult) ipChange.ipc$dispatch("isHitInInterruptEvents.()Lcom/taobao/android/behavir/task/TimerTask$HitInterruptResult;", new Object[]{this});
        } else {
            // Example: interval 5000 and now 10000; a listed event last created at 6000 is 4000 ms
            // old, 4000 ≤ 5000, so HIT. One created at 4000 is 6000 ms old and does not count.
            long now = System.currentTimeMillis();
            if (this.mInterruptEvents == null) {
                return HitInterruptResult.NOT_SET;
            }
            Map<String, BHREvent> latestEventMap = BHRDecisionEngine.getInstance().getLatestEventMap();
            // A null or empty latest-event map yields NO_USER_ACTION, which run handles like
            // NOT_HIT.
            if (latestEventMap == null || latestEventMap.isEmpty()) {
                return HitInterruptResult.NO_USER_ACTION;
            }
            // Names are checked in order and the first recent one returns HIT; names absent from
            // the map are skipped.
            for (String s : this.mInterruptEvents) {
                BHREvent latestEventReceivedTime = latestEventMap.get(s);
                if (latestEventReceivedTime != null && now - latestEventReceivedTime.createTime <= this.mIntervalTime) {
                    return HitInterruptResult.HIT;
                }
            }
            return HitInterruptResult.NOT_HIT;
        }
    }

    private static Handler sHandler = null;

    private Handler getHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
            }
            // sHandler is static and shared by every TimerTask. It is bound to the looper of the
            // first thread that calls this method, or to the main looper if that thread has none.
            if (sHandler == null) {
                sHandler = new Handler(looper);
            }
            return sHandler;
        }
        return (Handler) ipChange.ipc$dispatch("getHandler.()Landroid/os/Handler;", new Object[]{this});
    }

    private boolean isSatisfy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isSatisfy.()Z", new Object[]{this})).booleanValue();
        } else if (this.mTaskJson != null) {
            return Utils.checkOnPage(getContext());
        } else {
            return true;
        }
    }

    private long getSafeIntervalTime(long time) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getSafeIntervalTime.(J)J", new Object[]{this, new Long(time)})).longValue();
        } else if (time < 100) {
            return 100;
        } else {
            return time;
        }
    }

    /**
     * Matches no method name, so every call ends in an InstantReloadException naming the requested
     * method.
     */
    public static Object ipc$super(TimerTask task, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/behavir/task/TimerTask"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows the Throwable unchanged; the unchecked generic cast lets checked exceptions escape
     * without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
