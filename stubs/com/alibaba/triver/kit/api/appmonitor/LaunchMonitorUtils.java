/* Stand-in for the mini-app kit's LaunchMonitorUtils (outside SDK): finds the launch monitoring data kept with an
 * app or page and reports it (reporting is monitoring: logged only). */
package com.alibaba.triver.kit.api.appmonitor;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LaunchMonitorUtils {
    private static final String TAG = "LaunchMonitorUtils";
    private static final Map<Long, LaunchMonitorData> sMainData = new ConcurrentHashMap<>();

    /** The data of the app's launch; null when there is no app. */
    public static LaunchMonitorData getSubMonitorData(App app) {
        if (app == null) {
            return null;
        }
        return app.getData(LaunchMonitorData.class, true);
    }

    /** The launch data of the page's app. */
    public static LaunchMonitorData getSubMonitorData(Page page) {
        if (page == null) {
            return null;
        }
        return getSubMonitorData(page.getApp());
    }

    /** The data of the page's own load. */
    public static LaunchMonitorData getPageMonitorData(Page page) {
        if (page == null) {
            return null;
        }
        return page.getData(LaunchMonitorData.class, true);
    }

    /** The data of the launch started with these scene parameters (by their start token). */
    public static LaunchMonitorData getMainMonitorData(Bundle sceneParams) {
        if (sceneParams == null) {
            return null;
        }
        long token = sceneParams.getLong("startToken", 0L);
        LaunchMonitorData data = sMainData.get(token);
        if (data == null) {
            data = new LaunchMonitorData();
            sMainData.put(token, data);
        }
        return data;
    }

    public static void commitMonitorInMain(String appId, Bundle sceneParams, Bundle startParams) {
        RVLogger.d(TAG, "launch monitor of " + appId);
        if (sceneParams != null) {
            sMainData.remove(sceneParams.getLong("startToken", 0L));
        }
    }

    public static void commitApmCanvas(String type, String canvasType, AppInfoModel appInfoModel, String url) {
        RVLogger.d(TAG, "canvas " + type + " " + canvasType + " " + url);
    }
}
