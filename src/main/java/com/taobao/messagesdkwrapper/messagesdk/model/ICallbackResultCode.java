package com.taobao.messagesdkwrapper.messagesdk.model;

import androidx.annotation.Keep;

/**
 * Receives the outcome of a message SDK call and its value.
 */
@Keep
public interface ICallbackResultCode<T> {

    void run(ResultCode resultCode, T data);
}
