/*
 * Caches plugin metadata per host app and refreshes it from a server. getPluginInfo returns a
 * stored PluginModel only when the app has a subscription to the plugin and the stored row is
 * younger than a configurable sync window; otherwise it returns null. updatePluginInfo fetches a
 * fresh model through a blocking request built by the nested client and parameter classes.
 * savePluginInfo writes both the model row and the app-to-plugin subscription that getPluginInfo
 * checks first. clearUnusedCache throttles storage cleanup with a timestamp kept in SPUtils.
 */
package com.alibaba.triver.center;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.storage.PluginInfoDao;
import com.alibaba.triver.center.storage.PluginInfoStorage;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.network.SyncRequestClient;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class PluginInfoCenter {

    private static final String TAG = "AriverTriver:PluginInfoCenter";

    /**
     * One day in seconds; used only when the config group has no usable maxSyncSeconds value.
     */
    private static final long DEF_MAX_SYNC_SECONDS = 60 * 60 * 24;

    @WorkerThread
    public static PluginModel getPluginInfo(String appId, String pluginId, String requireVersion) {
        PluginModel pluginModel = null;
        // 1、优化秒开，如果当前业务没有订阅则直接跳过
        if (PluginInfoStorage.getInstance().selectSubscription(pluginId, appId)) {
            // 2、当前业务订阅了，则查询当前插件的信息
            PluginInfoDao pluginInfoDao = PluginInfoStorage.getInstance().selectInfoById(pluginId, requireVersion);
            if (pluginInfoDao != null) {
                // 4、校验插件的过期时间
                long currentTime = System.currentTimeMillis();
                // Milliseconds elapsed since the row was last fetched from the server, as stamped
                // by savePluginInfo.
                long maxSyncTime = currentTime - pluginInfoDao.lastRequestTimeStamp;
                long timeout = getMaxSyncTimeById(pluginId);
                // The per-plugin override returns -1 when absent or unparsable, so the global
                // default applies; a configured 0 is kept and makes every row count as expired.
                if (timeout <= -1) {
                    timeout = getDefMaxSyncTime();
                }
                // Config values are seconds, so they are scaled to ms. Example: timeout 86400
                // gives 86,400,000 ms, and a row fetched 2 hours ago (7,200,000 ms) is still
                // fresh.
                if (maxSyncTime < timeout * 1000) {
                    // 5、插件没有过期，并且存在有效的插件版本，则返回插件版本，否则删除插件
                    if (pluginInfoDao.pluginInfo != null) {
                        return pluginInfoDao.pluginInfo;
                    } else {
                        // Only a fresh row with no model is deleted; expired rows are left in
                        // place and fall through to null.
                        PluginInfoStorage.getInstance().deleteByIdAndVersion(pluginId, requireVersion);
                    }
                }
            }
        }
        // Reached when not subscribed, no row exists, the row expired, or its model was empty.
        return pluginModel;
    }

    @WorkerThread
    public static void savePluginInfo(String appId, PluginModel pluginInfo) {
        // The plugin's appId becomes the row key, so a model without it cannot be stored.
        if (pluginInfo == null || TextUtils.isEmpty(pluginInfo.getAppId()) ||
                TextUtils.isEmpty(pluginInfo.getVersion())) {
            return;
        }
        // 1、插件信息存储表中，增加插件信息
        PluginInfoDao pluginInfoDao = new PluginInfoDao();
        pluginInfoDao.pluginInfo = pluginInfo;
        // lastRequestTimeStamp is the value getPluginInfo compares against the sync window.
        pluginInfoDao.lastRequestTimeStamp = System.currentTimeMillis();
        pluginInfoDao.pluginId = pluginInfo.getAppId();
        pluginInfoDao.lastUsedTimeStamp = System.currentTimeMillis();
        // The row's version column holds the developer version, not the deploy version.
        pluginInfoDao.version = pluginInfo.getDeveloperVersion();
        PluginInfoStorage.getInstance().insertOrUpdateInfo(pluginInfoDao);
        // 2、表关系表中，插件依赖与当前应用
        PluginInfoStorage.getInstance().insertOrUpdatePluginSubscriptions(pluginInfo.getAppId(), appId);

    }

    @WorkerThread
    public static PluginModel updatePluginInfo(String appId, String pluginId, String requireVersion, App app, ApiContext apiContext) {
        // Missing identifiers return null before any request is built.
        if (appId == null || pluginId == null || requireVersion == null) {
            return null;
        }
        try {
            JSONArray pluginArray = new JSONArray();
            JSONObject pluginInfo = new JSONObject();
            pluginInfo.put("pluginId", pluginId);
            pluginInfo.put("requireVersion", requireVersion);
            pluginArray.add(pluginInfo);

            JSONObject param = new JSONObject();
            // Request body has the shape {"<appId>":[{"pluginId":…,"requireVersion":…}]}.
            param.put(appId, pluginArray);
            PluginMtopSyncRequestClient.PluginMtopRequestParam requestParams;

            Map<String, String> mapParams = new HashMap<>();
            // A null app or app info model throws here and ends in the catch block, returning
            // null.
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null) {
                TemplateConfigModel configModel = appModel.getAppInfoModel().getTemplateConfig();
                if (configModel != null) {
                    // Template fields become extra top-level request parameters through
                    // PluginMtopRequestParam.toMap.
                    mapParams.put("templateVersion", configModel.getTemplateVersion());
                    mapParams.put("templateAppId", configModel.getTemplateId());
                    mapParams.put("templateAppKey", configModel.getAppKey());
                }
            }
            requestParams = new PluginMtopSyncRequestClient.PluginMtopRequestParam(param.toString(), mapParams);

            PluginMtopSyncRequestClient requestClient = new PluginMtopSyncRequestClient();
            // Blocks until the response arrives, which is why the method is marked for worker
            // threads.
            CommonResponse<String, String> commonResponse = requestClient.execute(requestParams);

            // The failure body is ignored; callers only see null.
            if (!commonResponse.success) {
                return null;
            }
            String response = commonResponse.successData;
            JSONObject responseObj = JSONObject.parseObject(response);
            JSONObject data = responseObj.getJSONObject("data");
            // A response without a result array throws in the loop below and is also turned into
            // null by the catch.
            if (data == null || data.isEmpty()) {
                return null;
            }
            JSONArray results = data.getJSONArray("result");
            for (Object result : results) {
                if (result instanceof JSONObject) {
                    JSONObject pluginObj = (JSONObject) result;
                    String appKey = pluginObj.getString("appId");
                    // Entries for other plugins are skipped; the first entry whose appId equals
                    // pluginId is returned.
                    if (!pluginId.equals(appKey)) {
                        continue;
                    }
                    PluginModel pluginModel = new PluginModel();

                    pluginModel.setAppId(pluginObj.getString("appId"));
                    pluginModel.setAppKey(pluginObj.getString("appKey"));
                    pluginModel.setDeveloperVersion(pluginObj.getString("developerVersion"));
                    // The model's version comes from deployVersion, while developerVersion is
                    // stored separately.
                    pluginModel.setVersion(pluginObj.getString("deployVersion"));
                    pluginModel.setExtendInfo(pluginObj.getJSONObject("extendInfo"));
                    pluginModel.setPackageSize(pluginObj.getString("packageSize"));
                    pluginModel.setPackageUrl(pluginObj.getString("packageUrl"));
                    pluginModel.setRequireVersion(pluginObj.getString("requireVersion"));
                    pluginModel.setPermission(pluginObj.getJSONObject("permission"));
                    return pluginModel;
                }
            }
        } catch (Exception ex) {
            // Parsing and network exceptions are logged and the method returns null.
            RVLogger.w(Log.getStackTraceString(ex));
            RVLogger.e("PluginResourceManager", "requestPluginModel error : " + ex.getMessage());
        }
        return null;
    }

    @WorkerThread
    public static void clearAllCache() {
        PluginInfoStorage.getInstance().clearAll();
    }

    @WorkerThread
    public static void clearUnusedCache(long timeoutSeconds) {
        long lastClearTime = SPUtils.readLong("lastClearPluginTimeStamp", -1);
        // The first call only records a start time, so the first cleanup can happen one full
        // timeout later.
        if (lastClearTime == -1) {
            SPUtils.writeLong("lastClearPluginTimeStamp", System.currentTimeMillis());
            return;
        }
        long currentTime = System.currentTimeMillis();
        long validTime = currentTime - timeoutSeconds * 1000;
        // The timeout both spaces out runs and sets the age threshold. Example: timeout 3600 and a
        // last clear 2 hours ago means 7,200,000 ms have passed, more than 3,600,000, so cleanup
        // runs.
        if (lastClearTime < validTime) {
            // The null argument passes no exceptions to keep.
            PluginInfoStorage.getInstance().clearUnusedExcept(timeoutSeconds * 1000, null);
            SPUtils.writeLong("lastClearPluginTimeStamp", System.currentTimeMillis());
            RVLogger.d(TAG, "clearUnusedCache finish!");
        }
    }

    /**
     * A value that is empty or not a number leaves the one-day default in place, because parseLong
     * throws before the assignment.
     */
    private static long getDefMaxSyncTime() {
        long defTime = DEF_MAX_SYNC_SECONDS;
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configs != null) {
                String maxSyncSecondsValue = configs.get("maxSyncSeconds");
                if (!TextUtils.isEmpty(maxSyncSecondsValue)) {
                    defTime = Long.parseLong(maxSyncSecondsValue);
                }
            }
        } catch (Exception e) {
            RVLogger.e("Triver", "getDefMaxSyncTime error", e);
        }
        return defTime;
    }

    /**
     * Returns -1 to signal that no per-plugin override exists, which getPluginInfo checks for.
     */
    private static long getMaxSyncTimeById(String pluginId) {
        long defTime = -1;
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configs != null) {
                String maxSyncSecondsValue = configs.get("plugin_mst_" + pluginId);
                if (!TextUtils.isEmpty(maxSyncSecondsValue)) {
                    defTime = Long.parseLong(maxSyncSecondsValue);
                }
            }
        } catch (Exception e) {
            RVLogger.e("Triver", "getDefMaxSyncTime error", e);
        }
        return defTime;
    }

    /**
     * Decodes both success and failure bodies to strings with the platform default charset; null
     * or empty bodies become an empty string.
     */
    public static class PluginMtopSyncRequestClient extends SyncRequestClient<PluginMtopSyncRequestClient.PluginMtopRequestParam, String, String> {

        @Override
        public String configSuccessResponse(byte[] bytes) {
            if (bytes != null && bytes.length > 0) {
                return new String(bytes);
            }
            return "";
        }
        @Override
        public String configFailureResponse(byte[] bytes) {
            if (bytes != null && bytes.length > 0) {
                return new String(bytes);
            }
            return "";
        }

        public static class PluginMtopRequestParam extends RequestParams {

            /**
             * JSON text of the appId-to-plugin request array built by updatePluginInfo.
             */
            private String params = null;

            private Map<String, String> templateParam;

            /**
             * Fixes the API name, version, and login and encoding flags, so only the body and
             * template fields vary per call.
             */
            public PluginMtopRequestParam(String params, Map<String, String> templateParam) {
                this.params = params;
                this.api = "mtop.taobao.miniapp.dynamic.plugin.get";
                this.needEncode = true;
                this.needLogin = true;
                this.version = "1.0";
                this.templateParam = templateParam;
            }

            @Override
            public Map<String, Object> toMap() {
                Map<String, Object> retMap = new HashMap<>();
                retMap.put("params", params);
                // templateParam must be non-null because putAll would throw on null; a template
                // key named "params" would overwrite the request body.
                retMap.putAll(templateParam);
                return retMap;
            }
        }
    }
}
