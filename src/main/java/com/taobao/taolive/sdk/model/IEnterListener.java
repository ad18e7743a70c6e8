package com.taobao.taolive.sdk.model;

/** Told whether entering a chat room succeeded. */
public interface IEnterListener {
    void onEnterSuccess();

    void onEnterFail();
}
