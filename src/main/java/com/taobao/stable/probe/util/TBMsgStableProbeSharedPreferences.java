/*
 * Reads and writes boolean and long values in the application's default shared preferences, which
 * it reaches through TBMsgInitializer.getApplication(). Each method first reads the static
 * $ipChange field. When that field holds an IpChange, the call goes to ipc$dispatch with a
 * signature string and boxed arguments, and the preference store is not touched.
 */
package com.taobao.stable.probe.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.init.TBMsgInitializer;

/**
 * 管理SharedPreferences的类
 */
public class TBMsgStableProbeSharedPreferences {
    /**
     * While this is null, the instanceof test fails, so each method runs its own preference logic.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * 添加SharedPreference Boolean
     */
    public static void addBooleanSharedPreference(String key, boolean value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addBooleanSharedPreference.(Ljava/lang/String;Z)V", new Object[]{key, new Boolean(value)});
        } else if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TBMsgInitializer.getApplication()).edit();
            editor.putBoolean(key, value);
            // apply() updates the in-memory store at once and writes to disk asynchronously, so a
            // failed disk write is not reported to the caller.
            editor.apply();
        }
    }

    /**
     * 获取SharedPreference Boolean
     */
    public static boolean getBooleanSharedPreference(String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        // A missing key yields defaultValue. A dispatched result must be a Boolean or the cast
        // throws.
        return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("getBooleanSharedPreference.(Ljava/lang/String;Z)Z", new Object[]{key, new Boolean(defaultValue)})).booleanValue() : PreferenceManager.getDefaultSharedPreferences(TBMsgInitializer.getApplication()).getBoolean(key, defaultValue);
    }

    /**
     * 添加SharedPreference Long
     */
    public static void addLongSharedPreference(String key, long value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addLongSharedPreference.(Ljava/lang/String;J)V", new Object[]{key, new Long(value)});
        } else if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TBMsgInitializer.getApplication()).edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    /**
     * 获取SharedPreference Long
     */
    public static long getLongSharedPreference(String key, long defaultValue) {
        IpChange ipChange = $ipChange;
        // The dispatched result is cast to Number rather than Long, so any boxed numeric type is
        // accepted and narrowed through longValue().
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("getLongSharedPreference.(Ljava/lang/String;J)J", new Object[]{key, new Long(defaultValue)})).longValue() : PreferenceManager.getDefaultSharedPreferences(TBMsgInitializer.getApplication()).getLong(key, defaultValue);
    }
}
