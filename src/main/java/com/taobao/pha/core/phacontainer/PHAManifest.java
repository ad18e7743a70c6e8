/*
 * Loads a PHA container manifest on a background thread, binds it into a PHAContainerModel, and
 * then builds an AppWorker and loads and runs its worker script. init picks the manifest source:
 * callbacks from a prefetched PHAManifest, a named preset from config, a result passed by the
 * caller, or a fresh fetch. The model is delivered on mainHandler through onManifestCallback,
 * which leads to createPHAWorker, while fetchAppWorkerJS loads the script off the main thread and
 * posts its execution back. Results that arrive before their consumer exists are parked in fields
 * (model, script, app data, engine failure) and replayed when the callback or container is set
 * later.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IConfigProvider;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.app_worker.AppWorker;
import com.taobao.pha.core.app_worker.jsengine.IJSEngineInstance;
import com.taobao.pha.core.concurrent.ThreadManager;
import com.taobao.pha.core.manifest_cache.ManifestCacheManager;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.offlineresource.OfflineResourceManager;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * pha container model parse
 */
public class PHAManifest {

    /**
     * setup dispatch thread
     */
    public final Handler mainHandler;
    private final Uri mUri;
    /**
     * Set to "miniapp" only by the constructor that takes a navigation bar height and "generic" by
     * the others; init skips the native-statistic lookup for "miniapp" because that constructor
     * already does it.
     */
    private final String containerType;
    /**
     * When true, the parsed model and the pending worker script are kept after being handed out,
     * so every consumer registered later still receives them.
     */
    private boolean mIsFromCache;
    /**
     * Records an onResume that came before the worker existed, so createPHAWorker can trigger app
     * appear once it builds the worker.
     */
    private boolean hasResumed;
    /**
     * Set inside the synchronized fetchAppWorkerJS, so the worker script is fetched at most once
     * per instance.
     */
    private volatile boolean hasLoadedWorkerJS = false;
    /**
     * Once true, executeWorkerScript returns true without doing anything, so a script runs only
     * once even though several paths try to run it.
     */
    private boolean hasExecWorkerJS = false;
    /**
     * When null, the delivered model is parked in mPHAContainerModel and mHasLoadedManifest is set
     * instead.
     */
    private IManifestDataCallback mManifestCallback;
    /**
     * Consumer of the worker script, used by a manifest that was created with this one as its
     * prefetch source; when null, the script is parked in mWorkerJS.
     */
    private IDataCallback mWorkerJSCallback;
    public DataPrefetch dataPrefetch;
    private PHAContainerModel mPHAContainerModel;
    private boolean mHasLoadedManifest;
    private long mCreateTime;
    public IPHAContainer mPHAContainer;
    /**
     * App data the worker produced while no listener was registered; setPHADataCallbackInternal
     * hands it over once and then clears it.
     */
    public JSONObject mData;
    /**
     * Filled from the model only when the model carries packageResources, so a later model without
     * them does not erase earlier values.
     */
    private JSONObject mPackageResources;
    public AppWorker.IPHAAppDataListener mAppDataListener;

    /**
     * When non-null, init fetches nothing itself and instead subscribes to this manifest's model
     * and worker-script callbacks.
     */
    public PHAManifest mPrefetchManifest;
    private AppWorker mWorker;

    /**
     * Script delivered through onWorkerJSCallback before any worker-script callback was
     * registered; it is consumed the first time a callback is set.
     */
    private String mWorkerJS;

    /**
     * Script waiting for a worker and a container before it can run; executeWorkerScript clears it
     * once it has run.
     */
    public String mWorkerJSForExec;
    /**
     * Stored by the engine onFail handler when no container exists yet, so setPHAContainer can
     * downgrade later.
     */
    public String mEngineInitFailMessage;
    /**
     * Rewritten for every page in the manifest loop, so it reflects the last page only.
     */
    public boolean isWebViewTemplate = false; // false is h5
    public boolean isOfflineResourceConfigured = false;
    private int navigationBarHeight;

    /// performance data variables
    public long manifestParseStart;
    public long manifestFinishedLoad;
    public String errorMSG;
    public int errorCode = -1;
    /**
     * Left INVALID unless the constructor marks the cache expired or a prefetched manifest
     * delivers a model (VALID).
     */
    public int manifestCacheType = MANIFEST_CACHE_TYPE_INVALID;
    /**
     * Stays -1 until the script source is known: 4 for inline source, 2 for an offline rule hit, 1
     * for the third-party assets handler, 0 for a network download, 3 for a script pushed by the
     * prefetch manifest.
     */
    public int workerPrefetchType = -1;

