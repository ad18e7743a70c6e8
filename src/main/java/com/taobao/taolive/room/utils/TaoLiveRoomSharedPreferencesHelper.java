package com.taobao.taolive.room.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardelix.adapter.GardeLixAdapters;

/**
 * Flags the live room remembers across launches (guides and tips already shown), in its own
 * preferences file.
 */
public class TaoLiveRoomSharedPreferencesHelper {
    private static final String PREFS_NAME = "taolive_room";

    private static SharedPreferences getPreferences() {
        return GardeLixAdapters.getGlobalAdapter().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * False for a key that was never set.
     */
    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
