/* Stand-in for the device security SDK (outside SDK): no fingerprinting; the security token is a random per-install id kept in the app's preferences. */
package com.taobao.dp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceSecuritySDK {
    /** Result code of a successful init. */
    public static final int INIT_SUCCESS = 200;

    private static volatile DeviceSecuritySDK sInstance;

    private final SharedPreferences preferences;

    private DeviceSecuritySDK(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("device_security", Context.MODE_PRIVATE);
    }

    public static DeviceSecuritySDK getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DeviceSecuritySDK.class) {
                if (sInstance == null) {
                    sInstance = new DeviceSecuritySDK(context);
                }
            }
        }
        return sInstance;
    }

    /** Makes the token if there is none yet; listener is not called (the init is done on return). */
    public synchronized int initSync(String appKey, int env, Object listener) {
        if (preferences.getString("token", null) == null) {
            preferences.edit().putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        return INIT_SUCCESS;
    }

    public String getSecurityToken() {
        return preferences.getString("token", null);
    }
}
