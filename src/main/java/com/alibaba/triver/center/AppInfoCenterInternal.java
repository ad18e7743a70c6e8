/*
 * Keeps a local cache of mini-app info records and decides, for each launch, whether the cached
 * record can be used as is, refreshed in the background, or must be fetched before launch.
 * setCommonConfig and setImportantConfig write refresh limits and per-app priority items into the
 * AcceleratorConfig held by the AppInfoStorage singleton. checkAppInfo compares a cached record's
 * last request time against those limits, and dataSync and syncLoad fetch fresh records through
 * the AppInfoClient proxy, store them and clear the expired flag of matching priority items.
 * getAppInfo reads the cache and falls back to the static sAppInfos map, while clearUnusedCache
 * and clearAllCache prune stored records.
 */
package com.alibaba.triver.center;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.storage.AppInfoDao;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.alibaba.triver.common.TriverError;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.request.appinfo.TriverAppModel;
import com.alibaba.triver.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppInfoCenterInternal {

    private static final String TAG = "AriverTriver:AppInfoCenter";

    /**
     * Used as a fallback by checkAppInfo only when no stored config exists; converted to
     * milliseconds before use, so 86400 becomes 86,400,000 ms.
     */
    public static final long DEF_MAX_SYNC_SECONDS = 86400L; //同步加载的缓存刷新时间 24h

    public static final long DEF_MAX_ASYNC_SECONDS = 1800L; //异步加载的缓存刷新时间 30min  最大容忍时间

    /**
     * Maps an appId to a JSON string of an AppModel; getAppInfo parses an entry only when storage
     * has no record for that appId, then persists the parsed model so later lookups hit storage
     * instead.
     */
    public static Map<String, String> sAppInfos = new HashMap<>();

    /**
     * Pair of refresh limits in seconds, read from remote config by bizType or appId; checkAppInfo
     * multiplies both by 1000 to build millisecond thresholds.
     */
    public static class LoadTime implements Serializable {
        public long maxSyncSeconds;
        public long maxAsyncSeconds;
    }

    /**
     * set maxSyncSeconds/maxAsyncSeconds to cache.
     */
    @WorkerThread
    public void setCommonConfig(long maxSyncSeconds, long maxAsyncSeconds) {
        // Negative inputs fall back to the 24h and 30min defaults; zero is kept as given, which
        // makes every cached record count as stale.
        if (maxSyncSeconds < 0) {
            maxSyncSeconds = DEF_MAX_SYNC_SECONDS;
        }
        if (maxAsyncSeconds < 0) {
            maxAsyncSeconds = DEF_MAX_ASYNC_SECONDS;
        }

        // Starts from the stored config so that existing priority items survive; only the two time
        // limits are overwritten.
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        if (null == config) {
            config = new AcceleratorConfig();
        }
        // Stored in milliseconds, so passing 1800 seconds saves 1,800,000 for the async limit.
        config.maxAsyncTime = maxAsyncSeconds * 1000;
        config.maxSyncTime = maxSyncSeconds * 1000;

        AppInfoStorage.getInstance().saveConfig(config);
        RVLogger.d(TAG, "set maxSyncDataSec to " + maxSyncSeconds + " set maxAsyncDataSec to " + maxAsyncSeconds);
    }

    /**
     * set important map, used to set highest priority
     */
    @WorkerThread
    public void setImportantConfig(List<AcceleratorConfig.ConfigItem> list) {
        // An empty or null list returns early and leaves the stored priority items unchanged; a
        // non-empty list always replaces them in full.
        if (list == null || list.isEmpty()) {
            return;
        }

        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        if (null == config) {
            config = new AcceleratorConfig();
        }

        // Indexes the previously stored items by appId so each incoming item can inherit or reset
        // its expired flag from its earlier state.
        List<AcceleratorConfig.ConfigItem> sourceList = config.important;
        if (sourceList != null && !sourceList.isEmpty()) {
            Map<String, AcceleratorConfig.ConfigItem> tempMap = new HashMap<>();
            for (AcceleratorConfig.ConfigItem item : sourceList) {
                if (item != null) {
                    tempMap.put(item.appId, item);
                }
            }
            for (AcceleratorConfig.ConfigItem item : list) {
                AcceleratorConfig.ConfigItem temp = tempMap.get(item.appId);
                // Only a previous item that is present and not yet expired is compared; new appIds
                // and previously expired ones keep the flag carried by the incoming item.
                if (temp != null && !temp.expired) {
                    // A changed timeStamp, for example stored 100 and incoming 200, marks the app
                    // expired so dataSync or the next check will refresh it.
                    if (temp.timeStamp != item.timeStamp) {
                        //辨别timeStamp改变，需要更新
                        item.expired = true;
                        RVLogger.d(TAG, "appId:" + temp.appId + " expired!");
                        continue;
                    }

                    // Same timeStamp as a non-expired previous item means the cache is still
                    // current, so the flag is cleared explicitly.
                    item.expired = false;
                }

            }

            config.important = list;
        } else {
            config.important = list;
        }

        AppInfoStorage.getInstance().saveConfig(config);
        RVLogger.d(TAG, "setImportantConfig finish!");
    }

    //同步已过期的重要小程序信息
    @WorkerThread
    public void dataSync() {
        // Refreshes only priority items flagged expired; without a stored config or priority list
        // there is nothing to do.
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        if (config == null || config.important == null) {
            return;
        }

        // Collects the expired items by appId so that results from the server can be matched back
        // and have their flags cleared.
        Map<String, AcceleratorConfig.ConfigItem> needSyncMap = new HashMap<>();
        for (AcceleratorConfig.ConfigItem item : config.important) {
            if (item.expired) {
                needSyncMap.put(item.appId, item);
            }
        }

        if (needSyncMap.isEmpty()) {
            RVLogger.d(TAG, "need not dataSync!");
            return;
        }

        // Each appId is requested with "*" as its value, the same wildcard checkAppInfo and
        // getAppInfo use when no type or version is given.
        Set<String> appIds = needSyncMap.keySet();
        Map<String, String> extend = new HashMap<>();
        for (String appId : appIds) {
            extend.put(appId, "*");
        }

        if (extend.isEmpty()) {
            return;
        }

        // Without a registered AppInfoClient the sync is skipped silently and the expired flags
        // stay set for a later attempt.
        AppInfoClient appInfoClient = RVProxy.get(AppInfoClient.class);
        if (appInfoClient == null) {
            return;
        }

        AppRequestParams params = new AppRequestParams();
        params.extRequest = extend;
        List<TriverAppModel> appModels = appInfoClient.requestAppInfo(params);
        if (appModels == null || appModels.isEmpty()) {
            RVLogger.d(TAG, "dataSync requestAppInfo error!");
            return;
        }
        Iterator<TriverAppModel> iterator = appModels.iterator();
        List<AppInfoDao> list = new ArrayList<>();
        while (iterator.hasNext()) {
            TriverAppModel model = iterator.next();
            // Failed results are skipped, so their items stay expired; successful ones are stored
            // with the current time as their request time.
            if (model.success) {
                AcceleratorConfig.ConfigItem item = needSyncMap.get(model.getAppInfoModel().getAppId());
                if (item != null) {
                    item.expired = false;
                }
                AppInfoDao dao = new AppInfoDao();
                dao.appId = model.getAppInfoModel().getAppId();
                dao.appInfo = model;
                dao.lastRequestTimeStamp = System.currentTimeMillis();
                dao.version = model.getAppVersion();
                list.add(dao);
            }
        }

        // The config is saved only when at least one record was stored, which persists the cleared
        // expired flags together with the new records.
        if (!list.isEmpty()) {
            AppInfoStorage.getInstance().insertOrUpdateInfo(list);
            AppInfoStorage.getInstance().saveConfig(config);
        }

        RVLogger.d(TAG, "dataSync finish!");
    }

    /**
     * choose sync or async strategy
     */
    @WorkerThread
    public AppInfoStrategy checkAppInfo(String appId, String type) {
        // Looks the record up by appId and the given type, or by "*" when the type is empty; a
        // miss forces a blocking fetch.
        AppInfoDao appInfoDao = AppInfoStorage.getInstance().selectInfoById(appId, TextUtils.isEmpty(type)?"*":type);

        //no local cache use sync load.
        if (appInfoDao == null) {
            RVLogger.d(TAG, "No appInfo in local cache! strategy syncLoad.");
            return AppInfoStrategy.SYNC_LOAD;
        }

        RVLogger.d(TAG, "Has appInfo in local cache!");

        //get config cache info
        long maxSyncTime = System.currentTimeMillis() - DEF_MAX_SYNC_SECONDS * 1000;
        // Defaults give two cutoffs: a record requested before now minus 24h needs a sync load,
        // one requested before now minus 30min an async load.
        long maxASyncTime = System.currentTimeMillis() - DEF_MAX_ASYNC_SECONDS * 1000;
        AcceleratorConfig.ConfigItem importantConfig = null;
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        // A stored config replaces the defaults with its own limits, which can in turn be replaced
        // by remote per-app or per-bizType limits.
        if (config != null) {
            maxSyncTime = System.currentTimeMillis() - config.getMaxSyncTime();
            maxASyncTime = System.currentTimeMillis() - config.getMaxAsyncTime();

            LoadTime loadByBizType = getLoadTimeByBizType(appInfoDao.appInfo);
            importantConfig = AppInfoStorage.getInstance().getConfig().getImportantConfig(appId);
            LoadTime loadByAppId = getLoadTimeByAppId(appId);
            //important config has higher priority
            LoadTime loadTime = loadByAppId == null ? loadByBizType : loadByAppId;
            // Remote limits are in seconds; a missing JSON field reads as 0, which puts the cutoff
            // at the current time and makes the record stale.
            if (loadTime != null) {
                maxSyncTime = System.currentTimeMillis() - loadTime.maxSyncSeconds * 1000;
                maxASyncTime = System.currentTimeMillis() - loadTime.maxAsyncSeconds * 1000;
            }
        } else {
            // Without a stored config there is no priority item, so only the bizType limits can
            // override the built-in defaults.
            LoadTime loadTime = getLoadTimeByBizType(appInfoDao.appInfo);
            if (loadTime != null) {
                maxSyncTime = System.currentTimeMillis() - loadTime.maxSyncSeconds * 1000;
                maxASyncTime = System.currentTimeMillis() - loadTime.maxAsyncSeconds * 1000;
            }
        }

        // An expired priority item bypasses the time checks and uses its own configured strategy;
        // anything that does not map to SYNC_LOAD loads asynchronously.
        if (importantConfig != null && importantConfig.expired) {
            if (AppInfoStrategy.getStrategy(importantConfig.strategy) == AppInfoStrategy.SYNC_LOAD) {
                RVLogger.d(TAG, "Important app local cache expired, strategy syncLoad!");
                return AppInfoStrategy.SYNC_LOAD;
            } else {
                RVLogger.d(TAG, "Important app local cache expired, strategy asyncLoad.");
                return AppInfoStrategy.ASYNC_LOAD;
            }
        }

        // Worked example with defaults: a record requested 25h ago is at or before the 24h cutoff,
        // so it is fetched before launch.
        if (appInfoDao.lastRequestTimeStamp <= maxSyncTime) {
            return AppInfoStrategy.SYNC_LOAD;
        }

        // A record requested 1h ago passes the 24h check but is older than 30min, so the cached
        // copy is used while a refresh runs.
        if (appInfoDao.lastRequestTimeStamp <= maxASyncTime) {
            RVLogger.d(TAG, "Local cache over maxASyncTime, asyncLoad strategy!");
            return AppInfoStrategy.ASYNC_LOAD;
        }

        //update lastUsedTimeStamp info
        Runnable task = new Runnable() {
            @Override
            public void run() {
                appInfoDao.lastUsedTimeStamp = System.currentTimeMillis();
                AppInfoStorage.getInstance().insertOrUpdateInfo(appInfoDao);
            }
        };

        // A record requested 10min ago is fresh; its last-used time is updated on the idle
        // executor so the launch does not wait on storage, and clearUnusedCache later sees it as
        // recently used.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(task);
        RVLogger.d(TAG, "Local cache can be used.");
        return AppInfoStrategy.NONE;
    }

    /**
     * get local cache by type & appId & version
     */
    @WorkerThread
    public AppModel getAppInfo(String type, String appId, String version) {
        // Looks the record up by appId and version, or "*" when the version is empty; a stored
        // record with no appInfo yields null without trying the preset map.
        AppInfoDao appInfoDao = AppInfoStorage.getInstance().selectInfoById(appId, TextUtils.isEmpty(version)?"*":version);
        if (appInfoDao != null) {
            if (appInfoDao.appInfo == null){
                return null;
            }
            // An untyped record matches any requested type; a typed record is returned only when
            // its type equals the requested one, otherwise null.
            if (TextUtils.isEmpty(appInfoDao.type) || appInfoDao.type.equals(type)){
                if (!TextUtils.isEmpty(appInfoDao.type) && !appInfoDao.type.equals(type)){
                    RVLogger.d(TAG, appId+" getAppInfo success but type is " + appInfoDao.type);
                    return null;
                }
                RVLogger.d(TAG, appId+" getAppInfo success");
                return appInfoDao.appInfo;
            }
            return null;
        }
        // The preset map is consulted only when storage has no record; parse failures are
        // swallowed and the method returns null.
        if (sAppInfos.containsKey(appId)){
            try {
                AppModel appModel = JSONObject.parseObject(sAppInfos.get(appId), AppModel.class);
                if (appModel!=null){
                    AppInfoDao newAppInfoDao = new AppInfoDao();
                    newAppInfoDao.appId = appModel.getAppId();
                    newAppInfoDao.appInfo = appModel;
                    // Request and last-used time are both set to now, so the persisted preset
                    // counts as fresh for checkAppInfo and clearUnusedCache.
                    newAppInfoDao.lastRequestTimeStamp = System.currentTimeMillis();
                    newAppInfoDao.lastUsedTimeStamp = newAppInfoDao.lastRequestTimeStamp;
                    newAppInfoDao.version = appModel.getAppVersion();
                    AppInfoStorage.getInstance().insertOrUpdateInfo(newAppInfoDao);
                    return appModel;
                }
            }catch (Exception e){
                // preset info can't be parsed, fall through to null
            }
        }
        return null;
    }

    //over maxUnusedSeconds had not used the cache will be clear.
    @WorkerThread
    public void clearUnusedCache(long maxUnusedSeconds) {
        // The first call only records the current time and clears nothing, so pruning starts one
        // full interval after that.
        long timestamp = SPUtils.readLong("lastClearTimeStamp", -1L);
        if (timestamp == -1) {
            SPUtils.writeLong("lastClearTimeStamp", System.currentTimeMillis());
            return;
        }
        long now = System.currentTimeMillis();
        long defTime = maxUnusedSeconds * 1000;
        // Pruning runs at most once per interval: with 604800 seconds, a clear done 8 days ago
        // triggers another one, a clear done 2 days ago does not.
        if (timestamp < now - defTime) {
            List<String> idArrays = null;
            if (AppInfoStorage.getInstance().getConfig() != null && AppInfoStorage.getInstance().getConfig().important != null) {
                List<AcceleratorConfig.ConfigItem> list = AppInfoStorage.getInstance().getConfig().important;
                idArrays = new ArrayList<>();
                for (AcceleratorConfig.ConfigItem item : list) {
                    idArrays.add(item.appId);
                }
            } else {
                idArrays = new ArrayList<>();
            }

            //add default appIds
            idArrays.add("66666692");
            // Records unused for longer than the interval are removed, except the priority apps
            // and one fixed appId that are always kept.
            AppInfoStorage.getInstance().clearUnusedExcept(defTime, idArrays);
            // Recording the time after each clear is what spaces out the next run.
            SPUtils.writeLong("lastClearTimeStamp", System.currentTimeMillis());
            RVLogger.d(TAG, "clearUnusedCache finish!");
        }
    }

    /**
     * Runs syncLoad on the urgent executor and wraps the caller's callback so a null callback is
     * tolerated, which syncLoad itself does not allow.
     */
    public void updateAppInfo(final AppRequestParams params, final AppInfoCallBack callBack) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                syncLoad(params, new AppInfoCallBack() {
                    @Override
                    public void onSuccess(List<AppModel> list) {
                        if (callBack != null) {
                            callBack.onSuccess(list);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, JSONObject info) {
                        if (callBack != null) {
                            callBack.onError(errorCode, errorMsg, info);
                        }
                    }
                });
            }
        };
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(task);
    }

    @WorkerThread
    public void syncLoad(AppRequestParams params, AppInfoCallBack back) {
        // Every failure path reports through the callback and also commits a failed launch point
        // to the monitor before returning.
        AppInfoClient infoClient = RVProxy.get(AppInfoClient.class);
        if (infoClient == null) {
            back.onError(TriverError.SYSTEM_ERROR.errorCode, TriverError.SYSTEM_ERROR.errorMsg, null);
            commitAppInfoFail(params, TriverError.SYSTEM_ERROR.errorCode, TriverError.SYSTEM_ERROR.errorMsg, null);
            return;
        }

        List<TriverAppModel> appModels = infoClient.requestAppInfo(params);

        // An empty or null response is reported as EMPTY_REQUEST_APP with a fixed message, and
        // nothing is cached.
        if (appModels == null || appModels.isEmpty()) {
            back.onError(TriverError.EMPTY_REQUEST_APP.errorCode, "服务端返回结果为空", null);
            commitAppInfoFail(params, TriverError.EMPTY_REQUEST_APP.errorCode, "服务端返回结果为空", null);
            RVLogger.d(TAG, "requestAppInfo error!");
            return;
        } else {
            // The first element of the main request is the appId the caller is launching; its
            // result decides success or failure of the whole call.
            String appId = params.mainRequest.first;
            try {
                RVLogger.d(TAG, (CommonUtils.isApkDebug() ? JSON.toJSONString(params) : appId) + " requestAppInfo finish!");
            } catch (Exception e) {
                RVLogger.e("Triver", "log error", e);
            }
            List<AppModel> list = new ArrayList<>();
            List<AppInfoDao> daoList = new ArrayList<>();
            boolean needUpdateConfig = false;


            AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
            TriverAppModel mainModel = null;
            //not allow model which can't use exists.
            for (TriverAppModel model : appModels) {

                // Only valid models are returned and cached; invalid ones are dropped here but may
                // still be recorded as the main model for error details.
                if (isValid(model)) {
                    AppInfoDao dao = new AppInfoDao();
                    dao.appId = model.getAppId();
                    dao.appInfo = model;
                    dao.lastRequestTimeStamp = System.currentTimeMillis();
                    dao.lastUsedTimeStamp = dao.lastRequestTimeStamp;
                    dao.version = model.getAppVersion();
                    // Only the main app's record gets the requested type, and its stored version
                    // may be replaced with the developer version when that option is enabled.
                    if (appId.equals(model.getAppId())&&params.mainRequestType!=null){
                        dao.type = params.mainRequestType;
                        if (CommonUtils.useDeveloperVersionForDB()&&model.getAppInfoModel()!=null){
                            dao.version = model.getAppInfoModel().getDeveloperVersion();
                        }
                    }
                    daoList.add(dao);
                    list.add(model);

                    // A successful fetch of a priority app clears its expired flag; the config is
                    // saved after the loop only if at least one flag changed.
                    if (null != config) {
                        AcceleratorConfig.ConfigItem important = config.getImportantConfig(model.getAppId());
                        if (important != null) {
                            important.expired = false;
                            needUpdateConfig = true;
                        }
                    }
                }

                // The main model is recorded whether valid or not, so a server-side failure for it
                // can be reported with its own error fields.
                if (appId.equals(model.getAppId())) {
                    mainModel = model;
                }
            }

            // With a main appId, success requires that app to be in the response and valid;
            // otherwise its server error or EMPTY_REQUEST_APP is reported even when other apps
            // succeeded.
            if (!TextUtils.isEmpty(appId)) {
                if (mainModel != null) {
                    if (isValid(mainModel)) {
                        back.onSuccess(list);
                        commitAppInfoSuccess(params);
                    } else {
                        JSONObject info = new JSONObject();
                        info.put("errorInfo", mainModel.errorInfo);
                        info.put("buttonText", mainModel.buttonText);
                        info.put("buttonUrl", mainModel.buttonUrl);
                        info.put("errorLogo", mainModel.errorLogo);
                        info.put("errorSubInfo", mainModel.errorSubInfo);
                        info.put("downgradeUrl", mainModel.downgradeUrl);

                        // The extra JSON carries the server's display fields, such as error text,
                        // button and fallback URL, so the caller can show them.
                        back.onError(mainModel.errorCode, mainModel.errorMsg, info);
                        commitAppInfoFail(params, mainModel.errorCode, mainModel.errorMsg, info);
                    }

                } else {
                    back.onError(TriverError.EMPTY_REQUEST_APP.errorCode, TriverError.EMPTY_REQUEST_APP.errorMsg, null);
                    commitAppInfoFail(params, TriverError.EMPTY_REQUEST_APP.errorCode, TriverError.EMPTY_REQUEST_APP.errorMsg, null);
                }
            } else {
                // Without a main appId, any response counts as success, even when every model was
                // invalid and the list is empty.
                back.onSuccess(list);
                commitAppInfoSuccess(params);
            }

            // The callback runs before storage is written; records are stored only when the caller
            // asked for caching.
            if (params.needCache&&!daoList.isEmpty()) {
                AppInfoStorage.getInstance().insertOrUpdateInfo(daoList);
            }

            // Saved even when caching is off, so cleared priority flags are persisted regardless
            // of needCache.
            if (needUpdateConfig) {
                AppInfoStorage.getInstance().saveConfig(config);
            }
        }
    }


    @WorkerThread
    public void clearAllCache() {
        // Clears both the in-memory presets and all stored records, so later lookups fall through
        // to a network fetch.
        if (null != sAppInfos) {
            sAppInfos.clear();
        }
        AppInfoStorage.getInstance().clearAllExcept(null);
    }

    /**
     * Commits a launch point with stage "appInfo" and status 0; any exception is logged and
     * swallowed so that monitoring never breaks the load flow.
     */
    private void commitAppInfoFail(AppRequestParams params, String errorCode, String errorMsg, JSONObject info) {
        try {
            String appId = params.mainRequest.first;
            String version = params.mainRequest.second;
            TriverLaunchPointer point = TriverLaunchPointer.build()
                    .setAppId(appId).setVersion(version).setStage("appInfo")
                    .setErrorCode(errorCode).setErrorMsg(errorMsg).setStatus(0.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(point);
        } catch (Exception e) {
            RVLogger.e(TAG, e.toString());
        }
    }

    /**
     * Same launch point as the failure case but with status 1 and no error fields.
     */
    private void commitAppInfoSuccess(AppRequestParams params) {
        try {
            String appId = params.mainRequest.first;
            String version = params.mainRequest.second;
            TriverLaunchPointer point = TriverLaunchPointer.build().
                    setAppId(appId).setVersion(version).setStage("appInfo").setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(point);
        } catch (Exception e) {
            RVLogger.w(TAG, e.toString());
        }

    }

    /**
     * A model is usable only when it succeeded, has app info and that info has a non-empty package
     * URL.
     */
    private boolean isValid(TriverAppModel model) {
        if (model == null || !model.success || model.getAppInfoModel() == null || TextUtils.isEmpty(model.getAppInfoModel().getPackageUrl())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads refresh limits for the app's bizType from the "triver_common_config" group; any
     * missing piece or exception yields null.
     */
    private LoadTime getLoadTimeByBizType(AppModel model) {
        if (model != null && model.getExtendInfos() != null) {
            try {
                String bizType = model.getExtendInfos().getString("bizType");
                // The key is "trv_miniapp_biztype_" plus bizType, with "_" and subBizType appended
                // when present, for example bizType a and subBizType b give
                // "trv_miniapp_biztype_a_b".
                String configKey = "trv_miniapp_biztype_" + bizType;

                if (TextUtils.isEmpty(bizType)) {
                    return null;
                }

                String subBizType = model.getExtendInfos().getString("subBizType");
                if (!TextUtils.isEmpty(subBizType)) {
                    configKey = configKey + "_" + subBizType;
                }
                IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
                Map<String, String> maps = configProxy.getConfigsByGroup("triver_common_config");
                if (maps == null) {
                    return null;
                }

                String value = maps.get(configKey);
                if (TextUtils.isEmpty(value)) {
                    return null;
                }

                JSONObject json = JSON.parseObject(value);
                if (json == null) {
                    return null;
                }

                // These fields are taken as seconds; a missing field gives 0.
                long maxSyncTime = json.getLongValue("maxSyncTime");
                long maxASyncTime = json.getLongValue("maxAsyncTime");

                LoadTime loadTime = new LoadTime();
                loadTime.maxSyncSeconds = maxSyncTime;
                loadTime.maxAsyncSeconds = maxASyncTime;
                return loadTime;
            } catch (Exception e) {
                RVLogger.e(TAG, "getLoadTimeByBizType error", e);
            }
        }
        return null;
    }

    /**
     * Reads per-app refresh limits from the "triver_important_config" group, keyed by appId, with
     * JSON fields maxSyncSeconds and maxAsyncSeconds.
     */
    private LoadTime getLoadTimeByAppId(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            Map<String, String> maps = configProxy.getConfigsByGroup("triver_important_config");
            if (maps == null) {
                return null;
            }
            String value = maps.get(appId);
            if (TextUtils.isEmpty(value)) {
                return null;
            }

            JSONObject json = JSON.parseObject(value);
            if (json == null) {
                return null;
            }

            // Missing fields read as 0, giving a zero-second limit that checkAppInfo treats as
            // already stale.
            long maxSyncTime = json.getLongValue("maxSyncSeconds");
            long maxASyncTime = json.getLongValue("maxAsyncSeconds");

            LoadTime loadTime = new LoadTime();
            loadTime.maxSyncSeconds = maxSyncTime;
            loadTime.maxAsyncSeconds = maxASyncTime;
            return loadTime;
        } catch (Exception e) {
            RVLogger.e(TAG, "getLoadTimeByBizType error", e);
        }
        return null;
    }

}
