/*
 * Holds the downgrade helpers shared by the shop timers. A device score is bucketed into levels 0
 * to 2, which the timers use to pick timeout durations. downgradeToWeex switches a shop app to a
 * Weex URL and then exits it. When launch monitor data exists, a shopDowngrade point on it keeps
 * later calls from downgrading a second time. With $ipChange set, both methods forward to
 * ipc$dispatch.
 */
package com.alibaba.triver.engine;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.app.TriverLoadingController;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.proxy.IDeviceInfoProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装降级逻辑
 */
public class ShopEngineDowngrader {
    public static transient volatile IpChange $ipChange;

    public static int getDeviceLevel() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getDeviceLevel.()I", new Object[0])).intValue();
        }
        // Level names map to the ints callers receive: top is 0, medium 1, bottom 2.
        Map<String, Integer> deviceLevelMap = new HashMap<String, Integer>() {
            {
                put("top", 0);
                put("medium", 1);
                put("bottom", 2);
            }
        };

        int deviceScore;
        try {
            deviceScore = RVProxy.get(IDeviceInfoProxy.class).getDeviceScore();
            // Scores of 80 and above are top, 60 to 79 are medium and anything lower is bottom, so
            // a score of 75 returns 1.
            if (deviceScore >= 80) {
                return deviceLevelMap.get("top");
            } else {
                return deviceScore >= 60 ? deviceLevelMap.get("medium") : deviceLevelMap.get("bottom");
            }
        } catch (Throwable th) {
            // Any failure while reading the score, such as the proxy call throwing, falls back to
            // medium (1).
            return deviceLevelMap.get("medium");
        }
    }

    /**
     * Acts only for shop apps while config allows downgrade. An empty or null url is replaced by
     * the configured downgrade URL plus the app's URL params.
     */
    public static void downgradeToWeex(final App app, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("downgradeToWeex.(Lcom/alibaba/ariver/app/api/App;Ljava/lang/String;)V", new Object[]{app, url});
        } else if (app != null && TRiverUrlUtils.isShop(app) && TBShopOrangeController.shopCanDowngrade()) {
            LaunchMonitorData subMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
            // When monitor data exists, an earlier shopDowngrade point or a destroyed app ends the
            // call here, and with no monitor data the switch goes ahead.
            if (subMonitorData == null || (!subMonitorData.containsKey("shopDowngrade") && !app.isDestroyed())) {
                if (subMonitorData != null) {
                    // Marking before the switch makes a later call, such as the other timer
                    // firing, return early.
                    subMonitorData.addPoint("shopDowngrade");
                }
                if (TextUtils.isEmpty(url)) {
                    url = TBShopOrangeController.getDowngradeShopUrl() + TRiverUrlUtils.getUrlParams(app);
                }
                // The downgrade extension point receives the URL with _ariver_appid renamed to
                // ariver_appid, so a query part _ariver_appid=12 becomes ariver_appid=12.
                ExtensionPoint.as(TriverLoadingController.DowngradePoint.class).node(app).create().downgradeTo(url.replace("_ariver_appid", "ariver_appid"));
                // The app exits 500 ms later on the main thread, and only if it has not been
                // destroyed by then.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else if (app != null && !app.isDestroyed()) {
                            app.exit();
                        }
                    }
                }, 500);
            }
        }
    }
}
