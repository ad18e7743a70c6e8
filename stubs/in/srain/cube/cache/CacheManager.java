/* Stand-in for the newer cube-sdk form of CacheManager (outside library; the served cube-sdk 1.0.44 lacks
   init/getInstance): a memory LRU over a disk LRU cache of JSON strings, read in the background for
   requestCache and in the caller's thread for requestCacheSync, with an asset file as the first data. */
package in.srain.cube.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import in.srain.cube.concurrent.SimpleExecutor;
import in.srain.cube.concurrent.SimpleTask;
import in.srain.cube.request.JsonData;

import java.io.IOException;

public class CacheManager {

    private static final String DEFAULT_CACHE_DIR = "cube-default-cache";
    private static final int DEFAULT_MEMORY_CACHE_SIZE = 1024;
    private static final int DEFAULT_DISK_CACHE_SIZE = 10240;

    private static CacheManager sInstance;

    private LruCache<String, CacheMetaData> mMemoryCache;
    private DiskCacheProvider mFileCache;
    private Context mContext;

    /**
     * Sets up the shared instance with the default folder and sizes; later calls keep the first one.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new CacheManager(context, DEFAULT_CACHE_DIR, DEFAULT_MEMORY_CACHE_SIZE, DEFAULT_DISK_CACHE_SIZE);
        }
    }

    public static CacheManager getInstance() {
        return sInstance;
    }

    /**
     * @param memoryCacheSizeInKB size of the memory cache in KB
     * @param fileCacheSizeInKB   size of the disk cache in KB
     */
    public CacheManager(Context context, String cacheDir, int memoryCacheSizeInKB, int fileCacheSizeInKB) {
        if (TextUtils.isEmpty(cacheDir)) {
            throw new IllegalArgumentException("cacheDir can not be empty");
        }
        if (memoryCacheSizeInKB <= 0 || fileCacheSizeInKB <= 0) {
            throw new IllegalArgumentException("cache size must be greater than 0");
        }
        mContext = context;
        mMemoryCache = new LruCache<String, CacheMetaData>(memoryCacheSizeInKB * 1024) {
            @Override
            protected int sizeOf(String key, CacheMetaData value) {
                return value.getSize() + key.length() * 2;
            }
        };
        DiskFileUtils.CacheDirInfo dirInfo = DiskFileUtils.getDiskCacheDir(context, null, fileCacheSizeInKB, cacheDir);
        mFileCache = DiskCacheProvider.createLru(context, dirInfo.path, dirInfo.realSize);
        // opened now, ahead of any read: a read waits for the open, which must not queue behind the reads
        mFileCache.openDiskCacheAsync();
    }

    /**
     * Reads the data in the background and answers on the main thread: onCacheData with whatever the cache
     * holds (outOfDate tells whether it is older than the caller's cache time; the caller decides whether
     * to use it), then onNoCacheData when there was nothing or it was out of date.
     */
    public <T> void requestCache(final ICacheAble<T> cacheAble) {
        if (cacheAble.cacheIsDisabled()) {
            cacheAble.onNoCacheData(this);
            return;
        }
        SimpleExecutor.getInstance().execute(new SimpleTask() {
            private CacheResultType mType;
            private CacheMetaData mMeta;
            private T mData;
            private boolean mOutOfDate;

            @Override
            public void doInBackground() {
                String key = cacheAble.getCacheKey();
                mMeta = mMemoryCache.get(key);
                mType = CacheResultType.FROM_MEMORY;
                if (mMeta == null) {
                    mMeta = readFromFile(key);
                    mType = CacheResultType.FROM_CACHE_FILE;
                }
                if (mMeta == null) {
                    mMeta = readFromAssert(key, cacheAble.getAssertInitDataPath());
                    mType = CacheResultType.FROM_INIT_FILE;
                }
                if (mMeta != null) {
                    mOutOfDate = mMeta.isOutOfDateFor(cacheAble);
                    mData = cacheAble.processRawDataFromCache(JsonData.create(mMeta.getData()));
                }
            }

            @Override
            public void onFinish(boolean canceled) {
                if (mData != null) {
                    cacheAble.onCacheData(mType, mData, mOutOfDate);
                }
                if (mData == null || mOutOfDate) {
                    cacheAble.onNoCacheData(CacheManager.this);
                }
            }
        });
    }

    /**
     * Stores the data the caller has just created and hands it back to the caller as fresh data.
     */
    public <T> void continueAfterCreateData(final ICacheAble<T> cacheAble, final String data) {
        setCacheData(cacheAble.getCacheKey(), data);
        T result = cacheAble.processRawDataFromCache(JsonData.create(data));
        cacheAble.onCacheData(CacheResultType.FROM_CREATED, result, false);
    }

    /**
     * Puts the data into memory now and writes it to the disk cache in the background.
     */
    public void setCacheData(final String key, final String data) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
            return;
        }
        final CacheMetaData metaData = CacheMetaData.createForNow(data);
        mMemoryCache.put(key, metaData);
        SimpleExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mFileCache.write(key, metaData.getCacheData());
            }
        });
    }

    public void invalidateCache(String key) {
        try {
            mFileCache.getDiskCache().delete(key);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMemoryCache.remove(key);
    }

    public void clearDiskCache() {
        try {
            mFileCache.getDiskCache().clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in the caller's thread; null when nothing serves (no entry, or an outdated one the caller
     * does not use anyway).
     */
    public <T> T requestCacheSync(ICacheAble<T> cacheAble) {
        if (cacheAble.cacheIsDisabled()) {
            return null;
        }
        String key = cacheAble.getCacheKey();
        CacheResultType type = CacheResultType.FROM_MEMORY;
        CacheMetaData metaData = mMemoryCache.get(key);
        if (metaData == null) {
            metaData = readFromFile(key);
            type = CacheResultType.FROM_CACHE_FILE;
        }
        if (metaData == null) {
            metaData = readFromAssert(key, cacheAble.getAssertInitDataPath());
            type = CacheResultType.FROM_INIT_FILE;
        }
        if (metaData == null) {
            return null;
        }
        boolean outOfDate = metaData.isOutOfDateFor(cacheAble);
        if (outOfDate && !cacheAble.useCacheAnyway()) {
            return null;
        }
        T data = cacheAble.processRawDataFromCache(JsonData.create(metaData.getData()));
        cacheAble.onCacheData(type, data, outOfDate);
        return data;
    }

    private CacheMetaData readFromFile(String key) {
        if (!mFileCache.getDiskCache().has(key)) {
            return null;
        }
        String content = mFileCache.read(key);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        CacheMetaData metaData = CacheMetaData.createFromJson(JsonData.create(content));
        mMemoryCache.put(key, metaData);
        return metaData;
    }

    private CacheMetaData readFromAssert(String key, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String content = DiskFileUtils.readAssert(mContext, path);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        CacheMetaData metaData = CacheMetaData.createInvalidated(content);
        mMemoryCache.put(key, metaData);
        return metaData;
    }
}
