/*
 * Holds the process-wide state that decides which native libraries have an alternate source and
 * where their files are stored. init stores the Application and then queues initConfig on a
 * single-thread executor, followed by prepareSoSource when the switch is on. Later
 * processUpdateData calls queue map replacements on that same executor, so config work runs in the
 * order it was submitted. soMap and soNames are filled together by updateSoMap and are read by
 * hasSo and getSoSource from any thread, while directory paths are derived lazily from the app
 * cache dir and cached in fields.
 */
package com.taobao.soloader;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.soloader.impl.config.LocalConfig;
import com.taobao.soloader.impl.config.RemoteConfig;
import com.taobao.soloader.object.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton reached through getInstance. Most path and lookup methods return null or false until
 * init has stored the Application.
 */
public class ConfigManager {

    private ConfigManager() {
    }

    /**
     * When non-null, each method passes its receiver and arguments to this object's ipc$dispatch,
     * keyed by method name and JVM signature, and returns that result instead of running its own
     * body.
     */
    public static transient volatile IpChange $ipChange;
    private static ConfigManager mInstance;
    public RemoteConfig mRemoteConfig;
    private LocalConfig mLocalConfig;
    private Application mApp;
    private String cacheDir = null;
    private String appVersion = null;
    private String targetSoDir = null;

    private String zipDir = null;

