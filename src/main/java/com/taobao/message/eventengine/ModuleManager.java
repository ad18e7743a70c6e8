/*
 * Process-wide registry that maps a class plus a string identifier to one module object, reached
 * through the single instance from getInstance. Storage is an outer ConcurrentHashMap keyed by
 * class, holding one inner ConcurrentHashMap per class keyed by identifier. A lookup succeeds only
 * under the exact Class object used at registration. Registering a subclass under its superclass
 * is allowed by the bound of register.
 */
package com.taobao.message.eventengine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the event engine's modules (facade, DAO wrapper) keyed by class and identifier.
 */
public class ModuleManager {

    private static final ModuleManager sInstance = new ModuleManager();

    private final Map<Class<?>, Map<String, Object>> mMap = new ConcurrentHashMap<>();

    public static ModuleManager getInstance() {
        return sInstance;
    }

    public <T> void register(Class<? super T> clazz, String identifier, T module) {
        Map<String, Object> map = mMap.get(clazz);
        if (map == null) {
            // The second get under the lock stops two threads from each putting a fresh inner map
            // for one class. Otherwise modules added to the map that lost the race would vanish.
            synchronized (mMap) {
                map = mMap.get(clazz);
                if (map == null) {
                    map = new ConcurrentHashMap<>(2);
                    mMap.put(clazz, map);
                }
            }
        }
        // A null module leaves any earlier entry in place, though the inner map is still created.
        // A null identifier with a non-null module throws NullPointerException from
        // ConcurrentHashMap.put.
        if (module != null) {
            map.put(identifier, module);
        }
    }

    public void unregister(Class<?> clazz, String identifier) {
        Map<String, Object> map = mMap.get(clazz);
        if (map != null) {
            // A null identifier here throws NullPointerException, because ConcurrentHashMap
            // rejects null keys.
            map.remove(identifier);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> clazz, String identifier) {
        Map<String, Object> map = mMap.get(clazz);
        // The identifier is checked first because ConcurrentHashMap.get(null) throws rather than
        // returning null.
        if (map == null || identifier == null) {
            return null;
        }
        return (T) map.get(identifier);
    }
}
