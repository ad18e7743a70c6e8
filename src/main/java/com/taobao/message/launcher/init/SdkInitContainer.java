/*
 * A process-wide registry that maps an interface to the implementation registered for it, either
 * once globally or once per identifier and channel id. All lookups, stores and removals build one
 * string key from the class name and the two ids, so the global form is simply the case where both
 * ids are empty. Registering under an existing key replaces the earlier value, and a lookup with
 * no entry returns null.
 */
package com.taobao.message.launcher.init;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the implementations the SDK start-up uses, keyed by interface, and for per-channel ones
 * also by identifier and channel id.
 */
public class SdkInitContainer {

    private static final SdkInitContainer INSTANCE = new SdkInitContainer();

    private final Map<String, Object> container = new ConcurrentHashMap<>();

    public static SdkInitContainer getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> clazz, T impl) {
        container.put(key(clazz, "", ""), impl);
    }

    public <T> void register(Class<T> clazz, String identifier, String channelId, T impl) {
        container.put(key(clazz, identifier, channelId), impl);
    }

    public <T> T get(Class<T> clazz) {
        return clazz.cast(container.get(key(clazz, "", "")));
    }

    public <T> T get(Class<T> clazz, String identifier, String channelId) {
        return clazz.cast(container.get(key(clazz, identifier, channelId)));
    }

    public <T> void unRegister(Class<T> clazz, String identifier, String channelId) {
        container.remove(key(clazz, identifier, channelId));
    }

    /**
     * For example, the global entry of com.x.Foo is stored under "com.x.Foo##", and a null id
     * becomes the text "null" inside the key.
     */
    private static String key(Class<?> clazz, String identifier, String channelId) {
        return clazz.getName() + "#" + identifier + "#" + channelId;
    }
}
