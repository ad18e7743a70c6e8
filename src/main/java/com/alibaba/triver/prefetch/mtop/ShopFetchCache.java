/*
 * Keeps shop request responses in one SharedPreferences file as four JSON tables: response text by
 * key, hit count by key, keys grouped by count, and last save time by key. All four tables are
 * loaded once when the singleton is built. After a hit or a save, all four are written back whole.
 * saveMtopData stores a response under a key derived from the URL and starts its count at 1,
 * evicting one least-counted entry once 100 entries exist. getMtopData returns the response while
 * it is younger than the configured minutes and raises its count, or drops the entry once expired.
 * Both public methods first check a remote switch and are synchronized on the instance.
 */
package com.alibaba.triver.prefetch.mtop;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.utils.URLUtils;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.Map;

/**
 * 店铺mtop数据缓存,使用sharedpreference存储
 * 使用JSONObject存储
 * 数据key: mtopCache,data
 * 此处采用计数的方法来维护访问次数
 * 缓存机制:
 * 需要两个表来维护计数,countToUrlMap,urlToCountMap
 * 前者根据计数可以迅速的找到此计数对应的url数组
 * 后者根据url可以迅速找到此url的计数
 * ###count最小,便是使用最少的,(因为使用一次就会增加计数)
 * getMtopData,得到数据后
 * 1.首先将计数相关数据进行更新,该url从countToUrlMap的表中移除,count++,然后重新放入对应count的key中
 * 2.urlToCountMap更新，覆盖count
 * SaveMtopData
 * 1.将数据存入本地,dataMap
 * 2.将url存入countToUrlMap,urlToCountMap
 * 3.更新data时间戳
 * deleteLittleVisitElement
 * 找到countToUrlMap的key最小的(即最少访问的),删除该原子url
 * 并且维护这一系列的表dataMap,countToUrlMap,urlToCountMap
 */
public class ShopFetchCache {
    /**
     * When this is set, every method passes its name and arguments to it and returns its result
     * instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String SHOP_MTOP_CACHE_NAME = "tr_shop_mtop_cache";
    /**
     * Preference keys under which each of the four tables is stored as one JSON string.
     */
    private static final String MTOP_CACHE_KEY = "mtopCache";
    private static final String MTOP_CACHE_COUNT_URL_MAP = "mtopCache_count_to_url_map";
    private static final String MTOP_CACHE_URL_COUNT_MAP = "mtopCache_url_to_count_map";
    private static final String MTOP_CACHE_LAST_TIME_MAP = "mtopCache_last_time_map";
    private static final String TAG = "ShopFetchCache";
    private SharedPreferences mSp = null;
    /**
     * Cache key from getShopUrlHashStr, mapped to the stored response text.
     */
    private JSONObject mCacheData = null;
    /**
     * Count as a decimal string, mapped to a JSONArray of keys with that count; empty groups are
     * removed, so the smallest key present is the least-used group.
     */
    private JSONObject countToUrlMap = null;
    /**
     * Cache key mapped to its count, stored as a string such as "3"; getIntValue turns it back
     * into a number.
     */
    private JSONObject urlToCountMap = null;
    /**
     * Cache key plus "_lastTime", mapped to the epoch milliseconds of that key's last save.
     */
    private JSONObject lastTimeMap = null;

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile ShopFetchCache shopFetchCache;

