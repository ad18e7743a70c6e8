/*
 * Keeps a count of native initialisation attempts in private app preferences. A count raised
 * before a native call and not lowered afterwards therefore survives a process crash.
 */
package com.taobao.android.goldeneye.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class GESharedPreference {
    private final static String KEY_CRASH_TIMES = "ge_crash_times";
    private SharedPreferences mSharedPreferences;
    private static GESharedPreference sInstance;

    private GESharedPreference(Context context) {
        mSharedPreferences = context.getSharedPreferences("ge_sharedpreferences",Context.MODE_PRIVATE);
    }

    public static GESharedPreference getInstance(Context context) {
        // Created on the first call from that call's context; later contexts are ignored.
        if(sInstance == null) {
            sInstance = new GESharedPreference(context);
        }
        return sInstance;
    }

    public int getGEInitCrashTimes() {
        // Starts at 0 when nothing is stored yet.
        return mSharedPreferences.getInt(KEY_CRASH_TIMES, 0);
    }

    public void incrementGEInitCrashTimes() {
        int crashTimes = getGEInitCrashTimes();
        Log.i("ge_GESharedPreference","incrementGEInitCrashTimes,nativeCrashTimes: " + crashTimes);
        // commit writes synchronously, so the raised count is on disk before initialisation
        // continues, and a following decrement reads the raised count.
        mSharedPreferences.edit().putInt(KEY_CRASH_TIMES, crashTimes+1).commit();
    }

    public void decrementGEInitCrashTimes() {
        // Reads the count and writes back one less, with no lower bound, so a count of 0 becomes
        // -1.
        int crashTimes = getGEInitCrashTimes();
        Log.i("ge_GESharedPreference","decrementGEInitCrashTimes,nativeCrashTimes: " + crashTimes);
        mSharedPreferences.edit().putInt(KEY_CRASH_TIMES, crashTimes-1).commit();
    }
}
