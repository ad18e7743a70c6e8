/*
 * Runs a task repeatedly on a Handler's thread: run() executes the task and then posts itself
 * again after interval milliseconds, as long as status is Running. start, restart, pause, cancel
 * and stop move status between the TimerStatus values and add or remove the pending post. Every
 * method first checks the static $ipChange hook; when it is set, the call goes to its ipc$dispatch
 * and the method's own body is skipped.
 */
package com.taobao.android.dinamic.view;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class HandlerTimer implements Runnable {
    public static transient volatile IpChange $ipChange;
    /**
     * Delay in milliseconds, passed to Handler.postDelayed; the one-argument constructor uses
     * 1000, so the task runs about once a second.
     */
    public long interval;
    /**
     * Public and unguarded; setting it to anything but Running makes the next run() return without
     * reposting, which ends the chain.
     */
    public TimerStatus status;
    private Handler handler;
    private Runnable task;

    /**
     * The codes are Waiting 0, Running 1, Paused -1, Stopped -2. run() compares the constants
     * themselves and never reads the codes.
     */
    public enum TimerStatus {
        Waiting(0, "待启动"),
        Running(1, "运行中"),
        Paused(-1, "暂停"),
        Stopped(-2, "停止");

        public static transient volatile IpChange $ipChange;
        private String desc;
        private int code;

        private TimerStatus(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getCode.()I", new Object[]{this})).intValue();
            }
            return this.code;
        }

        /**
         * Enum constants are singletons, so this setter and setDesc change the value seen by every
         * timer.
         */
        public void setCode(int code) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setCode.(I)V", new Object[]{this, new Integer(code)});
                return;
            }
            this.code = code;
        }

        public String getDesc() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (String) ipChange.ipc$dispatch("getDesc.()Ljava/lang/String;", new Object[]{this});
            }
            return this.desc;
        }

        public void setDesc(String desc) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setDesc.(Ljava/lang/String;)V", new Object[]{this, desc});
                return;
            }
            this.desc = desc;
        }

        /**
         * No method name is matched, so each call ends by throwing an InstantReloadException that
         * names the method and its hash code.
         */
        public static Object ipc$super(TimerStatus status, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamic/view/HandlerTimer$TimerStatus"));
            } catch (Throwable throwable) {
                throw rethrow$(throwable);
            }
        }

        // Rethrows any throwable unchecked
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public HandlerTimer(Runnable task) {
        this(1000, task);
    }

    public HandlerTimer(long interval, Runnable task) {
        // Without an explicit Handler, the task and all timer callbacks run on the main thread.
        this(interval, task, new Handler(Looper.getMainLooper()));
    }

    public HandlerTimer(long interval, Runnable task, Handler handler) {
        this.interval = interval;
        this.task = task;
        this.handler = handler;
        this.status = TimerStatus.Waiting;
    }

    @Override // java.lang.Runnable
    public final void run() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only Running lets a tick run the task; a post that is already queued but runs after
            // a pause or stop is ignored here.
            if (!(this.status == TimerStatus.Waiting || this.status == TimerStatus.Paused || this.status == TimerStatus.Stopped)) {
                this.task.run();
                runOver();
                // The next post is scheduled only after task.run() returns, so ticks drift by the
                // task's run time. For example, with a 1000 ms interval and a 200 ms task, ticks
                // land near 1000, 2200 and 3400 ms.
                this.handler.removeCallbacks(this);
                this.handler.postDelayed(this, this.interval);
            }
        } else {
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
        }
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Removing any pending post first keeps one post per timer, so calling start twice
            // does not double the tick rate.
            this.handler.removeCallbacks(this);
            this.status = TimerStatus.Running;
            this.handler.postDelayed(this, this.interval);
            return;
        }
        ipChange.ipc$dispatch("start.()V", new Object[]{this});
    }

    /**
     * The given delay applies to the first tick only; later ticks in run() use this.interval.
     * start(0) with interval 500 ticks at about 0, 500, 1000 ms.
     */
    public void start(long interval) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.handler.removeCallbacks(this);
            this.status = TimerStatus.Running;
            this.handler.postDelayed(this, interval);
            return;
        }
        ipChange.ipc$dispatch("start.(J)V", new Object[]{this, new Long(interval)});
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.status = TimerStatus.Paused;
            this.handler.removeCallbacks(this);
            return;
        }
        ipChange.ipc$dispatch("pause.()V", new Object[]{this});
    }

    /**
     * Its body matches start(), so resuming after pause waits a full interval before the first
     * tick.
     */
    public void restart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.handler.removeCallbacks(this);
            this.status = TimerStatus.Running;
            this.handler.postDelayed(this, this.interval);
            return;
        }
        ipChange.ipc$dispatch("restart.()V", new Object[]{this});
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.status = TimerStatus.Stopped;
            // Passing null removes every callback and message posted through this handler, not
            // just this timer's, which matters when the handler is shared.
            this.handler.removeCallbacksAndMessages(null);
            return;
        }
        ipChange.ipc$dispatch("stop.()V", new Object[]{this});
    }

    /**
     * Sets the same Stopped status as stop() but removes only this timer's post. start() still
     * works afterwards.
     */
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.status = TimerStatus.Stopped;
            this.handler.removeCallbacks(this);
            return;
        }
        ipChange.ipc$dispatch("cancel.()V", new Object[]{this});
    }

    /**
     * Called after each task run. Its body only forwards to the hook, and it is public and not
     * final, so a subclass can override it while run() stays fixed.
     */
    public void runOver() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("runOver.()V", new Object[]{this});
        }
    }
}
