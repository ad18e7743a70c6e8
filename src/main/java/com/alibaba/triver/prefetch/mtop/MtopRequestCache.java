/*
 * Keeps recent mtop responses in process-wide static caches keyed by API name, and coordinates
 * them with prefetches that are still running. A prefetcher calls startPrefetchRequest before
 * sending, cacheRequest with the response, then endPrefetchRequest. A reader calling
 * getRequestCache first waits up to three seconds on a matching prefetch's lock. It then returns
 * the cached response only if it is still within its lifetime and the stored parameters match the
 * requested ones. Matching compares API, version and each request parameter, falls back to a JSON
 * comparison when strings differ, and skips keys in the cached ignore list.
 */
package com.alibaba.triver.prefetch.mtop;

import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class MtopRequestCache {

    public static final String TAG = "MtopRequestCache";

    /**
     * The thread that starts a prefetch holds this lock until endPrefetchRequest, so readers can
     * block on it to wait for the response.
     */
    public static class PrefetchTask {
        public final RequestParams taskParams;
        public final ReentrantLock lock;

        public PrefetchTask(RequestParams taskParams) {
            this.taskParams = taskParams;
            lock = new ReentrantLock();
        }
    }

    /**
     * At most one in-flight prefetch per API name; readers look it up here to decide whether to
     * wait.
     */
    private static ConcurrentHashMap<String, PrefetchTask> prefetchRequest = new ConcurrentHashMap<>();

    /**
     * Holds the last response per API together with the params that produced it; capacity 20, with
     * the least recently used entry evicted.
     */
    private static LruCache<String, Pair<RequestParams, String>> cacheMap = new LruCache<>(20);

    /**
     * For each API, first is the allowed lifetime in ms and second is when the entry was stored.
     * It evicts on its own, so a missing entry here makes the response count as expired.
     */
    private static LruCache<String, Pair<Long, Long>> timeMap = new LruCache<>(20);

    /**
     * Registers or reuses a task, locks it, then checks it is still the registered one, because
     * endPrefetchRequest may remove it between lookup and lock. If that happened, the loop retries
     * with a fresh task. lock() blocks while another thread runs a prefetch for the same API. Null
     * params or an empty api do nothing.
     */
    public static void startPrefetchRequest(RequestParams params) {
        if (params != null && !TextUtils.isEmpty(params.api)) {
            PrefetchTask prefetchTask;
            while (true) {
                prefetchTask = new PrefetchTask(params);
                PrefetchTask existing = prefetchRequest.putIfAbsent(params.api, prefetchTask);
                if (existing != null) {
                    prefetchTask = existing;
                }
                prefetchTask.lock.lock();
                if (prefetchRequest.get(params.api) == prefetchTask) {
                    break;
                }
                prefetchTask.lock.unlock();
            }
            RVLogger.d(TAG, "start prefetch lock!");
        }
    }

    public static void endPrefetchRequest(String api) {
        // The entry is removed before unlocking, so a thread that was blocked in
        // startPrefetchRequest fails its re-check and registers a new task. ReentrantLock.unlock
        // throws unless called by the thread that locked it.
        PrefetchTask prefetchTask = prefetchRequest.remove(api);
        if (prefetchTask != null && prefetchTask.lock.isLocked()) {
            prefetchTask.lock.unlock();
            RVLogger.d(TAG, "end prefetch unlock!");
        }
    }

    // Waits up to 3 seconds for a running prefetch of the same request to finish
    private static void waitPrefetchRequest(String apiName, String version, Map<String, String> params) {
        PrefetchTask prefetchTask = prefetchRequest.get(apiName);
        // Waits only when the running prefetch's params match this request (no log proxy, so
        // mismatches are silent). tryLock followed by an immediate unlock just waits for release.
        // On timeout or interrupt the read goes ahead without the prefetch result.
        if (prefetchTask != null && prefetchTask.lock.isLocked() && isSame(apiName, version, params, prefetchTask.taskParams, null)) {
            try {
                RVLogger.d(TAG, "hit prefetch try lock 3s!");
                if (prefetchTask.lock.tryLock(3, TimeUnit.SECONDS)) {
                    prefetchTask.lock.unlock();
                }
            } catch (InterruptedException e) {
                RVLogger.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Replaces any earlier entry for the API, storing a lifetime capped by getValidCacheTime and
     * the current time. Nothing is cached if params, api or response is null.
     */
    public static void cacheRequest(RequestParams params, String response, long cacheTime) {
        if (params != null && params.api != null && response != null) {
            Pair<RequestParams, String> requestPair = new Pair<>(params, response);
            cacheMap.put(params.api, requestPair);

            Pair<Long, Long> validCachePair = new Pair<>(getValidCacheTime(cacheTime), System.currentTimeMillis());
            timeMap.put(params.api, validCachePair);
        }

    }

    public static String getRequestCache(String apiName, String version, Map<String, String> params) {
        // Null version or params return null without waiting.
        if (version != null && params != null) {
            waitPrefetchRequest(apiName, version, params);
            Pair<RequestParams, String> apiCache = cacheMap.get(apiName);
            if (apiCache == null) {
                RVLogger.e(TAG, String.format("mtop request cache not exits, api %s", apiName));
                return null;
            }

            // An expired entry is dropped from both maps. A parameter mismatch below, by contrast,
            // leaves the entry in place.
            if (!isMtopCacheValid(apiName)) {
                cacheMap.remove(apiName);
                timeMap.remove(apiName);
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("MtopCache", "mtop cache is empty or timeout");
                return null;
            }

            if(isSame(apiName, version, params, apiCache.first, RVProxy.get(RVLogger.Proxy.class))){
                RVLogger.e(TAG, "mtop request cache hit ! api : " + apiName + " version : " + version);
                return apiCache.second;
            }
        }

        return null;
    }

    private static boolean isSame(String api, String version, Map<String, String> params, RequestParams cacheParams, RVLogger.Proxy logProxy){
        if(cacheParams == null) {
            if(logProxy != null){
                logProxy.e(TAG, String.format("mtop request cache param not exits, api %s", api), null);
            }
            return false;
        }

        if(!api.equals(cacheParams.api)){
            return false;
        }

        String cacheVersion = cacheParams.version;
        if (!version.equals(cacheVersion)){
            if(logProxy != null){
                logProxy.e(TAG, String.format("mtop request cache version not equal, api %s: request %s | cache %s", api, version, cacheVersion), null);
            }
            return false;
        }

        // The ignore list comes only from the cached params and applies to both sides.
        List<String> ignoreParams = cacheParams.ignoreParams;
        Map<String, Object> cachedParams = cacheParams.toMap();
        if (cachedParams == null){
            if(logProxy != null){
                logProxy.e(TAG, String.format("mtop request cache param is null, api %s", api), null);
            }
            return false;
        }

        // Only request keys are checked, so extra cached keys don't fail the match. For example,
        // request {a:"1"} matches cached {a:"1", b:"2"}.
        for(Map.Entry<String, String> param : params.entrySet()) {
            if(ignoreParams != null && ignoreParams.contains(param.getKey())) {
                if(logProxy != null) {
                    logProxy.d(TAG, String.format("mtop request cache ignore this param, api %s: key %s", api, param.getKey()));
                }
                continue;
            }

            if(!cachedParams.containsKey(param.getKey())) {
                if(logProxy != null){
                    logProxy.e(TAG, String.format("mtop request cache keys not match, api %s, key %s: request %s | cache %s", api, param.getKey(), params, cachedParams), null);
                }
                return false;
            }

            String targetValueStr = param.getValue();
            Object cachedValueObj = cachedParams.get(param.getKey());
            // Cached values must be Strings; any other type in toMap() fails the match.
            if(!(cachedValueObj instanceof String)) {
                if(logProxy != null){
                    logProxy.e(TAG, String.format("mtop request cache value not string, api %s, kv %s.%s: request %s | cache %s", api, param.getKey(), param.getValue(), params, cachedParams), null);
                }
                return false;
            }

            if(!compareJsonStr(targetValueStr, (String)cachedValueObj, ignoreParams)) {
                try {
                    // Wrapped so a failure while building this message, such as a null ignore
                    // list, is swallowed and the mismatch is still reported.
                    RVLogger.e("target value=" + targetValueStr
                            + ", cached value=" + cachedValueObj
                            + "ignore params=" + StringUtils.array2String(ignoreParams.toArray()));
                } catch (Throwable t) {
                    //nothing
                }
                if(logProxy != null){
                    logProxy.e(TAG, String.format("mtop request cache value not match, api %s, kv %s.%s: request %s | cache %s", api, param.getKey(), param.getValue(), params, cachedParams), null);
                }
                return false;
            }
        }
        return true;
    }

    private static boolean compareJsonStr(String targetJson, String cacheJson, List<String> ignoreParam) {
        // Both null count as equal, exactly one null as unequal, and identical strings match
        // without parsing.
        if (targetJson == null && cacheJson == null){
            return true;
        }

        if (targetJson == null){
            return false;
        }

        if (cacheJson == null){
            return false;
        }

        if(targetJson.equals(cacheJson)) {
            return true;
        }

        // Otherwise both sides are parsed as JSON objects. Any parse failure, including text that
        // isn't a JSON object, is caught and treated as a mismatch.
        try {
            JSONObject targetJsonObj = JSONObject.parseObject(targetJson);
            JSONObject cacheJsonObj = JSONObject.parseObject(cacheJson);

            Map<String, String> target = new HashMap<>();
            Map<String, String> cache = new HashMap<>();
            // Each value is flattened to its string form. Empty and ignored keys are skipped, and
            // the ignore list applies again at every nesting level.
            for(String key : targetJsonObj.keySet()) {
                if(!TextUtils.isEmpty(key) && (ignoreParam == null || !ignoreParam.contains(key))) {
                    target.put(key, targetJsonObj.getString(key));
                }
            }

            for(String key : cacheJsonObj.keySet()) {
                if(!TextUtils.isEmpty(key) && (ignoreParam == null || !ignoreParam.contains(key))) {
                    cache.put(key, cacheJsonObj.getString(key));
                }
            }

            // Equal sizes plus the per-key check below catch missing keys: cache.get returns null,
            // which mismatches any non-null target value.
            if(target.size() != cache.size()) {
                return false;
            }

            for (String key : target.keySet()){
                if(!TextUtils.isEmpty(key)) {
                    String targetValue = target.get(key);
                    String cacheValue = cache.get(key);

                    // Recursion makes key order irrelevant. For example, {"a":{"x":1,"y":2}}
                    // matches {"a":{"y":2,"x":1}}. Differing scalars such as "1" and "2" fail,
                    // because they don't parse as objects.
                    if(!compareJsonStr(targetValue, cacheValue, ignoreParam)) {
                        return false;
                    }
                }
            }
        } catch (Throwable t) {
            return false;
        }

        return true;
    }

    private static boolean isMtopCacheValid(String api) {
        if (api == null) {
            return false;
        }

        Pair<Long, Long> validCacheParam = timeMap.get(api);
        if (validCacheParam == null) {
            return false;
        }

        try {
            long now = System.currentTimeMillis();
            // Example: a lifetime of 5000 stored at 1000 is still valid at 6000 (5000 ≤ 5000) but
            // expired at 6001. A negative lifetime is never valid.
            return now - validCacheParam.second <= validCacheParam.first;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static long getValidCacheTime(long cacheTime) {
        // The configured global limit is in seconds and cacheTime is in ms. For example, a 10 s
        // config gives 10000, so 30000 becomes 10000 while 4000 stays 4000.
        long globalTimeOut = TROrangeController.getMtopCacheTimeoutBySecond() * 1000L;
        if (cacheTime > globalTimeOut) {
            return globalTimeOut;
        } else {
            return cacheTime;
        }
    }
}
