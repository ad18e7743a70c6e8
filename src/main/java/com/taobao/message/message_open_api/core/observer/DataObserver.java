/*
 * Adapts the SDK's DataCallback to IObserver. Data and completion pass straight through, while an
 * error's code and message become a CallException and errorData is dropped. A null observer turns
 * every callback into a no-op.
 */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

/**
 * Hands a data service's callback on to an open API observer.
 */
public class DataObserver<T> implements DataCallback<T> {
    private final IObserver<T> mObserver;

    public DataObserver(IObserver<T> observer) {
        this.mObserver = observer;
    }

    @Override
    public void onData(T data) {
        if (mObserver != null) {
            mObserver.onNext(data);
        }
    }

    @Override
    public void onComplete() {
        if (mObserver != null) {
            mObserver.onComplete();
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg, Object errorData) {
        if (mObserver != null) {
            mObserver.onError(new CallException(errorCode, errorMsg));
        }
    }
}
