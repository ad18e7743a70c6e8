package com.taobao.alimama.cpm;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks on CPM ads: whether a set of ads can be shown, and whether ads are the ones last loaded from the
 * local cache (same pids with the same image and click URLs).
 */
public class CpmAdHelper {
    private static final Map<String, String> sLocalCachedAds = new HashMap<>();

    /**
     * True when every ad has a pid and an image URL and, where images are required, its image or animation
     * is loaded. A null set is not valid; an empty one is.
     */
    public static boolean isCpmAdsValid(Collection<CpmAdvertise> advertises, boolean checkImages) {
        if (advertises == null) {
            return false;
        }
        for (CpmAdvertise advertise : advertises) {
            if (advertise == null || TextUtils.isEmpty(advertise.pid) || TextUtils.isEmpty(advertise.imageUrl)) {
                return false;
            }
            if (checkImages && advertise.bitmap == null && advertise.animatedDrawable == null) {
                return false;
            }
        }
        return true;
    }

    /** Remembers the ads just loaded from the local cache. */
    public static synchronized void recordLocalCacheAdvertises(CpmAdvertiseBundle bundle) {
        sLocalCachedAds.clear();
        if (bundle == null || bundle.advertises == null) {
            return;
        }
        for (Map.Entry<String, CpmAdvertise> entry : bundle.advertises.entrySet()) {
            sLocalCachedAds.put(entry.getKey(), signature(entry.getValue()));
        }
    }

    public static synchronized boolean isAdsSameWithLocalCachedData(Map<String, CpmAdvertise> advertises) {
        if (advertises == null || sLocalCachedAds.isEmpty() || advertises.size() != sLocalCachedAds.size()) {
            return false;
        }
        for (Map.Entry<String, CpmAdvertise> entry : advertises.entrySet()) {
            if (!TextUtils.equals(sLocalCachedAds.get(entry.getKey()), signature(entry.getValue()))) {
                return false;
            }
        }
        return true;
    }

    private static String signature(CpmAdvertise advertise) {
        return advertise == null ? "" : advertise.imageUrl + '|' + advertise.clickUrl;
    }
}
