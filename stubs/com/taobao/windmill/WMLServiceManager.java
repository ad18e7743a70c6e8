/* Stand-in for the mini-app runtime's service registry (outside SDK): the app registers its implementation of each
   runtime service interface (http, image, log ...); getService hands it out, null when none is registered. */
package com.taobao.windmill;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WMLServiceManager {

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> void registerService(Class<T> clazz, T service) {
        services.put(clazz, service);
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }
}
