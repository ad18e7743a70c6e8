/* Stand-in for the member SDK's entry (outside SDK; sign-in): init starts it for a context and site, and
 * getService hands out its services (UccService, RpcService), one of each. */
package com.ali.user.open.core;

import android.content.Context;

import com.ali.user.open.core.callback.InitResultCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliMemberSDK {
    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    public static void init(Context context, String site, InitResultCallback callback) {
        if (context == null) {
            callback.onFailure(1101, "no context");
            return;
        }
        callback.onSuccess();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> serviceClass) {
        Object service = sServices.get(serviceClass);
        if (service == null) {
            try {
                service = serviceClass.newInstance();
            } catch (Exception e) {
                return null;
            }
            sServices.put(serviceClass, service);
        }
        return (T) service;
    }
}
