package com.taobao.android.interactive.sdk.model;

/**
 * Told whether entering a room's message topic worked.
 */
public interface IEnterListener {

    void onEnterSuccess();

    void onEnterFail();
}
