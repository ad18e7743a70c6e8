/* Stand-in for the mini-app kit's cache of network answers (outside SDK): one store per name space, kept in the
 * app's SharedPreferences so that it outlives the process as the SDK's disk cache does. */
package com.alibaba.triver.kit.api.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import java.util.HashMap;
import java.util.Map;

public class NetworkResourceCache implements IResourceCache {
    private static final Map<String, NetworkResourceCache> sInstances = new HashMap<>();

    private final String mNameSpace;

    private NetworkResourceCache(String nameSpace) {
        mNameSpace = nameSpace;
    }

    public static synchronized NetworkResourceCache getInstance(String nameSpace) {
        NetworkResourceCache cache = sInstances.get(nameSpace);
        if (cache == null) {
            cache = new NetworkResourceCache(nameSpace);
            sInstances.put(nameSpace, cache);
        }
        return cache;
    }

    private SharedPreferences prefs() {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        return context == null ? null : context.getSharedPreferences("triver_net_cache_" + mNameSpace, Context.MODE_PRIVATE);
    }

    @Override
    public String getCache(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(key, null);
    }

    @Override
    public void saveCache(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    @Override
    public void removeCache(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }
}
