/*
 * Decides whether a launch may use an app's cached info as it is (NONE), use it while reloading
 * (ASYNC_LOAD) or must wait for a request (SYNC_LOAD). It compares the stored lastRequestTimeStamp
 * with windows that come, in rising precedence, from the defaults, the stored AcceleratorConfig,
 * the biz-type config group and the per-app config group. syncLoad and dataSync ask the gateway
 * through request, turn the models into AppInfoDao rows with toDao and write the rows and the
 * config back to AppInfoStorage. A successful load marks the app's important item as not expired,
 * which checkAppInfo then reads.
 */
package com.alibaba.triver.appinfo.core;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.AppInfoStorage;
import com.alibaba.triver.center.AppInfoClient;
import com.alibaba.triver.common.TriverError;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.request.appinfo.TriverAppModel;
import com.alibaba.triver.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app-info cache and its strategy: answers from appinfo.storage while the cached info is
 * fresh, asks the app-info gateway (AppInfoClient) when it is not, and keeps the important-app
 * list of the accelerator config.
 */
public class AppInfoCenterInternal {

    private static final String TAG = "AppInfoCenter";

    /** Cached info younger than this (24h) may still be used while a new one loads. */
    public static final long DEF_MAX_SYNC_SECONDS = 86400L;

    /** Cached info younger than this (30min) is used as it is. */
    public static final long DEF_MAX_ASYNC_SECONDS = 1800L;

    /**
     * Windows read from the remote config groups; unlike AcceleratorConfig's fields, these are in
     * seconds.
     */
    public static class LoadTime implements Serializable {
        public long maxSyncSeconds;
        public long maxAsyncSeconds;
    }

    @WorkerThread
    public void setCommonConfig(long maxSyncSeconds, long maxAsyncSeconds) {
        // Only a negative value falls back to its default; zero is kept and makes every cached
        // info too old.
        if (maxSyncSeconds < 0) {
            maxSyncSeconds = DEF_MAX_SYNC_SECONDS;
        }
        if (maxAsyncSeconds < 0) {
            maxAsyncSeconds = DEF_MAX_ASYNC_SECONDS;
        }
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        if (config == null) {
            config = new AcceleratorConfig();
        }
        // Stored in milliseconds, e.g. 1800 s becomes 1800000 ms.
        config.maxAsyncTime = maxAsyncSeconds * 1000;
        config.maxSyncTime = maxSyncSeconds * 1000;
        AppInfoStorage.getInstance().saveConfig(config);
    }

    /**
     * An item already fresh in the stored list stays fresh unless its timeStamp changed.
     */
    @WorkerThread
    public void setImportantConfig(List<AcceleratorConfig.ConfigItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        if (config == null) {
            config = new AcceleratorConfig();
        }
        // Old items matter only when a stored list exists; otherwise each incoming item keeps its
        // own expired flag.
        if (config.important != null) {
            Map<String, AcceleratorConfig.ConfigItem> old = new HashMap<>();
            for (AcceleratorConfig.ConfigItem item : config.important) {
                if (item != null) {
                    // Keyed by appId, so a later duplicate in the stored list replaces an earlier
                    // one.
                    old.put(item.appId, item);
                }
            }
            for (AcceleratorConfig.ConfigItem item : list) {
                // The incoming list must hold no null item, since each item's appId is read
                // without a check.
                AcceleratorConfig.ConfigItem before = old.get(item.appId);
                // A new app, or an old item that is still expired, keeps the incoming item's flag.
                // For example, an old fresh item with timeStamp 100 and an incoming timeStamp of
                // 100 gives expired false, while an incoming 200 gives true.
                if (before != null && !before.expired) {
                    item.expired = before.timeStamp != item.timeStamp;
                }
            }
        }
        // The new list replaces the old one whole, so apps missing from it stop being important.
        config.important = list;
        AppInfoStorage.getInstance().saveConfig(config);
    }

