package com.taobao.taolive.sdk.model;

/** Told whether leaving a chat room succeeded. */
public interface ILeaveListener {
    void onLeaveSuccess();

    void onLeaveFail();
}
