package com.taobao.message.kit.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of services. A service is registered under its interface, optionally
 * together with an identifier (the account) and a type (the channel, e.g. "im_bc"), and looked up
 * with the same key.
 */
public class GlobalContainer {

    private static final GlobalContainer sInstance = new GlobalContainer();

    private final ConcurrentHashMap<String, Object> mServices = new ConcurrentHashMap<>();

    public static GlobalContainer getInstance() {
        return sInstance;
    }

    protected GlobalContainer() {
    }

    static String key(Class<?> cls, String identifier, String type) {
        return cls.getName() + "#" + (identifier == null ? "" : identifier) + "#" + (type == null ? "" : type);
    }

    /**
     * Registers the service under its interface alone; a later registration replaces it.
     */
    public <T> void register(Class<T> cls, T service) {
        register(cls, null, null, service);
    }

    /**
     * Registers the service under its interface, identifier and type; a later registration with
     * the same key replaces it. A null service removes the entry.
     */
    public <T> void register(Class<T> cls, String identifier, String type, T service) {
        String key = key(cls, identifier, type);
        if (service == null) {
            mServices.remove(key);
        } else {
            mServices.put(key, service);
        }
    }

    /**
     * The service registered under the interface alone, or null.
     */
    public <T> T get(Class<T> cls) {
        return get(cls, null, null);
    }

    /**
     * The service registered under this interface, identifier and type, or null.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> cls, String identifier, String type) {
        return (T) mServices.get(key(cls, identifier, type));
    }

    public <T> void unregister(Class<T> cls) {
        unregister(cls, null, null);
    }

    public <T> void unregister(Class<T> cls, String identifier, String type) {
        mServices.remove(key(cls, identifier, type));
    }
}