    /** Requests the expired important apps and stores what comes back. */
    @WorkerThread
    public void dataSync() {
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        if (config == null || config.important == null) {
            return;
        }
        Map<String, AcceleratorConfig.ConfigItem> needSync = new HashMap<>();
        Map<String, String> extend = new HashMap<>();
        for (AcceleratorConfig.ConfigItem item : config.important) {
            // Each expired item becomes an extra request for any version ("*").
            if (item != null && item.expired) {
                needSync.put(item.appId, item);
                extend.put(item.appId, "*");
            }
        }
        if (extend.isEmpty()) {
            return;
        }
        AppRequestParams params = new AppRequestParams();
        params.extRequest = extend;
        // There is no main request, so every app is asked for as an extra.
        List<TriverAppModel> models = request(params);
        if (models == null || models.isEmpty()) {
            RVLogger.d(TAG, "dataSync requestAppInfo error!");
            return;
        }
        List<AppInfoDao> list = new ArrayList<>();
        for (TriverAppModel model : models) {
            // Only successful models with app info are stored and clear their item's flag; unlike
            // syncLoad, no package URL is needed.
            if (model.success && model.getAppInfoModel() != null) {
                AcceleratorConfig.ConfigItem item = needSync.get(model.getAppId());
                if (item != null) {
                    item.expired = false;
                }
                list.add(toDao(model));
            }
        }
        // The config is saved only when a model was stored, since only then may an expired flag
        // have changed.
        if (!list.isEmpty()) {
            AppInfoStorage.getInstance().insertOrUpdateInfo(list);
            AppInfoStorage.getInstance().saveConfig(config);
        }
    }

