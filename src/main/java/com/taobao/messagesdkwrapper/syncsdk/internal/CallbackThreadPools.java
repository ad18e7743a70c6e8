/*
 * A lazily created singleton that runs natively posted tasks on a fixed pool of three threads.
 * SyncSDKBizMgr.getInstance registers the manager through init. postTask then wraps a native task
 * pointer in a Runnable that hands it back to the manager's onRunTask on a pool thread.
 */
package com.taobao.messagesdkwrapper.syncsdk.internal;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.messagesdkwrapper.syncsdk.SyncSDKBizMgr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@Keep
public class CallbackThreadPools {
    private CallbackThreadPools() {

    }

    private static volatile CallbackThreadPools mInstance;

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

    /**
     * At most three tasks run at once and the rest queue. Every pool thread gets the same name.
     */
    private ExecutorService pools = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            return new Thread(runnable, "SyncSDKCallbackThread");
        }
    });

    public SyncSDKBizMgr mSDKWrapper;


    private void run(Runnable runner) {
        pools.execute(runner);
    }

    public void init(SyncSDKBizMgr sdkWrapper) {
        mSDKWrapper = sdkWrapper;
    }

    /**
     * This returns false and queues nothing until init has supplied the manager. True only means
     * the task was queued, not that it has run.
     */
    public boolean postTask(final long nativeCallback) {
        if (null == mSDKWrapper) {
            return false;
        }
        run(new Runnable() {
            @Override
            public void run() {
                // The native task context is handed back to native code from a pool thread.
                mSDKWrapper.onRunTask(nativeCallback);
            }
        });
        return true;
    }
}