    private volatile boolean mDisableNativeStatistic = false;

    /**
     * Replaced by the provider's manifestExpireTime when a cached manifest delivers its model.
     */
    private double manifestExpiredTime = 600;


    private static final int MANIFEST_CACHE_TYPE_INVALID = 0;
    private static final int MANIFEST_CACHE_TYPE_VALID = 1;
    private static final int MANIFEST_CACHE_TYPE_EXPIRED = 2;


    public interface IManifestDataCallback {
        void onManifestDataCallback(PHAContainerModel mPHAContainerModel);
    }

    public interface IDataCallback {
        void onDataCallback(String workerJS);
    }

    /**
     * Log tag for all messages from this class.
     */
    public static String TAG = "PHAManifest";

    /**
     * Backed by an earlier manifest: init finds mPrefetchManifest set and waits for that
     * manifest's callbacks rather than loading anything itself.
     */
    public PHAManifest(Uri uri, String manifestPreset, PHAManifest prefetchManifest, Handler mainHandler) {
        this.mainHandler = mainHandler;
        mPrefetchManifest = prefetchManifest;
        mUri = uri;
        containerType = "generic";
        init(uri, null, manifestPreset, false);
    }

    /**
     * The isFromCache flag is also passed as init's isPrefetch, so a cached manifest loads and
     * parses but builds no worker, and fetches the worker script only if worker prefetch is
     * enabled and the manifest asks for it.
     */
    public PHAManifest(Uri uri, String manifestPreset, boolean isFromCache, Handler mainHandler, boolean isExpired) {
        this.mainHandler = mainHandler;

        mIsFromCache = isFromCache;
        mUri = uri;
        if (isExpired) {
            manifestCacheType = MANIFEST_CACHE_TYPE_EXPIRED;
        }
        containerType = "generic";
        init(uri, null, manifestPreset, isFromCache);
    }

    /**
     * Does not call init, so nothing loads until setup is called; the native-statistic flag is
     * read here because init skips it for this container type.
     */
    public PHAManifest(Handler mainHandler, int navigationBarHeight, Uri uri) {
        containerType = "miniapp";
        this.mainHandler = mainHandler;
        mUri = uri;
        this.navigationBarHeight = navigationBarHeight;
        mDisableNativeStatistic = PHASDK.configProvider().disableNativeStatistic(uri);
    }

    /**
     * Loads nothing until setup is called.
     */
    public PHAManifest(Handler mainHandler, Uri uri) {
        containerType = "generic";
        this.mainHandler = mainHandler;
        mUri = uri;
    }

    /**
     * Replays state that arrived before a container existed. This covers a JS engine failure,
     * which downgrades with reason 3, and a worker script that is still waiting.
     */
    @UiThread
    public void setPHAContainer(IPHAContainer container) {
        if (container != null) {
            mPHAContainer = container;
            // A JS engine that failed before any container existed left its message here, so the
            // downgrade is replayed now.
            if (!TextUtils.isEmpty(mEngineInitFailMessage)) {
                try {
                    Uri uri = mPHAContainer.getPageUri();
                    mPHAContainer.downgrade(mPHAContainer.getContext(),
                            uri == null ? "" : uri.toString(),
                            false, 3);
                } catch (Throwable e) {

                }
            }
            if (mWorker != null) {
                mWorker.setPHAContainer(container);
                // Runs a parked script now that both worker and container exist; this is a no-op
                // if the script is empty or one has already run.
                executeWorkerScript(mWorkerJSForExec, null);
            }
        }
    }

    public boolean isDisableNativeStatistic() {
        return mDisableNativeStatistic;
    }

    public String getContainerType() {
        return containerType;
    }

