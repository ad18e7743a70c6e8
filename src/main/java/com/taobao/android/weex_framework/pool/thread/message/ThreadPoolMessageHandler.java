/*
 * Delivers Android Messages to a Handler.Callback by posting runnables on an AsyncHandler thread
 * instead of a looper queue. Because posted runnables cannot be removed by message code,
 * cancellation uses one CancelFlag per what value: each post captures the current flag, and
 * cancelling marks it so already-queued runnables skip delivery when they run.
 */
package com.taobao.android.weex_framework.pool.thread.message;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.taobao.android.weex_framework.pool.thread.AsyncHandler;
import com.taobao.android.weex_framework.pool.thread.CancelFlag;
import com.taobao.android.weex_framework.util.RunnableEx;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadPoolMessageHandler implements IMessageHandler {

    private final AsyncHandler handler;
    private final Handler.Callback callback;
    /**
     * Holds at most one flag per what code; a cancelled flag is removed or replaced so later posts
     * start clean.
     */
    private final SparseArray<CancelFlag> flagArray = new SparseArray<>();
    /**
     * A fair lock guards flagArray, since posts and cancels may come from different threads.
     */
    private final Lock lock = new ReentrantLock(true);

    public ThreadPoolMessageHandler(Handler.Callback callback, AsyncHandler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void postMessage(Message message) {
        // The flag is captured now. For example, post what=3 gives flag A, cancelMessages(3)
        // cancels A, and a later post gets a new flag B, so only the later message is handled.
        final CancelFlag cancelFlag = getFlag(message.what, false);
        handler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                if (!cancelFlag.isCancelled()) {
                    ThreadPoolMessageHandler.this.handleMessage(message);
                }
            }
        });
    }

    @Override
    public void cancelMessages(int what) {
        // Removing the flag as well as cancelling it means the next post for this code creates a
        // fresh, uncancelled flag.
        final CancelFlag cancelFlag = getFlag(what, true);
        if (cancelFlag != null) {
            cancelFlag.cancel();
        }
    }

    /**
     * Looks up the cancel flag for a message code. With isRemove the flag is taken out of the table;
     * otherwise a fresh flag is created when none exists or the current one was cancelled.
     */
    private CancelFlag getFlag(int key, boolean isRemove) {
        lock.lock();
        CancelFlag flag = flagArray.get(key);
        if (isRemove) {
            if (flag != null) {
                flagArray.remove(key);
            }
        } else {
            if (flag == null || flag.isCancelled()) {
                flag = new CancelFlag();
                flagArray.put(key, flag);
            }
        }
        lock.unlock();
        return flag;
    }

    @Override
    public void postMessageDelayed(Message message, long delay) {
        final CancelFlag cancelFlag = getFlag(message.what, false);
        handler.postDelayed(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                if (!cancelFlag.isCancelled()) {
                    ThreadPoolMessageHandler.this.handleMessage(message);
                }
            }
        },delay);
    }

    @Override
    public void handleMessage(Message msg) {
        // With no callback the message is dropped silently.
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    @Override
    public void cancelAllMessages() {
        lock.lock();
        if (flagArray.size() != 0) {
            int length = flagArray.size();
            // Every stored flag is cancelled before the table is cleared, so any runnable already
            // queued skips delivery.
            for (int i = 0; i < length; i++) {
                CancelFlag flag = flagArray.valueAt(i);
                if (flag != null) {
                    flag.cancel();
                }
            }
        }
        // Clearing makes the next post for any code create a new flag instead of reusing a
        // cancelled one.
        flagArray.clear();
        lock.unlock();
    }
}