    /**
     * SYNC_LOAD when nothing is cached or the cache is older than the sync window (or an important
     * app that asks for it has expired), ASYNC_LOAD when older than the async window, else NONE:
     * the cache is used and its last use recorded.
     */
    @WorkerThread
    public AppInfoStrategy checkAppInfo(String appId, String subBizType) {
        // "*" selects the cached row for the app whatever its version.
        final AppInfoDao appInfoDao = AppInfoStorage.getInstance().selectInfoById(appId, "*");
        if (appInfoDao == null) {
            return AppInfoStrategy.SYNC_LOAD;
        }
        long now = System.currentTimeMillis();
        // The thresholds are instants: info requested at or before maxSyncTime is too old for that
        // window.
        long maxSyncTime = now - DEF_MAX_SYNC_SECONDS * 1000;
        long maxAsyncTime = now - DEF_MAX_ASYNC_SECONDS * 1000;
        AcceleratorConfig.ConfigItem important = null;
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        if (config != null) {
            maxSyncTime = now - config.getMaxSyncTime();
            maxAsyncTime = now - config.getMaxAsyncTime();
            important = config.getImportantConfig(appId);
        }
        // A per-app config entry wins; only without one is the biz-type entry read.
        LoadTime loadTime = getLoadTimeByAppId(appId);
        if (loadTime == null) {
            loadTime = getLoadTimeByBizType(appInfoDao.appInfo, subBizType);
        }
        if (loadTime != null) {
            // A missing key reads as 0, which puts that threshold at now; a missing maxSyncSeconds
            // then makes every cached info SYNC_LOAD.
            maxSyncTime = now - loadTime.maxSyncSeconds * 1000;
            maxAsyncTime = now - loadTime.maxAsyncSeconds * 1000;
        }
        // An expired important app skips the age checks and gets its item's strategy.
        if (important != null && important.expired) {
            return AppInfoStrategy.getStrategy(important.strategy);
        }
        // The sync window is checked first. With the stored defaults of 24h and 1h, info 2h old
        // gives ASYNC_LOAD and info 25h old gives SYNC_LOAD.
        if (appInfoDao.lastRequestTimeStamp <= maxSyncTime) {
            return AppInfoStrategy.SYNC_LOAD;
        }
        if (appInfoDao.lastRequestTimeStamp <= maxAsyncTime) {
            return AppInfoStrategy.ASYNC_LOAD;
        }
        // Records the use on the idle executor, off the calling thread; checkAppInfo itself
        // compares only lastRequestTimeStamp.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
            @Override
            public void run() {
                appInfoDao.lastUsedTimeStamp = System.currentTimeMillis();
                AppInfoStorage.getInstance().insertOrUpdateInfo(appInfoDao);
            }
        });
        return AppInfoStrategy.NONE;
    }

    /** The cached info of the app in the given scene (chInfo), or null. */
    @WorkerThread
    public AppModel getAppInfo(String appId, String chInfo, String testInfo) {
        AppInfoDao appInfoDao = AppInfoStorage.getInstance().selectInfoById(appId, "*");
        if (appInfoDao == null || appInfoDao.appInfo == null) {
            return null;
        }
        // A row stored for one scene is not given to another, while an empty type or chInfo
        // matches any scene. For example, type "a" with chInfo "b" gives null.
        if (!TextUtils.isEmpty(appInfoDao.type) && !TextUtils.isEmpty(chInfo) && !appInfoDao.type.equals(chInfo)) {
            RVLogger.d(TAG, appId + " cached for " + appInfoDao.type + ", not " + chInfo);
            return null;
        }
        return appInfoDao.appInfo;
    }

    /** Once the last clear is older than maxUnusedSeconds, drops what was not requested since, but the important apps. */
    @WorkerThread
    public void clearUnusedCache(long maxUnusedSeconds) {
        // -1 means no clear has run yet, so the first call only records the time.
        long last = SPUtils.readLong("lastClearTimeStamp", -1L);
        long now = System.currentTimeMillis();
        if (last == -1) {
            SPUtils.writeLong("lastClearTimeStamp", now);
            return;
        }
        // For example, 7 days (604800 s) becomes 604800000 ms, which clearUnusedExcept receives as
        // its threshold.
        long overTime = maxUnusedSeconds * 1000;
        // Runs at most once per window, since each clear resets the recorded time.
        if (last < now - overTime) {
            List<String> keep = new ArrayList<>();
            AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
            if (config != null && config.important != null) {
                for (AcceleratorConfig.ConfigItem item : config.important) {
                    // Items of the important list must be non-null here.
                    keep.add(item.appId);
                }
            }
            AppInfoStorage.getInstance().clearUnusedExcept(overTime, keep);
            SPUtils.writeLong("lastClearTimeStamp", now);
        }
    }

    @WorkerThread
    public void clearAllCache() {
        AppInfoStorage.getInstance().clearAllExcept(null);
    }

    /** Loads on the urgent executor; the callback is called there. */
    public void updateAppInfo(final AppRequestParams params, final AppInfoCallBack callBack) {
        // Returns at once; syncLoad and the callback run on an urgent executor thread.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                syncLoad(params, callBack);
            }
        });
    }

    /**
     * Requests the apps of params. The main app decides: its valid info gives onSuccess with every
     * valid model, an invalid one gives onError with its error fields; without a main app every
     * valid model is a success. Valid models are cached when params.needCache.
     */
    @WorkerThread
    public void syncLoad(AppRequestParams params, AppInfoCallBack back) {
        // The traceId is the start time in milliseconds, so two loads started in the same
        // millisecond share it.
        String traceId = String.valueOf(System.currentTimeMillis());
        List<TriverAppModel> models = request(params);
        if (models == null || models.isEmpty()) {
            back.onError(traceId, TriverError.EMPTY_REQUEST_APP.errorCode, "服务端返回结果为空", null);
            return;
        }
        // A null appId means there is no main app, and every valid model then counts as a success.
        String appId = params.mainRequest != null ? params.mainRequest.first : null;
        List<AppModel> list = new ArrayList<>();
        List<AppInfoDao> daoList = new ArrayList<>();
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        boolean needUpdateConfig = false;
        TriverAppModel mainModel = null;
        for (TriverAppModel model : models) {
            if (isValid(model)) {
                AppInfoDao dao = toDao(model);
                // Only the main app's row gets the scene type that getAppInfo later matches
                // against chInfo.
                if (model.getAppId() != null && model.getAppId().equals(appId) && params.mainRequestType != null) {
                    dao.type = params.mainRequestType;
                    // With the developer-version switch on, the main app's row stores the
                    // developer version in place of the app version that toDao set.
                    if (CommonUtils.useDeveloperVersionForDB() && model.getAppInfoModel() != null) {
                        dao.version = model.getAppInfoModel().getDeveloperVersion();
                    }
                }
                daoList.add(dao);
                list.add(model);
                // A valid load marks the app's important item as fresh, so the next checkAppInfo
                // uses the age windows for it.
                AcceleratorConfig.ConfigItem important = config != null ? config.getImportantConfig(model.getAppId()) : null;
                if (important != null) {
                    important.expired = false;
                    needUpdateConfig = true;
                }
            }
            // The main model is kept whether valid or not, so that its error fields can be
            // reported.
            if (appId != null && appId.equals(model.getAppId())) {
                mainModel = model;
            }
        }
        // For example, a main app "a" answered with success false gives onError with its errorCode
        // and error-page texts.
        if (TextUtils.isEmpty(appId) || (mainModel != null && isValid(mainModel))) {
            back.onSuccess(traceId, list);
        } else if (mainModel != null) {
            JSONObject info = new JSONObject();
            info.put("errorInfo", mainModel.errorInfo);
            info.put("buttonText", mainModel.buttonText);
            info.put("buttonUrl", mainModel.buttonUrl);
            info.put("errorLogo", mainModel.errorLogo);
            info.put("errorSubInfo", mainModel.errorSubInfo);
            info.put("downgradeUrl", mainModel.downgradeUrl);
            back.onError(traceId, mainModel.errorCode, mainModel.errorMsg, info);
        } else {
            // The main app was asked for but is missing from the answer.
            back.onError(traceId, TriverError.EMPTY_REQUEST_APP.errorCode, TriverError.EMPTY_REQUEST_APP.errorMsg, null);
        }
        // Rows are stored after the callback, and they are stored even when the main app failed.
        if (params.needCache && !daoList.isEmpty()) {
            AppInfoStorage.getInstance().insertOrUpdateInfo(daoList);
        }
        if (needUpdateConfig) {
            AppInfoStorage.getInstance().saveConfig(config);
        }
    }

    /** Asks the app-info gateway; null when it failed. */
    private List<TriverAppModel> request(AppRequestParams params) {
        com.alibaba.triver.center.AppRequestParams request = new com.alibaba.triver.center.AppRequestParams();
        request.extRequest = params.extRequest;
        request.mainRequest = params.mainRequest;
        request.mainRequestType = params.mainRequestType;
        request.needLogin = params.needLogin;
        request.params = params.params;
        request.needCache = params.needCache;
        // Copies every field except oriUrl, startParams and notOnline.
        return RVProxy.get(AppInfoClient.class).requestAppInfo(request);
    }

    private AppInfoDao toDao(TriverAppModel model) {
        AppInfoDao dao = new AppInfoDao();
        dao.appId = model.getAppId();
        // The model itself becomes the row's app info, and both timestamps get the same instant.
        dao.appInfo = model;
        dao.lastRequestTimeStamp = System.currentTimeMillis();
        dao.lastUsedTimeStamp = dao.lastRequestTimeStamp;
        dao.version = model.getAppVersion();
        return dao;
    }

    /** Usable only when it succeeded and has app info with a package URL. */
    private boolean isValid(TriverAppModel model) {
        // A missing or empty package URL makes the model unusable even when success is true.
        return model != null && model.success && model.getAppInfoModel() != null
                && !TextUtils.isEmpty(model.getAppInfoModel().getPackageUrl());
    }

    /**
     * Windows in seconds from triver_common_config's "trv_miniapp_biztype_<bizType>[_<subBizType>]"
     * entry; the sub type is the caller's or the app's own.
     */
    private LoadTime getLoadTimeByBizType(AppModel model, String subBizType) {
        if (model == null || model.getExtendInfos() == null) {
            return null;
        }
        String bizType = model.getExtendInfos().getString("bizType");
        if (TextUtils.isEmpty(bizType)) {
            return null;
        }
        // A caller's subBizType wins over the app's own extendInfos value.
        String sub = TextUtils.isEmpty(subBizType) ? model.getExtendInfos().getString("subBizType") : subBizType;
        // For example, bizType "shop" with sub "live" gives "trv_miniapp_biztype_shop_live";
        // without a sub it gives "trv_miniapp_biztype_shop".
        String key = "trv_miniapp_biztype_" + bizType + (TextUtils.isEmpty(sub) ? "" : "_" + sub);
        // The JSON keys here are "maxSyncTime" and "maxAsyncTime", but their values are still
        // taken as seconds.
        return readLoadTime("triver_common_config", key, "maxSyncTime", "maxAsyncTime");
    }

    /** Windows in seconds from triver_important_config's entry for the app. */
    private LoadTime getLoadTimeByAppId(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        // The JSON keys here are "maxSyncSeconds" and "maxAsyncSeconds".
        return readLoadTime("triver_important_config", appId, "maxSyncSeconds", "maxAsyncSeconds");
    }

    private LoadTime readLoadTime(String group, String key, String syncKey, String asyncKey) {
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup(group);
            String value = configs == null ? null : configs.get(key);
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            // A value that is not a JSON object throws; the exception is caught below, logged and
            // answered as null.
            JSONObject json = JSON.parseObject(value);
            if (json == null) {
                return null;
            }
            LoadTime loadTime = new LoadTime();
            // getLongValue gives 0 for a missing key.
            loadTime.maxSyncSeconds = json.getLongValue(syncKey);
            loadTime.maxAsyncSeconds = json.getLongValue(asyncKey);
            return loadTime;
        } catch (Exception e) {
            RVLogger.e(TAG, "read load time error", e);
        }
        return null;
    }
}
