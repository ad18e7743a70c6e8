/*
 * Keeps a per-cache mapping from string keys (usually URLs) to local file paths, with CacheManager
 * doing the storage and this singleton deciding which cache object to use and where files live.
 * Caches are found in a lookup chain: caches opened explicitly, caches remembered from config,
 * CacheManager, then the group defaults in CacheConfig. A remote URL is resolved by checking for
 * an existing non-empty file recorded for it; otherwise it is fetched with DownloadManager,
 * retried once with the Downloader SDK on failure, renamed into the cache directory, and recorded
 * through FutureSaveLocalPath. Listeners get results through UIHandler, with a null path meaning
 * failure.
 */
package com.taobao.message.kit.cache;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anetwork.channel.download.DownloadManager;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only reachable through getInstance, so every caller shares the two lookup maps and the config
 * flag below.
 */
public class ResourceCacheHelper {
    private static final String TAG = "Cachehelper";
    /**
     * Start time of the DownloadManager attempt per URL, used only for the cost log; a second
     * request for the same URL overwrites the earlier time.
     */
    public Map < String, Long > timeStartMap = new ConcurrentHashMap();
    /**
     * Start time of the Downloader SDK retry per URL, used only for the failure cost log.
     */
    public Map < String, Long > timeRetryMap = new ConcurrentHashMap();
    /**
     * When true, caches found through CacheManager or opened from CacheConfig defaults are
     * remembered in mConfigCacheMap for later lookups.
     */
    private boolean mConfigCacheFlag = false;
    @NonNull
    private Map<String, Cache<String, FilePathCacheObject>> mCacheMap = new ConcurrentHashMap();
    @Nullable
    public Map<String, Cache<String, FilePathCacheObject>> mConfigCacheMap = new ConcurrentHashMap();

    private ResourceCacheHelper() {
    }

    /**
     * Turning the flag off clears the remembered caches, so later lookups go back to CacheManager
     * or the config defaults.
     */
    public synchronized void config(boolean isConfigMap) {
        this.mConfigCacheFlag = isConfigMap;
        if (!this.mConfigCacheFlag && this.mConfigCacheMap != null) {
            this.mConfigCacheMap.clear();
        }

    }

    public static ResourceCacheHelper getInstance() {
        return ResourceCacheHelper.SingletonHolder.instance;
    }

    public synchronized void initGroup(@NonNull String group, int type, int maxSize) {
        CacheManager cacheManager = CacheManager.getInstance();
        cacheManager.initGroup(group, type, maxSize);
    }

    /**
     * Opens a cache with no group; the unique key is then calcUniqueKey(name, null).
     */
    public void openCache(@NonNull String name, int type, int maxSize) {
        this.openCache(name, (String) null, type, maxSize);
    }

    public synchronized void openCache(@NonNull String name, @Nullable String group, int type, int maxSize) {
        this.openCacheImpl(name, group, type, maxSize, this.mCacheMap);
    }

    /**
     * Creates the cache in CacheManager if needed, loads it, and stores it under its unique key in
     * the given map; with a null map the cache is only returned and not remembered.
     */
    private synchronized Cache openCacheImpl(@NonNull String name, @Nullable String group, int type, int maxSize, @Nullable Map<String, Cache<String, FilePathCacheObject>> cacheMap) {
        CacheManager cacheManager = CacheManager.getInstance();
        cacheManager.createIfNotExist(name, group, type, maxSize);
        Cache cache = cacheManager.loadCache(name, group);
        if (null != cache && null != cacheMap) {
            cacheMap.put(cacheManager.calcUniqueKey(name, group), cacheManager.loadCache(name, group));
        } else if (cacheManager.isExisted(name, group) && Env.isDebug()) {
            MessageLog.e("Cachehelper", "open cache failed.key: " + name + " group: " + group);
        }

        return cache;
    }

    /**
     * Builds a cache from the CacheConfig tables keyed by group: the group type and max size set
     * up the group, then the content default type and size open the named cache. If either content
     * default is missing, null is returned and nothing is opened.
     */
    private synchronized Cache configFileObjectCache(@NonNull String name, @Nullable String group) {
        Cache cache = null;
        Integer type = CacheConfig.mGroupTypeMap.get(group);
        Integer maxSize = CacheConfig.mGroupMaxSize.get(group);
        if (type != null && maxSize != null) {
            this.initGroup(group, type, maxSize);
        }

        Integer keyType = CacheConfig.mGroupContentDefaultTypeMap.get(group);
        Integer keyMaxSize = CacheConfig.mGroupContentDefaultMaxSizeMap.get(group);
        if (keyType != null && keyMaxSize != null) {
            // The opened cache is remembered only while the config flag is on; otherwise each
            // lookup that reaches this point opens it again.
            if (this.mConfigCacheFlag) {
                cache = this.openCacheImpl(name, group, keyType, keyMaxSize, this.mConfigCacheMap);
            } else {
                cache = this.openCacheImpl(name, group, keyType, keyMaxSize, (Map)null);
            }
        }

        return cache;
    }

