/*
 * Runs a task over and over on a Handler's thread, the main looper's by default, by posting itself
 * with postDelayed and posting itself again after each run. The shared status field decides
 * whether a post that fires does anything: run executes the task only while status is Running. A
 * post that fires before start, or after pause, stop or cancel, therefore has no effect. start and
 * restart clear this timer's pending post and then schedule the next run, so the timer never has
 * two chains of runs at once. pause and cancel remove only this timer's posts, while stop clears
 * every pending callback and message on the handler.
 */
package com.taobao.alimama.component.view.util;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class HandlerTimer implements Runnable {
    /**
     * When this is set, every method here passes its call to it with a signature string and its
     * arguments, and returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "homepage.HandlerTimer";
    private Handler handler;
    private Runnable task;
    /**
     * Delay between runs. It is read again at each reschedule, so a new value applies from the
     * next post.
     */
    public long interval;
    /**
     * Starts as Waiting. Only start, start(delay) and restart set it to Running.
     */
    public TimerStatus status;

    public HandlerTimer(long interval, Runnable task) {
        // Uses a new Handler on the main looper, so the task runs on the UI thread.
        this(interval, task, new Handler(Looper.getMainLooper()));
    }

    public HandlerTimer(long interval, Runnable task, Handler handler) {
        this.interval = interval;
        this.task = task;
        this.handler = handler;
        this.status = TimerStatus.Waiting;
    }

    @Override
    public final void run() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
            return;
        }
        TimerStatus timerStatus = this.status;
        // A post that was already queued can still fire after pause or stop. This guard turns it
        // into a no-op, and no new post is made, so the chain ends.
        if (timerStatus == TimerStatus.Waiting || timerStatus == TimerStatus.Paused || timerStatus == TimerStatus.Stopped) {
            return;
        }
        // If the task throws, the exception leaves run and no further run is posted.
        this.task.run();
        runOver();
        // The task may call start from inside itself, which posts this timer. Removing that post
        // first keeps a single pending post, delayed by interval. If the task calls pause instead,
        // one post is still queued below, but the status guard ignores it when it fires.
        this.handler.removeCallbacks(this);
        this.handler.postDelayed(this, this.interval);
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
            return;
        }
        // Clearing the pending post first means calling start twice restarts the countdown rather
        // than doubling the rate.
        this.handler.removeCallbacks(this);
        this.status = TimerStatus.Running;
        this.handler.postDelayed(this, this.interval);
    }

    public void start(long delay) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.(J)V", new Object[]{this, new Long(delay)});
            return;
        }
        this.handler.removeCallbacks(this);
        this.status = TimerStatus.Running;
        // Only the first run waits for delay. Each later run is rescheduled from run with
        // interval, for example a delay of 0 and an interval of 3000 gives an immediate run and
        // then one every 3000 ms.
        this.handler.postDelayed(this, delay);
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pause.()V", new Object[]{this});
            return;
        }
        this.status = TimerStatus.Paused;
        this.handler.removeCallbacks(this);
    }

    /**
     * Does exactly what start() does.
     */
    public void restart() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("restart.()V", new Object[]{this});
            return;
        }
        this.handler.removeCallbacks(this);
        this.status = TimerStatus.Running;
        this.handler.postDelayed(this, this.interval);
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stop.()V", new Object[]{this});
            return;
        }
        this.status = TimerStatus.Stopped;
        // Passing null removes every callback and message aimed at this handler. When the handler
        // was passed in and is shared, other code's posts are dropped too.
        this.handler.removeCallbacksAndMessages(null);
    }

    public void cancel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cancel.()V", new Object[]{this});
            return;
        }
        // Unlike stop, this removes only this timer's posts and leaves other work on the handler
        // queued.
        this.status = TimerStatus.Stopped;
        this.handler.removeCallbacks(this);
    }

    /**
     * Called after each task run and before rescheduling. Unless dispatched, its body does
     * nothing, so a subclass can override it as an after-run hook.
     */
    public void runOver() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("runOver.()V", new Object[]{this});
        }
    }

    /**
     * Four states with int codes 0, 1, -1 and -2 and description strings. code and desc can be
     * changed through the setters, and such a change is seen by every user of the constant.
     */
    public enum TimerStatus {
        Waiting(0, "\u5f85\u542f\u52a8"),
        Running(1, "\u8fd0\u884c\u4e2d"),
        Paused(-1, "\u6682\u505c"),
        Stopped(-2, "\u505c\u6b62");

        public static transient volatile IpChange $ipChange;
        private int code;
        private String desc;

        TimerStatus(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getCode.()I", new Object[]{this})).intValue();
            }
            return this.code;
        }

        public void setCode(int code) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setCode.(I)V", new Object[]{this, new Integer(code)});
                return;
            }
            this.code = code;
        }

        public String getDesc() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getDesc.()Ljava/lang/String;", new Object[]{this});
            }
            return this.desc;
        }

        public void setDesc(String desc) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setDesc.(Ljava/lang/String;)V", new Object[]{this, desc});
                return;
            }
            this.desc = desc;
        }

        /**
         * There are no cases to match. Each call throws an InstantReloadException that reports
         * methodName and its hash code, or a NullPointerException when methodName is null, and
         * rethrow$ passes it on unchanged.
         */
        public static Object ipc$super(TimerStatus status, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/alimama/component/view/util/HandlerTimer$TimerStatus"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so the throwable leaves as it is even when it
            // is a checked exception. The RuntimeException return type lets callers write "throw
            // rethrow$(...)".
            throw (T) thrown;
        }
    }
}
