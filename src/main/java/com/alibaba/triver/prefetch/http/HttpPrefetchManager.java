/*
 * Serves prefetched HTTP responses to a listener. URLs listed in the app's preload config are
 * tried through TSchedule first; other URLs, and TSchedule errors, fall back to local caches. Two
 * caches back the fallback: an in-memory LRU keyed by the prefetch key that holds raw
 * NetworkResponse objects, and a shop page-data store that keeps bodies as strings with a save
 * timestamp and an expiry read from remote config. saveHttpRequestCache and tryToSavePageDataCache
 * fill these caches from a 200 response, buffering the body into bytes and giving the response a
 * fresh stream so the caller can still read it. readCacheAndCallBack checks the LRU first, then
 * the page-data store, and hands the listener an RVHttpResponse.
 */
package com.alibaba.triver.prefetch.http;

import android.text.TextUtils;

import androidx.collection.LruCache;

import anetwork.channel.aidl.NetworkResponse;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.cache.FileResourceCache;
import com.alibaba.triver.kit.api.cache.IResourceCache;
import com.alibaba.triver.kit.api.cache.NetworkResourceCache;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.prefetch.core.IPrefetchListener;
import com.alibaba.triver.prefetch.core.IPrefetchManager;
import com.alibaba.triver.prefetch.core.IPrefetchOption;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.TSchedule;
import com.taobao.android.tschedule.TScheduleHttpCallback;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class HttpPrefetchManager implements IPrefetchManager {

    /**
     * When set, every method of the outer class forwards its name-and-signature string and
     * arguments to this hook and skips its own body. The nested cache classes check their own hook
     * fields.
     */
    public static transient volatile IpChange $ipChange;

    public static String TAG = "HttpPrefetchManager";

    /**
     * volatile, so a thread that sees a non-null reference outside the lock also sees a fully
     * constructed instance.
     */
    private static volatile HttpPrefetchManager mInstance;

    private HttpPrefetchManager() {
    }

    public static HttpPrefetchManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (HttpPrefetchManager) ipChange.ipc$dispatch("getInstance.()Lcom/alibaba/triver/prefetch/http/HttpPrefetchManager;", new Object[0]);
        }
        // Double-checked locking: the second null test inside the lock stops two threads that both
        // passed the first test from each creating an instance.
        if (mInstance == null) {
            synchronized (HttpPrefetchManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpPrefetchManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void getPrefetchData(final IPrefetchOption option, final IPrefetchListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getPrefetchData.(Lcom/alibaba/triver/prefetch/core/IPrefetchOption;Lcom/alibaba/triver/prefetch/core/IPrefetchListener;)V", new Object[]{this, option, listener});
            return;
        }
        try {
            // Options of any other type, including null, get an immediate failure callback.
            if (option instanceof HttpPrefetchOption) {
                // The key is assumed to be HttpPrefetchOptionData. A failed cast or a null key
                // throws here, and the catch below reports it as a failure.
                HttpPrefetchOption.HttpPrefetchOptionData httpData = (HttpPrefetchOption.HttpPrefetchOptionData) option.getPrefetchKey();
                final String url = httpData.getUrl();
                // Without a page the URL cannot be checked against the app's preload config, so it
                // goes straight to the local caches.
                boolean hitUrl = ((HttpPrefetchOption) option).getPage() != null && TRiverUtils.isUrlInPreloadConfig(((HttpPrefetchOption) option).getPage().getApp(), url);
                if (hitUrl) {
                    RVLogger.d(TAG, "this url is preload url , will get data from TSchedule , url is : " + url);
                    TSchedule.fetchHttpData(url, new TScheduleHttpCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            // A null response from TSchedule counts as a failure and does not lead
                            // to the caches; only onError falls back.
                            if (null != response && listener != null) {
                                RVLogger.e(TAG, "this url is preload url , will get data from TSchedule success , url is : " + url);
                                listener.onGetDataSuccess(response);
                            } else if (listener != null) {
                                listener.onGetDataFail();
                            }
                        }

                        @Override
                        public void onError() {
                            // TSchedule errors fall back to the same cache lookup used for
                            // non-preload URLs.
                            readCacheAndCallBack((HttpPrefetchOption) option, listener);
                        }
                    });
                } else {
                    RVLogger.d(TAG, "this url is not preload url , will get data from default http cache , url is : " + url);
                    readCacheAndCallBack((HttpPrefetchOption) option, listener);
                }
            } else if (listener != null) {
                listener.onGetDataFail();
            }
        } catch (Throwable throwable) {
            if (listener != null) {
                listener.onGetDataFail();
            }
        }
    }

    @Override
    public void doPrefetch(IPrefetchOption option, IPrefetchListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doPrefetch.(Lcom/alibaba/triver/prefetch/core/IPrefetchOption;Lcom/alibaba/triver/prefetch/core/IPrefetchListener;)V", new Object[]{this, option, listener});
        }
    }


    /**
     * Process-wide in-memory store of raw NetworkResponse objects, filled by saveHttpRequestCache
     * and read first by readCacheAndCallBack.
     */
    public static class HttpRequestMemCache {

        public static transient volatile IpChange $ipChange;

        /**
         * With the default size of one per entry, the cache holds at most 30 responses and evicts
         * the least recently used. Keys match through the equals and hashCode of
         * HttpPrefetchOptionData.
         */
        private static LruCache<HttpPrefetchOption.HttpPrefetchOptionData, Object> cache = new LruCache<HttpPrefetchOption.HttpPrefetchOptionData, Object>(30);

        /**
         * All three methods synchronize on the class. LruCache rejects null keys and values with
         * an exception; it is caught here, so such a save is simply skipped.
         */
        public static synchronized void saveCache(HttpPrefetchOption.HttpPrefetchOptionData key, Object data) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("saveCache.(Lcom/alibaba/triver/prefetch/http/HttpPrefetchOption$HttpPrefetchOptionData;Ljava/lang/Object;)V", new Object[]{key, data});
                return;
            }
            try {
                cache.put(key, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static synchronized Object getCache(HttpPrefetchOption.HttpPrefetchOptionData key) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ipChange.ipc$dispatch("getCache.(Lcom/alibaba/triver/prefetch/http/HttpPrefetchOption$HttpPrefetchOptionData;)Ljava/lang/Object;", new Object[]{key});
            }
            Object result = null;
            try {
                // A null key throws inside get and is caught, so the caller gets null just as on a
                // miss.
                result = cache.get(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        public static synchronized void clearCache() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("clearCache.()V", new Object[0]);
                return;
            }
            try {
                cache.evictAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores shop page bodies as strings under two entries per URL: url + "_pageData" holds the
     * body and url + "_lastTime" holds the save time in milliseconds. Weex callers use the
     * file-backed cache; all others use a network cache in the shop_page_data_local_cache
     * namespace.
     */
    public static class ShopPageDataCache {

        public static transient volatile IpChange $ipChange;

        public static final String MINI_APP_SHOP_PAGE_DATA_URL_2 = "https://cdn.shop.example/minidata/shop/index2";
        public static final String MINI_APP_SHOP_PAGE_DATA_URL = "https://cdn-pre.shop.example/minidata/shop/index";
        public static final String WEEX_SHOP_PAGE_DATA_URL = "https://cdn.shop.example/pagedata/shop/index";

        private static String SHOP_PAGE_DATA_NAME_SPACE = "shop_page_data_local_cache";

        private static IResourceCache miniAppResourceCache = NetworkResourceCache.getInstance(SHOP_PAGE_DATA_NAME_SPACE);
        private static IResourceCache weexResourceCache = FileResourceCache.getInstance();

        /**
         * Expiry in milliseconds. The 10-minute default is replaced from remote config at the
         * start of every get or save.
         */
        private static long TIME_INVALID = 600 * 1000; // 600s = 10min

        public static String getPageDataCache(String url, boolean isWeex) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getPageDataCache.(Ljava/lang/String;Z)Ljava/lang/String;", new Object[]{url, new Boolean(isWeex)});
            }
            updateInvaildTime();
            String result = null;
            IResourceCache resourceCache = getResourceCacheByType(isWeex);
            if (resourceCache == null) {
                return null;
            }
            String lastTimeCacheKey = getLastTimeKey(url);
            String dataCacheKey = getDataKey(url);

            // A missing body is a plain miss, and the timestamp entry is left as it is.
            String dataCache = resourceCache.getCache(dataCacheKey);
            if (dataCache == null) {
                return null;
            }

            String lastTimeStr = resourceCache.getCache(lastTimeCacheKey);
            // A body without a timestamp cannot be aged, so both entries are removed and the
            // lookup misses.
            if (lastTimeStr == null) {
                clearSpecificCache(dataCacheKey, isWeex);
                clearSpecificCache(lastTimeCacheKey, isWeex);
                return null;
            }
            boolean valid = true;
            try {
                long lastTime = Long.parseLong(lastTimeStr);
                // With a 10-minute window (600000 ms), data saved at time T is returned at
                // T+599999. At T+600000 it is dropped and both entries are cleared.
                valid = System.currentTimeMillis() - lastTime < TIME_INVALID;
                if (!valid) {
                    clearSpecificCache(dataCacheKey, isWeex);
                    clearSpecificCache(lastTimeCacheKey, isWeex);
                }
                result = dataCache;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return valid ? result : null;
        }

        public static void savePageDataCache(String url, String data, boolean isWeex) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("savePageDataCache.(Ljava/lang/String;Ljava/lang/String;Z)V", new Object[]{url, data, new Boolean(isWeex)});
                return;
            }
            updateInvaildTime();
            IResourceCache resourceCache = getResourceCacheByType(isWeex);
            if (resourceCache == null) {
                return;
            }

            String lastTimeCacheKey = getLastTimeKey(url);
            String dataCacheKey = getDataKey(url);

            try {
                // The timestamp is written before the body. Lookups test the body first, so a
                // timestamp left without a body reads as a miss.
                resourceCache.saveCache(lastTimeCacheKey, Long.toString(System.currentTimeMillis()));
                resourceCache.saveCache(dataCacheKey, data);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes one key from the store chosen by isWeex; callers pass the body key and the
         * timestamp key separately.
         */
        private static void clearSpecificCache(String key, boolean isWeex) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("clearSpecificCache.(Ljava/lang/String;Z)V", new Object[]{key, new Boolean(isWeex)});
                return;
            }
            IResourceCache resourceCache = getResourceCacheByType(isWeex);
            if (resourceCache == null) {
                return;
            }
            resourceCache.removeCache(key);
        }

        private static String getLastTimeKey(String url) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getLastTimeKey.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{url});
            }
            return url + "_lastTime";
        }

        private static String getDataKey(String url) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getDataKey.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{url});
            }
            return url + "_pageData";
        }

        private static IResourceCache getResourceCacheByType(boolean isWeex) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (IResourceCache) ipChange.ipc$dispatch("getResourceCacheByType.(Z)Lcom/alibaba/triver/kit/api/cache/IResourceCache;", new Object[]{new Boolean(isWeex)});
            }
            // true selects the file-backed cache and false the namespaced network cache. Both
            // fields are created once, at class load.
            if (isWeex) {
                return weexResourceCache;
            }
            return miniAppResourceCache;
        }

        private static void updateInvaildTime() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("updateInvaildTime.()V", new Object[0]);
                return;
            }
            // The config value is in minutes; for example, 5 becomes 5 * 60 * 1000 = 300000 ms.
            TIME_INVALID = TBShopOrangeController.getShopPageDataAndWeexModuleCacheTimeByMinute() * 60 * 1000;
        }
    }


    /**
     * Looks in the in-memory LRU first and only then in the page-data store. That store applies
     * only to fast-mode pages with shop page-data URLs.
     */
    public void readCacheAndCallBack(HttpPrefetchOption option, final IPrefetchListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("readCacheAndCallBack.(Lcom/alibaba/triver/prefetch/http/HttpPrefetchOption;Lcom/alibaba/triver/prefetch/core/IPrefetchListener;)V", new Object[]{this, option, listener});
            return;
        }
        Object data = HttpRequestMemCache.getCache(option.getPrefetchKey());
        if (data == null) {
            // A memory miss falls through to the page-data store, which returns null unless every
            // one of its gating checks passes.
            data = tryToGetPageDataCache(option);
        }
        if (data == null) {
            RVLogger.d(TAG, "http request miss cache : " + option.getPrefetchKey().toString());
            if (listener != null) {
                listener.onGetDataFail();
            }
        } else {
            // LRU entries are raw NetworkResponse objects and are wrapped into a new
            // RVHttpResponse on each hit, so every hit gets its own stream over the stored bytes.
            // The page-data path already returns an RVHttpResponse.
            if (data instanceof NetworkResponse) {
                RVLogger.d(TAG, "http request hit cache : " + option.getPrefetchKey().toString());
                if (listener != null) {
                    listener.onGetDataSuccess(convertNetworkResponseToRVHttpResponse((NetworkResponse) data));
                }
            } else if (data instanceof RVHttpResponse) {
                RVLogger.d(TAG, "http request hit cache : " + option.getPrefetchKey().toString());
                if (listener != null) {
                    listener.onGetDataSuccess(data);
                }
            }
        }
    }

    /**
     * A null input yields an empty RVHttpResponse rather than null. The body stream is set only
     * when byte data exists, and each call wraps the same bytes in a new stream.
     */
    public static RVHttpResponse convertNetworkResponseToRVHttpResponse(NetworkResponse networkResponse) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RVHttpResponse) ipChange.ipc$dispatch("convertNetworkResponseToRVHttpResponse.(Lanetwork/channel/aidl/NetworkResponse;)Lcom/alibaba/ariver/kernel/common/network/http/RVHttpResponse;", new Object[]{networkResponse});
        }
        RVHttpResponse rvHttpResponse = new RVHttpResponse();
        if (null == networkResponse) {
            return rvHttpResponse;
        }
        rvHttpResponse.setHeaders(networkResponse.getConnHeadFields());
        rvHttpResponse.setStatusCode(networkResponse.getStatusCode());
        if (null != networkResponse.getBytedata()) {
            rvHttpResponse.setResStream(new ByteArrayInputStream(networkResponse.getBytedata()));
        }
        return rvHttpResponse;
    }

    /**
     * Stores only a 200 response with a body, for a shop page-data URL on a fast-mode page. Every
     * other case returns without touching the response.
     */
    public void tryToSavePageDataCache(HttpPrefetchOption.HttpPrefetchOptionData httpPrefetchKey, RVHttpResponse rvHttpResponse, Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("tryToSavePageDataCache.(Lcom/alibaba/triver/prefetch/http/HttpPrefetchOption$HttpPrefetchOptionData;Lcom/alibaba/ariver/kernel/common/network/http/RVHttpResponse;Lcom/alibaba/ariver/app/api/Page;)V", new Object[]{this, httpPrefetchKey, rvHttpResponse, page});
            return;
        }
        if (page == null) {
            return;
        }
        boolean fastMode = TRiverUtils.isFastMode(page);
        if (!fastMode) {
            return;
        }
        if (httpPrefetchKey == null) {
            return;
        }

        if (rvHttpResponse == null) {
            return;
        }

        if (!isPageDataUrl(httpPrefetchKey.getUrl())) {
            return;
        }

        int statusCode = rvHttpResponse.getStatusCode();
        InputStream stream = rvHttpResponse.getResStream();
        if (stream == null) {
            return;
        }
        if (statusCode == 200) {
            // Reading drains the original stream, so a new stream over the same bytes is set back
            // on the response for the caller to read.
            byte[] data = IOUtils.readToByte(rvHttpResponse.getResStream());
            // Decoded with the platform default charset, the same one getBytes uses when
            // tryToGetPageDataCache rebuilds the body.
            String result = new String(data);
            rvHttpResponse.setResStream(new ByteArrayInputStream(data));

            // fastMode, save page data cache
            ShopPageDataCache.savePageDataCache(httpPrefetchKey.getUrl(), result, false);
            RVLogger.d(TAG, "shop page data : " + httpPrefetchKey.toString());
        }
    }

    /**
     * Logs every checked URL, including null, to the performance tracker before testing it.
     * Matching is by prefix, so a URL with a query string after one of the three constants still
     * counts.
     */
    public static boolean isPageDataUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isPageDataUrl.(Ljava/lang/String;)Z", new Object[]{url});
        }
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("PageData", "url = " + url);
        if (url == null) {
            return false;
        }
        boolean is2Url = url.startsWith(ShopPageDataCache.MINI_APP_SHOP_PAGE_DATA_URL_2);
        boolean is1Url = url.startsWith(ShopPageDataCache.MINI_APP_SHOP_PAGE_DATA_URL);
        boolean is3Url = url.startsWith(ShopPageDataCache.WEEX_SHOP_PAGE_DATA_URL);
        if (is2Url || is1Url || is3Url) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same gating as tryToSavePageDataCache. On a hit it rebuilds a 200 response from the
     * stored string, with no headers.
     */
    public RVHttpResponse tryToGetPageDataCache(HttpPrefetchOption option) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RVHttpResponse) ipChange.ipc$dispatch("tryToGetPageDataCache.(Lcom/alibaba/triver/prefetch/http/HttpPrefetchOption;)Lcom/alibaba/ariver/kernel/common/network/http/RVHttpResponse;", new Object[]{this, option});
        }
        if (option == null) {
            return null;
        }
        Page page = option.getPage();
        if (page == null) {
            return null;
        }
        boolean fastMode = TRiverUtils.isFastMode(page);
        if (!fastMode) {
            return null;
        }

        HttpPrefetchOption.HttpPrefetchOptionData httpPrefetchKey = option.getPrefetchKey();
        if (httpPrefetchKey == null) {
            return null;
        }

        if (!isPageDataUrl(httpPrefetchKey.getUrl())) {
            return null;
        }

        String result = ShopPageDataCache.getPageDataCache(option.getPrefetchKey().getUrl(), false);
        // An empty string counts as a miss, so an empty body saved earlier is never served.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            RVHttpResponse rvHttpResponse = new RVHttpResponse();
            InputStream stream = new ByteArrayInputStream(result.getBytes());
            rvHttpResponse.setStatusCode(200);
            rvHttpResponse.setResStream(stream);
            return rvHttpResponse;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The response must be non-null, since it is read without a check. Only a 200 with a body is
     * stored, as a NetworkResponse holding headers, status and the fully read bytes. The drained
     * stream is then replaced so the caller can still read it.
     */
    public void saveHttpRequestCache(HttpPrefetchOption.HttpPrefetchOptionData httpPrefetchKey, RVHttpResponse rvHttpResponse) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveHttpRequestCache.(Lcom/alibaba/triver/prefetch/http/HttpPrefetchOption$HttpPrefetchOptionData;Lcom/alibaba/ariver/kernel/common/network/http/RVHttpResponse;)V", new Object[]{this, httpPrefetchKey, rvHttpResponse});
            return;
        }
        int statusCode = rvHttpResponse.getStatusCode();
        InputStream stream = rvHttpResponse.getResStream();
        if (stream == null) {
            return;
        }

        if (statusCode == 200) {
            NetworkResponse networkResponse = new NetworkResponse();
            networkResponse.setConnHeadFields(rvHttpResponse.getHeaders());
            networkResponse.setStatusCode(rvHttpResponse.getStatusCode());
            networkResponse.setBytedata(IOUtils.readToByte(rvHttpResponse.getResStream()));
            rvHttpResponse.setResStream(new ByteArrayInputStream(networkResponse.getBytedata()));
            // Saving under an existing key replaces the older response.
            HttpRequestMemCache.saveCache(httpPrefetchKey, networkResponse);

            RVLogger.d(TAG, "http request save cache : " + httpPrefetchKey.toString());
        }
    }

}
