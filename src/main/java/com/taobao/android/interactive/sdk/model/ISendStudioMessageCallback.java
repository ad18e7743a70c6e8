package com.taobao.android.interactive.sdk.model;

/**
 * Told whether a room message went out; the message type is echoed so one callback can tell
 * several sends apart.
 */
public interface ISendStudioMessageCallback {

    void onSuccess(int msgType);

    void onFail(int msgType);
}
