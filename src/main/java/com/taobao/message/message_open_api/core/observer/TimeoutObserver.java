/*
 * Races the wrapped observer's callbacks against a task that UIHandler runs after a delay posted
 * at construction. markReplied and markTimedOut share the instance lock, so only one side can
 * claim the call. Once any callback has claimed it, the timeout does nothing. Once the timeout has
 * claimed it, every later callback is dropped. The delayed task is never cancelled, so it still
 * runs and finds flag already set.
 */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

public class TimeoutObserver<T> implements IObserver<T> {
    private IObserver<T> originObserver;
    /**
     * Becomes true when the first callback arrives before the timeout, and from then on it blocks
     * the timeout error.
     */
    public volatile boolean flag = false;
    private boolean timedOut = false;

    public TimeoutObserver(final IObserver<T> originObserver, int timeout) {
        this.originObserver = originObserver;

        // Reports a timeout error unless a callback has arrived before the delay expires.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (markTimedOut()) {
                    if (originObserver != null) {
                        originObserver.onError(new CallException(ErrorCodes.ERR_CODE_TIME_OUT, "timeout !!!"));
                    }
                }
            }
        }, timeout);
    }

    @Override
    public void onNext(T t) {
        // After the call is claimed, every callback is still forwarded, so onNext followed by
        // onComplete delivers both.
        if (markReplied() && originObserver != null) {
            originObserver.onNext(t);
        }
    }

    @Override
    public void onError(CallException callException) {
        if (markReplied() && originObserver != null) {
            originObserver.onError(callException);
        }
    }

    @Override
    public void onComplete() {
        if (markReplied() && originObserver != null) {
            originObserver.onComplete();
        }
    }

    /**
     * Calling this again before the timeout is harmless because it only sets flag to true again.
     * After the timeout it returns false every time.
     */
    private synchronized boolean markReplied() {
        if (timedOut) {
            return false;
        }
        flag = true;
        return true;
    }

    /**
     * The timeout wins only if no callback has arrived yet, and the first callback to arrive later
     * is then refused.
     */
    private synchronized boolean markTimedOut() {
        if (flag) {
            return false;
        }
        timedOut = true;
        return true;
    }
}
