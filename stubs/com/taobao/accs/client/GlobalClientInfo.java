/* Stand-in for the push SDK's GlobalClientInfo (outside SDK): keeps the application context and which service class takes each push service id (nothing is delivered, as no push channel is connected). */
package com.taobao.accs.client;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalClientInfo {
    private static volatile GlobalClientInfo sInstance;
    private static Context sContext;

    private final Map<String, String> mServices = new ConcurrentHashMap<String, String>();

    private GlobalClientInfo(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GlobalClientInfo getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GlobalClientInfo.class) {
                if (sInstance == null) {
                    sInstance = new GlobalClientInfo(context);
                }
            }
        }
        return sInstance;
    }

    public static Context getContext() {
        return sContext;
    }

    public void registerService(String serviceId, String serviceClassName) {
        mServices.put(serviceId, serviceClassName);
    }

    public void unregisterListener(String serviceId) {
        mServices.remove(serviceId);
    }
}
