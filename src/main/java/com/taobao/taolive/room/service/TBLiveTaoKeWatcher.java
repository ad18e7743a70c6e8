package com.taobao.taolive.room.service;

import android.text.TextUtils;

/**
 * Marks goods links opened from the room with the scene they were opened from, for the rebate
 * attribution.
 */
public class TBLiveTaoKeWatcher {
    private static final String KEY_BIZ_SCENE = "bizScene";

    /**
     * Adds bizScene=scene to the URL's query, unless the URL is empty or already names a scene.
     */
    public static String appendBizScene(String url, String scene) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(scene) || url.contains(KEY_BIZ_SCENE + "=")) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String separator = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + separator + KEY_BIZ_SCENE + "=" + scene + fragment;
    }
}
