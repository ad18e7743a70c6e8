package com.taobao.android.behavix.behavixswitch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.behavix.BehaviX;

import java.util.Map;

/**
 * A local copy of config groups, kept in shared preferences, for the time before the live config
 * has arrived.
 */
public class FakeOrangeConfig {

    private static final FakeOrangeConfig sInstance = new FakeOrangeConfig();

    public static FakeOrangeConfig getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs(String group) {
        Application application = BehaviX.getApplication();
        return application == null ? null : application.getSharedPreferences("fake_orange_" + group, Context.MODE_PRIVATE);
    }

    public String getConfig(String group, String key, String defaultValue) {
        SharedPreferences prefs = prefs(group);
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    /**
     * Replaces the stored group with the given values; null keeps the stored group.
     */
    public void updateConfig(String group, Map<String, String> configs) {
        SharedPreferences prefs = prefs(group);
        if (prefs == null || configs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Map.Entry<String, String> entry : configs.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