    /**
     * Looks in order at mCacheMap, mConfigCacheMap, CacheManager.loadCache, and finally the
     * CacheConfig group defaults, stopping at the first non-null result. A cache found in
     * CacheManager is remembered only when the config flag is on.
     */
    public synchronized Cache<String, FilePathCacheObject> loadFileObjectCache(@NonNull String name, @Nullable String group) {
        CacheManager cacheManager = CacheManager.getInstance();
        Cache cache = (Cache)this.mCacheMap.get(cacheManager.calcUniqueKey(name, group));

        if (cache == null && this.mConfigCacheMap != null) {
            cache = (Cache)this.mConfigCacheMap.get(cacheManager.calcUniqueKey(name, group));
        }

        if (null == cache) {
            cache = cacheManager.loadCache(name, group);
            if (null != cache && this.mConfigCacheFlag && this.mConfigCacheMap != null) {
                this.mConfigCacheMap.put(cacheManager.calcUniqueKey(name, group), cache);
            }
        }

        if (cache == null && this.mConfigCacheMap != null) {
            cache = this.configFileObjectCache(name, group);
        }

        // No cache anywhere: debug builds throw a RuntimeException, other builds log and return
        // null, so callers such as get and FutureSaveLocalPath must handle null.
        if (cache == null) {
            this.errorPoint("cache is not existed, please create cache. will use temp cache.", new Object[]{"key: ", name, " group: ", group});
            if (Env.isDebug()) {
                throw new RuntimeException("cache is not existed, please create cache.key: " + name + " group: " + group);
            }

            MessageLog.e("Cachehelper", "cache is not existed, please create cache. will use temp cache.");
        }

        return cache;
    }

    public void asyncSaveLocalPath(@NonNull String cacheName, @NonNull String objectKey, @NonNull String fileName) {
        this.asyncSaveLocalPath(cacheName, (String)null, objectKey, fileName, (CacheListener)null);
    }

    public void asyncSaveLocalPath(@NonNull String cacheName, @Nullable String group, @NonNull String objectKey, @NonNull String fileName) {
        this.asyncSaveLocalPath(cacheName, group, objectKey, fileName, (CacheListener)null);
    }

    public void asyncSaveLocalPath(@NonNull String cacheName, @NonNull String objectKey, @NonNull String fileName, @Nullable CacheListener listener) {
        this.asyncSaveLocalPath(cacheName, (String)null, objectKey, fileName, listener);
    }

    /**
     * Example: "/sdcard/a.png" outside DISK_BASE is copied to the cache directory under the MD5
     * name from URLtoFileName; if the copy fails, the original path is recorded instead. A
     * fileName equal to DISK_BASE itself is not strictly longer, so it takes the copy branch.
     */
    public void asyncSaveLocalPath(@NonNull String cacheName, @Nullable String group, @NonNull String objectKey, @NonNull String fileName, CacheListener listener) {
        String localFileName;
        // Files outside the cache disk base are copied into the cache directory first
        if (fileName.length() > CacheConfig.DISK_BASE.length() && CacheConfig.DISK_BASE.equals(fileName.substring(0, CacheConfig.DISK_BASE.length()))) {
            localFileName = fileName;
        } else {
            localFileName = this.makeLocalPath(cacheName, group, this.URLtoFileName(fileName));
            if (!copyFile(fileName, localFileName)) {
                localFileName = fileName;
            }
        }

        (new ResourceCacheHelper.FutureSaveLocalPath(cacheName, group, localFileName, objectKey, listener)).execute(new Void[0]);
    }

    public void asyncGetRemotePath(@NonNull String cacheName, @NonNull String url) {
        this.asyncGetRemotePath(cacheName, (String) null, url, (ResourceCacheHelper.CacheListener)null);
    }

    public void asyncGetRemotePath(@NonNull String cacheName, @NonNull String url, @Nullable ResourceCacheHelper.CacheListener listener) {
        this.asyncGetRemotePath(cacheName, (String) null, url, listener);
    }

    public void asyncGetRemotePath(@NonNull String cacheName, @Nullable String group, @NonNull String url) {
        this.asyncGetRemotePath(cacheName, group, url, (CacheListener)null);
    }

