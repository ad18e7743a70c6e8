/*
 * Process-wide lazy singleton that maps a class to a map from identifier to instance, so each
 * account's module of a given type is registered and found under that account's identifier.
 */
package com.taobao.message.tree.util;

import com.taobao.message.kit.core.BaseLazySingleInstance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the tree modules keyed by class and identifier. Lookup uses the exact class given at
 * registration, not its supertypes.
 */
public class BaseContainer extends BaseLazySingleInstance<BaseContainer> {

    private Map<Class<?>, Map<String, Object>> mMap;

    @Override
    public BaseContainer costlyIdempotentOperation() {
        // mMap exists only after this runs; the other methods read it without a null check.
        mMap = new ConcurrentHashMap<>(16);
        return this;
    }

    public <T> void register(Class<? super T> clazz, String identifier, T repository) {
        // Double-checked creation: the lock only guards making a class's inner map, so two threads
        // registering the same class end up sharing one map.
        Map<String, Object> map = mMap.get(clazz);
        if (map == null) {
            synchronized (mMap) {
                map = mMap.get(clazz);
                if (map == null) {
                    map = new ConcurrentHashMap<>(2);
                    mMap.put(clazz, map);
                }
            }
        }
        // A null instance still creates the class's map but stores nothing and leaves any existing
        // entry in place.
        if (repository != null) {
            map.put(identifier, repository);
        }
    }

    public void unregister(Class<?> clazz, String identifier) {
        Map<String, Object> map = mMap.get(clazz);
        if (map != null) {
            map.remove(identifier);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> clazz, String identifier) {
        Map<String, Object> map = mMap.get(clazz);
        // A null identifier gives null here instead of reaching ConcurrentHashMap.get, which would
        // throw.
        if (map == null || identifier == null) {
            return null;
        }
        return (T) map.get(identifier);
    }
}
