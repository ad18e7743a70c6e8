/*
 * Runs a bound Android service that holds several named cache spaces, each a CacheImp keyed by a
 * space id, and serves them to clients through an AIDL binder. onCreate rebuilds the spaces from a
 * SharedPreferences file that maps each id to its cache directory, registers the file-delete
 * receiver and creates the binder. onBind records the base directory sent by the client. Each
 * binder call looks up the space for its id, creating it on first use, and delegates to it; a null
 * or empty id uses a default space. onDestroy writes the id-to-directory map back, closes every
 * space and unregisters the receiver.
 */
package com.taobao.cache.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.cache.CacheImp;
import com.taobao.cache.ChocolateCache;
import com.taobao.cache.ICacheStatisticsCallBack;
import com.taobao.cache.IMultiCacheService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

/**
 * The id-to-space map is static, so every instance of this service in the process shares it, while
 * the callback, the delete flag and the receiver belong to one instance. Every read or write of
 * the map in this class happens while holding the service instance's monitor.
 */
public class ChocolateCacheService extends Service {

    /** Quick debugging help for a particular class. */
    private static final String TAG = "ChocolateCacheService";

    /** 存储多个cache实例的的缓存对象信息 */
    private static final String CACHE_OBJECT_FILE = "CacheObject";

    /** 默认缓存空间id */
    private static final String DEFAULT_ID = "default_id";

    /** 删除通过intent发送App缓存目录被删除的广播 */
    public static final String FILE_DELETE_ACTION = "ChocolateCache.file.delete";

    /** 缓存实例 */
    private static HashMap<String, CacheImp> mCacheImps = new HashMap<String, CacheImp>();

    /** 缓存目录名称，以应用包名做文件夹 */
    private static String mCacheDir = null;

    /** 文件被删除广播接收器 */
    private FileDeleteBroadCastReceiver mDeleteBroadCastReceiver;

    /** 是否已经处理了删除事件 */
    private boolean mDeleteEventDealed = false;

    /** 服务binder */
    private static ChocolateCacheBinder mChocolateCacheBinder;

    /** 统计回调 */
    private ICacheStatisticsCallBack mCallBack;

