/*
 * Finds the app on top of the app stack and runs a Callable on the main thread while waiting for
 * its result. getTopApp reads the stack from the pool's app manager under the stack's own lock,
 * and getTopAppId builds on it. callOnMain calls directly when already on the main thread.
 * Otherwise it posts the work to the main thread and blocks the caller until the work signals it
 * is done. Exceptions are logged and turn into null.
 */
package com.alibaba.ariver.commonability.map.api.uitls;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Stack;
import java.util.concurrent.Callable;

public class RVMapUtils {

    public static App getTopApp() {
        AppManager appManager = MapSDKProxyPool.INSTANCE.appManager.get();
        if (appManager == null) {
            return null;
        }
        Stack<App> appStack = appManager.getAppStack();
        if (appStack == null) {
            return null;
        }
        // Holding the stack's lock across the size check and lastElement stops the stack from
        // emptying between the two calls.
        synchronized (appStack) {
            return appStack.size() == 0 ? null : appStack.lastElement();
        }
    }

    public static String getTopAppId() {
        App app = getTopApp();
        return app != null ? app.getAppId() : null;
    }

    private static final String TAG = "RVMapUtils";

    public static <V> V callOnMain(final Callable<V> callable) {
        if (callable == null) {
            return null;
        }

        // Calling directly here is required, because posting from the main thread and then waiting
        // would block the very thread that must run the task.
        if (ExecutorUtils.isMainThread()) {
            try {
                return callable.call();
            } catch (Throwable t) {
                RVLogger.e(TAG, t);
                return null;
            }
        }

        // Captured locals must be final, so the result and the done flag live in a holder object
        // and a one-element array the Runnable can write to.
        final Ref<V> result = new Ref<V>();
        final boolean[] done = new boolean[1];
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    result.value = callable.call();
                } catch (Throwable t) {
                    RVLogger.e(TAG, t);
                } finally {
                    // Setting done in finally under the lock wakes the waiter even when call
                    // throws.
                    synchronized (result) {
                        done[0] = true;
                        result.notifyAll();
                    }
                }
            }
        });

        synchronized (result) {
            try {
                // The done loop handles a task that finishes before the caller starts waiting, and
                // it also handles spurious wakeups.
                while (!done[0]) {
                    result.wait();
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }

        return result.value;
    }

    public static class Ref<V> {
        /**
         * volatile makes the value written on the main thread visible to the waiting thread.
         */
        public volatile V value;
    }


}
