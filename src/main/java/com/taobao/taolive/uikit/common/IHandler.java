package com.taobao.taolive.uikit.common;

import android.os.Message;

/** Receives the messages of a WeakHandler, which holds it only weakly. */
public interface IHandler {
    void handleMessage(Message msg);
}
