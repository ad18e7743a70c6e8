/*
 * Acts as the single process-wide entry point of an A/B-testing client: it builds a store,
 * updater, evaluator and two bucket fetchers once, then answers bucket, switch and experiment
 * queries from them. init records the context and starts doInnerInit on the Scheduler, so setup
 * runs off the calling thread. mInitialized is set only after every collaborator exists, and each
 * query checks it first. Before that flag is set, queries return a default (null, 0, "", an empty
 * collection or the input key) and updates are dropped. Listener registration and page-info calls
 * forward to AntNotifier and ExtParamsManager and need no initialization.
 */
package com.tmall.wireless.ant.internal;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.tmall.wireless.ant.Ant;
import com.tmall.wireless.ant.TMAnt;
import com.tmall.wireless.ant.TMAntTool;
import com.tmall.wireless.ant.internal.bucket.AbsBucketFetcher;
import com.tmall.wireless.ant.internal.bucket.BucketFetcherReader;
import com.tmall.wireless.ant.internal.evaluator.AntEvaluator;
import com.tmall.wireless.ant.internal.factory.AntFactory;
import com.tmall.wireless.ant.internal.fetcher.AbsAntUpdate;
import com.tmall.wireless.ant.internal.scheduler.Scheduler;
import com.tmall.wireless.ant.internal.store.AbsAntStore;
import com.tmall.wireless.ant.lifecycle.AntBuilder;
import com.tmall.wireless.ant.lifecycle.AntLifecycle;
import com.tmall.wireless.ant.lifecycle.FetchModel;
import com.tmall.wireless.ant.model.Experiment;
import com.tmall.wireless.ant.model.ExperimentGroup;
import com.tmall.wireless.ant.notifier.AntNotifier;
import com.tmall.wireless.ant.notifier.ComponentListener;
import com.tmall.wireless.ant.notifier.ComponentModuleListener;
import com.tmall.wireless.ant.spi.DeviceInfoFetcher;
import com.tmall.wireless.ant.tracker.AntTracker;
import com.tmall.wireless.ant.tracker.AntUTPlugin;
import com.tmall.wireless.ant.tracker.ExtParamsManager;
import com.tmall.wireless.ant.utils.AntFileUtil;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;
import com.tmall.wireless.ant.utils.AntUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AntImpl implements Ant, AntLifecycle, AntTracker, TMAnt, TMAntTool {
    AbsAntStore mAntStore;
    Context mContext;
    boolean mSyncEnable = true;
    /**
     * Volatile so a query thread sees true as soon as the worker thread finishes doInnerInit; it
     * is written only there, as the last step that builds state.
     */
    volatile boolean mInitialized = false;
    /**
     * Guarded by the instance lock; blocks a second init while the first is still running in the
     * background, and is reset on failure so init can be called again.
     */
    private boolean mInitStarted = false;
    AntNotifier mAntNotifier = new AntNotifier();

    public static AntImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AntImpl() {
    }

    private static final String ANT = "ant";
    private static final String ANT_SWITCH_ON = "on";
    private static final String ANT_SWITCH_OFF = "off";

    volatile AbsBucketFetcher mNativeBucketFetcher;
    volatile AbsBucketFetcher mWebBucketFetcher;

    volatile AntEvaluator mAntEvaluator;

    volatile AbsAntUpdate mAntUpdate;

    @Override
    public void init(Application context, FetchModel fetchModel) {
        init(context, fetchModel, null);
    }

    @Override
    public synchronized void init(final Application context, final FetchModel fetchModel, final AntBuilder builder) {
        // Checked before the null checks, so once init has started, later calls return silently
        // even with null arguments.
        if (isInitialized() || mInitStarted) {
            return;
        }
        if (context == null) {
            throw new IllegalArgumentException("parameter sContext cannot be null!");
        }

        if (fetchModel == null) {
            throw new IllegalArgumentException("parameter fetchModel cannot be null!");
        }
        mContext = context;
        mInitStarted = true;
        AntFileUtil.sContext = context;
        AntUTPlugin.register();
        AntUtils.registerAntJsPlugin();
        // The heavy setup runs asynchronously; init returns before any query can succeed, and
        // callers can watch for the "ant_init_finish_action" local broadcast.
        Scheduler.instance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // appEnterForeground runs only after doInnerInit succeeds, so the first data
                    // update happens as soon as setup is done.
                    AntImpl.this.doInnerInit(context, fetchModel, builder);
                    AntImpl.this.appEnterForeground();
                } catch (Throwable e) {
                    //overtly ignore init exception;
                    synchronized (AntImpl.this) {
                        mInitStarted = false;
                    }
                    AntTrackCommitUtils.commitAntProtectPoint(e);
                }
            }
        });
    }

    private void doInnerInit(Application context, FetchModel fetchModel, AntBuilder builder) {
        // Runs before isPullFetchModel, so the basic config is read before the fetch model is
        // chosen.
        AbsAntStore.readAntBasicConfig(context);
        boolean isPullModel = isPullFetchModel(fetchModel);

        AntTrackCommitUtils.CURRENT_FETCH_MODEL = isPullModel ? "pull" : "push";
        // The store is created first because the updater and the bucket reader both depend on it.
        mAntStore = AntFactory.createAntStore(context, isPullModel);
        mAntUpdate = AntFactory.createAntUpdate(context, mAntStore, mAntNotifier, builder, isPullModel);
        Map<String, String> orangeKeyList = null;
        if (builder != null) {
            ExperimentGroup.TIME_STAMP = builder.timeStamp;
            orangeKeyList = builder.orangeKey;
            if (builder.deviceInfoFetcher != null) {
                DeviceInfoFetcher.sDeviceInfoFetcher = builder.deviceInfoFetcher;
            }
            // Builder settings go onto the store before fetchOrangeConfig runs; a null builder
            // leaves the key map null and the request delay unchanged.
            mAntStore.needRequestDelay = builder.requestDelay;
        }
        mAntStore.fetchOrangeConfig(orangeKeyList);
        mAntEvaluator = AntFactory.createAntEvaluator(context, isPullModel);
        //读取抓包的测试信息
        ExtParamsManager.getInstance().loadLocalServerABTestInfo();
        // The reader reads mAntStore and mAntEvaluator through the outer instance each time it is
        // called, so the fetchers always see the current store caches and evaluator.
        BucketFetcherReader fetcherReader = new BucketFetcherReader() {
            @Override
            public boolean isGroupInWhitelist(ExperimentGroup group) {
                return mAntStore.isGroupInWhitelist(group);
            }

            @Override
            public Map<String, List<Experiment>> getNativeCache() {
                return mAntStore.nativeCache;
            }

            @Override
            public Map<String, List<Experiment>> getWebCache() {
                return mAntStore.webCache;
            }

            @Override
            public boolean conditionEvaluate(String expression) {
                return mAntEvaluator.evaluate(expression);
            }
        };
        mNativeBucketFetcher = AntFactory.createNativeBucketFetcher(context, fetcherReader, isPullModel);
        mWebBucketFetcher = AntFactory.createWebBucketFetcher(context, fetcherReader, isPullModel);
        // Local data loads only after both fetchers exist, and mInitialized is set right after, so
        // no query reaches half-built state.
        mAntStore.loadLocalData();
        mInitialized = true;
        notifyBroadcast("ant_init_finish_action");
        Log.i("jdoe", "AntImpl run: init finish");
    }

    private synchronized boolean isInitialized() {
        return mInitialized;
    }

    /**
     * A non-empty AbsAntStore.sFetchModel overrides the argument. For example, if sFetchModel is
     * empty and fetchModel.model equals FetchModel.PULL.model, the result is true; if sFetchModel
     * holds any other non-empty value, the result is false whatever was passed.
     */
    private boolean isPullFetchModel(FetchModel fetchModel) {
        // check sFetchModel first, then fetchModel.
        String fetchModelName = AbsAntStore.sFetchModel;
        if (TextUtils.isEmpty(fetchModelName)) {
            fetchModelName = fetchModel.model;
        }
        return FetchModel.PULL.model.equals(fetchModelName);
    }

    @Override
    public void updateAntData() {
        appEnterForeground();
    }

    @Override
    public void appEnterForeground() {
        updateAntData("foreground");
    }

    /**
     * Each guard drops the request silently. It does nothing before init, for an empty source,
     * when downgrade is on, or when sync is turned off with toggleSyncEnable.
     */
    @Override
    public void updateAntData(String from) {
        if(!isInitialized()){
            return;
        }
        if (TextUtils.isEmpty(from)) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (AbsAntStore.sDowngradeAbtest) {
            return;
        }
        if (!mSyncEnable) {
            return;
        }
        mAntUpdate.updateAntData(from);

    }

    @Override
    public void registerComponentListener(String componentName, ComponentListener customerComponentListener) {
        mAntNotifier.registerComponentListener(componentName, customerComponentListener);
    }

    @Override
    public void unregisterComponentListener(String componentName) {
        mAntNotifier.unregisterComponentListener(componentName);
    }

    @Override
    public void registerComponentModuleListener(String componentName, String moduleName, ComponentModuleListener customerListener) {
        mAntNotifier.registerComponentModuleListener(componentName, moduleName, customerListener);
    }

    @Override
    public void unregisterComponentModuleListener(String componentName, String moduleName) {
        mAntNotifier.unregisterComponentModuleListener(componentName, moduleName);
    }

    @Override
    public int getCurrentVersion() {
        if(!isInitialized()){
            return 0;
        }
        return mAntStore.getCurrentAntConfigVersion();

    }

    @Override
    public String getAllExperimentInfo() {
        return isInitialized() ? mAntStore.getAntConfig() : "";
    }

    /**
     * Falls back to the key itself. Before init, or when the web fetcher finds no bucket for
     * module "Rewrite", getBucket("x") returns "x", so callers always get a usable string.
     */
    @Override
    public String getBucket(String key) {
        AntLogUtils.info("input: ", key);
        if(!isInitialized()){
            return key;
        }
        String bucket = mWebBucketFetcher.getBucket("Rewrite", key);
        if (TextUtils.isEmpty(bucket)) {
            return key;
        } else {
            return bucket;
        }

    }

    /**
     * Returns null, not the key, before init or while sDowngradeAbtest is set; getSwitch and
     * enableExperiment rely on that null.
     */
    @Override
    public String getBucket(String moduleName, String key) {
        if(!isInitialized() || AbsAntStore.sDowngradeAbtest){
            return null;
        }
        return mNativeBucketFetcher.getBucket(moduleName, key);
    }

    /**
     * Maps the bucket case-insensitively: "ON" gives true and "Off" gives false. Any other value,
     * such as "maybe", gives null, and so does a null bucket, so callers can tell "no decision"
     * apart from false.
     */
    @Override
    public Boolean getSwitch(String moduleName, String key) {
        String bucket = getBucket(moduleName, key);
        Log.i(ANT, "switch bucket is " + bucket);
        if (bucket == null) {
            return null;
        } else {
            if (ANT_SWITCH_ON.equalsIgnoreCase(bucket)) {
                return true;
            } else if (ANT_SWITCH_OFF.equalsIgnoreCase(bucket)) {
                return false;
            }
            return null;
        }
    }

    /**
     * Uses defaultValue only when getSwitch returns null; for example, a bucket of "maybe" with
     * default true returns true.
     */
    @Override
    public Boolean getSwitch(String moduleName, String key, Boolean defaultValue) {
        Boolean result = getSwitch(moduleName, key);
        return result != null ? result : defaultValue;
    }

    /**
     * Returns null before init or for an empty module name or key. Exceptions from the fetcher are
     * reported and also give null, so this call never throws.
     */
    @Override
    public String getExperiments(String moduleName, String key) {
        String ret = null;
        if(!isInitialized()){
            return ret;
        }
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(key)) {
            return ret;
        }
        try {
            ret = mNativeBucketFetcher.getEffectiveAbtestId(moduleName, key);

        } catch (Exception e) {
            AntTrackCommitUtils.commitAntProtectPoint(e);
        }
        return ret;
    }

    /**
     * Same contract as getExperiments, but the lookup is by page name alone.
     */
    @Override
    public String getExperimentsByPageName(String pageName) {
        String ret = null;
        if(!isInitialized()){
            return null;
        }
        if (TextUtils.isEmpty(pageName)) {
            return ret;
        }
        try {
            ret = mNativeBucketFetcher.getEffectiveAbtestId(pageName);
        } catch (Exception e) {
            AntTrackCommitUtils.commitAntProtectPoint(e);
        }
        return ret;
    }

    @Override
    public void clearExperiments() {
        if (!isInitialized()) {
            return;
        }
        mAntStore.clear();
    }

    /**
     * Holds the instance lock for the whole walk over the native cache keys. Each key
     * "component::module" gives a module name; for example, with component "shop", "shop::banner"
     * gives "banner", and its bucket is added unless empty. List order follows the cache's key
     * iteration order.
     */
    @Override
    public synchronized List<String> getBucketsByComponent(String component) {
        List<String> result = new ArrayList<>();
        if(!isInitialized()){
            return result;
        }
        if (TextUtils.isEmpty(component)) {
            return result;
        }
        String prefix = component + "::";
        Set<String> keys = mAntStore.nativeCache.keySet();
        for (String key : keys) {
            if (key.startsWith(prefix)) {
                String moduleName = key.replace(prefix, "");
                String bucket = mNativeBucketFetcher.getBucket(component, moduleName, false);
                if (!TextUtils.isEmpty(bucket)) {
                    result.add(bucket);
                }
            }
        }
        return result;
    }

    /**
     * Works like getBucketsByComponent but keeps the module name as the map key. For example,
     * "shop::banner" with bucket "B" gives the entry banner to B, and modules with an empty bucket
     * are left out.
     */
    @Override
    public synchronized Map<String, String> getModuleBucketsByComponent(String component) {
        Map<String, String> result = new HashMap<>();
        if(!isInitialized()){
            return result;
        }
        if (TextUtils.isEmpty(component)) {
            return result;
        }
        String prefix = component + "::";
        Set<String> keys = mAntStore.nativeCache.keySet();
        for (String key : keys) {
            if (key.startsWith(prefix)) {
                String moduleName = key.replace(prefix, "");
                String bucket = mNativeBucketFetcher.getBucket(component, moduleName, false);
                if (!TextUtils.isEmpty(bucket)) {
                    result.put(moduleName, bucket);
                }
            }
        }
        return result;
    }

    @Override
    public void registerABTestInfoOnPage(String info) {
        ExtParamsManager.getInstance().registerABTestInfoOnPage(info);
    }

    @Override
    public void registerExtInfoOnPage(Map<String, String> info) {
        ExtParamsManager.getInstance().registerExtInfoOnPage(info);
    }

    @Override
    public void updateExtInfoOnPage(Object o) {
        ExtParamsManager.getInstance().updateExtInfoOnPage(o);
    }

    @Override
    public void registerCustomABTestInfoOnPage(String abtestInfo) {
        ExtParamsManager.getInstance().registerCustomABTestInfoOnPage(abtestInfo);
    }

    /**
     * Like the two server-test methods below, it reports any exception with its own tag and does
     * not rethrow it to the caller.
     */
    @Override
    public void registerAndValidateServerABTest(String ability, String serverAbtestId) {
        try {
            ExtParamsManager.getInstance().registerAndValidateServerABTest(ability, serverAbtestId);
        } catch (Exception e) {
            //protect
            AntTrackCommitUtils.commitAntProtectPoint("registerServerABTestInfoOnPage", e);
        }
    }

    @Override
    public void registerServerABTest(String ability, String serverAbtestId) {
        try {
            ExtParamsManager.getInstance().registerServerABTest(ability, serverAbtestId);
        } catch (Exception e) {
            //protect
            AntTrackCommitUtils.commitAntProtectPoint("registerServerABTestInfo", e);
        }
    }

    @Override
    public void validateServerABTest(String ability, String serverAbtestId) {
        try {
            ExtParamsManager.getInstance().validateServerABTest(ability, serverAbtestId);
        } catch (Exception e) {
            //protect
            AntTrackCommitUtils.commitAntProtectPoint("validateServerABTest", e);
        }
    }

    /**
     * Sends only to receivers in this process through LocalBroadcastManager; it needs mContext,
     * which init sets before the worker thread starts.
     */
    private void notifyBroadcast(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * True only when a non-empty native bucket exists, so it is false before init or while
     * downgrade is on.
     */
    @Override
    public boolean enableExperiment(String namespace, String key) {
        return !TextUtils.isEmpty(getBucket(namespace, key));
    }

    /**
     * Parses the store's config JSON and builds one ExperimentGroup per entry in its "ants" array.
     * An empty config or a missing array gives an empty list; a JSONException is printed and the
     * list built so far is returned.
     */
    @Override
    public List<ExperimentGroup> getSyncPoolExperiments() {
        List<ExperimentGroup> list = new ArrayList<>();
        if (!isInitialized()) {
            return list;
        }
        String config = mAntStore.getAntConfig();
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                JSONArray jsonArray = jsonObject.optJSONArray("ants");
                int length = jsonArray == null ? 0 : jsonArray.length();
                for (int i = 0; i < length; i++) {
                    list.add(ExperimentGroup.create(jsonArray.optJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public boolean mockExperiment(ExperimentGroup experiment) {
        boolean isSuccess = false;
        if (experiment!=null && experiment.results != null && experiment.results.size() != 0) {
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public boolean getSyncEnable() {
        return mSyncEnable;
    }

    /**
     * Flips the flag that updateAntData checks. The field is neither volatile nor locked, so a
     * change made on one thread may not be seen at once by another thread.
     */
    @Override
    public void toggleSyncEnable() {
        mSyncEnable = !mSyncEnable;
    }

    @Override
    public List<ExperimentGroup> getRunningPoolExperiments() {
        return null;
    }

    /**
     * Class initialization creates INSTANCE once, on the first getInstance call, with no explicit
     * locking.
     */
    private static class SingletonHolder {
        private static final AntImpl INSTANCE = new AntImpl();
    }
}

/* vim: set ts=4 sw=4 et : */