    private ShopFetchCache() {
        // If no context comes back, init does nothing and every table field stays null.
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        //内部包含 if (context == null) return;
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange = ShopFetchCache.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
        } else if (context != null) {
            // All tables share one private preferences file.
            mSp = context.getSharedPreferences(SHOP_MTOP_CACHE_NAME, Context.MODE_PRIVATE);
            mCacheData = getJSONObjectByKey(MTOP_CACHE_KEY);
            countToUrlMap = getJSONObjectByKey(MTOP_CACHE_COUNT_URL_MAP);
            urlToCountMap = getJSONObjectByKey(MTOP_CACHE_URL_COUNT_MAP);
            lastTimeMap = getJSONObjectByKey(MTOP_CACHE_LAST_TIME_MAP);
        }
    }

    /**
     * Reads one table. A missing preference gives a new empty object, and text that fails to parse
     * is logged and also replaced by an empty object.
     */
    private JSONObject getJSONObjectByKey(String key) {
        IpChange ipChange = ShopFetchCache.$ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("getJSONObjectByKey.(Ljava/lang/String;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, key});
        }
        JSONObject jsonObject;
        try {
            String jsonString = mSp.getString(key, null);
            jsonObject = jsonString == null ? new JSONObject() : JSONObject.parseObject(jsonString);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "getJSONData  error : " + e.getMessage());
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    public static ShopFetchCache getInstance() {
        IpChange ipChange = ShopFetchCache.$ipChange;
        if (ipChange instanceof IpChange) {
            return (ShopFetchCache) ipChange.ipc$dispatch("getInstance.()Lcom/alibaba/triver/prefetch/mtop/ShopFetchCache;", new Object[0]);
        }
        // Double-checked locking: the first check skips the lock once built, and the second stops
        // two threads that both saw null from creating two instances.
        if (shopFetchCache == null) {
            synchronized (ShopFetchCache.class) {
                if (shopFetchCache == null) {
                    shopFetchCache = new ShopFetchCache();
                }
            }
        }
        return shopFetchCache;
    }

    /**
     * Returns the cached text for the shop, or null when the switch is off, the URL is empty, the
     * key is absent, the entry has expired, or any step throws.
     */
    public synchronized String getMtopData(String shopUrl) {
        String data = null;
        IpChange ipChange = ShopFetchCache.$ipChange;
        if (!(ipChange instanceof IpChange)) {
            if (!TBShopOrangeController.openMtopShopFetchCache() || TextUtils.isEmpty(shopUrl)) {
                return null;
            }
            // URLs that differ only in parameters outside the configured list map to the same key.
            String key = getShopUrlHashStr(shopUrl);
            try {
                if (mCacheData.containsKey(key)) {
                    if (isCacheValid(key)) {
                        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("ShopFetch", "cache is valid");
                        data = mCacheData.getString(key);
                        // A count of 0 means no count is recorded. In that case the data is still
                        // returned, but the count tables are left untouched.
                        int preCount = getIntValue(key, urlToCountMap);
                        // Moves the key up one group. Example: with count 2, the key leaves array
                        // "2" (the array is dropped if it empties), is appended to array "3", and
                        // urlToCountMap records "3".
                        if (preCount != 0) {
                            JSONArray preArray = countToUrlMap.getJSONArray(String.valueOf(preCount));
                            if (preArray != null) {
                                preArray.remove(key);
                                if (preArray.size() == 0) {
                                    countToUrlMap.remove(String.valueOf(preCount));
                                }
                            }
                            int lastCount = preCount + 1;
                            JSONArray lastArray = countToUrlMap.getJSONArray(String.valueOf(lastCount));
                            if (lastArray == null) {
                                lastArray = new JSONArray();
                            }
                            lastArray.add(key);
                            countToUrlMap.put(String.valueOf(lastCount), lastArray);
                            urlToCountMap.put(key, String.valueOf(lastCount));
                            // Persists all four tables, so the new count survives a restart.
                            updateSpData();
                        }
                    } else {
                        // Removes the expired entry from the in-memory tables only; the removal
                        // reaches storage with the next updateSpData call.
                        deleteInvalidCache(key);
                        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("ShopFetch", "cache is invalid");
                    }
                }
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
                RVLogger.e(TAG, "getMtopData error : " + e.getMessage());
            }
        } else {
            data = (String) ipChange.ipc$dispatch("getMtopData.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, shopUrl});
        }
        return data;
    }

    /**
     * Returns 0 when the key is absent or its value cannot be read as an int, so callers treat 0
     * as "no count".
     */
    private int getIntValue(String key, JSONObject jsonObject) {
        IpChange ipChange = ShopFetchCache.$ipChange;
        int result = 0;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getIntValue.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)I", new Object[]{this, key, jsonObject})).intValue();
        }
        try {
            result = jsonObject.getIntValue(key);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * Takes the cache key, not the URL, and records the current time in memory; callers persist
     * it.
     */
    private void updateLastCacheTime(String key) {
        IpChange ipChange = ShopFetchCache.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateLastCacheTime.(Ljava/lang/String;)V", new Object[]{this, key});
            return;
        }
        key = getTimeStampKeyByShopUrl(key);
        long curTime = System.currentTimeMillis();
        lastTimeMap.put(key, curTime);
    }

    /**
     * Removes an entry from all four tables, including its count group, which is dropped once
     * empty.
     */
    private void deleteInvalidCache(String key) {
        IpChange ipChange = ShopFetchCache.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteInvalidCache.(Ljava/lang/String;)V", new Object[]{this, key});
            return;
        }
        String timeStampKey = getTimeStampKeyByShopUrl(key);
        // Must run before urlToCountMap.remove, or the group to clean could no longer be found.
        int preCount = getIntValue(key, urlToCountMap);
        mCacheData.remove(key);
        urlToCountMap.remove(key);
        lastTimeMap.remove(timeStampKey);
        JSONArray preArray = countToUrlMap.getJSONArray(String.valueOf(preCount));
        if (preArray != null) {
            preArray.remove(key);
            if (preArray.isEmpty()) {
                countToUrlMap.remove(String.valueOf(preCount));
            }
        }
    }

    /**
     * An entry is valid while its age is at most the configured minutes. Example: 30 minutes gives
     * 1,800,000 ms, so an entry saved 1,000,000 ms ago is valid and one saved 2,000,000 ms ago is
     * not. An entry with no timestamp reads 0, so its age is the whole epoch time.
     */
    private boolean isCacheValid(String key) {
        IpChange ipChange = ShopFetchCache.$ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isCacheValid.(Ljava/lang/String;)Z", new Object[]{this, key})).booleanValue();
        }
        long valid_time = TBShopOrangeController.getShopFetchCacheTimeByMinute() * 60 * 1000;
        long lastUpdateTime = getLongValue(getTimeStampKeyByShopUrl(key), lastTimeMap);
        long timeOffset = System.currentTimeMillis() - lastUpdateTime;
        return timeOffset > valid_time ? false : true;
    }

    /**
     * Returns 0 when the key is absent or unreadable.
     */
    private long getLongValue(String key, JSONObject jsonObject) {
        IpChange ipChange = ShopFetchCache.$ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getLongValue.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)J", new Object[]{this, key, jsonObject})).longValue();
        }
        long result = 0;
        try {
            result = jsonObject.getLongValue(key);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * Stores a response for the shop when the switch is on and both the key and the data are
     * non-empty; any exception is logged, not thrown.
     */
    public synchronized void saveMtopData(String shopUrl, String data) {
        IpChange ipChange = ShopFetchCache.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveMtopData.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, shopUrl, data});
        } else if (TBShopOrangeController.openMtopShopFetchCache()) {
            //用来作为key,它不需要完全和shopUrl相同，只要判定相同店铺即可
            String key = getShopUrlHashStr(shopUrl);
            try {
                // getShopUrlHashStr returns null for a null URL, so this check also filters out
                // null URLs.
                if (!TextUtils.isEmpty(key)) {
                    //避免空数据存入缓存
                    if (!TextUtils.isEmpty(data)) {
                        if (!mCacheData.containsKey(key)) {
                            // Evicts one least-used entry before a new key is added to a cache
                            // that already holds 100 entries.
                            if (mCacheData.size() >= 100) {
                                deleteLittleVisitElement();
                            }
                            //1.存入数据
                            mCacheData.put(key, data);
                            //2.更新Url-计数表
                            urlToCountMap.put(key, String.valueOf("1"));
                            //3.更新计数-url表
                            JSONArray array = countToUrlMap.getJSONArray("1");
                            if (array == null) {
                                array = new JSONArray();
                            }
                            array.add(key);
                            countToUrlMap.put("1", array);
                        } else {
                            //存储数据
                            mCacheData.put(key, data);
                        }
                        // Both new and existing keys get a fresh timestamp, which restarts their
                        // validity window; an existing key keeps its count.
                        updateLastCacheTime(key);
                        // Writes every table, including the eviction and the new time.
                        updateSpData();
                    }
                }
            } catch (Exception e2) {
                RVLogger.w(Log.getStackTraceString(e2));
                RVLogger.e(TAG, "saveMtop error : " + e2.getMessage());
            }
        }
    }

    /**
     * Finds the numerically smallest count group and removes its first key from all four tables.
     * Example: with groups "1":[a,b] and "3":[c], min is 1 and a is removed, leaving "1":[b].
     */
    private void deleteLittleVisitElement() {
        IpChange ipChange = ShopFetchCache.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteLittleVisitElement.()V", new Object[]{this});
            return;
        }
        String leastKey;
        // With no groups, min stays at MAX_VALUE, the lookup below finds no array, and nothing is
        // removed.
        int min = Integer.MAX_VALUE;
        try {
            Iterator keyIter = countToUrlMap.keySet().iterator();
            while (keyIter.hasNext()) {
                int curIntKey = Integer.parseInt((String) keyIter.next());
                if (curIntKey < min) {
                    min = curIntKey;
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "parse min key error : " + e.getMessage());
            // A count key that is not an integer makes the counts unusable, so the data and both
            // count tables are cleared; the lookup below then finds nothing and returns.
            mCacheData.clear();
            countToUrlMap.clear();
            urlToCountMap.clear();
        }
        try {
            leastKey = String.valueOf(min);
            JSONArray array = countToUrlMap.getJSONArray(leastKey);
            if (array == null || array.size() == 0) {
                return;
            }
            // Keys are always appended to the end of a group, so index 0 is the key that entered
            // this count earliest.
            String firstUrl = array.getString(0);
            if (firstUrl != null) {
                array.remove(firstUrl);
                urlToCountMap.remove(firstUrl);
                mCacheData.remove(firstUrl);
                lastTimeMap.remove(getTimeStampKeyByShopUrl(firstUrl));
            }
            // Empty groups are dropped so the next minimum search skips them.
            if (array.size() == 0) {
                countToUrlMap.remove(leastKey);
            }
        } catch (Exception e2) {
            RVLogger.w(Log.getStackTraceString(e2));
            RVLogger.e(TAG, "delete element error : " + e2.getMessage());
        }
    }

    private void updateSpData() {
        IpChange ipChange = ShopFetchCache.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateSpData.()V", new Object[]{this});
            return;
        }
        try {
            // Each table goes through its own editor, and apply() queues the disk write without
            // blocking the caller.
            mSp.edit().putString(MTOP_CACHE_KEY, mCacheData.toString()).apply();
            mSp.edit().putString(MTOP_CACHE_COUNT_URL_MAP, countToUrlMap.toString()).apply();
            mSp.edit().putString(MTOP_CACHE_URL_COUNT_MAP, urlToCountMap.toString()).apply();
            mSp.edit().putString(MTOP_CACHE_LAST_TIME_MAP, lastTimeMap.toString()).apply();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "updateSpData error : " + e.getMessage());
        }
    }

    /**
     * 工具类,非Object的实例方法
     */
    public static String getShopUrlHashStr(String shopUrl) {
        IpChange ipChange = ShopFetchCache.$ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getShopUrlHashStr.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{shopUrl});
        }
        // Builds the key from the configured parameter names: their values are joined in config
        // order and hashed. Example: with [shopId], both "a?shopId=5&x=1" and "a?shopId=5" give
        // String.valueOf("5".hashCode()), which is "53". A missing parameter appends the text
        // "null".
        JSONArray paramsArray = TBShopOrangeController.getShopUrlHashParam();
        if (shopUrl == null) {
            return null;
        }
        // With no parameters configured, the whole URL is hashed, so any change to the URL gives a
        // different key.
        if (paramsArray.size() == 0) {
            return String.valueOf(shopUrl.hashCode());
        }
        Map<String, String> shopParams = URLUtils.getUrlParams(shopUrl);
        String key;
        StringBuilder keyBuilder = new StringBuilder();
        Iterator keyIter = paramsArray.iterator();
        while (keyIter.hasNext()) {
            Object curKey = keyIter.next();
            if (curKey instanceof String) {
                String value = shopParams.get(curKey);
                keyBuilder.append(value);
            }
        }
        // An empty result occurs only when no entry is a String or every value is empty; the whole
        // URL's hash is used instead.
        if (keyBuilder.length() == 0) {
            key = String.valueOf(shopUrl.hashCode());
        } else {
            key = String.valueOf(keyBuilder.toString().hashCode());
        }
        return key;
    }

    private String getTimeStampKeyByShopUrl(String shopUrlHashStr) {
        IpChange ipChange = ShopFetchCache.$ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTimeStampKeyByShopUrl.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, shopUrlHashStr});
        }
        // Timestamps share lastTimeMap under the cache key plus a fixed suffix.
        return shopUrlHashStr + "_lastTime";
    }
}
