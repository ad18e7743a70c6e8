package com.taobao.messagesdkwrapper.internal.tool.callback;

import androidx.annotation.Keep;

/**
 * Result of an asynchronous call: onData may come several times (one batch each), then either
 * onComplete or onError ends the call.
 */
@Keep
public interface DataCallback<T> {

    void onData(T data);

    void onComplete();

    void onError(String errorCode, String errorMsg, Object errorData);
}
