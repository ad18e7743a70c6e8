package com.taobao.message.tree.core.sqltree;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Numbers start at 1, so 0 stands for no map; a null map is not registered and gets 0.
 */
public class NodeDataManagerImpl implements NodeDataManager {

    private final AtomicLong mNextPtr = new AtomicLong(0);

    private final Map<Long, Map> mDataMap = new ConcurrentHashMap<>();

    @Override
    public long registerData(Map data) {
        if (data == null) {
            return 0;
        }
        long ptr = mNextPtr.incrementAndGet();
        mDataMap.put(ptr, data);
        return ptr;
    }

    @Override
    public void unregisterData(long ptr) {
        mDataMap.remove(ptr);
    }

    @Override
    public Map getData(long ptr) {
        return mDataMap.get(ptr);
    }
}
