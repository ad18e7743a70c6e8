package com.taobao.android.interactive.utils;

import android.os.Message;

/**
 * Handles the messages of a WeakHandler, which holds it only weakly.
 */
public interface IHandler {
    void handleMessage(Message msg);
}
