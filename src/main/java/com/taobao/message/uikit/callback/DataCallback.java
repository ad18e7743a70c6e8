package com.taobao.message.uikit.callback;

/**
 * Result of an asynchronous UI-side request: onData with the result (possibly more than once),
 * then onComplete, or onError with a code, a message and the failing response.
 */
public interface DataCallback<T> {

    void onData(T data);

    void onComplete();

    void onError(String errorCode, String errorMsg, Object errorData);
}