    /**
     * The local file name depends only on the URL, so repeated requests for one URL point at the
     * same path in the cache directory of cacheName and group.
     */
    public void asyncGetRemotePath(@NonNull final String cacheName, @Nullable final String group, @NonNull final String url, @Nullable final ResourceCacheHelper.CacheListener listener) {
        final CacheManager cm = CacheManager.getInstance();
        final String fileName = this.URLtoFileName(url);
        final String localPath = cm.getLocalDir(cacheName, group) + File.separator + fileName;
        final File localFile = new File(localPath);
        // Counts as a hit only when the recorded path equals the computed localPath and that file
        // exists and is non-empty; a recorded path elsewhere, or a zero-length file, triggers a
        // new download.
        if (localPath.equals(this.get(cacheName, group, url)) && localFile.exists() && localFile.length() > 0L) {
            if (listener != null) {
                UIHandler.post(new Runnable() {
                    public void run() {
                        listener.onGetFinished(url, localPath);
                    }
                });
            }

        } else {
            synchronized(this) {
                // Recorded before enqueueing so that onSuccess and onFail can log the elapsed
                // time.
                this.timeStartMap.put(url, System.currentTimeMillis());
                DownloadManager.getInstance().enqueue(url, fileName, new DownloadManager.DownloadListener() {
                    public void onSuccess(int taskId, String filePath) {
                        synchronized(this) {
                            MessageLog.e("Cachehelper", url + "DownloadManager success cost" + (System.currentTimeMillis() - ResourceCacheHelper.this.timeStartMap.get(url)));
                            // DownloadManager reports where it stored the file;
                            // downloadSuccessCallback moves it to localFile and records the
                            // mapping.
                            ResourceCacheHelper.this.downloadSuccessCallback(cacheName, group, url, listener, localPath, localFile, filePath);
                        }

                    }

                    public void onFail(int taskId, int errCode, String errMsg) {
                        MessageLog.e("Cachehelper", url + "DownloadManager fail cost" + (System.currentTimeMillis() - ResourceCacheHelper.this.timeStartMap.get(url)));
                        if (Env.isDebug() && MessageLog.isDebug()) {
                            MessageLog.d("Cachehelper", "download failed. code: " + errCode + "  msg: " + errMsg);
                        }

                        // Retry the download with the Downloader SDK into a temporary file
                        ResourceCacheHelper.this.errorPoint("download failed.", new Object[]{"key: ", cacheName, " group: ", group, " use new Download SDK!!!"});
                        // The retry writes into the same cache directory but under fileName plus
                        // ".tmp", so the final name is taken only by the rename in
                        // downloadSuccessCallback.
                        DownloadRequest request = new DownloadRequest();
                        request.downloadParam.fileStorePath = cm.getLocalDir(cacheName, group);
                        request.downloadParam.bizId = "taobao_message";
                        Item item = new Item();
                        item.url = url;
                        item.name = fileName + ".tmp";
                        request.downloadList.add(item);
                        ResourceCacheHelper.this.timeRetryMap.put(url, System.currentTimeMillis());
                        Downloader.getInstance().download(request, new DownloadListener() {
                            // Both downloads failed, so the listener is told there is no local
                            // path.
                            public void onDownloadError(String urlStr, int code, String msg) {
                                MessageLog.e("Cachehelper", url + "Downloader fail cost" + (System.currentTimeMillis() - ResourceCacheHelper.this.timeRetryMap.get(url)));
                                ResourceCacheHelper.this.errorPoint("new Download SDK downloadError!!", new Object[]{urlStr, ",", code, ",", msg});
                                if (listener != null) {
                                    UIHandler.post(new Runnable() {
                                        public void run() {
                                            listener.onGetFinished(url, (String)null);
                                        }
                                    });
                                }

                            }

                            public void onDownloadProgress(int pos) {
                            }

                            public void onDownloadFinish(String urlStr, String filePath) {
                                ResourceCacheHelper.this.errorPoint("new Download SDK download OK!! url = ", new Object[]{urlStr, ", filePath:", filePath});
                                // The key recorded is the URL string the Downloader reports, and
                                // filePath is its downloaded ".tmp" file.
                                ResourceCacheHelper.this.downloadSuccessCallback(cacheName, group, urlStr, listener, localPath, localFile, filePath);
                            }

                            public void onFinish(boolean allSuccess) {
                            }

                            public void onDownloadStateChange(String urlStr, boolean success) {
                            }

                            public void onNetworkLimit(int i, Param param, DownloadListener.NetworkLimitCallback networkLimitCallback) {
                            }
                        });
                    }

                    public void onProgress(int taskId, long pos, long total) {
                        if (Env.isDebug() && MessageLog.isDebug()) {
                            MessageLog.d("Cachehelper", "pos: " + pos + "total: " + total);
                        }

                    }
                });
            }
        }
    }

