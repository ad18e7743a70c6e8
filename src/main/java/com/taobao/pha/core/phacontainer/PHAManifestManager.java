/*
 * Fetches, caches and tracks manifests for a URI and hands callers an int id for each one.
 * loadManifest first asks ManifestCacheManager for valid cached content and builds a PHAManifest
 * from it, else builds one from the URI and an optional custom manifest. The new object's hashCode
 * becomes the id under which manifestMap keeps it until onDestroy removes it. prefetchManifest
 * downloads a manifest synchronously through fetchManifest, parses it with fastjson and puts it in
 * the cache, where a later loadManifest may find it. When $ipChange holds an IpChange, each method
 * passes its arguments to ipc$dispatch and returns that result instead of running its own body.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.UiThread;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.manifest_cache.ManifestCacheManager;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class PHAManifestManager {

    static transient public volatile IpChange $ipChange;
    private static final String TAG = "PHAManifestManager";
    private static volatile PHAManifestManager instance;
    /**
     * Keyed by each PHAManifest's hashCode; the load methods add entries and only onDestroy
     * removes them.
     */
    private final Map<Integer, PHAManifest> manifestMap = new HashMap<>();

    /**
     * Bound to the main looper whatever thread builds the manager, and every PHAManifest created
     * here receives this same handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads the Accept value from the config key "__accept_header__"; a null or empty value falls
     * back to the default, which ranks the manifest JSON type above HTML (q=0.8).
     */
    private static String getAcceptHeader() {
        if ($ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getAcceptHeader.()Ljava/lang/String;", new Object[0]);
        } else {
            String result = PHASDK.configProvider().getConfig("__accept_header__");
            if (TextUtils.isEmpty(result)) {
                return "application/x-pha-manifest+json,text/html;q=0.8";
            } else {
                return result;
            }
        }
    }

    public static String fetchManifest (Uri manifestUrl) {
        if ($ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("fetchManifest.(Landroid/net/Uri;)Ljava/lang/String;", new Object[]{manifestUrl});
        } else {
            if (manifestUrl == null) {
                return null;
            }

            if (manifestUrl.getQueryParameter("wh_ttid") == null) {
                manifestUrl = manifestUrl.buildUpon().appendQueryParameter("wh_ttid", "native").build();
            }

            String newUrl = manifestUrl.toString();

            // The request is reported only once the SDK is initialized and an adapter supplies a
            // monitor handler, and it is reported before the request runs, with the URL that
            // includes the added parameter.
            if (PHASDK.isInitialized()) {
                IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
                if (monitorHandler != null) {
                    JSONObject details = new JSONObject();
                    details.put("url", newUrl);
                    monitorHandler.reportAlarmSuccess("PHA", "manifestRequest", details.toJSONString());
                }
            }

            Map<String, String> headers = new HashMap<>();
            headers.put("user-agent", CommonUtils.assembleUserAgent());
            headers.put("Accept", getAcceptHeader());
            // Blocks the calling thread until the response arrives and returns the body string as
            // NetworkUtils gives it.
            return NetworkUtils.getStringSync(newUrl, headers);
        }
    }

    public static PHAManifestManager getInstance() {
        if ($ipChange instanceof IpChange) {
            return (PHAManifestManager) $ipChange.ipc$dispatch("getInstance.()Lcom/taobao/pha/core/phacontainer/PHAManifestManager;", new Object[0]);
        } else {
            // Double-checked locking: the volatile field lets threads that skip the lock see the
            // instance built inside it.
            if (instance == null) {
                synchronized (PHAManifestManager.class) {
                    if (instance == null) {
                        instance = new PHAManifestManager();
                    }
                }
            }

            return instance;
        }
    }

    public PHAManifest getManifest(int manifestId) {
        if ($ipChange instanceof IpChange) {
            return (PHAManifest) $ipChange.ipc$dispatch("getManifest.(I)Lcom/taobao/pha/core/phacontainer/PHAManifest;", new Object[]{this, new Integer(manifestId)});
        } else {
            // Returns null for an id that was never registered or has already passed through
            // onDestroy.
            return manifestMap.get(manifestId);
        }
    }

    public void prefetchManifest (Uri uri) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("prefetchManifest.(Landroid/net/Uri;)V", new Object[]{this, uri});
        } else {
            // Prefetch does nothing unless the config provider enables it.
            if (!PHASDK.configProvider().enableManifestPrefetch()) {
                return;
            }

            performManifestPrefetch(uri);
        }
    }

    /**
     * Runs the network request on the caller's thread; a null body, a parse exception or a null
     * parse result each ends the prefetch without caching anything.
     */
    private void performManifestPrefetch (Uri uri) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("performManifestPrefetch.(Landroid/net/Uri;)V", new Object[]{this, uri});
        } else {
            if (uri == null) {
                LogUtils.loge(TAG, "prefetch uri null.");
                return;
            }

            LogUtils.logd("prefetch manifest for uri : " + uri.toString());

            String jsonString = fetchManifest(uri);
            if (jsonString != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(jsonString);
                } catch (Throwable throwable) {
                    LogUtils.loge(TAG, "Parsing prefetch json object failed. " + uri.toString());
                    return;
                }

                if (jsonObject == null) {
                    return;
                }

                ManifestCacheManager cacheManager = ManifestCacheManager.getInstance();
                if (cacheManager != null) {
                    // Cached under the uri as passed in, not the URL with wh_ttid added.
                    cacheManager.putItem(uri, jsonObject, 2);
                }
            }
        }
    }

    /**
     * Same as the three-argument form with isDowngrade set to false.
     */
    @UiThread
    public int loadManifest(Uri uri, String customManifest) {
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("loadManifest.(Landroid/net/Uri;Ljava/lang/String;)I", new Object[]{this, uri, customManifest})).intValue();
        } else {
            return loadManifest(uri, customManifest, false);
        }
    }

    public int loadManifestForMiniApp(Uri uri, int appId) {
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("loadManifestForMiniApp.(Landroid/net/Uri;I)I", new Object[]{this, uri, appId})).intValue();
        } else {
            // Mini-app manifests skip the cache lookup and are built from appId and uri, then
            // registered by hashCode like the others.
            PHAManifest manifest = new PHAManifest(mainHandler, appId, uri);
            int hash = manifest.hashCode();
            manifestMap.put(hash, manifest);
            return hash;
        }
    }

    public int loadManifest(Uri uri, String customManifest, boolean isDowngrade) {
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("loadManifest.(Landroid/net/Uri;Ljava/lang/String;Z)I", new Object[]{this, uri, customManifest, new Boolean(isDowngrade)})).intValue();
        } else {
            // A null uri yields 0, and no manifest is built or registered.
            if (uri == null) {
                return 0;
            }

            PHAManifest manifest;

            ManifestCacheManager cacheManager = ManifestCacheManager.getInstance();
            if (cacheManager != null) {
                // Cached content takes priority: the manifest is set up from it and customManifest
                // is not passed on this path.
                String cachedManifest = cacheManager.getValidCachedContent(uri);
                if (cachedManifest != null) {
                    manifest = new PHAManifest(mainHandler, uri);
                    manifest.setup(uri, cachedManifest);
                    int hash = manifest.hashCode();
                    manifestMap.put(hash, manifest);
                    return hash;
                }
            }

            // Without usable cached content, the constructor receives the uri and customManifest,
            // with both boolean arguments false.
            manifest = new PHAManifest(uri, customManifest, false, mainHandler, false);
            int hash = manifest.hashCode();
            manifestMap.put(hash, manifest);
            return hash;
        }
    }

    public void onDestroy(int manifestId) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroy.(I)V", new Object[]{this, new Integer(manifestId)});
        } else {
            // Removed before its onDestroy runs, so the id stops resolving; an unknown or repeated
            // id is ignored.
            PHAManifest manifest = manifestMap.remove(manifestId);
            if (manifest != null) {
                manifest.onDestroy();
            }
        }
    }
}
