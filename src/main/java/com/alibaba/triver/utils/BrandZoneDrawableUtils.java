/*
 * Caches a preloaded drawable by app id in a static cache. Storing and reading are both skipped
 * while CommonUtils.closePreloadBrandZone() is true, so getDrawable then returns null.
 */
package com.alibaba.triver.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

public class BrandZoneDrawableUtils {

    /**
     * Capacity 1 means only the most recently added drawable is kept, and adding one for another
     * app id evicts the previous entry.
     */
    private static LruCache<String, Drawable> mDrawableCache = new LruCache<>(1);

    public static void addDrawable(String appId, Drawable drawable) {
        if (!TextUtils.isEmpty(appId) && drawable != null) {
            if (CommonUtils.closePreloadBrandZone()) {
                return;
            }
            mDrawableCache.put(appId, drawable);
        }
    }

    public static Drawable getDrawable(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        if (CommonUtils.closePreloadBrandZone()) {
            return null;
        }
        return mDrawableCache.get(appId);
    }
}
