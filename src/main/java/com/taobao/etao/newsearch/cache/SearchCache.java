package com.taobao.etao.newsearch.cache;

import android.content.Context;
import android.content.SharedPreferences;

import telnenor.com.unwbase.UNWManager;

/**
 * Small text values of the new search pages (its history, say), kept in the app's preferences so
 * they outlive the process. Without an application context nothing is kept and reads give "".
 */
public class SearchCache {

    private static final String PREF_NAME = "etao_new_search_cache";

    private SharedPreferences prefs() {
        Context context = UNWManager.getInstance().application;
        return context != null ? context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) : null;
    }

    public String getCacheData(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getString(key, "") : "";
    }

    /**
     * Stores data under key. version names the data's format; it is kept next to the data.
     */
    public void setCacheData(String key, String version, String data) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, data).putString(key + "#version", version).apply();
        }
    }
}
