/* Stand-in for the sign-in SDK's service registry (outside SDK): services by their interface; the storage service
 * gives the app key of the sign-in data provider. */
package com.ali.user.mobile.service;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFactory {
    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<Class<?>, Object>();

    static {
        sServices.put(StorageService.class, new StorageService() {
            @Override
            public String getAppKey(int index) {
                DataProviderFactory.DataProvider provider = DataProviderFactory.getDataProvider();
                return provider != null ? provider.getAppkey() : null;
            }
        });
    }

    public static <T> void registerService(Class<T> type, T service) {
        sServices.put(type, service);
    }

    /** The service of type, or null when none is registered. */
    public static <T> T getService(Class<T> type) {
        return type.cast(sServices.get(type));
    }
}
