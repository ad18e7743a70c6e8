/*
 * Refreshes app info and dynamic plugins for a set of mini-apps ahead of launch. preLoad acts only
 * at PRELOAD_RESOURCE or CLOSE_APP, and only when isResourceNeedPreload finds its throttle window
 * has passed. resourcePreload merges the top apps into the app map and hands it to a NORMAL
 * executor. singleResourcePreload then drains that map one app at a time: fresh stored info is
 * checked locally, otherwise a forced async update is requested, and its callback removes the app
 * and recurses. checkDynamicPlugins and updateDynamicPlugin fetch, save and download the plugins
 * an app asks for but does not declare.
 */
package com.alibaba.triver.preload.impl.render;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.AppInfoStorage;
import com.alibaba.triver.appinfo.utils.AppInfoMonitorUtils;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.point.GetTopAppPoint;
import com.alibaba.triver.preload.IDynamicPluginParam;
import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AppResourcePreloadJob implements IPreloadJob<Object> {
    /**
     * Static hook: when set, every method below passes its signature string and arguments to
     * ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    @ThreadType(ExecutorType.NORMAL)
    public Object preLoad(Map<String, Object> params, PreloadScheduler.PointType actualPoint) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("preLoad.(Ljava/util/Map;Lcom/alibaba/triver/kit/api/preload/core/PreloadScheduler$PointType;)Ljava/lang/Object;", new Object[]{this, params, actualPoint});
        }
        try {
            // A global switch turns the whole job off before the point is even checked.
            if (CommonUtils.closeAppInfoPreload()) {
                return null;
            }
            // At PRELOAD_RESOURCE the params map itself serves as the app map, with each key an
            // app id and each value a JSONArray of dynamic plugins.
            if (PreloadScheduler.PointType.PRELOAD_RESOURCE.equals(actualPoint)) {
                if (params == null) {
                    return null;
                }
                // isResourceNeedPreload also stores the current time, so the throttle window
                // restarts here even though the requests run later on the executor.
                if (isResourceNeedPreload().booleanValue()) {
                    resourcePreload(params);
                    return null;
                }
                return null;
            } else if (!PreloadScheduler.PointType.CLOSE_APP.equals(actualPoint) || params.get("appIds") == null) {
                return null;
            } else {
                if (isResourceNeedPreload().booleanValue()) {
                    resourcePreload((JSONObject) params.get("appIds"));
                    return null;
                }
                return null;
            }
        } catch (Throwable th) {
            RVLogger.e("AriverTriver", "preload resource: ", th);
            return null;
        }
    }

    /**
     * Adds each top app to appIds with an empty plugin array. A top app that is already present
     * keeps its plugin list. The map passed in is the caller's own for PRELOAD_RESOURCE, and it is
     * emptied later as apps are handled.
     */
    private void resourcePreload(Map<String, Object> appIds) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resourcePreload.(Ljava/util/Map;)V", new Object[]{this, appIds});
            return;
        }
        // The extension point supplies the top apps; a null or empty answer leaves only the apps
        // already in the map.
        Set<String> topApps = ExtensionPoint.as(GetTopAppPoint.class).create().getTopApp();
        if (topApps == null || topApps.isEmpty()) {
            topApps = new HashSet<>();
        }
        if (appIds == null) {
            appIds = new HashMap<>();
        }
        for (String appId : topApps) {
            // An app already listed keeps its plugin array, while a top app added here gets an
            // empty one, which checkDynamicPlugins treats as nothing to check.
            if (!appIds.containsKey(appId)) {
                appIds.put(appId, new JSONArray());
            }
        }
        if (appIds.size() > 0) {
            final Map<String, Object> data = appIds;
            // One AppRequestParams, with an empty extRequest map, is shared by every request in
            // the chain; only mainRequest changes from app to app.
            final AppRequestParams params = new AppRequestParams();
            params.extRequest = new HashMap();
            // The freshness cutoff is computed once, so every app in this run is compared against
            // the same instant.
            final long maxSyncTimeStamp = getMaxSyncTimeStamp();
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        // The delay bound in seconds is read once here and reused for every app in
                        // the chain.
                        AppResourcePreloadJob.this.singleResourcePreload(data, maxSyncTimeStamp, params, CommonUtils.getDelayTimeSec());
                    }
                }
            });
        }
    }

    /**
     * Handles the first app in the map and then recurses for the next. An app is removed only
     * after it is fully handled, so each step shrinks the map by one, and the chain ends when the
     * map is empty. Because iterator().next() keeps returning the same key until it is removed,
     * the map must be mutable. If no updater can be created, the chain stops there.
     */
    public void singleResourcePreload(final Map<String, Object> appIds, final long maxSyncTimeStamp, final AppRequestParams params, final int delayTimeSec) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("singleResourcePreload.(Ljava/util/Map;JLcom/alibaba/triver/appinfo/core/AppRequestParams;I)V", new Object[]{this, appIds, Long.valueOf(maxSyncTimeStamp), params, Integer.valueOf(delayTimeSec)});
        } else if (appIds.keySet().size() > 0) {
            final String appId = appIds.keySet().iterator().next();
            AppInfoDao appInfoDao = AppInfoStorage.getInstance().selectInfoById(appId, "*");
            // Stored info requested after the cutoff counts as fresh. With the default one-day
            // window, info fetched two hours ago is checked locally with no delay or network call,
            // while info fetched two days ago, or no stored info at all, goes to the network.
            if (appInfoDao != null && appInfoDao.lastRequestTimeStamp > maxSyncTimeStamp) {
                JSONArray dynamicPluginJSONArray = (JSONArray) appIds.get(appId);
                checkPackage(appInfoDao.appInfo);
                checkDynamicPlugins(appInfoDao.appInfo, params.startParams, dynamicPluginJSONArray);
                AppInfoMonitorUtils.monitorPreloadAppInfo(true, appId, null, null, "local");
                appIds.remove(appId);
                // Local hits recurse directly on this thread, so a run of fresh apps deepens the
                // stack by one frame per app.
                singleResourcePreload(appIds, maxSyncTimeStamp, params, delayTimeSec);
                return;
            }
            // The random sleep comes only before a network request, never before a local hit.
            randomDelay(delayTimeSec);
            params.mainRequest = new Pair<>(appId, "*");
            UpdateAppParam updateAppParam = new UpdateAppParam(params.mainRequest.first, params.mainRequest.second);
            // The request is forced and ASYNC, and its extras mark the preload scene; the app id
            // and the "*" query form the main request, matching the local lookup above.
            updateAppParam.setForce(true);
            updateAppParam.setUpdateMode(UpdateMode.ASYNC);
            updateAppParam.setRequestApps(params.extRequest);
            Bundle bundle = new Bundle();
            bundle.putBoolean("mtopDefault", true);
            bundle.putString("request_scene", "preload");
            updateAppParam.setExtras(bundle);
            IAppUpdater appUpdater = AppUpdaterFactory.createUpdater(params.mainRequest.first, new Bundle());
            // When no updater exists for the app, no callback fires, so the chain stops here with
            // this app still in the map.
            if (appUpdater != null) {
                appUpdater.updateApp(updateAppParam, new UpdateAppCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback
                    public void onSuccess(List<AppModel> appModels) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 instanceof IpChange) {
                            ipChange2.ipc$dispatch("onSuccess.(Ljava/util/List;)V", new Object[]{this, appModels});
                            return;
                        }
                        // Success is recorded before the models are checked, so the monitor
                        // reports network success even if a check later throws.
                        AppInfoMonitorUtils.monitorPreloadAppInfo(true, appId, null, null, "network");
                        if (appModels != null) {
                            for (AppModel appModel : appModels) {
                                // Each check has its own try, so a failed package check still lets
                                // that model's plugins be checked, and one bad model does not stop
                                // the rest.
                                try {
                                    AppResourcePreloadJob.this.checkPackage(appModel);
                                } catch (Exception e) {
                                    RVLogger.e("AriverTriver", "checkPackage: ", e);
                                }
                                try {
                                    AppResourcePreloadJob.this.checkDynamicPlugins(appModel, params.startParams, (JSONArray) appIds.get(appId));
                                } catch (Exception e2) {
                                    RVLogger.w(Log.getStackTraceString(e2));
                                }
                            }
                        }
                        // Removal happens on both success and error, so every app leaves the map
                        // once its request settles, and the chain continues on the thread that
                        // delivers the callback.
                        appIds.remove(appId);
                        AppResourcePreloadJob.this.singleResourcePreload(appIds, maxSyncTimeStamp, params, delayTimeSec);
                    }

                    @Override // com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback
                    public void onError(UpdateAppException e) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 instanceof IpChange) {
                            ipChange2.ipc$dispatch("onError.(Lcom/alibaba/ariver/resource/api/appinfo/UpdateAppException;)V", new Object[]{this, e});
                            return;
                        }
                        // The exception's code and message are recorded, and the app is not
                        // retried in this run.
                        AppInfoMonitorUtils.monitorPreloadAppInfo(false, appId, e.getCode(), e.getMessage(), "network");
                        appIds.remove(appId);
                        AppResourcePreloadJob.this.singleResourcePreload(appIds, maxSyncTimeStamp, params, delayTimeSec);
                    }
                });
            }
        }
    }

    /**
     * Keeps only the requested plugins that the app neither declares in its own plugin list nor
     * has stored info for at the required version, then passes them to updateDynamicPlugin
     * together with the extra parameter from IDynamicPluginParam. A null or empty array returns at
     * once. Example: the app declares plugin A and the array holds A and B; A is dropped, and B is
     * kept if getPluginInfo(B, requireVersion) returns null.
     */
    public void checkDynamicPlugins(AppModel appModel, Bundle startParams, JSONArray dynamicPlugins) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkDynamicPlugins.(Lcom/alibaba/ariver/resource/api/models/AppModel;Landroid/os/Bundle;Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, appModel, startParams, dynamicPlugins});
        } else if (dynamicPlugins != null && dynamicPlugins.size() != 0) {
            Set<String> originPlugins = new HashSet<>();
            if (appModel.getAppInfoModel().getPlugins() != null) {
                for (PluginModel plugin : appModel.getAppInfoModel().getPlugins()) {
                    originPlugins.add(plugin.getAppId());
                }
            }
            JSONArray needUpdate = new JSONArray();
            int count = dynamicPlugins.size();
            for (int i = 0; i < count; i++) {
                JSONObject dynamicPlugin = dynamicPlugins.getJSONObject(i);
                if (!originPlugins.contains(dynamicPlugin.getString("pluginId")) && PluginInfoCenter.getPluginInfo(dynamicPlugin.getString("pluginId"), dynamicPlugin.getString("requireVersion")) == null) {
                    needUpdate.add(dynamicPlugin);
                }
            }
            // needUpdate may be empty here and is still passed on.
            updateDynamicPlugin(appModel, startParams, needUpdate, RVProxy.get(IDynamicPluginParam.class).addParam());
        }
    }

    /**
     * Resolves plugin models for the filtered array through PluginInfoCenter and saves each one. A
     * download starts only when the resource manager reports the plugins as not available, and a
     * null model list does nothing. The download callbacks do nothing beyond the hook, so download
     * outcomes are not acted on here.
     */
    public void updateDynamicPlugin(AppModel appModel, Bundle startParams, JSONArray dynamicPlugins, JSONObject param) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateDynamicPlugin.(Lcom/alibaba/ariver/resource/api/models/AppModel;Landroid/os/Bundle;Lcom/alibaba/fastjson/JSONArray;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, appModel, startParams, dynamicPlugins, param});
            return;
        }
        List<PluginModel> pluginModels = PluginInfoCenter.updatePluginInfo(appModel, startParams, dynamicPlugins, param);
        if (pluginModels != null) {
            for (PluginModel pluginModel : pluginModels) {
                PluginInfoCenter.savePluginInfo(pluginModel);
            }
            RVPluginResourceManager rvPluginResourceManager = RVProxy.get(RVPluginResourceManager.class);
            if (!rvPluginResourceManager.isAvailable(pluginModels)) {
                rvPluginResourceManager.downloadPlugins(pluginModels, new PluginDownloadCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.alibaba.ariver.resource.api.PluginDownloadCallback
                    public void onSingleFailed(PluginModel failedPlugin, int errorCode, String message) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 instanceof IpChange) {
                            ipChange2.ipc$dispatch("onSingleFailed.(Lcom/alibaba/ariver/resource/api/models/PluginModel;ILjava/lang/String;)V", new Object[]{this, failedPlugin, Integer.valueOf(errorCode), message});
                        }
                    }

                    @Override // com.alibaba.ariver.resource.api.PluginDownloadCallback
                    public void onSuccess() {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 instanceof IpChange) {
                            ipChange2.ipc$dispatch("onSuccess.()V", new Object[]{this});
                        }
                    }

                    @Override // com.alibaba.ariver.resource.api.PluginDownloadCallback
                    public void onFailed(int errorCode, String message) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 instanceof IpChange) {
                            ipChange2.ipc$dispatch("onFailed.(ILjava/lang/String;)V", new Object[]{this, Integer.valueOf(errorCode), message});
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the freshness cutoff in epoch milliseconds: now minus maxSyncSeconds from the
     * triver_common_config group. A missing, empty, unparsable, zero or negative setting falls
     * back to 86400 seconds. Example: a setting of 3600 gives now minus 3,600,000 ms, so info
     * requested within the last hour counts as fresh.
     */
    private long getMaxSyncTimeStamp() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getMaxSyncTimeStamp.()J", new Object[]{this})).longValue();
        }
        long maxSyncSeconds = -1;
        Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (config != null && !config.isEmpty()) {
            try {
                String maxSyncSecondsStr = config.get("maxSyncSeconds");
                if (!TextUtils.isEmpty(maxSyncSecondsStr)) {
                    maxSyncSeconds = Long.parseLong(maxSyncSecondsStr);
                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppInfoCenter", "updateLoadSeconds error", e);
            }
        }
        if (maxSyncSeconds <= 0) {
            maxSyncSeconds = 86400;
        }
        return System.currentTimeMillis() - (maxSyncSeconds * 1000);
    }

    public void checkPackage(AppModel appModel) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkPackage.(Lcom/alibaba/ariver/resource/api/models/AppModel;)V", new Object[]{this, appModel});
        }
    }

    /**
     * Throttle check shared by both points. It returns true, and stores now as the new time, when
     * no time is stored (-1) or the stored time is older than the configured check time in
     * seconds. Example: with a check time of 3600 and a stored time two hours old it returns true,
     * and a second call a minute later returns false.
     */
    private static Boolean isResourceNeedPreload() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isResourceNeedPreload.()Ljava/lang/Boolean;", new Object[0]);
        }
        long lastPreloadTimeStamp = SPUtils.readLong("lastResourcePreloadTimeStamp", -1L);
        long preloadCheckTime = CommonUtils.getAppInfoPreloadCheckTime();
        if (lastPreloadTimeStamp == -1 || lastPreloadTimeStamp < System.currentTimeMillis() - (1000 * preloadCheckTime)) {
            SPUtils.writeLong("lastResourcePreloadTimeStamp", System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /**
     * Sleeps for a uniformly random fraction of delayTimeSec seconds; for example, 10 seconds with
     * a nextDouble of 0.25 gives 2500 ms. A value of 0 gives no delay. A sleep that is interrupted
     * or fails is logged, and the request still goes ahead.
     */
    private void randomDelay(int delayTimeSec) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("randomDelay.(I)V", new Object[]{this, Integer.valueOf(delayTimeSec)});
            return;
        }
        double delaySecond = new Random().nextDouble() * delayTimeSec;
        long delayMS = (long) (delaySecond * 1000.0d);
        try {
            Thread.sleep(delayMS);
        } catch (Exception e) {
            RVLogger.e("AriverTriver", "delay error", e);
        }
    }

    @Override // com.alibaba.triver.kit.api.preload.core.IPreloadJob
    public String getJobName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getJobName.()Ljava/lang/String;", new Object[]{this});
        }
        return "app-resource-preload";
    }

    @Override // com.alibaba.triver.kit.api.preload.core.IPreloadJob
    public Class<Object> getResultClazz() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Class) ipChange.ipc$dispatch("getResultClazz.()Ljava/lang/Class;", new Object[]{this});
        }
        return null;
    }
}
