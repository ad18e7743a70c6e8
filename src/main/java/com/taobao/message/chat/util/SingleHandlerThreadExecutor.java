/*
 * Runs BaseRunnable tasks on one lazily started TimeoutHandlerThread, restarting it when it has
 * died, for example after quitting on its own idle timeout. Every run first makes sure a live
 * thread exists, then posts the task. If the post fails, it replaces the thread once and posts
 * again, and logs when that also fails. The synchronized methods guard thread replacement, and
 * after terminal() no thread is started again.
 */
package com.taobao.message.chat.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.core.TimeScheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.MessageLog;

public class SingleHandlerThreadExecutor implements TimeScheduler {
    public static transient volatile IpChange $ipChange = null;
    public static final String TAG = "SingleHandlerThreadExecutor";
    private TimeoutHandlerThread mHandlerThread;
    /**
     * The one-argument constructor stores -1, which TimeoutHandlerThread treats as no idle
     * timeout; positive values below 60000 ms are raised to 60000 there.
     */
    private long mAliveTime;
    private String mThreadName;
    /**
     * Once set by terminal(), it blocks both starting and recreating threads for the rest of this
     * executor's life.
     */
    private boolean mTerminal = false;

    public SingleHandlerThreadExecutor(String threadName) {
        this.mThreadName = threadName;
        this.mAliveTime = -1;
    }

    public SingleHandlerThreadExecutor(String threadName, long aliveTime) {
        this.mThreadName = threadName;
        this.mAliveTime = aliveTime;
    }

    /**
     * Synchronized so that two concurrent run calls cannot each see a dead thread and start two
     * replacements.
     */
    private synchronized void checkHandlerThread() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("checkHandlerThread.()V", new Object[]{this});
        } else if (!this.mTerminal && (this.mHandlerThread == null || !this.mHandlerThread.isAlive())) {
            this.mHandlerThread = new TimeoutHandlerThread(this.mThreadName, this.mAliveTime);
            MessageLog.e("SingleHandlerThreadExecutor", "start thread ");
            this.mHandlerThread.start();
        }
    }

    /**
     * Called when a post to the current thread returned false, for example because its looper had
     * already quit; it swaps in a new started thread regardless of the old one's state.
     */
    private synchronized boolean recreateHandlerThread(BaseRunnable baseRunnable, long delayMillis) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("recreateHandlerThread.(Lcom/taobao/message/kit/threadpool/BaseRunnable;J)Z", new Object[]{this, baseRunnable, new Long(delayMillis)})).booleanValue();
        }
        if (this.mTerminal) {
            return false;
        }
        MessageLog.e("SingleHandlerThreadExecutor", "recreateHandlerThread");
        this.mHandlerThread = new TimeoutHandlerThread(this.mThreadName, this.mAliveTime);
        this.mHandlerThread.start();
        // A delay of 0 or less takes the plain post path, so run(task) and run(task, 0) behave
        // alike here.
        if (delayMillis > 0) {
            return this.mHandlerThread.postDelay(baseRunnable, delayMillis);
        }
        return this.mHandlerThread.post(baseRunnable);
    }

    @Override
    public void run(BaseRunnable baseRunnable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("run.(Lcom/taobao/message/kit/threadpool/BaseRunnable;)V", new Object[]{this, baseRunnable});
            return;
        }
        checkHandlerThread();
        TimeoutHandlerThread timeoutHandlerThread = this.mHandlerThread;
        // mHandlerThread is null only after terminal() cleared it, in which case the task is
        // dropped without a log entry; otherwise a failed post gets one recreate attempt.
        if (timeoutHandlerThread != null && !timeoutHandlerThread.post(baseRunnable) && !recreateHandlerThread(baseRunnable, 0)) {
            MessageLog.e("SingleHandlerThreadExecutor", "runnable failed");
        }
    }

    @Override
    public void run(BaseRunnable baseRunnable, long delayMillis) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("run.(Lcom/taobao/message/kit/threadpool/BaseRunnable;J)V", new Object[]{this, baseRunnable, new Long(delayMillis)});
            return;
        }
        checkHandlerThread();
        TimeoutHandlerThread timeoutHandlerThread = this.mHandlerThread;
        // Same flow as run(task), but the original delay is carried into the recreated thread's
        // post.
        if (timeoutHandlerThread != null && !timeoutHandlerThread.postDelay(baseRunnable, delayMillis) && !recreateHandlerThread(baseRunnable, delayMillis)) {
            MessageLog.e("SingleHandlerThreadExecutor", "runnable failed");
        }
    }

    /**
     * If the thread is already dead, the field is left as is, so later runs fail their post, are
     * refused a recreate, and log a failure.
     */
    public synchronized void terminal() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("terminal.()V", new Object[]{this});
            return;
        }
        this.mTerminal = true;
        if (this.mHandlerThread != null && this.mHandlerThread.isAlive()) {
            this.mHandlerThread.quitSafely();
            this.mHandlerThread = null;
        }
    }
}
