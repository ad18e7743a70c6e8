/*
 * Stores string key-value pairs in a per-origin SQLite cache obtained from the AVFS cache manager.
 * The constructor turns the URL into a module name with encode, so URLs with the same scheme, host
 * and effective port share one cache. Each operation needs both a cache and the PHA storage switch
 * to be on, and both are checked on every call. If either is missing, reads return null and
 * writes, removals and clears return false.
 */
package telnenor.com.unwpha.adapt.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.storage.IStorage;
import com.taobao.pha.core.utils.CommonUtils;

public class TBStorage implements IStorage {

    private IAVFSCache cache = null;

    /**
     * Default construct with specified url.
     *
     * @param url The url which points to address.
     */
    public TBStorage(@NonNull Uri url) {
        String cacheKey = encode(url);
        AVFSCache localCache = AVFSCacheManager.getInstance().cacheForModule(cacheKey);
        if (null != localCache) {
            // If the manager returns no module cache, cache stays null and every operation below
            // fails quietly instead of throwing.
            cache = localCache.getSQLiteCache(true);
        }

    }

    /*
     * Please note that calling this method twice is fine but you must make sure
     * that the accurate same string is returned every time so that they are
     * pointing to the same storage.
     */
    public static String encode(@NonNull Uri url) {
        String scheme = null;
        String host = null;
        int port = -1;

        scheme = url.getScheme();
        host = url.getHost();
        port = url.getPort();

        // A relative or opaque URI can have no host or scheme; empty strings keep toLowerCase from
        // throwing.
        if (host == null) {
            host = "";
        }

        if (scheme == null) {
            scheme = "";
        }

        String normalizedScheme = scheme.toLowerCase();
        String normalizedHost = host.toLowerCase();
        int normalizedPort = port;

        if (port == -1) {
            if ("http".equals(normalizedScheme)) {
                normalizedPort = 80;
            } else if ("https".equals(normalizedScheme)) {
                normalizedPort = 443;
            }
        }

        // The MD5 of the normalized origin is prefixed with "pha", so the same origin always maps
        // to the same module name.
        return "pha"
                + CommonUtils.MD5(String.format("%s/%s/%s", normalizedScheme,
                normalizedHost, normalizedPort));
    }

    @Override
    public String getItem(@NonNull String key) {
        if (cache != null && isStorageEnabled()) {
            return (String) cache.objectForKey(key);
        }
        return null;
    }

    @Override
    public boolean setItem(@NonNull String key, @NonNull String value) {
        // Short-circuit evaluation means the cache is written only when it exists and storage is
        // enabled.
        return cache != null && isStorageEnabled() && cache.setObjectForKey(key, value);
    }

    @Override
    public boolean removeItem(@NonNull String key) {
        return cache != null && isStorageEnabled() && cache.removeObjectForKey(key);
    }

    @Override
    public boolean clear() {
        return cache != null && isStorageEnabled() && cache.removeAllObject();
    }

    /**
     * Read on every call, so a config change applies to existing instances.
     */
    private static boolean isStorageEnabled() {
        return PHASDK.configProvider().enableStorage();
    }

}
