/*
 * Accepts every signal and discards it. A caller can pass it where an observer is required but no
 * result, error or completion needs handling.
 */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

/**
 * For calls whose result nobody reads.
 */
public class EmptyObserver<T> implements IObserver<T> {
    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(CallException callException) {
    }

    @Override
    public void onComplete() {
    }
}
