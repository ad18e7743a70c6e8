/*
 * Runs native callback tasks on named single-thread executors. postTask wraps a native task handle
 * in a Runnable that gives it back to the MessageSDKBizMgr registered through init. run then sends
 * that Runnable to the executor for the queue name, creating the executor on first use. init must
 * come first; until then postTask returns false and drops the task. Tasks with the same queue name
 * run one at a time in submission order, while different names run in parallel.
 */
package com.taobao.messagesdkwrapper.messagesdk.internal;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.messagesdkwrapper.messagesdk.MessageSDKBizMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@Keep
public class CallbackThreadPools {
    private static volatile CallbackThreadPools mInstance;
    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static CallbackThreadPools getInstance() {
        if (mInstance == null) {
            synchronized (CallbackThreadPools.class) {
                if (mInstance == null) {
                    mInstance = new CallbackThreadPools();
                }
            }
        }
        return mInstance;
    }

    public void init(MessageSDKBizMgr sdkWrapper) {
        this.mSDKWrapper = sdkWrapper;
    }

    /**
     * @param queueName 任务队列名称
     * @param nativeTask nativeCallBack
     */
    public boolean postTask(String queueName, final long nativeTask) {

        if (mSDKWrapper == null) {
            return false;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                mSDKWrapper.onRunTask(nativeTask);
            }
        };

        run(queueName, task);

        return true;
    }

    private CallbackThreadPools() {}

    private void run(String queueName, Runnable task) {

        ExecutorService currentExecutor;

        // The map is a plain HashMap, so the check-and-create is done under the instance lock to
        // keep one executor per name. The task itself is submitted outside the lock.
        synchronized (this) {
            if (!mTaskExecutor.containsKey(queueName)) {
                currentExecutor = Executors.newFixedThreadPool(1, new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable runnable) {
                        // The thread name carries the queue name, e.g. queue "im" gives thread
                        // "MessageSDKCallbackThread_im".
                        return new Thread(runnable, "MessageSDKCallbackThread_" + queueName);
                    }
                });
                mTaskExecutor.put(queueName, currentExecutor);
            } else {
                currentExecutor = mTaskExecutor.get(queueName);
            }

        }

        if (currentExecutor != null) {
            currentExecutor.execute(task);
        }
    }

    //以Queue名称为Key
    private Map<String, ExecutorService> mTaskExecutor = new HashMap<>();
    public MessageSDKBizMgr mSDKWrapper;
}
