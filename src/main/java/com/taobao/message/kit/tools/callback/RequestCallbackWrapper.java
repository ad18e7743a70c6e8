package com.taobao.message.kit.tools.callback;

/**
 * Result of an asynchronous request with one typed result.
 */
public interface RequestCallbackWrapper<T> {
    void onSuccess(T result);

    void onError(int code, String info);
}
