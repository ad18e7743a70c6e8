package com.taobao.message.kit.callback;

/**
 * Result of an asynchronous task: its values, its progress in percent, or an error.
 */
public interface CallBack2 {

    void onSuccess(Object... objects);

    void onProgress(int progress);

    void onError(int code, String info);
}
