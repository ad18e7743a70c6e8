/* Stand-in for the newer cube-sdk form of Query (outside library; the served cube-sdk 1.0.44 lacks
   querySync): a cache query whose handler turns the cached JSON into data (without one, the JSON is the data), or creates the data when the
   cache has none; query() answers on the main thread, querySync() in the caller's thread. */
package in.srain.cube.cache;

import android.text.TextUtils;

import in.srain.cube.request.JsonData;

public class Query<T> implements ICacheAble<T> {

    public enum RequestType {
        USE_CACHE_NOT_EXPIRED, USE_DATA_CREATED, USE_CACHE_ANYWAY, FAIL
    }

    private QueryHandler<T> mHandler;
    private CacheManager mCacheManager;
    private long mCacheTime;
    private String mCacheKey;
    private boolean mUseCacheAnyway;
    private boolean mDisable;
    private String mInitAssertPath;

    public Query(CacheManager cacheManager) {
        mCacheManager = cacheManager;
    }

    public void setHandler(QueryHandler<T> handler) {
        mHandler = handler;
    }

    public void query() {
        mCacheManager.requestCache(this);
    }

    /**
     * Reads the cache in this thread and returns the data; the handler hears of it before this returns.
     * When the cache has nothing, the handler creates the data (stored, then returned) or the query fails
     * and null comes back.
     */
    public T querySync() {
        T data = mCacheManager.requestCacheSync(this);
        if (data != null || mHandler == null) {
            return data;
        }
        String created = mHandler.createDataForCache(this);
        if (TextUtils.isEmpty(created)) {
            queryFail();
            return null;
        }
        mCacheManager.setCacheData(mCacheKey, created);
        data = processRawDataFromCache(JsonData.create(created));
        mHandler.onQueryFinish(RequestType.USE_DATA_CREATED, data, false);
        return data;
    }

    public void continueAfterCreateData(String data) {
        if (!TextUtils.isEmpty(data)) {
            mCacheManager.continueAfterCreateData(this, data);
        } else {
            queryFail();
        }
    }

    private void queryFail() {
        if (mHandler != null) {
            mHandler.onQueryFinish(RequestType.FAIL, null, true);
        }
    }

    @Override
    public Query<T> setCacheTime(long time) {
        mCacheTime = time;
        return this;
    }

    @Override
    public long getCacheTime() {
        return mCacheTime;
    }

    @Override
    public Query<T> setCacheKey(String key) {
        mCacheKey = key;
        return this;
    }

    @Override
    public String getCacheKey() {
        return mCacheKey;
    }

    @Override
    public Query<T> setUseCacheAnyway(boolean use) {
        mUseCacheAnyway = use;
        return this;
    }

    @Override
    public boolean useCacheAnyway() {
        return mUseCacheAnyway;
    }

    @Override
    public Query<T> setAssertInitDataPath(String path) {
        mInitAssertPath = path;
        return this;
    }

    @Override
    public String getAssertInitDataPath() {
        return mInitAssertPath;
    }

    @Override
    public T processRawDataFromCache(JsonData rawData) {
        // Without a handler the query hands back the JSON itself (a Query<JsonData>).
        return mHandler != null ? mHandler.processRawDataFromCache(rawData) : (T) rawData;
    }

    @Override
    public void onCacheData(CacheResultType cacheResultType, T data, boolean outOfDate) {
        if (mHandler == null) {
            return;
        }
        if (cacheResultType == CacheResultType.FROM_CREATED) {
            mHandler.onQueryFinish(RequestType.USE_DATA_CREATED, data, false);
        } else if (outOfDate) {
            if (mUseCacheAnyway) {
                mHandler.onQueryFinish(RequestType.USE_CACHE_ANYWAY, data, true);
            }
        } else {
            mHandler.onQueryFinish(RequestType.USE_CACHE_NOT_EXPIRED, data, true);
        }
    }

    @Override
    public void onNoCacheData(CacheManager cacheManager) {
        if (mHandler != null) {
            continueAfterCreateData(mHandler.createDataForCache(this));
        } else {
            queryFail();
        }
    }

    @Override
    public Query<T> setDisableCache(boolean disable) {
        mDisable = disable;
        return this;
    }

    @Override
    public boolean cacheIsDisabled() {
        return mDisable;
    }
}
