/*
 * Reports resource-load hit rate to the app monitor as one "Triver"/"Resource" stat per load. One
 * overload builds the dimensions from a plugin model and the other from an app model; both record
 * the source as "zCache" or "http" and encode the outcome as a pair of measures. The app overload
 * adds template, version and business-type fields and takes the zCache key and info from the app's
 * package data. The plugin overload takes those two values from its caller.
 */
package com.alibaba.triver.resource;

import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.ResUtils;

import java.util.HashMap;

public class TriverResourceMonitor {

    public final static int DOWNLOAD_FAILED = 1;
    public final static int INNER_EXCEPTION_FAILED = 2;
    public final static int NULL_FAILED = 3;

    public static final String RESOURCE_ERROR_HTTP_FAILED = "HTTP_FAILED";
    public static final String RESOURCE_ERROR_ERROR_NULL = "ERROR_IS_NULL";
    public static final String RESOURCE_ERROR_RETURN_NULL = "UPDATE_PACK_RETURN_NULL";


    /**
     * 记录资源加载成功率
     * @param pluginModel
     * @param isSuccess 是否成功
     * @param isZcache 是否是zcache获取
     * @param zCacheKey
     * @param zCacheInfo
     * @param zCacheError
     */
    public static void resourceHitRate(PluginModel pluginModel, boolean isSuccess, boolean isZcache, String zCacheKey, String zCacheInfo, String zCacheError) {
        // Plugin loads are tagged isPlugin "true", and the caller's zCache fields are stored as
        // given, null included.
        JSONObject dimension = new JSONObject();
        dimension.put("miniAppId", pluginModel.getAppId());
        dimension.put("url", pluginModel.getPackageUrl());
        dimension.put("zCacheKey", zCacheKey);
        dimension.put("zCacheInfo", zCacheInfo);
        dimension.put("isPlugin", "true");
        // The branches differ only in source; zCacheError is recorded either way.
        if (isZcache) {
            dimension.put("source", "zCache");
            dimension.put("zCacheError", zCacheError);
        } else {
            dimension.put("source", "http");
            dimension.put("zCacheError", zCacheError);
        }
        JSONObject measures = new JSONObject();
        // Exactly one of successCount and failedCount is 1, so summing each over all reports gives
        // the success and failure counts. For example, three successes and one failure sum to 3
        // and 1.
        if (isSuccess) {
            measures.put("successCount", 1.0f);
            measures.put("failedCount", 0.0f);
        } else {
            measures.put("successCount", 0.0f);
            measures.put("failedCount", 1.0f);
        }
        ITriverAppMonitorProxy monitorProxy = RVProxy.get(ITriverAppMonitorProxy.class);
        monitorProxy.trackStat("Triver", "Resource", dimension, measures);
    }

    /**
     * 记录资源加载成功率
     * @param appModel
     * @param isSuccess 是否成功
     * @param isZcache 是否是zcache获取
     * @param zCacheError
     */
    public static void resourceHitRate(AppModel appModel, boolean isSuccess, boolean isZcache, String zCacheError) {
        JSONObject dimension = new JSONObject();
        dimension.put("miniAppId", appModel.getAppId());
        dimension.put("url", ResUtils.getPackUrl(appModel));
        // templateId is added only when the app has a template config.
        if (appModel.getAppInfoModel().getTemplateConfig() != null) {
            dimension.put("templateId", appModel.getAppInfoModel().getTemplateConfig().getTemplateId());
        }
        // These lookups are wrapped so that a missing app info or extend info object only logs a
        // warning. Fields put before the failing call are kept and the rest are skipped.
        try {
            dimension.put("deployVersion", appModel.getAppVersion());
            dimension.put("developVersion", appModel.getAppInfoModel().getDeveloperVersion());
            dimension.put("bizType", appModel.getExtendInfos().getString("bizType"));
            dimension.put("subBizType", appModel.getExtendInfos().getString("subBizType"));
        } catch (Throwable throwable) {
            //may have ex
            RVLogger.w(Log.getStackTraceString(throwable));
        }
        // Only one zCache entry is reported; with several, HashMap iteration order decides which.
        // A missing or empty map leaves zCacheKey and zCacheInfo out.
        HashMap<String, JSONObject> zcacheInfos = ResUtils.parsePackData(appModel);
        if (zcacheInfos != null && zcacheInfos.size()!=0) {
            String firstZcacheKey = zcacheInfos.keySet().iterator().next();
            dimension.put("zCacheKey", firstZcacheKey);
            dimension.put("zCacheInfo", zcacheInfos.get(firstZcacheKey).toString());
        }

        // App loads are tagged isPlugin "false", which separates them from plugin reports under
        // the same stat name.
        dimension.put("isPlugin", "false");
        if (isZcache) {
            dimension.put("source", "zCache");
            dimension.put("zCacheError", zCacheError);
        } else {
            dimension.put("source", "http");
            dimension.put("zCacheError", zCacheError);
        }
        // Uses the same one-hot success and failure encoding as the plugin overload.
        JSONObject measures = new JSONObject();
        if (isSuccess) {
            measures.put("successCount", 1.0f);
            measures.put("failedCount", 0.0f);
        } else {
            measures.put("successCount", 0.0f);
            measures.put("failedCount", 1.0f);
        }
        ITriverAppMonitorProxy monitorProxy = RVProxy.get(ITriverAppMonitorProxy.class);
        monitorProxy.trackStat("Triver", "Resource", dimension, measures);
    }
}
