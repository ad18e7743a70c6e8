package com.taobao.android.weex_framework;

import android.content.Context;

import com.taobao.android.weex_framework.bridge.MUSCallback;

/**
 * A page of the script engine as its modules see it.
 */
public interface MUSInstance {
    int getInstanceId();

    Context getUIContext();

    void addEventListener(String eventName, MUSCallback callback);

    void removeEventListener(String eventName);

    void fireGlobalEvent(String eventName, Object... args);
}
