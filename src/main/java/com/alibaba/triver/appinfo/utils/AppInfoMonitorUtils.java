/*
 * Reports app-info and plugin-info outcomes to the monitor proxy obtained from RVProxy, with one
 * stateless static method per event and no required call order. Request timings and plugin sign
 * checks are built as TriverLaunchPointer records carrying a stage name, a status of 1.0 for
 * success or 0.0 for failure, and extras. The other methods send trackAlarm calls whose first
 * argument is the success flag and whose last is a JSON string of context fields. Only the four
 * launch-pointer methods catch exceptions, so the alarm methods let proxy or input exceptions
 * reach the caller.
 */
package com.alibaba.triver.appinfo.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppInfoStrategy;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;

import java.util.HashMap;

public class AppInfoMonitorUtils {

    /**
     * Used only as the RVLogger tag; alarm and stat names are passed as string literals at each
     * call.
     */
    private static final String TAG = "AppInfoCenter";
    /**
     * 请求成功，记录耗时
     */
    public static void commitAppInfoSuccess(String appId, String version, String channelName,
                                            long startTime, long endTime, Bundle params) {

        // Elapsed milliseconds from the caller's two timestamps, for example a start of 1000 and
        // an end of 1250 give 250, which is stored as the timeCost extra.
        long timeCost = endTime - startTime;
        try {
            // Status 1.0 marks success in the "appInfo" stage; the error method uses the same
            // stage with 0.0, so the two records differ only by status and the error fields.
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId)
                    .setVersion(version)
                    .setStage("appInfo")
                    .setStatus(1.0)
                    .setStartParams(params)
                    .putExtra("channelName", channelName)
                    .putExtra("timeCost", timeCost)
                    .create();
            // Any exception from building or committing the record is caught below and only
            // logged, so it does not reach the caller.
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);

