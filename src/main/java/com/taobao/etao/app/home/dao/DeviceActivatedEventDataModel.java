package com.taobao.etao.app.home.dao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records the device's first activation: the first time the home screen comes to the front
 * after install, the time is kept, and later calls do nothing.
 */
public class DeviceActivatedEventDataModel {
    private static final String SP_NAME = "device_activated";
    private static final String KEY_TIME = "activated_time";
    private static final DeviceActivatedEventDataModel sInstance = new DeviceActivatedEventDataModel();
    private boolean mSent;

    public static DeviceActivatedEventDataModel getInstance() {
        return sInstance;
    }

    public void sendRequest(Activity activity) {
        if (mSent || activity == null) {
            return;
        }
        mSent = true;
        SharedPreferences preferences = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (preferences.getLong(KEY_TIME, 0) == 0) {
            preferences.edit().putLong(KEY_TIME, System.currentTimeMillis()).apply();
        }
    }

    /** When the device was first activated, or 0 before that. */
    public long getActivatedTime(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(KEY_TIME, 0);
    }
}
