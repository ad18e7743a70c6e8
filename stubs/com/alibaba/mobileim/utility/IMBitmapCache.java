/* Stand-in for the older IM kit's picture cache (outside SDK): one memory cache of decoded pictures per kind, kept
 * to an eighth of the app's memory, and the head shown for a contact without one. */
package com.alibaba.mobileim.utility;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.taobao.etao.R;

import java.util.HashMap;
import java.util.Map;

public class IMBitmapCache {

    private static final Map<Integer, IMBitmapCache> CACHES = new HashMap<Integer, IMBitmapCache>();

    private final LruCache<String, Bitmap> cache;

    private IMBitmapCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized IMBitmapCache getInstance(int kind) {
        IMBitmapCache instance = CACHES.get(kind);
        if (instance == null) {
            instance = new IMBitmapCache();
            CACHES.put(kind, instance);
        }
        return instance;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public int getDefaultHeadImageResId() {
        return R.drawable.aliwx_head_default;
    }
}
