/*
 * A single shared instance keeps one probe hook per key in a ConcurrentHashMap. setHook replaces
 * any hook already under that key. An entry stays until removeHook is called for its key, since
 * nothing else in this class removes entries.
 */
package com.taobao.message.chat.component.messageflow.probe;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The stability probe hook of each open message flow, by key (the flow's conversation).
 */
public class MessageFlowStableProbeCache {

    private static final MessageFlowStableProbeCache sInstance = new MessageFlowStableProbeCache();

    private final ConcurrentHashMap<String, MessageFlowStableProbeHook> mHooks = new ConcurrentHashMap<>();

    public static MessageFlowStableProbeCache getInstance() {
        return sInstance;
    }

    public MessageFlowStableProbeHook getHook(String key) {
        return key == null ? null : mHooks.get(key);
    }

    public void setHook(String key, MessageFlowStableProbeHook hook) {
        // Null keys or hooks are ignored, because ConcurrentHashMap would throw on them.
        if (key != null && hook != null) {
            mHooks.put(key, hook);
        }
    }

    public void removeHook(String key) {
        if (key != null) {
            mHooks.remove(key);
        }
    }
}
