/*
 * Holds services in one process-wide map whose keys are built by GlobalContainer.key from the
 * interface, identifier and type, and fills gaps on demand. get first looks the key up. On a miss
 * it takes the container lock, checks again, asks the InitMethodCallback to create the service,
 * then reads the map once more. The callback has to call register with the same class, identifier
 * and type, or get still returns null. Until setInitMethodCallback has run, get behaves like
 * getWithoutInit.
 */
package com.taobao.message.kit.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A registry like GlobalContainer whose services are created on first use: get asks the
 * InitMethodCallback to register a missing service, then looks again. getWithoutInit only looks.
 */
public class DelayInitContainer {

    /**
     * Registers the service asked for, usually through DelayInitContainer.register.
     */
    public interface InitMethodCallback {
        <T> void doInitMethod(Class<T> cls);

        <T> void doInitMethod(Class<T> cls, String identifier, String type);
    }

    private static final DelayInitContainer sInstance = new DelayInitContainer();

    private final ConcurrentHashMap<String, Object> mServices = new ConcurrentHashMap<>();

    /**
     * Volatile so that a callback set on one thread is seen by get on every other thread; while it
     * is null, nothing is initialised.
     */
    private volatile InitMethodCallback mInitMethodCallback;

    public static DelayInitContainer getInstance() {
        return sInstance;
    }

    private DelayInitContainer() {
    }

    public void setInitMethodCallback(InitMethodCallback callback) {
        mInitMethodCallback = callback;
    }

    public <T> void register(Class<T> cls, T service) {
        register(cls, null, null, service);
    }

    public <T> void register(Class<T> cls, String identifier, String type, T service) {
        String key = GlobalContainer.key(cls, identifier, type);
        // Registering null removes the key, which undoes an earlier registration.
        if (service == null) {
            mServices.remove(key);
        } else {
            mServices.put(key, service);
        }
    }

    /**
     * The service, initialised through the callback when it is not registered yet; null when the
     * callback registers nothing.
     */
    public <T> T get(Class<T> cls) {
        T service = getWithoutInit(cls);
        if (service == null) {
            InitMethodCallback callback = mInitMethodCallback;
            if (callback != null) {
                // The second lookup inside the lock stops a thread that missed at the same moment
                // from running the callback again after the first thread has registered the
                // service.
                synchronized (this) {
                    service = getWithoutInit(cls);
                    if (service == null) {
                        callback.doInitMethod(cls);
                        // Read again because doInitMethod returns nothing: the result is whatever
                        // it put under this exact key, else null.
                        service = getWithoutInit(cls);
                    }
                }
            }
        }
        return service;
    }

    public <T> T get(Class<T> cls, String identifier, String type) {
        T service = getWithoutInit(cls, identifier, type);
        if (service == null) {
            InitMethodCallback callback = mInitMethodCallback;
            if (callback != null) {
                synchronized (this) {
                    service = getWithoutInit(cls, identifier, type);
                    if (service == null) {
                        // The callback is given the identifier and type so it can register the
                        // entry under the full key that the lookup uses.
                        callback.doInitMethod(cls, identifier, type);
                        service = getWithoutInit(cls, identifier, type);
                    }
                }
            }
        }
        return service;
    }

    public <T> T getWithoutInit(Class<T> cls) {
        return getWithoutInit(cls, null, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T getWithoutInit(Class<T> cls, String identifier, String type) {
        // The cast is unchecked because the map holds Object, so a wrongly typed value would fail
        // where the caller assigns it, not here.
        return (T) mServices.get(GlobalContainer.key(cls, identifier, type));
    }
}
