/*
 * Keeps the app's own Resources and, once a skin archive has been loaded, a second Resources
 * object built from that archive. init must run first, because every other path reads the
 * application context it stores. The load overloads read or take a skin path and build the
 * Resources on an AsyncTask worker through AssetManager.addAssetPath. Back on the main thread, a
 * built object is kept, its path is saved through HackResourceConfig and attached observers are
 * notified. restoreDefaultTheme drops the skin and notifies the same observers. A small LRU cache
 * maps string keys to resource ids for callers that look identifiers up by name.
 */
package com.tmall.stylekit.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;

import com.tmall.stylekit.config.HackResourceConfig;
import com.tmall.stylekit.listener.ILoaderListener;
import com.tmall.stylekit.listener.IResourceLoader;
import com.tmall.stylekit.listener.IResourceUpdate;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源管理类
 * 管理初始化和加载外部资源文件
 */
public class HackResourceManager implements IResourceLoader {
    /**
     * Set true by restoreDefaultTheme and by a failed load; set false only by a background build
     * that reaches its Resources.
     */
    public boolean isDefaultSkin = false;
    public Context mContext;
    private Resources mDefaultResource;
    public Resources mResources;
    private String defaultPackageName;
    // 皮肤包包名
    public String skinPackageName;
    // 皮肤包路径
    public String skinPath;
    private List<IResourceUpdate> skinObservers;
    /**
     * Holds at most 1024 key-to-id entries, with the least recently used dropped first.
     */
    private LruCache<String, Integer> identifierCache = new LruCache<String, Integer>(1024);

    private static Object synchronizedLock = new Object();

    private HackResourceManager() {

    }
    public boolean isExternalSkin() {
        // Needs both conditions; after a failed load mResources is null, so this is false even if
        // isDefaultSkin was not reset.
        return !isDefaultSkin && mResources != null;
    }

    public String getSkinPath() {
        return skinPath;
    }

    private static HackResourceManager instance;

    /**
     * The second null check inside the lock stops a thread that waited on the lock from building
     * another instance.
     */
    public static HackResourceManager getInstance() {
        if (instance == null) {
            synchronized(synchronizedLock) {
                if (instance == null) {
                    instance = new HackResourceManager();
                }
            }
        }
        return instance;
    }

    public String getSkinPackageName() {
        return skinPackageName;
    }

    public String getDefaultPackageName() {
        return defaultPackageName;
    }

    public Resources getmResources() {
        return mResources;
    }

    public Resources getmDefaultResource() {
        // Before init, mContext is null and this returns whatever mDefaultResource holds, which is
        // null.
        if (mContext != null && mDefaultResource == null) {
            // 默认Resource为空时,从Context中获取
            mDefaultResource = mContext.getResources();
        }
        return mDefaultResource;
    }

    /**
     * 初始化
     * @param context
     */
    public void init(Context context) {
        // Only the application context is kept, so this long-lived singleton holds no Activity;
        // the package name is read from the context passed in.
        this.mContext = context.getApplicationContext();
        this.defaultPackageName = context.getPackageName();
        this.mDefaultResource = mContext.getResources();
    }