            RVLogger.d(TAG, appId + " channel " + channelName + " request success cost " + timeCost + "ms.");
        } catch (Exception e) {
            // Logged at warn level here, while the error-path method logs its exceptions at error
            // level.
            RVLogger.w(TAG, e.toString());
        }
    }

    /**
     * 请求失败，记录错误码、错误信息和耗时
     */
    public static void commitAppInfoError(String appId, String version, String channelName,
                                          long startTime, long endTime, String errorCode,
                                          String errorMsg, Bundle params) {
        // Same derivation as the success path: endTime minus startTime, in milliseconds.
        long timeCost = endTime - startTime;
        try {
            // Adds errorCode and errorMsg to the fields the success record carries and sets status
            // to 0.0.
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId)
                    .setVersion(version)
                    .setStage("appInfo")
                    .setErrorCode(errorCode)
                    .setErrorMsg(errorMsg)
                    .setStatus(0.0)
                    .setStartParams(params)
                    .putExtra("channelName", channelName)
                    .putExtra("timeCost", timeCost)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);

            RVLogger.d(TAG, appId + " channel " + channelName + " request error cost " + timeCost + "ms.");
        } catch (Exception e) {
            RVLogger.e(TAG, e.toString());
        }
    }

    /**
     * 监控插件modelList请求
     */
    public static void monitorPluginModelRequest(String appId, String version, App app, HashMap<String, String> errorInfo,
                                                 PluginModel pluginModel, long timeCost, AppInfoStrategy appInfoStrategy) {
        // Context shared by every alarm below; note that the appId argument is recorded under the
        // pluginId key, and the basic monitor fields for app are merged in after it.
        JSONObject logData = new JSONObject();
        logData.put("pluginId", appId);
        logData.put("pluginVersion", version);
        logData.putAll(CommonUtils.getBasicAppMonitorData(app));

        // A timeCost of zero or less skips the request alarm entirely and also leaves timeCost out
        // of the payload that the cache alarm sends.
        if (timeCost > 0) {
            logData.put("timeCost", timeCost);
            // A null pluginModel is reported as a failed request using errorCode and errorMsg read
            // from errorInfo, so errorInfo must be non-null on this path or get throws.
            if (null == pluginModel) {
                RVProxy.get(ITriverAppMonitorProxy.class)
                        .trackAlarm(false,
                                "Triver",
                                "DynamicPluginInfo",
                                errorInfo.get("errorCode"),
                                errorInfo.get("errorMsg"),
                                logData.toString());
            } else {
                RVProxy.get(ITriverAppMonitorProxy.class)
                        .trackAlarm(true,
                                "Triver",
                                "DynamicPluginInfo",
                                null,
                                null,
                                logData.toString());
            }
        }

        // This check runs whatever the timeCost: NONE reports success and SYNC_LOAD reports
        // failure on DynamicPluginInfoCache, and any other strategy, including null, sends
        // nothing.
        if (appInfoStrategy == AppInfoStrategy.NONE) {
            RVProxy.get(ITriverAppMonitorProxy.class)
                    .trackAlarm(true,
                            "Triver",
                            "DynamicPluginInfoCache",
                            null,
                            null,
                            logData.toString());
        } else if (appInfoStrategy == AppInfoStrategy.SYNC_LOAD) {
            RVProxy.get(ITriverAppMonitorProxy.class)
                    .trackAlarm(false,
                            "Triver",
                            "DynamicPluginInfoCache",
                            null,
                            null,
                            logData.toString());
        }
    }


    /**
     * The error code and message are forwarded only when isSuccess is false and are ignored on
     * success.
     */
    public static void monitorPluginModelBackUp(boolean isSuccess, String pluginId, String pluginVersion, String currentAppId, String errorCode, String errorMsg) {
        JSONObject logData = new JSONObject();
        logData.put("pluginId", pluginId);
        logData.put("pluginVersion", pluginVersion);
        // currentAppId is stored as mainAppId next to the plugin fields, so the payload ties the
        // plugin to that app id.
        logData.put("mainAppId", currentAppId);

        if (isSuccess) {
            RVProxy.get(ITriverAppMonitorProxy.class)
                    .trackAlarm(true,
                            "Triver",
                            "DynamicPluginInfoBackUp",
                            null,
                            null,
                            logData.toString());
        } else {
            RVProxy.get(ITriverAppMonitorProxy.class)
                    .trackAlarm(false,
                            "Triver",
                            "DynamicPluginInfoBackUp",
                            errorCode,
                            errorMsg,
                            logData.toString());
        }
    }

    /**
     * Time is measured against the current clock instead of a passed end time, so the call belongs
     * right when the check finishes; for example, a startTime of 5000 and a clock of 5040 record
     * 40.
     */
    public static void commitPluginSignCheckSuccess(String appId, String pluginId, long startTime) {
        try {
            long timeCost = System.currentTimeMillis() - startTime;
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId)
                    .setStage("pluginSignCheck")
                    .setStatus(1.0)
                    .putExtra("timeCost", timeCost)
                    .putExtra("pluginId", pluginId)
                    .create();
            // Sent through trackStat under "DynamicPlugin" rather than commitTriverLaunch, unlike
            // the appInfo records.
            RVProxy.get(ITriverAppMonitorProxy.class).trackStat("DynamicPlugin", pointer);

            RVLogger.d(TAG, appId + " require plugin " + pluginId + " sign check success. cost " + timeCost + "ms.");
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Mirrors the success method with status 0.0 and the error fields; exceptions are logged, not
     * thrown.
     */
    public static void commitPluginSignCheckError(String appId, String pluginId, long startTime, String errorCode, String errorMsg) {
        try {
            long timeCost = System.currentTimeMillis() - startTime;
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId)
                    .setStage("pluginSignCheck")
                    .setErrorCode(errorCode)
                    .setErrorMsg(errorMsg)
                    .setStatus(0.0)
                    .putExtra("timeCost", timeCost)
                    .putExtra("pluginId", pluginId)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).trackStat("DynamicPlugin", pointer);

            RVLogger.d(TAG, appId + " require plugin " + pluginId + " sign check error. cost " + timeCost + "ms.");
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }

    }

    /**
     * appInfoStrategy arrives as a string and is copied into the payload unchanged; errorType and
     * errorMsg are used only on failure.
     */
    public static void monitorPreloadAppInfo(boolean isSuccess, String miniAppId, String errorType, String errorMsg, String appInfoStrategy) {
        JSONObject logData = new JSONObject();
        logData.put("miniAppId", miniAppId);
        logData.put("appInfoStrategy", appInfoStrategy);

        if (isSuccess) {
            RVProxy.get(ITriverAppMonitorProxy.class)
                    .trackAlarm(true,
                            "Triver",
                            "AppInfoPreload",
                            null,
                            null,
                            logData.toString());
        } else {
            RVProxy.get(ITriverAppMonitorProxy.class)
                    .trackAlarm(false,
                            "Triver",
                            "AppInfoPreload",
                            errorType,
                            errorMsg,
                            logData.toString());
        }
    }

    /**
     * isSuccess is a boxed Boolean, so a null value throws NullPointerException when it is unboxed
     * in the if below.
     */
    public static void monitorSimpleAppInfo(Boolean isSuccess, String appId, String url, String templateId, String errorType, String errorMsg) {
        JSONObject logData = new JSONObject();
        logData.put("miniAppId", appId);
        logData.put("miniAppUrl", url);

        // templateId is added only when non-empty, so both null and "" leave the key out of the
        // payload.
        if (!TextUtils.isEmpty(templateId)) {
            logData.put("templateId", templateId);
        }
        if (isSuccess) {
            RVProxy.get(ITriverAppMonitorProxy.class)
                    .trackAlarm(true,
                            "Triver",
                            "SimpleAppInfo",
                            null,
                            null,
                            logData.toString());
        } else {
            RVProxy.get(ITriverAppMonitorProxy.class)
                    .trackAlarm(false,
                            "Triver",
                            "SimpleAppInfo",
                            errorType,
                            errorMsg,
                            logData.toString());
        }
    }
}
