package com.taobao.message.kit.jsi.bean;

/**
 * Outcome of a JS engine step: the value it produced, or an error code and message.
 */
public interface JSICallback<T> {

    void onSuccess(T result);

    void onFail(String errorCode, String errorMsg);
}