    public Uri getUri() {
        return mUri;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    /**
     * Null until createPHAWorker has run.
     */
    public AppContext getAppContext() {
        return mWorker != null ? mWorker.getAppContext() : null;
    }

    /**
     * Treats the passed string as an already downloaded manifest and is not a prefetch, so a
     * worker is created once the model is delivered.
     */
    public void setup(Uri uri, String resultStr) {
        LogUtils.logi(TAG, "[Performance] Manifest.setup for: " + uri + "\nCurrent time: " + System.currentTimeMillis());
        init(uri, resultStr, null, false);
    }

    /**
     * Returns the tab container's own performance object, which callers stamp with timings in
     * place; it is null when the "__performance_data__" config is off or when any link from
     * container to tab container is missing.
     */
    public JSONObject getPerformanceData() {
        IConfigProvider provider = PHASDK.configProvider();
        boolean enablePerformance = provider.getBooleanConfig("__performance_data__", true);
        if (!enablePerformance) {
            return null;
        }
        JSONObject performanceData = null;
        if (mPHAContainer != null) {
            ITabContainerProxy proxy = mPHAContainer.getContainerProxy();
            if (proxy != null) {
                ITabContainer tabContainer = proxy.getTabContainer();
                if (tabContainer != null) {
                    performanceData = tabContainer.getPerformanceData();
                }
            }
        }
        return performanceData;
    }

    private void init(final Uri uri, final String preFetchedManifestResult, final
    String manifestPreset, final boolean isPrefetch) {
        if (uri == null) {
            return;
        }
        // A manifest backed by a prefetch inherits that manifest's statistic setting so both
        // behave the same.
        if (!"miniapp".equals(containerType)) {
            if (mPrefetchManifest != null) {
                mDisableNativeStatistic = mPrefetchManifest.isDisableNativeStatistic();
            } else { // 第一次加载,自己获取manifest
                mDisableNativeStatistic = PHASDK.configProvider().disableNativeStatistic(uri);
            }
        }

        // Read on the calling thread before the post, so the timings go to whichever container
        // existed when init started, or nowhere if there was none.
        final JSONObject performanceData = getPerformanceData();
        ThreadManager.post(new Runnable() {  // 接管预加载和manifest加载的线程调度权
            @Override
            public void run() {

                if (performanceData != null) {
                    performanceData.put("manifestStartLoad", SystemClock.uptimeMillis());
                }
                IConfigProvider provider = PHASDK.configProvider();
                final boolean enableWorkerPrefetch = provider.enableWorkerPrefetch();
                if (mPrefetchManifest != null) { // 预加载
                    // No download or parse happens in this branch, so the finish and parse-start
                    // marks share one timestamp.
                    manifestParseStart = manifestFinishedLoad = SystemClock.uptimeMillis();
                    if (performanceData != null) {
                        performanceData.put("manifestFinishedLoad", manifestFinishedLoad);
                        performanceData.put("manifestParseStart", manifestParseStart);
                    }
                    // Fires right away if the prefetch manifest already holds a model, otherwise
                    // when its onManifestCallback runs on the main thread.
                    mPrefetchManifest.setManifestCallback(new IManifestDataCallback() {
                        @Override
                        public void onManifestDataCallback(PHAContainerModel containerModel) {
                            manifestCacheType = MANIFEST_CACHE_TYPE_VALID;
                            if (performanceData != null) {
                                performanceData.put("manifestParseEnd", SystemClock.uptimeMillis());
                            }
                            onManifestCallback(uri, containerModel);
                            createPHAWorker(uri);
                            // The worker script is fetched here only when the prefetch manifest
                            // would not have fetched it, which means the manifest opts out of
                            // worker prefetch or prefetching is disabled.
                            if (containerModel != null && containerModel.worker != null && (!containerModel.worker.prefetch || !enableWorkerPrefetch)) {
                                ThreadManager.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        fetchAppWorkerJS(containerModel);
                                    }
                                });
                            }
                        }
                    });
                    if (performanceData != null) {
                        performanceData.put("workerDownloadStart", SystemClock.uptimeMillis());
                    }
                    // The prefetch manifest fetched the script itself; if it cannot run yet
                    // because the worker or container is missing, it is parked for setPHAContainer
                    // or createPHAWorker.
                    if (enableWorkerPrefetch) {
                        mPrefetchManifest.setWorkerJSCallback(new IDataCallback() {
                            @Override
                            public void onDataCallback(String workerJS) {
                                workerPrefetchType = 3;
                                if (!executeWorkerScript(workerJS, null)) {
                                    mWorkerJSForExec = workerJS;
                                }
                            }
                        });
                    }
                    // Everything else in the prefetch case happens through the two callbacks
                    // above.
                    return;
                }

                String manifestResult = preFetchedManifestResult;
                JSONObject containerObject = null;
                boolean fetchMainfestFlag = false;
                if (manifestPreset == null) {

                    // Only a manifest downloaded here is later eligible for the manifest cache.
                    if (manifestResult == null) {
                        // Start fetching Manifest
                        manifestResult = PHAManifestManager.fetchManifest(uri);
                        fetchMainfestFlag = true;
                    }

                    manifestParseStart = manifestFinishedLoad = SystemClock.uptimeMillis();
                    if (performanceData != null) {
                        performanceData.put("manifestFinishedLoad", manifestFinishedLoad);
                        performanceData.put("manifestParseStart", manifestParseStart);
                    }


                    // An empty download sets errorCode 1 and a JSON failure sets errorCode 2; in
                    // both cases a null model is still delivered below.
                    if (!TextUtils.isEmpty(manifestResult)) {
                        // Parsing local results
                        try {
                            containerObject = JSON.parseObject(manifestResult);
                        } catch (Throwable e) {
                            LogUtils.loge(TAG, "new manifest parse manifest error!");
                            errorCode = 2;
                            errorMSG = "manifest parse error";
                        }
                    } else {
                        errorCode = 1;
                        errorMSG = "manifest download fail";
                    }
                } else {
                    manifestParseStart = manifestFinishedLoad = SystemClock.uptimeMillis();
                    if (performanceData != null) {
                        performanceData.put("manifestFinishedLoad", manifestFinishedLoad);
                        performanceData.put("manifestParseStart", manifestParseStart);
                    }
                    // enable manifest_preset
                    JSONObject jsonObject;
                    // The presets config is a JSON object keyed by preset name; if it does not
                    // parse, an empty object is used, so an unknown preset yields an empty
                    // manifest.
                    String presetData = provider.manifestPresets();
                    try {
                        jsonObject = JSON.parseObject(presetData);
                    } catch (Throwable e) {
                        jsonObject = new JSONObject();
                    }
                    if (jsonObject != null) {
                        containerObject = jsonObject.getJSONObject(manifestPreset);
                    }

                    if (containerObject == null) {
                        containerObject = new JSONObject();
                    }

                    // A preset without pages gets a single page for this URI, e.g.
                    // {"pages":[{"path":"<uri>","manifest_preset":true}]}.
                    if (!containerObject.containsKey("pages")) {
                        JSONObject pageObject = new JSONObject();
                        pageObject.put("path", uri.toString());
                        pageObject.put("manifest_preset", true);
                        JSONArray pagesArray = new JSONArray();
                        pagesArray.add(pageObject);
                        containerObject.put("pages", pagesArray);
                    }
                }
                PHAContainerModel containerModel = null;
                if (containerObject != null) {
                    try {
                        // url and path must agree before binding, because pages may provide either
                        // one.
                        syncURLAndPathOfManifest(containerObject);
                        containerModel = JSONObject.toJavaObject(containerObject, PHAContainerModel.class);
                        if (performanceData != null) {
                            performanceData.put("manifestParseEnd", SystemClock.uptimeMillis());
                        }

                        // setUpLayoutIndex is given the manifest's offline resources and the URI
                        // for each page.
                        if (containerModel != null && (containerModel.pages != null && containerModel.pages.size() > 0)) {
                            for (PHAContainerModel.Page page : containerModel.pages) {
                                PHAContainerModel.setUpLayoutIndex(containerModel,
                                        page,
                                        containerModel.offlineResources,
                                        uri);
                                isWebViewTemplate = page.html != null;
                                isOfflineResourceConfigured = containerModel.offlineResources != null
                                        && containerModel.offlineResources.size() > 0;
                            }
                        }
                    } catch (Throwable e) {
                        // The model assigned before the failure, or null if binding itself threw,
                        // is still delivered below with errorCode 5.
                        LogUtils.loge(TAG, "Manifest parsing exception. " + e.toString());
                        errorCode = 5;
                        errorMSG = "Manifest parsing exception. ";
                    }
                }

                final JSONObject finalContainerObject = containerObject;
                final boolean finalFetchMainfestFlag = fetchMainfestFlag;
                final PHAContainerModel finalContainerModel = containerModel;
                // Model delivery and worker creation run on the main thread; a prefetch or cached
                // load skips creating the worker.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        onManifestCallback(uri, finalContainerModel);
                        if (!isPrefetch) {
                            createPHAWorker(uri);
                        }
                    }
                });

                if (containerModel != null) {
                    // Only manifests fetched here from a non-IP host are written to the manifest
                    // cache.
                    boolean shouldCacheManifestRemote = !CommonUtils.isIP(uri.getHost());
                    if (shouldCacheManifestRemote && finalFetchMainfestFlag) {
                        ManifestCacheManager.getInstance().putItem(uri, finalContainerObject, 1);
                    }

                    // Fetching app Worker js
                    if (!isPrefetch) {
                        fetchAppWorkerJS(containerModel);
                    } else {
                        if (enableWorkerPrefetch) {
                            if (containerModel.worker != null && containerModel.worker.prefetch) {
                                fetchAppWorkerJS(containerModel);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Messages sent before the worker exists are dropped.
     */
    public void callJS(Object message) {
        if (mWorker != null) {
            mWorker.callJS(message);
        }
    }

    public void evaluateJavaScript(String javaScript) {
        if (mWorker != null) {
            mWorker.evaluateJavaScript(javaScript);
        }
    }

    /**
     * Returns true if a script has run, now or earlier; false tells the caller to keep the script.
     * An AbstractPHAContainer's own worker callback takes precedence over the callback passed in.
     */
    @UiThread
    public boolean executeWorkerScript(String script, AppWorker.WorkerJSCallback callback) {
        LogUtils.logd("exec worker js in pha manifest PRE!");
        if (!hasExecWorkerJS && mWorker != null && mPHAContainer != null && !TextUtils.isEmpty(script)) {
            LogUtils.logd("exec worker js in pha manifest!");
            hasExecWorkerJS = true;
            // Clears the parked copy so that later replays find nothing to run.
            mWorkerJSForExec = null;
            if (mPHAContainer instanceof AbstractPHAContainer) {
                mWorker.executeWorkerScript(script, ((AbstractPHAContainer) mPHAContainer).getPHAWorkerJSCallback());
            } else {
                mWorker.executeWorkerScript(script, callback);
            }

        }
        return hasExecWorkerJS;
    }

    /**
     * sync url and path of page
     *
     * @param manifest origin containerObject
     */
    public static void syncURLAndPathOfManifest(@NonNull JSONObject manifest) {
        Object pagesElement = manifest.get("pages");
        if (pagesElement instanceof JSONArray) {
            JSONArray pages = (JSONArray) pagesElement;
            for (Object page : pages) {
                if (page instanceof JSONObject) {
                    syncURLAndPathOfPage((JSONObject) page);
                } else {
                    LogUtils.loge(TAG, "unexpected page type");
                }
            }
        }
    }

    /**
     * sync url and path of page
     *
     * @param page page in manifest
     */
    private static void syncURLAndPathOfPage(@NonNull JSONObject page) {
        // url wins over path; if url is absent, path is copied into url. Example: {"path":"a"}
        // becomes url "a". If url is then empty, both take downgrade_url: {"url":"","path":"b"}
        // first sets path to "", then both to downgrade_url. Frames are handled recursively in the
        // same way.
        String url = page.getString("url");
        String path = page.getString("path");

        if (url != null) {
            page.put("path", url);
        } else {
            page.put("url", path);
        }

        if (TextUtils.isEmpty(page.getString("url"))) {
            String downgradeUrl = page.getString("downgrade_url");
            page.put("url", downgradeUrl);
            page.put("path", downgradeUrl);
        }

        JSONArray frames = page.getJSONArray("frames");
        if (frames != null) {
            for (Object frame : frames) {
                if (frame instanceof JSONObject) {
                    syncURLAndPathOfPage((JSONObject) frame);
                } else {
                    LogUtils.loge(TAG, "unexpected frame page type");
                }
            }
        }
    }


    /**
     * Builds the worker at most once per instance and does nothing for a null or empty URI; the
     * AppContext captures mPHAContainer as it is now, which may still be null.
     */
    public void createPHAWorker(Uri uri) {
        if (uri != null && mWorker == null) {
            String url = uri.toString();

            if (!TextUtils.isEmpty(url)) {
                JSONObject performanceData = getPerformanceData();
                if (performanceData != null) {
                    performanceData.put("createPHAWorkerStart", SystemClock.uptimeMillis());
                }

                mWorker = new AppWorker(new AppContext(mPHAContainer, url, mDisableNativeStatistic, containerType, navigationBarHeight), new AppWorker.IPHAAppDataListener() {

                    @Override
                    public void onGetData(JSONObject data) {
                        // Data is forwarded if a listener is registered, otherwise it is kept in
                        // mData for setPHADataCallbackInternal.
                        if (mAppDataListener != null) {
                            mAppDataListener.onGetData(data);
                        } else {
                            mData = data;
                        }
                    }
                }, new IJSEngineInstance.OnJSErrorListener() {
                    @Override
                    public void onJSError(String errorMessage) {
                        LogUtils.loge("js execute error " + errorMessage);
                    }
                });
                // Engine creation reports back through this callback; success only records the end
                // timing.
                mWorker.createJSEngine(new IJSEngineInstance.IInitCallback() {
                    @Override
                    public void onSuccess(IJSEngineInstance instance) {
                        JSONObject performanceData = getPerformanceData();
                        if (performanceData != null) {
                            performanceData.put("createPHAWorkerEnd", SystemClock.uptimeMillis());
                        }
                    }

                    @Override
                    public void onFail(final String message) {

                        try {
                            // 目前对于pha来说,js引擎创建失败那么页面相当于不可用,因此直接降级
                            LogUtils.loge("js engine init fail message: " + message);
                            // The failure is handled on the main thread: with a container it
                            // downgrades right away, otherwise the message waits for
                            // setPHAContainer; errorCode 4 is set either way.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPHAContainer != null) {
                                        Uri uri = mPHAContainer.getPageUri();
                                        mPHAContainer.downgrade(mPHAContainer.getContext(),
                                                uri == null ? "" : uri.toString(),
                                                false, 3);
                                    } else {
                                        mEngineInitFailMessage = message;
                                    }
                                    errorCode = 4;
                                    errorMSG = message;
                                }
                            });
                        } catch (Throwable e) {

                        }

                    }
                });
                // Without a container, the worker gets it later from setPHAContainer.
                if (mPHAContainer != null) {
                    mWorker.setPHAContainer(mPHAContainer);
                }
                // Runs a script that arrived before the worker existed, then replays an onResume
                // that came earlier.
                executeWorkerScript(mWorkerJSForExec, null);
                if (hasResumed) {
                    mWorker.triggerAppAppear();
                }
            }
        }
    }

    /**
     * A cached manifest always keeps the model, even when a callback receives it, so later
     * setManifestCallback calls get it again; otherwise the model is parked only when no callback
     * is waiting.
     */
    public void onManifestCallback(@NonNull final Uri uri, @Nullable PHAContainerModel containerModel) {
        IConfigProvider provider = PHASDK.configProvider();
        mCreateTime = SystemClock.uptimeMillis();
        if (mIsFromCache) {
            mPHAContainerModel = containerModel;
            mHasLoadedManifest = true;
            manifestExpiredTime = provider.manifestExpireTime();
        }
        if (mManifestCallback != null) {
            mManifestCallback.onManifestDataCallback(containerModel);
        } else {
            mPHAContainerModel = containerModel;
            mHasLoadedManifest = true;
        }

        if (containerModel != null && containerModel.packageResources != null) {
            mPackageResources = containerModel.packageResources;
        }

        // mtop prefetch
        if (PHASDK.configProvider().enableDataPrefetch()
                && !mIsFromCache && containerModel != null && containerModel.dataPrefetch instanceof JSONArray && PHASDK
                .adapter().getMtopRequestHandler() != null) {
            dataPrefetch = new DataPrefetch(uri, (JSONArray) containerModel.dataPrefetch);
        }
    }

    /**
     * Empty rules and rules shorter than 3 characters are skipped; e.g. "ab" is ignored while
     * "a.js" is compiled as a regex. An invalid regex is reported to the monitor and skipped.
     */
    private void addOfflineRule(String ruleStr, List<Pattern> offlineRules) {
        if (TextUtils.isEmpty(ruleStr)) {
            return;
        }
        if (ruleStr != null) {
            if (ruleStr.length() < 3) {
                LogUtils.logw("Rule ignored due to less than 3 chars: " + ruleStr);
                return;
            }
            try {
                Pattern pattern = Pattern.compile(ruleStr);
                offlineRules.add(pattern);
            } catch (Throwable e) {
                String msg = "OfflineResource message : Parse offline resource rule failed: " + ruleStr;
                IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
                if (monitorHandler != null) {
                    monitorHandler.reportAlarmSuccess("PHA", "alarm", msg);
                }
                LogUtils.loge(TAG, msg);
            }
        }
    }

    /**
     * Moves registration to the main thread, where mData and mAppDataListener are read and
     * written.
     */
    public void setPHADataCallback(final AppWorker.IPHAAppDataListener callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setPHADataCallbackInternal(callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setPHADataCallbackInternal(callback);
                }
            });
        }

    }

    /**
     * Pending data is delivered once and cleared, and in that case the callback is not stored, so
     * later data is parked again in mData. A null callback with data pending leaves the data in
     * place and registers nothing.
     */
    public void setPHADataCallbackInternal(AppWorker.IPHAAppDataListener callback) {
        if (mData != null) {
            if (callback != null) {
                callback.onGetData(mData);
                mData = null;
            }
        } else {
            mAppDataListener = callback;
        }

    }

    /**
     * Moves registration to the main thread, where the model is delivered.
     */
    public void setManifestCallback(final IManifestDataCallback callback) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            setManifestCallbackInternal(callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setManifestCallbackInternal(callback);
                }
            });
        }
    }

    public void setManifestCallbackInternal(IManifestDataCallback callback) {

        // If nothing has loaded yet, the callback is stored; otherwise it is called at once. A
        // non-cached model is then cleared, so a later registration receives null because
        // mHasLoadedManifest stays true.
        if (!mHasLoadedManifest && mPHAContainerModel == null) {
            mManifestCallback = callback;
        } else {
            if (callback != null) {
                callback.onManifestDataCallback(mPHAContainerModel);
                if (!mIsFromCache) {
                    mPHAContainerModel = null;
                }
            }
        }
    }

    /**
     * Forwards the script to the dependent manifest if one registered, otherwise parks it in
     * mWorkerJS.
     */
    public void onWorkerJSCallback(final String workerJSForExec) {
        LogUtils.logd("on worker js callback!");
        if (mWorkerJSCallback != null) {
            mWorkerJSCallback.onDataCallback(workerJSForExec);
        } else {
            mWorkerJS = workerJSForExec;
        }
    }

    public void setWorkerJSCallback(final IDataCallback callback) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            setWorkerJSCallbackInternal(callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setWorkerJSCallbackInternal(callback);
                }
            });
        }
    }

    /**
     * A cached manifest offers its unexecuted script without clearing it; otherwise mWorkerJS is
     * taken and cleared. With no script available, the callback is stored to be called later.
     */
    public void setWorkerJSCallbackInternal(IDataCallback callback) {
        String workerJSCallback;
        if (mIsFromCache) {
            workerJSCallback = mWorkerJSForExec;
        } else {
            workerJSCallback = mWorkerJS;
            mWorkerJS = null;
        }
        if (!TextUtils.isEmpty(workerJSCallback)) {
            if (callback != null) {
                callback.onDataCallback(workerJSCallback);
            }
        } else {
            mWorkerJSCallback = callback;
        }
    }

    /**
     * Source order: inline worker.source, then the offline resource cache when worker.url matches
     * an offline rule, then getWorkerJS. This blocks the calling thread, and the synchronized flag
     * check makes concurrent calls fetch only once.
     */
    public synchronized void fetchAppWorkerJS(final PHAContainerModel containerModel) {
        if (!hasLoadedWorkerJS && containerModel != null && containerModel.worker != null) {
            LogUtils.logd("fetch worker js!");
            hasLoadedWorkerJS = true;
            // With neither source nor url, an empty string is posted, which executeWorkerScript
            // refuses to run.
            String workerJS = "";
            JSONObject performanceData = getPerformanceData();
            if (!TextUtils.isEmpty(containerModel.worker.source)) {
                if (performanceData != null) {
                    performanceData.put("workerDownloadStart", SystemClock.uptimeMillis());
                }

                workerJS = containerModel.worker.source;
                workerPrefetchType = 4;
            } else if (!TextUtils.isEmpty(containerModel.worker.url)) {
                if (performanceData != null) {
                    performanceData.put("workerDownloadStart", SystemClock.uptimeMillis());
                }

                try {
                    List<Pattern> offlineRules = null;
                    // Offline lookup happens only if the manifest lists offlineResources; a list
                    // whose rules are all invalid yields an empty rule list for hitTest.
                    if (containerModel.offlineResources != null) {
                        offlineRules = new ArrayList<>();
                        for (String offlinePath : containerModel.offlineResources) {
                            addOfflineRule(offlinePath, offlineRules);
                        }
                    }
                    Uri workerUri = Uri.parse(containerModel.worker.url);
                    if (offlineRules != null && OfflineResourceManager.getInstance().hitTest(workerUri, offlineRules)) {
                        workerJS = OfflineResourceManager.getInstance().getResource(workerUri, null, null);
                        workerPrefetchType = 2;
                        // On a cache miss the script is downloaded and saved, so the next load can
                        // read it from the offline cache.
                        if (TextUtils.isEmpty(workerJS)) {
                            workerJS = getWorkerJS(containerModel.worker.url);
                            OfflineResourceManager.getInstance().saveResource(workerUri, workerJS);
                            LogUtils.logd("save worker js to cache!");
                        } else {
                            LogUtils.logd("read worker js form cache!");
                        }
                    }

                } catch (Throwable e) {
                    // Any offline failure leaves workerJS empty, so the direct download below
                    // still runs.
                    LogUtils.logd("get offline error : " + e.getMessage());
                }

                if (TextUtils.isEmpty(workerJS)) {
                    workerJS = getWorkerJS(containerModel.worker.url);
                }
            }

            if (performanceData != null) {
                performanceData.put("workerDownloadEnd", SystemClock.uptimeMillis());
            }

            final String finalWorkerJS = workerJS;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // If the script cannot run yet, it is parked and also passed to the dependent
                    // manifest's callback when the script is non-empty.
                    if (!executeWorkerScript(finalWorkerJS, null)) {
                        mWorkerJSForExec = finalWorkerJS;
                        if (mWorkerJSCallback != null && !TextUtils.isEmpty(finalWorkerJS)) {
                            mWorkerJSCallback.onDataCallback(finalWorkerJS);
                        }
                    }
                }
            });

            // This load report is sent whether or not a script was actually obtained.
            IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
            if (monitorHandler != null) {
                JSONObject succArgs = new JSONObject();
                if (mPHAContainer != null) {
                    Uri uri = mPHAContainer.getPageUri();
                    if (uri != null) {
                        succArgs.put("url", uri.toString());
                    }
                }
                monitorHandler.reportAlarmSuccess("PHA", "loadAppWorker", succArgs.toJSONString());
            }
        }
    }

    /**
     * Tries the third-party assets handler first and falls back to a synchronous network fetch;
     * errorCode 3 is set when both come back empty.
     */
    private String getWorkerJS(String workerUrl) {
        PHAAdapter adapter = PHASDK.adapter();
        String workerJS = null;

        if (adapter != null) {
            workerJS = adapter.getAssetsHandler().getAssetFromThirdParty(workerUrl);
        }

        if (TextUtils.isEmpty(workerJS)) {
            workerJS = NetworkUtils.getStringSync(workerUrl, null);
            workerPrefetchType = 0;
        } else {
            workerPrefetchType = 1;
        }

        if (TextUtils.isEmpty(workerJS)) {
            errorCode = 3;
            errorMSG = "AppWorker JS content download failed.";
            LogUtils.logd(TAG, errorMSG);
        }
        return workerJS;
    }

    /**
     * Before the worker exists, the resume is remembered and replayed by createPHAWorker.
     */
    public void onResume() {
        if (mWorker != null) {
            mWorker.triggerAppAppear();
        } else {
            hasResumed = true;
        }
    }

    /**
     * Clears every callback and the container, so results from background work still in flight are
     * parked in fields instead of being delivered.
     */
    public void onDestroy() {
        mAppDataListener = null;
        if (mWorker != null) {
            mWorker.release();
        }
        mManifestCallback = null;
        mWorkerJSCallback = null;
        mPHAContainer = null;
        dataPrefetch = null;
        LogUtils.logd("pha manifest destroy");
    }

    /**
     * Returns null when the manifest had no package resources or the key is absent.
     */
    public String getMatchedPackageResourceValue(String key) {
        if (mPackageResources == null) {
            return null;
        }

        if (mPackageResources.containsKey(key)) {
            return mPackageResources.getString(key);
        } else {
            return null;
        }
    }

    public AppWorker getPHAWorker() {
        return mWorker;
    }

}
