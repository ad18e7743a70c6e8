package com.alibaba.ariver.kernel.api.extension;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The extension classes known to the container, with the kind of node (App, Page, ...) each is
 * bound to.
 */
public class ExtensionRegistry {
    private final Map<Class<? extends Extension>, Class<?>> mScopes = new ConcurrentHashMap<>();

    public void register(Class<? extends Extension> extensionClass, Class<?> scope) {
        mScopes.put(extensionClass, scope == null ? Object.class : scope);
    }

    public void unregister(Class<? extends Extension> extensionClass) {
        mScopes.remove(extensionClass);
    }

    public Class<?> getScope(Class<? extends Extension> extensionClass) {
        return mScopes.get(extensionClass);
    }

    /** The registered classes that implement the point. */
    public List<Class<? extends Extension>> findByPoint(Class<?> point) {
        List<Class<? extends Extension>> result = new ArrayList<>();
        for (Class<? extends Extension> clazz : mScopes.keySet()) {
            if (point.isAssignableFrom(clazz)) {
                result.add(clazz);
            }
        }
        return result;
    }
}