    /**
     * Handles three cases: the downloaded file exists and is renamed onto localFile and then
     * recorded; the downloaded file is gone but localFile already exists and is reported without
     * changing the mapping; or neither exists and the listener gets null.
     */
    public void downloadSuccessCallback(@NonNull final String cacheName, @Nullable final String group, @NonNull final String url, @Nullable final ResourceCacheHelper.CacheListener listener, final String localPath, final File localFile, String filePath) {
        File tmpFile = new File(filePath);
        if (tmpFile.exists()) {
            if (tmpFile.renameTo(localFile)) {
                // localPath is recorded as is when it starts with DISK_BASE; otherwise
                // asyncSaveLocalPath copies it into the cache directory first.
                ResourceCacheHelper.this.asyncSaveLocalPath(cacheName, group, url, localPath, listener);
            } else {
                if (Env.isDebug() && MessageLog.isDebug()) {
                    MessageLog.d("Cachehelper", "rename failed");
                }

                ResourceCacheHelper.this.errorPoint("rename failed", new Object[]{"key: ", cacheName, " group: ", group});
                // A failed rename leaves the downloaded file where it is, and the cache mapping is
                // not updated.
                if (listener != null) {
                    UIHandler.post(new Runnable() {
                        public void run() {
                            listener.onGetFinished(url, (String)null);
                        }
                    });
                }
            }
        } else if (localFile.exists()) {
            if (listener != null) {
                UIHandler.post(new Runnable() {
                    public void run() {
                        listener.onGetFinished(url, localPath);
                    }
                });
            }
        } else {
            if (Env.isDebug() && MessageLog.isDebug()) {
                MessageLog.d("Cachehelper", "asyncGetRemotePath: mut-thread or rename failed");
            }

            ResourceCacheHelper.this.errorPoint("asyncGetRemotePath: mut-thread or rename failed", new Object[]{"key: ", cacheName, " group: ", group});
            if (listener != null) {
                UIHandler.post(new Runnable() {
                    public void run() {
                        listener.onGetFinished(url, (String)null);
                    }
                });
            }
        }

    }

    public String makeLocalPath(@NonNull String cacheName, @NonNull String fileName) {
        return this.makeLocalPath(cacheName, (String) null, fileName);
    }

    /**
     * Builds the path from the cache directory and fileName only; it does not check that the file
     * exists.
     */
    public String makeLocalPath(@NonNull String cacheName, String group, @NonNull String fileName) {
        return CacheManager.getInstance().getLocalDir(cacheName, group) + File.separator + fileName;
    }

    public String get(@NonNull String cacheName, @NonNull String objectKey) {
        return this.get(cacheName, (String)null, objectKey);
    }

    /**
     * Returns the recorded path without checking the file on disk; the result is null when the
     * cache cannot be found or holds no entry for objectKey.
     */
    public String get(@NonNull String cacheName, @Nullable String group, @NonNull String objectKey) {
        CacheManager.getInstance();
        Cache<String, FilePathCacheObject> cache = this.loadFileObjectCache(cacheName, group);
        if (cache == null) {
            return null;
        }
        FilePathCacheObject cacheObject = cache.get(objectKey);
        return cacheObject != null ? cacheObject.getFilePath() : null;
    }

