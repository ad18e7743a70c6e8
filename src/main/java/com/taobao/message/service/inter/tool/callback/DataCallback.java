package com.taobao.message.service.inter.tool.callback;

/**
 * Result of an asynchronous service call: onData may come several times (one batch each), then
 * either onComplete or onError ends the call.
 */
public interface DataCallback<T> {

    void onData(T data);

    void onComplete();

    void onError(String errorCode, String errorMsg, Object errorData);
}
