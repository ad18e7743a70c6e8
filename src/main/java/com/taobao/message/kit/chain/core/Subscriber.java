package com.taobao.message.kit.chain.core;

/**
 * Receives the items of an Observable, then either onCompleted or onError.
 */
public abstract class Subscriber<T> {
    private volatile boolean unsubscribed;

    public abstract void onCompleted();

    public abstract void onError(Throwable e);

    public abstract void onNext(T t);

    public void unsubscribe() {
        unsubscribed = true;
    }

    public boolean isUnsubscribed() {
        return unsubscribed;
    }
}
