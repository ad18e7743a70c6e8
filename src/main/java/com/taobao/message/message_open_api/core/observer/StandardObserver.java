/*
 * Enforces a terminal rule on a wrapped observer: after the first onError or onComplete, every
 * later call is dropped. All three methods synchronize on this instance, so a terminal signal and
 * a concurrent onNext cannot interleave.
 */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

public class StandardObserver<T> implements IObserver<T> {
    private IObserver<T> mObserver;
    /**
     * Once this is set it is never cleared, so an instance cannot be reused after termination.
     */
    private boolean isTerminal = false;

    public StandardObserver(IObserver<T> observer) {
        this.mObserver = observer;
    }

    public static <R> StandardObserver<R> obtain(IObserver<R> observer) {
        return new StandardObserver<>(observer);
    }

    @Override
    public synchronized void onNext(T t) {
        if (mObserver != null) {
            if (!isTerminal) {
                mObserver.onNext(t);
            }
        }
    }

    @Override
    public synchronized void onError(CallException callException) {
        if (mObserver != null) {
            if (!isTerminal) {
                // The flag is set before delivery, so a reentrant call made from inside the
                // wrapped onError on the same thread finds the observer terminal and is ignored.
                isTerminal = true;
                mObserver.onError(callException);
            }
        }
    }

    @Override
    public synchronized void onComplete() {
        if (mObserver != null) {
            if (!isTerminal) {
                isTerminal = true;
                mObserver.onComplete();
            }
        }
    }
}
