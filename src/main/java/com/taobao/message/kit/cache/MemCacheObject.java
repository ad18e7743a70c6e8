package com.taobao.message.kit.cache;

import com.taobao.message.kit.util.TimeStamp;

/**
 * A value kept in a memory cache with the time it was put there and how long it stays valid (ms);
 * caches that check times drop it once that has passed.
 */
public class MemCacheObject<T> implements Cache.TimeTrackable {

    private final T content;
    private final long created;
    private long ttl = -1;

    public MemCacheObject(T content) {
        this.content = content;
        this.created = TimeStamp.getCurrentTimeStamp();
    }

    public T getContent() {
        return content;
    }

    @Override
    public long created() {
        return created;
    }

    @Override
    public long getTTL() {
        return ttl;
    }

    public void setTTL(long ttl) {
        this.ttl = ttl;
    }
}
