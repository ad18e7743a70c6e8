/* Stand-in for the PHA container's manifest cache (outside the first commit): manifests kept in memory by url for
 * their max age (the manifest's "max_age" in seconds, else the configured default), and the prefetch of the
 * manifests the config lists. */
package com.taobao.pha.core.manifest_cache;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IConfigProvider;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.phacontainer.PHAManifestManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ManifestCacheManager {
    /** putItem source: fetched when a page opened. */
    public static final int SOURCE_FETCH = 1;
    /** putItem source: prefetched. */
    public static final int SOURCE_PREFETCH = 2;

    private static final ManifestCacheManager sInstance = new ManifestCacheManager();

    private final Map<String, Item> mItems = new ConcurrentHashMap<>();

    public static ManifestCacheManager getInstance() {
        return sInstance;
    }

    /** Prefetches the manifests of the config's prefetch list (urls, or objects with a "url"). */
    public static void manifestPrefetch() {
        IConfigProvider config = PHASDK.configProvider();
        if (config == null || !config.enableManifestPrefetch()) {
            return;
        }
        JSONArray list;
        try {
            list = JSON.parseArray(config.manifestPrefetchConfig());
        } catch (Throwable e) {
            return;
        }
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Object entry = list.get(i);
            String url = entry instanceof JSONObject ? ((JSONObject) entry).getString("url") : String.valueOf(entry);
            if (!TextUtils.isEmpty(url)) {
                PHAManifestManager.getInstance().prefetchManifest(Uri.parse(url));
            }
        }
    }

    /** Keeps manifest for uri; source says how it was loaded (SOURCE_FETCH, SOURCE_PREFETCH). */
    public void putItem(Uri uri, JSONObject manifest, int source) {
        if (uri == null || manifest == null) {
            return;
        }
        IConfigProvider config = PHASDK.configProvider();
        if (config != null && !config.enableManifestCache()) {
            return;
        }
        long maxAge = manifest.containsKey("max_age") ? manifest.getLongValue("max_age")
                : (config != null ? config.manifestCacheDefaultMaxAge() : 300);
        mItems.put(uri.toString(), new Item(manifest.toJSONString(), System.currentTimeMillis() + maxAge * 1000, source));
    }

    /** The cached manifest text of uri while it is within its max age, else null. */
    public String getValidCachedContent(Uri uri) {
        if (uri == null) {
            return null;
        }
        Item item = mItems.get(uri.toString());
        if (item == null) {
            return null;
        }
        if (item.expireTime < System.currentTimeMillis()) {
            mItems.remove(uri.toString());
            return null;
        }
        return item.content;
    }

    private static class Item {
        final String content;
        final long expireTime;
        final int source;

        Item(String content, long expireTime, int source) {
            this.content = content;
            this.expireTime = expireTime;
            this.source = source;
        }
    }
}
