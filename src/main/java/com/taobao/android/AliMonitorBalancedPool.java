/*
 * Pools reusable monitor objects in one list per class, kept in a shared map guarded by that map's
 * lock. poll reuses a pooled object or creates one by reflection, then fills it with the
 * arguments. offer cleans an object and keeps it if there is room.
 */
package com.taobao.android;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 监控数据对象的复用池: poll 取出 (没有时新建) 并以参数 fill, offer 清空后放回.
 */
public class AliMonitorBalancedPool {

    private static final int MAX_SIZE_PER_CLASS = 20;
    private static final AliMonitorBalancedPool INSTANCE = new AliMonitorBalancedPool();

    private final Map<Class<?>, LinkedList<AliMonitorReusable>> pools = new HashMap<>();

    public static AliMonitorBalancedPool getInstance() {
        return INSTANCE;
    }

    public <T extends AliMonitorReusable> T poll(Class<T> cls, Object... args) {
        T item = null;
        synchronized (pools) {
            LinkedList<AliMonitorReusable> pool = pools.get(cls);
            if (pool != null && !pool.isEmpty()) {
                // Takes from the head while offer appends at the tail, so the oldest returned
                // object is reused first.
                item = cls.cast(pool.removeFirst());
            }
        }
        if (item == null) {
            try {
                // Needs an accessible no-argument constructor; if construction throws, poll
                // returns null and fill is not called.
                item = cls.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        item.fill(args);
        return item;
    }

    public void offer(AliMonitorReusable item) {
        if (item == null) {
            return;
        }
        item.clean();
        synchronized (pools) {
            // Items are filed under their runtime class, so an instance of a subclass is only
            // handed out by poll for that exact subclass.
            LinkedList<AliMonitorReusable> pool = pools.get(item.getClass());
            if (pool == null) {
                pool = new LinkedList<>();
                pools.put(item.getClass(), pool);
            }
            // At most 20 items are kept per class; an item that finds the pool full, or is already
            // queued, is dropped rather than added a second time.
            if (pool.size() < MAX_SIZE_PER_CLASS && !pool.contains(item)) {
                pool.add(item);
            }
        }
    }
}