    /**
     * Maps a library name to its SoSource. Within this class it is cleared and refilled only by
     * updateSoMap.
     */
    public final ConcurrentHashMap<String, SoSource> soMap = new ConcurrentHashMap<>();
    /**
     * Names that hasSo accepts. initConfig seeds it from lastEnableSo before any map exists, and
     * updateSoMap later replaces it together with soMap. Copy-on-write lets readers iterate while
     * the worker thread writes.
     */
    private final List<String> soNames = new CopyOnWriteArrayList<>();
    /**
     * Names that were listed in soNames but had no entry in soMap when requested. getSoSource
     * later copies their patch versions into skippedPatch.
     */
    private final List<String> skippedSo = new CopyOnWriteArrayList<>();
    /**
     * Patch versions that getSoSource refuses to serve. Entries are only ever appended here.
     */
    private final List<String> skippedPatch = new CopyOnWriteArrayList<>();
    /**
     * Has one worker thread, so init and update tasks never overlap and run in the order they were
     * posted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Queues r on the same worker used for config loading, so r runs after any config task posted
     * earlier. A null r is ignored.
     */
    public void Post(Runnable r) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("Post.(Ljava/lang/Runnable;)V", new Object[]{this, r}); return;}

        if (r != null) {
            mExecutor.execute(r);
        }
    }

    public Application app() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return (Application)ipChange.ipc$dispatch("app.()Landroid/app/Application;", new Object[]{this});}

        return mApp;
    }

    /**
     * Builds /data/local/tmp/dir_soLoader/<cpu type> and creates it if needed, returning null if
     * mkdirs fails. It does not depend on init.
     */
    public String getTestSoDir() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return (String)ipChange.ipc$dispatch("getTestSoDir.()Ljava/lang/String;", new Object[]{this});}

        String dir = "/data/local/tmp/dir_soLoader";
        File file = new File(dir, SoLoaderUtils.cpuType());
        if (!SoLoaderUtils.mkdirs(file)) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns <cache>/dir_soLoader/<key>/<crc64> after creating it; for example, key a and crc64
     * 123 give .../dir_soLoader/a/123. A missing app, an empty cache dir, a failed mkdirs or any
     * throwable yields null instead of an exception.
     */
    public String getTargetZipDownloadDir(String key, String crc64) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return (String)ipChange.ipc$dispatch("getTargetZipDownloadDir.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, key, crc64});}

        try {
            if (mApp == null) {
                return null;
            }
            String cacheDir = getCacheDir();
            if (TextUtils.isEmpty(cacheDir)) return null;
            String dir = "dir_soLoader" + File.separator + key + File.separator + crc64;
            File file = new File(cacheDir, dir);
            if (!SoLoaderUtils.mkdirs(file)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (Throwable e){
            return null;
        }
    }

    public String getDefaultTargetSoDir() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return (String)ipChange.ipc$dispatch("getDefaultTargetSoDir.()Ljava/lang/String;", new Object[]{this});}

        try {
            String cacheDir = getCacheDir();
            if (TextUtils.isEmpty(cacheDir)) return null;
            // Computed once and then cached as <cache>/dir_soLoader/<app version>/<cpu type>. If
            // getAppVersion fell back to "1", that value stays in the cached path.
            if (TextUtils.isEmpty(targetSoDir) && !TextUtils.isEmpty(cacheDir)) {
                File file = new File(cacheDir,
                        "dir_soLoader" + File.separator + getAppVersion() + File.separator + SoLoaderUtils.cpuType());
                if (!SoLoaderUtils.mkdirs(file)) {
                    return null;
                }
                targetSoDir = file.getAbsolutePath();
            }
            return targetSoDir;
        } catch (Throwable e){
            return null;
        }
    }

    public RemoteConfig getRemoteConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return (RemoteConfig)ipChange.ipc$dispatch("getRemoteConfig.()Lcom/taobao/soloader/impl/config/RemoteConfig;", new Object[]{this});}

        return mRemoteConfig;
    }

    public String getZipDir() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return (String)ipChange.ipc$dispatch("getZipDir.()Ljava/lang/String;", new Object[]{this});}

        String cacheDir = getCacheDir();
        // Builds <cache>/dir_soLoader/zip and caches it only after mkdirs succeeds. The result
        // stays null while the cache dir is unknown.
        if (TextUtils.isEmpty(zipDir) && !TextUtils.isEmpty(cacheDir)) {
            File file = new File(cacheDir, "dir_soLoader/zip");
            if (!SoLoaderUtils.mkdirs(file)) {
                return null;
            }
            zipDir = file.getAbsolutePath();
        }
        return zipDir;
    }

    /**
     * Static, so the first value computed with an Application is kept for the rest of the process.
     */
    private static Boolean DEBUG = null;

    public boolean isDebug() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return ((Boolean)ipChange.ipc$dispatch("isDebug.()Z", new Object[]{this})).booleanValue();}

        // Before init it returns false without filling DEBUG, so a call made after init still
        // reads the real flag.
        if (mApp == null) {
            return false;
        }
        if (DEBUG == null) {
            try {
                DEBUG = (mApp.getApplicationInfo().flags
                    & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Exception e) {
                DEBUG = false;
            }
        }
        return DEBUG;
    }

    public String getCacheDir() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return (String)ipChange.ipc$dispatch("getCacheDir.()Ljava/lang/String;", new Object[]{this});}
        try {
            // Resolved lazily once mApp exists. Returns null before init and an empty string if
            // the lookup throws, and both cases fail the isEmpty checks in the path builders.
            if (TextUtils.isEmpty(cacheDir) && mApp != null) {
                File f = mApp.getCacheDir();
                if (f != null) cacheDir = f.getAbsolutePath();
            }
            return cacheDir;
        } catch (Throwable t) {
            return "";
        }
    }

    public String getAppVersion() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return (String)ipChange.ipc$dispatch("getAppVersion.()Ljava/lang/String;", new Object[]{this});}

        if (TextUtils.isEmpty(appVersion) && mApp != null) {
            try {
                appVersion = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0).versionName;
            } catch (Exception e) {
                // The fallback is not stored in appVersion, so the next call tries the lookup
                // again.
                return "1";
            }
        }
        return appVersion;
    }

    public static ConfigManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return (ConfigManager)ipChange.ipc$dispatch("getInstance.()Lcom/taobao/soloader/ConfigManager;", new Object[0]);}

        // Double-checked lazy creation under the class lock, so concurrent first calls create a
        // single instance.
        if (mInstance == null) {
            synchronized (ConfigManager.class) {
                if (mInstance == null) mInstance = new ConfigManager();
            }
        }
        return mInstance;
    }

    /**
     * Runs init again with the stored Application, which queues a fresh config load. It does
     * nothing before the first init.
     */
    public void reInit() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("reInit.()V", new Object[]{this}); return;}

        if (mApp == null) {
            return;
        }
        init(mApp);
    }

    public void init(Application app) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("init.(Landroid/app/Application;)V", new Object[]{this, app}); return;}

        // mApp is set synchronously, so lookup methods pass their null check at once, but soNames
        // and soMap may stay empty until the queued task finishes.
        mApp = app;
        LogUtils.d("soloader init");
        mExecutor.execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("run.()V", new Object[]{this}); return;}

                // Must run first because use_so_loader and prepareSoSource read mRemoteConfig and
                // mLocalConfig, which initConfig creates.
                initConfig();
                if (!use_so_loader()) {
                    return;
                }
                prepareSoSource();
                LogUtils.log_test("init config ready :" + soMap.size());
            }
        });
    }

    public void initConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("initConfig.()V", new Object[]{this}); return;}

        // A new RemoteConfig is created on every call. When ignore_local_config is "true",
        // mLocalConfig keeps its previous value and soNames is not seeded.
        mRemoteConfig = new RemoteConfig(mApp);
        if ("true".equals(mRemoteConfig.get("ignore_local_config", "false"))) {
            return; //读线上配置
        }
        // A properties file on device temp storage. If LocalConfig reports itself enabled,
        // use_remote_config turns false and local settings take priority.
        File file = new File("/data/local/tmp/dir_soLoader/.so_loader_test_switch.properties");
        mLocalConfig = new LocalConfig(file);

        List<String> so = use_remote_config() ? mRemoteConfig.lastEnableSo() : mLocalConfig.lastEnableSo();
        // Adds to soNames rather than replacing it, so after reInit the names pile onto the
        // earlier list until updateSoMap clears it.
        if (so != null && !so.isEmpty()) {
            soNames.addAll(so);
        }
    }

    public void prepareSoSource() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("prepareSoSource.()V", new Object[]{this}); return;}

        // Requires initConfig to have created the config object that use_remote_config selects.
        Map<String, SoSource> sourceMap =
            use_remote_config() ? mRemoteConfig.prepareSoSourceMap() : mLocalConfig.prepareSoSourceMap();
        updateSoMap(sourceMap);
    }

    public void updateSoMap(Map<String, SoSource> sourceMap) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("updateSoMap.(Ljava/util/Map;)V", new Object[]{this, sourceMap}); return;}

        // A null map leaves the current contents in place, while an empty map clears both
        // collections.
        if (sourceMap == null) {
            return;
        }
        // The clear and refill are not atomic, so a reader on another thread can briefly see an
        // empty or partial map.
        soMap.clear();
        soNames.clear();
        if (!sourceMap.isEmpty()) {
            for (Map.Entry<String, SoSource> e : sourceMap.entrySet()) {
                String key = e.getKey();
                soMap.put(key, e.getValue());
                soNames.add(e.getKey());
            }
        }
    }

    public boolean use_so_loader() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return ((Boolean)ipChange.ipc$dispatch("use_so_loader.()Z", new Object[]{this})).booleanValue();}

        // Returns false when the chosen config was never created. Otherwise the default is that
        // config's declared default for switch, or "false" if it declares none.
        Config config = use_remote_config() ? mRemoteConfig : mLocalConfig;
        if (config == null) return false;
        String value = "false";
        Config.ConfigDefaultValue defaultValue = config.defaultValueMap.get("switch");
        if (defaultValue != null) {
            value = defaultValue.defaultValue;
        }
        String valueStr = config.get("switch", value);
        // The resolved value is saved back before parsing. parseBoolean treats anything other than
        // "true", ignoring case, as false.
        config.save("switch", valueStr);
        return Boolean.parseBoolean(valueStr);
    }

    public String soConfigKey(String soName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return (String)ipChange.ipc$dispatch("soConfigKey.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, soName});}

        String version = getAppVersion();
        String currentTime = "" + System.currentTimeMillis();
        // For example, libfoo.so with version 1.2 gives libfoo.so-1.2. With no known version the
        // current millisecond time is used, so the key differs from call to call.
        String lastTime = TextUtils.isEmpty(version) ? currentTime : version;
        return soName + "-" + lastTime;
    }

    public boolean use_remote_config() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return ((Boolean)ipChange.ipc$dispatch("use_remote_config.()Z", new Object[]{this})).booleanValue();}

        // True when no local config was loaded or when the local config reports itself disabled.
        return (mLocalConfig == null || !mLocalConfig.enabled());
    }

    public boolean hasSo(String soName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return ((Boolean)ipChange.ipc$dispatch("hasSo.(Ljava/lang/String;)Z", new Object[]{this, soName})).booleanValue();}

        return soNames.contains(soName);
    }

    public SoSource getSoSource(String soName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return (SoSource)ipChange.ipc$dispatch("getSoSource.(Ljava/lang/String;)Lcom/taobao/soloader/SoSource;", new Object[]{this, soName});}

        if (mApp == null) {
            LogUtils.e("mApp is null cause not initialized");
            return null;
        }
        // Returns null for unlisted names. A listed name missing from soMap is recorded in
        // skippedSo and also returns null.
        if (!hasSo(soName)) return null;
        SoSource source = soMap.get(soName);
        if (source == null) {
            skippedSo.add(soName);
            return null;
        }
        if (skippedPatch.contains(source.getPatchVersion())) return null;
        // Adds the patch version of every skipped name now present in soMap to skippedPatch, then
        // rejects the source if its version is among them. For example, if libA was skipped and
        // later appears with patch p1, a request for libB on p1 returns null.
        for (String so : skippedSo) {
            SoSource s = soMap.get(so);
            if (s != null) {
                skippedPatch.add(s.getPatchVersion());
            }
        }
        if (skippedPatch.contains(source.getPatchVersion())) return null;
        return source;
    }

    public void processUpdateData(final JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("processUpdateData.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, jsonObject}); return;}
        if (mApp == null) {
            LogUtils.e("mApp is null cause not initialized");
            return;
        }
        // mRemoteConfig exists by the time this runs, because mApp is non-null only after init,
        // and init's task was queued earlier on the same thread.
        mExecutor.execute(new Runnable() {
            public static transient volatile IpChange $ipChange;
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("run.()V", new Object[]{this}); return;}

                Map<String, SoSource> sourceMap =
                    mRemoteConfig.prepareSoSourceMap(jsonObject);
                updateSoMap(sourceMap);
            }
        });
    }

    public void processUpdateData(String data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("processUpdateData.(Ljava/lang/String;)V", new Object[]{this, data}); return;}
        if (mApp == null) {
            LogUtils.e("mApp is null cause not initialized");
            return;
        }
        // Empty text and unparsable JSON are reported through Monitor.CommitError and otherwise
        // ignored. Valid JSON goes to the JSONObject overload.
        if (TextUtils.isEmpty(data)) {
            Monitor.CommitError(SoLoaderConstants.UPDATE_CONFIG_IS_EMPTY, null);
            return;
        }
        try {
           JSONObject  jsonData = JSON.parseObject(data);
           processUpdateData(jsonData);
        } catch (Throwable t) {
            LogUtils.throwAble(t);
            Monitor.CommitError(SoLoaderConstants.UPDATE_CONFIG_IS_INVALID, t);
        }
    }
}
