package com.taobao.gardelix.interactive.utils;

import android.os.Message;

/**
 * Gets the messages of a WeakHandler.
 */
public interface IHandler {

    void handleMessage(Message msg);
}
