package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

public class TimeoutObserver<T> implements IObserver<T> {
    private IObserver<T> originObserver;
    /**
     * Set by any callback, onNext included. It is read only once, when the delayed task runs.
     */
    public boolean flag = false;

    /**
     * The countdown starts here at construction. If the wrapped observer is null, no timeout error
     * is delivered.
     */
    public TimeoutObserver(final IObserver<T> originObserver, int timeout) {
        this.originObserver = originObserver;

        // Reports a timeout error unless a callback has arrived before the delay expires.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!flag) {
                    if (originObserver != null) {
                        originObserver.onError(new CallException(ErrorCodes.ERR_CODE_TIME_OUT, "timeout !!!"));
                    }
                }
            }
        }, timeout);
    }

    @Override
    public void onNext(T t) {
        // Set before forwarding, so a reply counts even if the wrapped observer throws.
        flag = true;
        if (originObserver != null) {
            originObserver.onNext(t);
        }
    }

    @Override
    public void onError(CallException callException) {
        flag = true;
        if (originObserver != null) {
            originObserver.onError(callException);
        }
    }

    @Override
    public void onComplete() {
        flag = true;
        if (originObserver != null) {
            originObserver.onComplete();
        }
    }
}
