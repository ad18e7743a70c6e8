/*
 * Keeps plugin infos in three process-wide concurrent maps: one by "id@version", one by id for the
 * model saved last, and one for the save time of each "id@version". The single-plugin
 * updatePluginInfo fetches through the center's PluginInfoCenter and saves the result. The batch
 * form posts one request for an app's dynamic plugins and parses the models without saving them.
 * clearUnusedCache evicts by save time and drops the latest entry only when it is the evicted
 * model itself.
 */
package com.alibaba.triver.appinfo.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.CommonResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plugin infos fetched in this process, by plugin id and version; "*" (or no version) asks
 * for the one saved last.
 */
public class PluginInfoCenter {
    /**
     * Holds one model per "pluginId@version" key, so a later save replaces an earlier one.
     */
    private static final Map<String, PluginModel> sPlugins = new ConcurrentHashMap<>();
    /**
     * Holds the model saved last for each plugin id, whatever its version. Saving 1.0 and then 0.9
     * makes 0.9 the answer for "*".
     */
    private static final Map<String, PluginModel> sLatest = new ConcurrentHashMap<>();
    /**
     * Uses the same keys as sPlugins and holds the milliseconds of the last save.
     */
    private static final Map<String, Long> sSaveTimes = new ConcurrentHashMap<>();

    public static void savePluginInfo(PluginModel pluginModel) {
        if (pluginModel == null || TextUtils.isEmpty(pluginModel.getAppId())) {
            return;
        }
        // A null version gives the key "id@null".
        String key = pluginModel.getAppId() + "@" + pluginModel.getVersion();
        sPlugins.put(key, pluginModel);
        sSaveTimes.put(key, System.currentTimeMillis());
        // The last write wins here, not the highest version.
        sLatest.put(pluginModel.getAppId(), pluginModel);
    }

    public static PluginModel getPluginInfo(String pluginId, String version) {
        if (TextUtils.isEmpty(pluginId)) {
            return null;
        }
        if (TextUtils.isEmpty(version) || "*".equals(version)) {
            return sLatest.get(pluginId);
        }
        return sPlugins.get(pluginId + "@" + version);
    }

    /** Forgets the plugin infos saved more than the given seconds ago. */
    public static void clearUnusedCache(long timeoutSeconds) {
        // For example, a timeoutSeconds of 3600 puts oldest one hour back, and entries saved
        // before it are removed.
        long oldest = System.currentTimeMillis() - timeoutSeconds * 1000L;
        // Removing during iteration is allowed on a ConcurrentHashMap's views; iteration is weakly
        // consistent, so saves made during the loop may or may not be seen.
        for (Map.Entry<String, Long> entry : sSaveTimes.entrySet()) {
            if (entry.getValue() < oldest) {
                PluginModel removed = sPlugins.remove(entry.getKey());
                sSaveTimes.remove(entry.getKey());
                // The identity check keeps sLatest when a newer model of the plugin was saved
                // since. When the latest is removed, an older stored version does not take its
                // place.
                if (removed != null && sLatest.get(removed.getAppId()) == removed) {
                    sLatest.remove(removed.getAppId());
                }
            }
        }
    }

    /**
     * Asks the server for one plugin's info (blocking) and keeps it; on a miss it puts errorCode
     * and errorMsg into extras and answers null.
     */
    public static PluginModel updatePluginInfo(String hostAppId, String pluginId, String version, App app,
                                               ApiContext apiContext, Map<String, String> extras) {
        // Blocks the calling thread until the request ends.
        PluginModel model = com.alibaba.triver.center.PluginInfoCenter.updatePluginInfo(hostAppId, pluginId,
                version, app, apiContext);
        // On a miss, extras must be non-null and writable, since the error fields are put into it.
        if (model == null) {
            extras.put("errorCode", "PLUGIN_INFO_NOT_FOUND");
            extras.put("errorMsg", "no info for plugin " + pluginId + "@" + version);
            return null;
        }
        savePluginInfo(model);
        return model;
    }

    /**
     * Asks the server (blocking) for the infos of an app's dynamic plugins in one request: the
     * body {"<appId>":[{"pluginId":..,"requireVersion":..},...]}, with the fields of param sent
     * beside it. Answers the plugins found, or null when there is nothing to ask or the request
     * fails.
     */
    public static List<PluginModel> updatePluginInfo(AppModel appModel, Bundle startParams, JSONArray dynamicPlugins,
                                                     JSONObject param) {
        if (appModel == null || dynamicPlugins == null || dynamicPlugins.isEmpty()) {
            return null;
        }
        JSONObject body = new JSONObject();
        // The body is keyed by the host app id, with the dynamicPlugins array as given as its
        // value.
        body.put(appModel.getAppId(), dynamicPlugins);
        Map<String, String> extras = new HashMap<>();
        if (param != null) {
            for (String key : param.keySet()) {
                // Each value of param is sent as its string form.
                extras.put(key, param.getString(key));
            }
        }
        CommonResponse<String, String> response = new com.alibaba.triver.center.PluginInfoCenter.PluginMtopSyncRequestClient()
                .execute(new com.alibaba.triver.center.PluginInfoCenter.PluginMtopSyncRequestClient.PluginMtopRequestParam(body.toString(), extras));
        if (response == null || !response.success) {
            return null;
        }
        // successData must be JSON; its data.result array holds one object per plugin found.
        JSONObject data = JSONObject.parseObject(response.successData).getJSONObject("data");
        JSONArray results = data == null ? null : data.getJSONArray("result");
        if (results == null) {
            return null;
        }
        List<PluginModel> models = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            JSONObject pluginObj = results.getJSONObject(i);
            // Each field is copied by name, and the version comes from "deployVersion"; these
            // models are not passed to savePluginInfo.
            PluginModel pluginModel = new PluginModel();
            pluginModel.setAppId(pluginObj.getString("appId"));
            pluginModel.setAppKey(pluginObj.getString("appKey"));
            pluginModel.setDeveloperVersion(pluginObj.getString("developerVersion"));
            pluginModel.setVersion(pluginObj.getString("deployVersion"));
            pluginModel.setExtendInfo(pluginObj.getJSONObject("extendInfo"));
            pluginModel.setPackageSize(pluginObj.getString("packageSize"));
            pluginModel.setPackageUrl(pluginObj.getString("packageUrl"));
            pluginModel.setRequireVersion(pluginObj.getString("requireVersion"));
            pluginModel.setPermission(pluginObj.getJSONObject("permission"));
            models.add(pluginModel);
        }
        return models;
    }
}
