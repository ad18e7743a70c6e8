package com.taobao.android.weex;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A page of the script engine (rendering engine stand-in: no script runs). Pages are found by id while they
 * live; extensions (apm, renderer) are attached by class.
 */
public class WeexInstanceImpl {
    private static final AtomicInteger sIdGenerator = new AtomicInteger(1);
    private static final Map<Integer, WeexInstanceImpl> sInstances = new ConcurrentHashMap<>();

    private final int instanceId;
    private final Context context;
    private final Map<Class<?>, Object> extendMap = new ConcurrentHashMap<>();

    public WeexInstanceImpl(Context context) {
        this.context = context;
        this.instanceId = sIdGenerator.getAndIncrement();
        sInstances.put(instanceId, this);
    }

    public static WeexInstanceImpl queryInstance(int instanceId) {
        return sInstances.get(instanceId);
    }

    public int getInstanceId() {
        return instanceId;
    }

    public Context getContext() {
        return context;
    }

    public <T> void addExtend(Class<T> type, T extend) {
        extendMap.put(type, extend);
    }

    public <T> T getExtend(Class<T> type) {
        return type.cast(extendMap.get(type));
    }

    public void destroy() {
        sInstances.remove(instanceId);
        extendMap.clear();
    }
}
