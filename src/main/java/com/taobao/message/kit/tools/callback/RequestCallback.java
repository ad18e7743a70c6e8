package com.taobao.message.kit.tools.callback;

/**
 * Result of an asynchronous request: the results on success, or an error code with its text.
 */
public interface RequestCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
