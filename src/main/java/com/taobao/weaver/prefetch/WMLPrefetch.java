/*
 * Keeps one process-wide registry of prefetch handlers and an LRU cache of their results, and
 * covers the gap between starting a prefetch and reading its data. prefetchData asks handlers in
 * registration order whether they support a url and lets the first SUPPORTED one fetch. It also
 * reserves a list of waiting callers under a key made from the url's host and path plus an
 * optional external key. On completion the result is cached and each waiting getData caller is
 * replayed against the cache; on error each waiting caller gets a failure response. getData serves
 * fresh, unspent data from the cache, queues the caller while a prefetch is pending, and otherwise
 * reports that no data exists.
 */
package com.taobao.weaver.prefetch;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WMLPrefetch {

    /**
     * LruCache counts each entry as one by default, so putting a twenty-first key evicts the least
     * recently used one.
     */
    private static final int MAX_CACHE_SIZE = 20;

    /**
     * Copy-on-write lets prefetchData iterate while other threads register or remove handlers;
     * registration order decides which handler wins.
     */
    private final List<PrefetchHandler> mPrefetchHandlerRegistry = new CopyOnWriteArrayList<>();

    /**
     * LRU cache of prefetch data, keyed by the matching url plus the external key, if any.
     */
    private LruCache<String, PrefetchDataResponse> mPrefetchDataCache =
            new LruCache<>(MAX_CACHE_SIZE);

    /**
     * Maps each key with a prefetch in flight to the getData callbacks waiting on it, from the
     * start of prefetchData until the handler reports completion or error.
     */
    public Map<String, List<GetPrefetchCallback>> mPaddingRequestCallbacks =
            new ConcurrentHashMap<>();

    private PrefetchStatusListener mPrefetchStatusListener;

    /**
     * 从外部获取外部化url的实现
     */
    public IExternalUrlObtain externalUrlImpl;

    private static WMLPrefetch sInstance = null;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static WMLPrefetch getInstance() {
        if (sInstance == null) {
            synchronized (WMLPrefetch.class) {
                if (sInstance == null) {
                    sInstance = new WMLPrefetch();
                }
            }
        }
        return sInstance;
    }

    private WMLPrefetch() {
    }

    public PrefetchStatusListener getPrefetchStatusCallback() {
        return mPrefetchStatusListener;
    }

    public void registerPrefetchStatusListener(PrefetchStatusListener callback) {
        this.mPrefetchStatusListener = callback;
    }

    public void setExternalUrlImpl(IExternalUrlObtain externalUrlImpl) {
        this.externalUrlImpl = externalUrlImpl;
    }

    public void registerHandler(PrefetchHandler handler) {
        mPrefetchHandlerRegistry.add(handler);
    }

    public void removeHandler(PrefetchHandler handler) {
        mPrefetchHandlerRegistry.remove(handler);
    }

    /*
    try to prefetch data for a specific url.
    return the result of the supporting handler, or null if no handler supports the url.
     */
    public String prefetchData(final String url, final Map<String, Object> options) {
        PrefetchHandler prefetchHandler = null;
        WMLPrefetchDecision decision = null;
        for (PrefetchHandler handler : mPrefetchHandlerRegistry) {
            // The decision is dereferenced at once, so handlers must return one; the last decision
            // examined later supplies the external key.
            decision = handler.isSupported(url, options);
            if (decision.status == PrefetchType.NOT_SUPPORTED) {
                continue;
            }
            // a customized decision stops the search without selecting a handler
            if (decision.status == PrefetchType.CUSTOMIZED) {
                break;
            }
            if (decision.status == PrefetchType.SUPPORTED) {
                prefetchHandler = handler;
                break;
            }
        }
        if (prefetchHandler != null && decision != null) {
            // Scheme, port, query and fragment are dropped, so urls differing only in those share
            // one key.
            String matchUrl = getMatchingUrl(url);
            // storage key: the matching url, followed by "#" and the decision's external key if present
            String key = TextUtils.isEmpty(decision.externalKey) ? matchUrl :
                    matchUrl + "#" + decision.externalKey;
            // Registered before the handler runs so getData calls made in the meantime are queued
            // instead of failing; a second prefetch for the same key keeps the existing list.
            if (!mPaddingRequestCallbacks.containsKey(key)) {
                mPaddingRequestCallbacks.put(key, new CopyOnWriteArrayList<GetPrefetchCallback>());
            }
            final long start = System.currentTimeMillis();
            final PrefetchHandler finalPrefetchHandler = prefetchHandler;
            return prefetchHandler.prefetchData(url, options, new BasePrefetchDataCallback(key) {
                @Override
                public void onComplete(PrefetchDataResponse data) {
                    // Cached before waiting callers are replayed so their getData calls find it.
                    storePrefetchData(getStorageKey(), data);
                    PerformanceData performanceData = new PerformanceData();
                    performanceData.handler = finalPrefetchHandler.getClass().getSimpleName();
                    performanceData.requestTime = System.currentTimeMillis() - start;
                    data.performanceData = performanceData;

                    // With the default usageLimit of 1, only the first replayed caller is served.
                    // Its read spends the use and removes the entry. Later callers find neither
                    // cache nor pending list, so they get NO_PREFETCH_DATA.
                    List<GetPrefetchCallback> getPrefetchCallbacks =
                            mPaddingRequestCallbacks.remove(this.getStorageKey());
                    if (getPrefetchCallbacks != null) {
                        for (GetPrefetchCallback clientCallback : getPrefetchCallbacks) {
                            WMLPrefetch.this.getData(this.getStorageKey(), clientCallback);
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String msg) {
                    List<GetPrefetchCallback> callbacks =
                            mPaddingRequestCallbacks.remove(this.getStorageKey());
                    if (callbacks != null) {
                        for (GetPrefetchCallback clientCallback : callbacks) {
                            // Each waiting caller gets its own response carrying the handler's
                            // error code and message under the EXCEPT status.
                            PrefetchDataResponse response = new PrefetchDataResponse();
                            PerformanceData performanceData = new PerformanceData();
                            performanceData.url = url;
                            performanceData.status = PerformanceData.PFResult.EXCEPT;
                            performanceData.status.setCode(errorCode);
                            performanceData.status.setMsg(msg);
                            response.performanceData = performanceData;
                            clientCallback.onError(response);
                        }
                    }
                }
            });
        }
        // Also reached when a CUSTOMIZED decision ends the search; no pending entry is created
        // then.
        return null;
    }

    /**
     * 成功后缓存数据
     *
     * @param key    key
     * @param result 需要缓存的最终数据
     */
    public void storePrefetchData(String key, PrefetchDataResponse result) {
        if (result != null) {
            // The expiry clock starts when data is stored, not when it was requested; an existing
            // key is replaced.
            result.updateExpiredTime();
            mPrefetchDataCache.put(key, result);
        }
    }

    private String getMatchingUrl(String url) {
        Uri uri = Uri.parse(url);
        // A url without a host yields a key beginning with the text "null".
        return uri.getHost() + uri.getPath();
    }

    /**
     * 根据URL，获取该URL预缓存的数据
     * @param key key
     * @param callback 获取预缓存数据回调
     */
    public void getData(String key, GetPrefetchCallback callback) {
        if (externalUrlImpl != null) {
            // Only the part before the first "#" is externalized, and the external key after it is
            // reattached. A key "h/p#k" whose url maps to an external url with host h2 and path /q
            // becomes "h2/q#k".
            String[] split = key.split("#");
            String externalUrl = externalUrlImpl.getExternalUrl(split[0]);
            if (!TextUtils.isEmpty(externalUrl)) {
                key = split.length > 1
                        ? getMatchingUrl(externalUrl).concat("#").concat(split[1])
                        : getMatchingUrl(externalUrl);
            }
        }
        PrefetchDataResponse result = mPrefetchDataCache.get(key);
        if (result != null) {
            long startTime = System.currentTimeMillis();
            // Handlers may store data without performance info, so it is created here to record
            // url and status.
            if (result.performanceData == null) {
                result.performanceData = new PerformanceData();
            }
            result.performanceData.url = key;
            if (!result.hasExpired() && !result.overLimit()) {
                Log.i("Prefetch", "prefetch success, key=[" + key + "]");
                result.performanceData.status = PerformanceData.PFResult.SUCCESS;
                result.performanceData.readTime = System.currentTimeMillis() - startTime;
                // The caller is served before the use is counted. A limit of 1 drops the entry
                // right after this read, while -1 keeps it until it expires or is evicted.
                callback.onComplete(result);
                result.markHit();
                if (result.overLimit()) {
                    mPrefetchDataCache.remove(key);
                }
            } else {
                // Stale or spent data is handed to the caller with a DATA_EXPIRED status and then
                // dropped, so the next call sees no data.
                result.performanceData.status = PerformanceData.PFResult.DATA_EXPIRED;
                callback.onError(result);
                mPrefetchDataCache.remove(key);
                Log.w("Prefetch", "prefetch failed : data expired, key=[" + key + "]");
            }
        } else {
            // While a prefetch for this key is in flight, the caller waits and is answered from
            // onComplete or onError.
            if (mPaddingRequestCallbacks.containsKey(key)) {
                List<GetPrefetchCallback> getPrefetchCallbacks = mPaddingRequestCallbacks.get(key);
                if (getPrefetchCallbacks != null) {
                    getPrefetchCallbacks.add(callback);
                    return;
                }
            }
            PrefetchDataResponse response = new PrefetchDataResponse();
            PerformanceData performanceData = new PerformanceData();
            performanceData.url = key;
            performanceData.status = PerformanceData.PFResult.NO_PREFETCH_DATA;
            response.performanceData = performanceData;
            callback.onError(response);
            Log.w("Prefetch", "prefetch failed : no prefetch data");
        }
    }

    /**
     * Carries the key computed in prefetchData so the handler's callbacks store and release
     * pending callers under that same key.
     */
    public abstract class BasePrefetchDataCallback implements PrefetchDataCallback {
        private String storageKey;

        public BasePrefetchDataCallback(String key) {
            storageKey = key;
        }

        public String getStorageKey() {
            return storageKey;
        }
    }

    /*
     * 获取外部化url
     */
    public interface IExternalUrlObtain {
        /**
         * getData passes only the part of its key before "#" here; a null or empty return keeps
         * the original key.
         */
        String getExternalUrl(String originUrl);
    }
}
