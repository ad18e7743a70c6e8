/*
 * Keeps one integer counter in private shared preferences so that it survives the process being
 * killed. An increment written before a risky native load and a decrement written after it leave
 * the count raised only when the process dies in between. Each write is committed synchronously,
 * so the raised value is on disk before the risky step starts.
 */
package com.taobao.android.detail.kit.view.widget.panorama.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Persists how many times loading the panorama native lib did not complete,
 * so {@link PanoramaLibLoader} can turn the feature off after repeated crashes.
 */
public class PanoramaLibDaemon {

    public static final String TAG = "PANORAMA";

    private final static String KEY_CRASH_TIMES = "panorama_crash_times";

    private SharedPreferences mSharedPreferences;

    private volatile static PanoramaLibDaemon sInstance;

    private PanoramaLibDaemon(Context context) {
        mSharedPreferences = context.getSharedPreferences(
                "panorama_shared_preferences", Context.MODE_PRIVATE);
    }

    public static PanoramaLibDaemon getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PanoramaLibDaemon.class) {
                // Once an instance exists, the context passed to any later call is ignored.
                sInstance = new PanoramaLibDaemon(context);
            }
        }
        return sInstance;
    }

    public int getPanoramaCrashTimes() {
        // Returns 0 until a value has been stored.
        return mSharedPreferences.getInt(KEY_CRASH_TIMES, 0);
    }

    public void incrementPanoramaCrashTimes() {
        int crashTimes = getPanoramaCrashTimes();
        Log.i(TAG, "increment panorama crashTimes: " + crashTimes);
        // The read and the write are separate steps, so two threads calling this at once can both
        // store the same count plus one.
        mSharedPreferences.edit().putInt(KEY_CRASH_TIMES, crashTimes + 1).commit();
    }

    public void decrementPanoramaCrashTimes() {
        int crashTimes = getPanoramaCrashTimes();
        Log.i(TAG, "decrement panorama crashTimes: " + crashTimes);
        mSharedPreferences.edit().putInt(KEY_CRASH_TIMES, crashTimes - 1).commit();
    }
}
