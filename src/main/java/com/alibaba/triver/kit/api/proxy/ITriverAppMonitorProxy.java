/*
 * Implementations must supply the five abstract methods: alarms, stats, counters, launches and JS
 * API calls. Every other method is a default that does nothing, except the two-argument
 * commitTriverLaunch, which forwards to the one-argument form. So a host can override only what it
 * reports, and calls to the other points are silently dropped.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;

/**
 * Monitoring of mini apps: alarms, counters and statistics of launches, APIs and resources.
 * Points an implementation does not report are left as no-ops.
 */
public interface ITriverAppMonitorProxy extends Proxiable {

    void trackAlarm(boolean success, String module, String monitorPoint, String errorCode, String errorMsg, String arg);

    void trackStat(String module, String monitorPoint, JSONObject dimensions, JSONObject measures);

    void trackCounter(String module, String monitorPoint, int count, String dimension);

    void commitTriverLaunch(TriverLaunchPointer pointer);

    void commitTriverJSAPI(TriverLaunchPointer pointer, String apiName, Double cost, String result);

    /**
     * This overload takes a stat name and a launch pointer instead of module, point and JSON maps.
     * By default the call is dropped; it does not fall back to the four-argument trackStat.
     */
    default void trackStat(String name, TriverLaunchPointer pointer) {
    }

    /**
     * By default the type is discarded. An implementation that overrides only the one-argument
     * form still receives these launches, but cannot tell them apart by type.
     */
    default void commitTriverLaunch(TriverLaunchPointer pointer, String type) {
        commitTriverLaunch(pointer);
    }

    default void commitTriverPageLaunch(TriverLaunchPointer pointer) {
    }

    default void commitTriverPerf(TriverLaunchPointer pointer) {
    }

    default void commitTriverPerf(TriverLaunchPointer pointer, double time) {
    }

    /**
     * This and the next two hooks share one shape: the model, app id, url and three flags (hit,
     * success, main). Each is dropped unless it is overridden.
     */
    default void commitTriverResourceCache(AppModel appModel, String appId, String url, boolean hit, boolean success, boolean main) {
    }

    default void commitTriverPluginResourceCache(PluginModel pluginModel, String appId, String url, boolean hit, boolean success, boolean main) {
    }

    default void commitTriverDownLoadResource(AppModel appModel, String appId, String url, boolean hit, boolean success, boolean main) {
    }

    default void commitTriverComponent(TriverLaunchPointer pointer, String name, String detail) {
    }

    default void commitTriverShopPerf(TriverLaunchPointer pointer, String appId, String key, String value, double cost) {
    }

    default void commitMajorAPIAlarm(boolean success, App app, String api, String code, String message, JSONObject args) {
    }

    default void commitTRiverPreloadPerf(TriverLaunchPointer pointer, String type, boolean success, long cost, int stage) {
    }
}