    /**
     * The lookup runs in AsyncTask.doInBackground and the listener is called from onPostExecute,
     * which runs on the main thread; the listener receives null when nothing is recorded.
     */
    public void asyncGet(@NonNull final String cacheName, @Nullable final String group, @NonNull final String objectKey, @Nullable final CacheListener listener) {
        (new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                return ResourceCacheHelper.this.get(cacheName, group, objectKey);
            }

            protected void onPostExecute(String localFileName) {
                if (null != listener) {
                    listener.onGetFinished(objectKey, localFileName);
                }

            }
        }).execute(new Void[0]);
    }

    public String URLtoFileName(@NonNull String url) {
        String upperExt = this.getUrlExtension(url);
        String name = MD5Util.getInstance().getMD5String(url.getBytes());
        return "ogg".equals(upperExt) ? name + ".ogg" : name;
    }

    /**
     * Everything after the last '.' (code 46). Examples: "a/b.ogg" gives "ogg"; "x.ogg?v=1" gives
     * "ogg?v=1"; "a." and ".ogg" give "" because the dot must be neither last nor at index 0.
     */
    public String getUrlExtension(String url) {
        String ext = "";
        if (url == null) {
            return "";
        } else {
            int i = url.lastIndexOf(46);
            if (i > 0 && i < url.length() - 1) {
                ext = url.substring(i + 1);
            } else {
                ext = "";
            }

            return ext;
        }
    }

    public void closeCache(@NonNull String name) {
        this.closeCache(name, (String) null);
    }

    /**
     * Commits pending changes before dropping the cache from mCacheMap; a cache held only in
     * mConfigCacheMap is not committed or removed here.
     */
    public synchronized void closeCache(@NonNull String name, @Nullable String group) {
        CacheManager cacheManager = CacheManager.getInstance();
        String uniqueKey = cacheManager.calcUniqueKey(name, group);
        if (this.mCacheMap.containsKey(uniqueKey)) {
            Cache<String, FilePathCacheObject> cache = (Cache)this.mCacheMap.get(uniqueKey);
            if (cache != null) {
                cache.commit();
            }

            this.mCacheMap.remove(uniqueKey);
        }

    }

    /**
     * If building the details throws, the exception is swallowed and only aInfo is logged, so
     * reporting never interrupts the caller.
     */
    public void errorPoint(String aInfo, Object... objects) {
        String details = "";
        if (objects != null) {
            try {
                details = buildString(objects);
            } catch (Exception e) {
            }
        }

        MessageLog.e("Cachehelper", "errorPoint:" + aInfo + ", " + details);
    }

    /**
     * Joins the items with no separator; StringBuilder.append writes a null item as "null".
     */
    private static String buildString(Object... objects) {
        StringBuilder builder = new StringBuilder();
        if (objects != null) {
            Object[] items = objects;
            int count = objects.length;

            for (int i = 0; i < count; ++i) {
                Object subObj = items[i];
                builder.append(subObj);
            }
        }

        return builder.toString();
    }

    /**
     * Copies in 1 KB chunks until read returns -1 at end of stream; both streams are closed by
     * try-with-resources. Any exception returns false, and a partly written dst may then remain.
     */
    public static boolean copyFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];

            int len;
            while((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * localPath is null when the lookup or download failed; callers in this class post it through
     * UIHandler, except asyncGet, which calls it from onPostExecute.
     */
    public interface CacheListener {
        void onGetFinished(@NonNull String key, @Nullable String localPath);
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call, and JVM class initialization makes that creation happen once.
     */
    public static class SingletonHolder {
        public static ResourceCacheHelper instance = new ResourceCacheHelper();

        private SingletonHolder() {
        }
    }

    /**
     * Carries one pending key-to-path record; doInBackground does nothing, so the whole write
     * happens in onPostExecute on the main thread.
     */
    class FutureSaveLocalPath extends AsyncTask<Void, Void, Void> {
        private CacheListener mListener = null;
        private String mDstFileName = null;
        private String mKey = null;
        private String mCacheName = null;
        private String mGroup = null;

        protected FutureSaveLocalPath(@NonNull String cacheName, @Nullable String group, String dstFileName, @NonNull String objectKey, ResourceCacheHelper.CacheListener listener) {
            this.mCacheName = cacheName;
            this.mGroup = group;
            this.mDstFileName = dstFileName;
            this.mKey = objectKey;
            this.mListener = listener;
        }

        /**
         * Reuses the existing entry for the key or makes a new one, sets the path, and commits at
         * once. If no cache is found, it returns early and the listener is never called.
         */
        protected void onPostExecute(Void param) {
            Cache<String, FilePathCacheObject> cache = ResourceCacheHelper.this.loadFileObjectCache(this.mCacheName, this.mGroup);
            if (cache == null) {
                return;
            }

            FilePathCacheObject fpc = cache.get(this.mKey);
            if (null == fpc) {
                fpc = new FilePathCacheObject();
            }

            fpc.setFilePath(this.mDstFileName);
            cache.put(this.mKey, fpc);
            cache.commit();
            if (this.mListener != null) {
                UIHandler.post(new Runnable() {
                    public void run() {
                        FutureSaveLocalPath.this.mListener.onGetFinished(FutureSaveLocalPath.this.mKey, FutureSaveLocalPath.this.mDstFileName);
                    }
                });
            } else if (Env.isDebug() && MessageLog.isDebug()) {
                MessageLog.d("Cachehelper", "DstFileName: " + this.mDstFileName);
            }

        }

        protected Void doInBackground(Void... params) {
            return null;
        }
    }
}
