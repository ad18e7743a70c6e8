package com.taobao.taolive.sdk.model;

import android.os.Message;

/** Receives the messages of a WeakHandler, which holds it only weakly. */
public interface IHandler {
    void handleMessage(Message msg);
}
