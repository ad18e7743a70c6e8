package com.taobao.android.interactive.sdk.model;

/**
 * Told whether leaving a room's message topic worked.
 */
public interface ILeaveListener {

    void onLeaveSuccess();

    void onLeaveFail();
}
