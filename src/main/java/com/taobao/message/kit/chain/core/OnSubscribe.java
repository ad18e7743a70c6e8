package com.taobao.message.kit.chain.core;

/**
 * Runs when an Observable is subscribed: emits the items, then completes or fails.
 */
public interface OnSubscribe<T> {
    void call(Subscriber<? super T> subscriber);
}
