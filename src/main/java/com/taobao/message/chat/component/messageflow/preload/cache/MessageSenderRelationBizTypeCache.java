/*
 * A single shared instance maps target ids to biz types; the ConcurrentHashMap lets several
 * threads read and write it.
 */
package com.taobao.message.chat.component.messageflow.preload.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Relation biz type of each message sender (target id), filled when the messages are preloaded.
 */
public class MessageSenderRelationBizTypeCache {

    private static final MessageSenderRelationBizTypeCache sInstance = new MessageSenderRelationBizTypeCache();

    private final ConcurrentHashMap<String, String> mCache = new ConcurrentHashMap<>();

    public static MessageSenderRelationBizTypeCache getInstance() {
        return sInstance;
    }

    public String get(String targetId) {
        return targetId == null ? null : mCache.get(targetId);
    }

    public void put(String targetId, String bizType) {
        // ConcurrentHashMap rejects null keys and values, so nulls are dropped here instead; a
        // later put for the same id replaces the earlier type.
        if (targetId != null && bizType != null) {
            mCache.put(targetId, bizType);
        }
    }
}
