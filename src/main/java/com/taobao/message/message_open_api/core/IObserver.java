package com.taobao.message.message_open_api.core;

/**
 * Receives the results of an open API call: any number of onNext, then onComplete or onError.
 */
public interface IObserver<T> {
    void onNext(T t);

    void onError(CallException callException);

    void onComplete();
}
