package com.alibaba.triver.appinfo.core;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plugin infos fetched in this process, by plugin id and version; "*" (or no version) asks
 * for the one saved last.
 */
public class PluginInfoCenter {
    private static final Map<String, PluginModel> sPlugins = new ConcurrentHashMap<>();
    private static final Map<String, PluginModel> sLatest = new ConcurrentHashMap<>();
    private static final Map<String, Long> sSaveTimes = new ConcurrentHashMap<>();

    public static void savePluginInfo(PluginModel pluginModel) {
        if (pluginModel == null || TextUtils.isEmpty(pluginModel.getAppId())) {
            return;
        }
        String key = pluginModel.getAppId() + "@" + pluginModel.getVersion();
        sPlugins.put(key, pluginModel);
        sSaveTimes.put(key, System.currentTimeMillis());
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
        long oldest = System.currentTimeMillis() - timeoutSeconds * 1000L;
        for (Map.Entry<String, Long> entry : sSaveTimes.entrySet()) {
            if (entry.getValue() < oldest) {
                PluginModel removed = sPlugins.remove(entry.getKey());
                sSaveTimes.remove(entry.getKey());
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
        PluginModel model = com.alibaba.triver.center.PluginInfoCenter.updatePluginInfo(hostAppId, pluginId,
                version, app, apiContext);
        if (model == null) {
            extras.put("errorCode", "PLUGIN_INFO_NOT_FOUND");
            extras.put("errorMsg", "no info for plugin " + pluginId + "@" + version);
            return null;
        }
        savePluginInfo(model);
        return model;
    }
}
