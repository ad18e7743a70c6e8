/*
 * Keeps one service object per Class key in a shared, thread-safe map reached through getInstance.
 * register keeps the first object stored for a key, replace overwrites it, unregister drops it,
 * and get returns it cast to the key's type or null when absent.
 */
package com.taobao.stable.probe.sdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * StableProbe服务容器
 *
 * 
 */
public class StableProbeContainer {

    /**
     * 服务容器
     */
    public Map<Class, Object> mObjMap;

    /**
     * 构造函数
     */
    public StableProbeContainer() {
        // ConcurrentHashMap rejects null keys and values, so passing null to register, replace or
        // get throws NullPointerException.
        mObjMap = new ConcurrentHashMap<>(5);
    }

    /**
     * 内部类实现单例
     */
    public static class SingletonHolder {
        /**
         * Created on the first getInstance call, when the JVM initializes this holder class.
         */
        public static final StableProbeContainer INSTANCE = new StableProbeContainer();

        private SingletonHolder() {
        }
    }

    /**
     * 获取SingletonHolder的单例对象
     *
     * @return StableProbeContainer
     */
    public static final StableProbeContainer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * StableProbe服务容器注册
     *
     * @param cls
     * @param obj
     * @param <T>
     */
    public <T> void register(Class<? super T> cls, T obj) {
        //cls存在的情况下，优先使用
        Object oldObj = mObjMap.get(cls);
        // A later register for the same key is ignored; replace is the way to swap the stored
        // object.
        if (oldObj == null) {
            mObjMap.put(cls, obj);
        }
    }

    /**
     * 替代服务注册内容
     *
     * @param cls
     * @param obj
     * @param <T>
     */
    public <T> void replace(Class<? super T> cls, T obj) {
        mObjMap.put(cls, obj);
    }

    /**
     * 服务取消注册
     *
     * @param cls
     */
    public void unregister(Class cls) {
        Object oldObj = mObjMap.get(cls);
        if (oldObj != null) {
            mObjMap.remove(cls);
        }
    }

    /**
     * 获取注册服务
     *
     * @param cls
     * @param <T>
     * @return
     */
    public <T> T get(Class<T> cls) {
        Object instance = mObjMap.get(cls);
        if (instance != null) {
            return (T) instance;
        }
        return null;
    }
}
