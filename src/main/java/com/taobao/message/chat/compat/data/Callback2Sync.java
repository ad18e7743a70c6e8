/*
 * Turns an asynchronous DataCallback into a blocking call. sync starts a background task through
 * Coordinator, then waits on a one-count latch until onComplete or onError fires or ten seconds
 * pass. It returns whatever onData stored.
 */
package com.taobao.message.chat.compat.data;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Callback2Sync<T> implements DataCallback<T> {

    private static final String TAG = "Callback2Sync";

    /**
     * Wait limit in milliseconds, so sync blocks for at most ten seconds.
     */
    private static final long TIMEOUT = 10 * 1000L;

    /**
     * Count of one: the first onComplete or onError call releases the waiting sync.
     */
    private CountDownLatch syncRequestLatch = new CountDownLatch(1);

    /**
     * Set only by onData; it is still null when sync returns unless onData ran first.
     */
    private T result;

    /**
     * The task given to create. sync() starts it, so the caller can hand this callback to the task
     * first.
     */
    private BaseRunnable task;

    public static <T> Callback2Sync<T> create(BaseRunnable runnable) {
        Callback2Sync<T> callback = new Callback2Sync<T>();
        callback.task = runnable;
        return callback;
    }

    public T sync() {
        try {
            if (task != null) {
                Coordinator.doBackGroundTask(task);
            }
            // On timeout only a warning is logged, and the current result, possibly null, is still
            // returned.
            if (!syncRequestLatch.await(TIMEOUT, TimeUnit.MILLISECONDS)) {
                MessageLog.w(TAG, "sync timeout");
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, and the result so far is returned.
            MessageLog.e(TAG, "sync error");
        }
        return result;
    }

    /**
     * Same wait as sync(), but runs the given runnable and ignores the task stored by create.
     */
    public T sync(BaseRunnable runnable) {
        try {
            Coordinator.doBackGroundTask(runnable);
            if (!syncRequestLatch.await(TIMEOUT, TimeUnit.MILLISECONDS)) {
                MessageLog.w(TAG, "sync timeout");
            }
        } catch (InterruptedException e) {
            MessageLog.e(TAG, "sync error");
        }
        return result;
    }

    @Override
    public void onData(T result) {
        MessageLog.e(TAG, "sync onSuccess");
        // A later onData call overwrites an earlier value.
        this.result = result;
    }

    @Override
    public void onComplete() {
        // Opens the latch so sync stops waiting and reads result.
        syncRequestLatch.countDown();
    }

    @Override
    public void onError(String errorCode, String errorMsg, Object model) {
        // Errors release the latch without setting result, so the caller gets null or any earlier
        // data.
        syncRequestLatch.countDown();

    }
}
