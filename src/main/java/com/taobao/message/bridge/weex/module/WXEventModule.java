package com.taobao.message.bridge.weex.module;

import com.taobao.message.bridge.aliweex.adapter.IEventModuleAdapter;

/**
 * Holds the app's event module adapter for the message container's script modules.
 */
public class WXEventModule {

    private static volatile IEventModuleAdapter sAdapter;

    /** The adapter the app set, or null. */
    public static IEventModuleAdapter getInstance() {
        return sAdapter;
    }

    public static void setInstance(IEventModuleAdapter adapter) {
        sAdapter = adapter;
    }
}
