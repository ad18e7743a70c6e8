package com.taobao.message.message_open_api.api;

/**
 * An open API that keeps sending events until unsubscribe is called.
 */
public interface ISubscribeCall<T> extends ICall<T> {
    void unsubscribe();
}