    @Override
    public void onCreate() {

        // Spaces are restored before the binder is created, so they are already in the map when
        // clients begin calling.
        unSerializeCacheObject();
        IntentFilter filter = new IntentFilter();
        filter.addAction(FILE_DELETE_ACTION);
        mDeleteBroadCastReceiver = new FileDeleteBroadCastReceiver();
        // Registered here and unregistered in onDestroy, so it is active only while this instance
        // is alive.
        registerReceiver(mDeleteBroadCastReceiver, filter);
        mChocolateCacheBinder = new ChocolateCacheBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        // Serialization must come before the clear below, because it reads the map that is about
        // to be emptied.
        serializeCacheObject();
        try {
            // A RemoteException from closing is only printed, so the map is still cleared and the
            // receiver still unregistered.
            closeAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        synchronized (this) {
            mCacheImps.clear();
        }
        Log.i(TAG, "The ChocolateCacheService has been destoryed!");
        unregisterReceiver(mDeleteBroadCastReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Each bind overwrites the shared base directory with the client's "dir" extra, or with
        // null if the extra is absent; spaces already created keep the directory they were built
        // with.
        String dir = intent.getStringExtra("dir");
        mCacheDir = dir;
        return mChocolateCacheBinder;
    }

    /** 根据缓存空间id获取缓存实例 */
    private synchronized CacheImp getCacheImp(String id) {

        // Example: the first call with id "img" builds CacheImp("img", mCacheDir + "/" + package
        // name) and stores it, and later calls return that same instance. A null or "" id resolves
        // to the DEFAULT_ID space in the same way.
        CacheImp imp = null;
        if (id != null && !TextUtils.isEmpty(id)) {
            imp = mCacheImps.get(id);
            if (imp == null) {
                imp = new CacheImp(id,
                        mCacheDir + File.separator + getPackageName());
                // New spaces get the callback last registered through the binder; before any
                // registration it is null.
                imp.setStatistics(mCallBack);
                imp.supportMultiProcess(getApplicationContext());
            }
            mCacheImps.put(id, imp);
            return imp;
        } else {
            imp = mCacheImps.get(DEFAULT_ID);
            if (imp == null) {
                imp = new CacheImp(DEFAULT_ID, mCacheDir + File.separator
                        + getPackageName());
                imp.setStatistics(mCallBack);
                imp.supportMultiProcess(getApplicationContext());
            }
            mCacheImps.put(DEFAULT_ID, imp);
            return imp;
        }
    }

    /** 根据context获取包名 */
    private String getPackageName(Context context) {

        // A null context gives null. Otherwise the lookup always uses this service's own package
        // name, whatever context is passed, and returns null if that package is not found.
        String packageName = null;
        if (context == null) {
            return null;
        } else {
            PackageManager pm = context.getPackageManager();
            PackageInfo info;
            try {
                info = pm.getPackageInfo(getPackageName(), 0);
                packageName = info.packageName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return packageName;
        }
    }

    private synchronized void serializeCacheObject() {

        // Writes one string entry per space id, valued by that space's directory, into the private
        // "CacheObject" preferences.
        SharedPreferences settings = getSharedPreferences(CACHE_OBJECT_FILE, 0);
        SharedPreferences.Editor editor = settings.edit();
        for (String id : mCacheImps.keySet()) {
            editor.putString(id, mCacheImps.get(id).getCacheDir());
        }
        editor.commit();
    }

    @SuppressWarnings("unchecked")
    private synchronized void unSerializeCacheObject() {

        SharedPreferences settings = getSharedPreferences(CACHE_OBJECT_FILE, 0);
        // Each stored entry becomes a space with its saved directory, so a restored space keeps
        // its old path even if mCacheDir later changes. At this point mCallBack is still null.
        HashMap<String, String> objs = (HashMap<String, String>) settings
                .getAll();
        Set<String> keys = objs.keySet();
        for (String key : keys) {
            CacheImp imp = new CacheImp(key, objs.get(key));
            imp.setStatistics(mCallBack);
            imp.supportMultiProcess(getApplicationContext());
            mCacheImps.put(key, imp);
        }
    }

    /**
     * Each call first dereferences the weak service reference; once the service is gone, calls
     * return false, null or 0, or do nothing.
     */
    class ChocolateCacheBinder extends IMultiCacheService.Stub {

        /**
         * Held weakly, so the binder, which a static field and remote clients keep, does not by
         * itself keep the service reachable.
         */
        WeakReference<ChocolateCacheService> mService;

        public ChocolateCacheBinder(ChocolateCacheService service) {

            mService = new WeakReference<ChocolateCacheService>(service);
        }

        @Override
        public boolean write(String id, String key, int category,
                byte[] cacheValue, byte[] description, int policy)
                throws RemoteException {

            // A null key is rejected here, before any space is looked up or created.
            if (mService.get() != null && key != null) {
                return mService.get().getCacheImp(id).write(key, category,
                        cacheValue, description, policy);
            }
            return false;

        }

        @Override
        public ChocolateCache.CacheObject read(String id, String key, int category)
                throws RemoteException {

            return mService.get() != null ? mService.get().getCacheImp(id)
                    .read(key, category) : null;
        }

        @Override
        public boolean clear(String id) throws RemoteException {

            return mService.get() != null ? mService.get().getCacheImp(id)
                    .clear() : false;
        }

        @Override
        public boolean clearAll() throws RemoteException {

            return mService.get() != null ? mService.get().clearAll() : false;
        }

        @Override
        public long getCacheSize(String id) throws RemoteException {

            return mService.get() != null ? mService.get().getCacheImp(id)
                    .getCacheSize() : 0;
        }

        @Override
        public long getAllCacheSize() throws RemoteException {

            return mService.get() != null ? mService.get().getAllCacheSize() : 0;
        }

        @Override
        public void close(String id) throws RemoteException {

            if (mService.get() != null) {
                // Closing goes through getCacheImp, so an id with no space first creates one and
                // then closes it.
                mService.get().getCacheImp(id).close();
            }
        }

        @Override
        public void closeAll() throws RemoteException {

            if (mService.get() != null) {
                mService.get().closeAll();
            }
        }

        @Override
        public void registerCallBack(ICacheStatisticsCallBack callBack)
                throws RemoteException {

            if (mService.get() != null)
                mService.get().setStatisticsAll(callBack);
        }

        @Override
        public void setSdcardFactor(String id, float percent)
                throws RemoteException {

            if (mService.get() != null)
                mService.get().getCacheImp(id).setSdcardFactor(percent);
        }

        @Override
        public void setAppCacheFactor(String id, float percent)
                throws RemoteException {

            if (mService.get() != null)
                mService.get().getCacheImp(id).setAppCacheFactor(percent);
        }

        @Override
        public int[] hasCategorys(String id, String key)
                throws RemoteException {

            return mService.get() != null ? mService.get().getCacheImp(id)
                    .hasCategorys(key) : null;
        }

        @Override
        public boolean remove(String id, String key, int category,
                int policy) throws RemoteException {

            return mService.get() != null ? mService.get().getCacheImp(id)
                    .remove(key, category, policy) : false;
        }

        @Override
        public boolean uninstall(String id) throws RemoteException {

            return mService.get() != null ? mService.get().getCacheImp(id)
                    .uninstall() : false;
        }

        @Override
        public boolean uninstallAll() throws RemoteException {

            return mService.get() != null ? mService.get().uninstall() : false;
        }

        @Override
        public void setCacheDri(String cacheDir) throws RemoteException {

            // Writes the static field directly, so it works even after the service is gone, and it
            // affects only spaces created later.
            mCacheDir = cacheDir;
        }

    }

    /** 关闭所有的缓存空间 */
    private synchronized void closeAll() throws RemoteException {

        for (String key : mCacheImps.keySet()) {
            mCacheImps.get(key).close();
        }
    }
    /** 获得所有缓存空间的大小 */
    private synchronized long getAllCacheSize() throws RemoteException {

        // Example: spaces reporting 100 and 250 give 350; an empty map gives 0.
        long totalSize = 0;
        for (String key : mCacheImps.keySet()) {
            totalSize += mCacheImps.get(key).getCacheSize();
        }
        return totalSize;
    }

    /** 清除全部缓存项 */
    private synchronized boolean clearAll() throws RemoteException {

        // Stops at the first space whose clear returns false and reports false; spaces later in
        // the iteration order stay untouched. An empty map gives true.
        boolean ret = true;
        for (String key : mCacheImps.keySet()) {
            ret = ret && mCacheImps.get(key).clear();
            if (!ret) {
                return ret;
            }
        }
        return ret;
    }

    /** 为所有缓存空间设置统计回调 */
    private synchronized void setStatisticsAll(ICacheStatisticsCallBack callBack) {

        // The callback is stored for spaces created later and also pushed to every existing one.
        mCallBack = callBack;
        for (CacheImp imp : mCacheImps.values()) {
            imp.setStatistics(callBack);
        }
    }

    /** 完全删除所有缓存数据 */
    private synchronized boolean uninstall() {

        // Same early stop as clearAll: the first failed uninstall ends the loop with false.
        boolean ret = true;
        for (String key : mCacheImps.keySet()) {
            CacheImp cache = mCacheImps.get(key);
            ret = ret && cache.uninstall();
            if (!ret)
                return ret;
        }
        return ret;
    }

    class FileDeleteBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {// 根据广播关闭连接

            // 如果有删除事件被处理，则直接返回
            if (mDeleteEventDealed)
                return;
            // 如果没有发现缓存目录，则认为被删除
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + mCacheDir;
            // Example: with mCacheDir "cache", it checks <external storage>/cache and <external
            // storage>/cache/<package>; if either one is missing, every space is closed.
            File dir = new File(path);
            File fullPath = new File(path + File.separator + context.getPackageName());
            if (!dir.exists() || !fullPath.exists()) {
                try {
                    closeAll();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // The flag is set only after closing, so a broadcast that finds both directories
                // present leaves it false and later broadcasts are still checked. Once set,
                // nothing here clears it.
                mDeleteEventDealed = true;
            }

        }
    }
}
