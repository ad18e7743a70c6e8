package com.taobao.taolive.sdk.model;

/** Told whether a studio message of the given type was sent. */
public interface ISendStudioMessageCallback {
    void onSuccess(int msgType);

    void onFail(int msgType);
}