    /**
     * 恢复默认主题
     */
    public void restoreDefaultTheme(){
        // Saves the marker path, drops the skin Resources and package name, then notifies
        // observers so they re-render against the default resources.
        HackResourceConfig.saveSkinPath(mContext, "skin_default");
        isDefaultSkin = true;
        mResources = null;
        skinPackageName = "";
        notifyResourceUpdate();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 加载缓存皮肤
     */
    public void load() {
        // Unlike load(ILoaderListener), this does not check whether the config reports the default
        // skin, so it loads whatever path is saved.
        load(HackResourceConfig.getCustomSkinPath(mContext), null);
    }

    /**
     * 加载缓存皮肤
     */
    public void load(ILoaderListener callback) {
        String path = HackResourceConfig.getCustomSkinPath(mContext);
        // Returns without calling any callback method, so the listener gets neither onStart nor a
        // result.
        if (HackResourceConfig.isDefaultSkin(mContext)) {
            return;
        }
        load(path, callback);
    }

    /**
     * 读取指定路径的插件
     * @param skinPluginPath
     */
    public void load(String skinPluginPath, final ILoaderListener callback) {
        // onPreExecute and onPostExecute run on the main thread and doInBackground runs on a
        // worker, so mResources is assigned only on the main thread.
        new AsyncTask<String, Void, Resources>() {
            @Override
            protected void onPreExecute() {
                if (callback != null){
                    callback.onStart();
                }
            };

            @Override
            protected Resources doInBackground(String... params) {
                try {
                    if (params.length == 1) {
                        String skinPath = params[0];
                        File file = new File(skinPath);
                        // A missing file yields null, which onPostExecute handles as a failure.
                        if (!file.exists()) {
                            return null;
                        }

                        PackageManager mPm = mContext.getPackageManager();
                        PackageInfo mInfo = mPm.getPackageArchiveInfo(skinPath,
                                PackageManager.GET_ACTIVITIES);
                        // getPackageArchiveInfo returns null for an archive it cannot parse; the
                        // dereference then throws, and the catch turns that into a failed load.
                        skinPackageName = mInfo.packageName;

                        // The AssetManager is created by reflection and then pointed at the
                        // archive by a reflective call to addAssetPath.
                        AssetManager assetManager = AssetManager.class.newInstance();
                        // 添加到资源管理器的路径中
                        Method addAssetPath = assetManager.getClass().getMethod("addAssetPath",
                                String.class);

                        // 添加指定路径
                        addAssetPath.invoke(assetManager, skinPath);
                        Resources superRes = mContext.getResources();
                        // Reusing the app's display metrics and configuration lets the skin's
                        // qualified resources resolve the same way the app's own do.
                        Resources resultResources = new Resources(assetManager,
                                superRes.getDisplayMetrics(), superRes.getConfiguration());
                        HackResourceManager.this.skinPath = skinPath;
                        isDefaultSkin = false;
                        return resultResources;
                    }
                } catch (Exception e) {
                    // Any exception in building the Resources ends up on the failure path in
                    // onPostExecute.
                    e.printStackTrace();
                    return null;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Resources result) { {
                // Assigned before the null check, so a failed load also discards any previously
                // loaded skin Resources.
                mResources = result;
                if (mResources != null) {
                    // The path is saved before the callback runs, and the callback runs before
                    // observers are notified.
                    HackResourceConfig.saveSkinPath(mContext,skinPath);
                    if (callback != null){
                        callback.onSuccess();
                    }
                    notifyResourceUpdate();
                } else {
                    // On failure the saved path is left as it was and observers are not notified.
                    isDefaultSkin = true;
                    if (callback != null){
                        callback.onFailed();
                    }
                }
            }}
        }.execute(skinPluginPath);
    }

    @Override
    public void attach(IResourceUpdate observer) {
        // The list is created on first attach; an observer that is already present is not added
        // again.
        if (skinObservers == null) {
            skinObservers = new ArrayList<IResourceUpdate>();
        }
        if (!skinObservers.contains(observer)) {
            skinObservers.add(observer);
        }
        // An observer that attaches while a non-default skin is configured is updated at once, so
        // it does not wait for the next load.
        if (!HackResourceConfig.isDefaultSkin(mContext)){
            //如果绑定的时候不是默认皮肤包，那就去执行一次更新函数
            observer.onResourceUpdate();
        }
    }

    @Override
    public void detach(IResourceUpdate observer) {
        if (skinObservers == null) {
            return;
        }
        if (skinObservers.contains(observer)) {
            skinObservers.remove(observer);
        }
    }

    @Override
    public void notifyResourceUpdate() {
        if (skinObservers == null) {
            return;
        }
        for (IResourceUpdate observer : skinObservers) {
            observer.onResourceUpdate();
        }
    }

    public void putIdentifierCache(String key, int id){
        // Null or empty keys are ignored.
        if (TextUtils.isEmpty(key))return;
        if (identifierCache != null){
            identifierCache.put(key,id);
        }
    }

    public int getIdentifierCache(String key){
        int result = 0;
        // A miss, a null or empty key, and a cached id of 0 all return 0, so callers cannot tell
        // them apart.
        if (identifierCache != null && !TextUtils.isEmpty(key) && identifierCache.get(key) != null){
            result = identifierCache.get(key);
        }
        return result;
    }
}
