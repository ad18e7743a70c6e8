/*
 * Arms a one-shot timer for a shop app that downgrades it to the Weex shop if the app has still
 * not reached its loaded point when the delay expires. It works like the resource-load timer, but
 * it checks the appLoaded monitor point and reads its own runtime duration from config. destroy
 * cancels the Timer and nulls the field. While $ipChange is set, each method forwards to
 * ipc$dispatch instead of running its own body.
 */
package com.alibaba.triver.engine;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Timer;
import java.util.TimerTask;

public class ShopDowngraderRuntimeTimer {
    public static transient volatile IpChange $ipChange;

    private volatile Timer runtimeTimer;

    public void setShopRuntimeDowngradeTimer(final App app) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setShopRuntimeDowngradeTimer.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
            return;
        }
        if (app == null || app.isDestroyed() || !TRiverUrlUtils.isShop(app)) {
            return;
        }
        runtimeTimer = new Timer();
        TimerTask timeoutTask = new TimerTask() {
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                } else if (app != null) {
                    // 应用尚未加载完成
                    LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
                    // Only a missing appLoaded point triggers the downgrade, and missing monitor
                    // data skips the check.
                    if (launchMonitorData != null && !launchMonitorData.containsKey("appLoaded")) {
                        // 降级到Weex
                        ShopEngineDowngrader.downgradeToWeex(app, null);
                    }
                }
            }
        };
        int deviceLevel = ShopEngineDowngrader.getDeviceLevel();
        if (runtimeTimer != null) {
            // Seconds from config become milliseconds here, so a duration of 5 schedules the check
            // 5000 ms out, run once on the Timer's own thread.
            runtimeTimer.schedule(timeoutTask, TBShopOrangeController.getRuntimeTimeOutDowngradeWeexShopDuration(deviceLevel) * 1000);
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        } else if (runtimeTimer != null) {
            // Timer.cancel drops the pending check so it never downgrades, and clearing the field
            // makes a second destroy a no-op.
            runtimeTimer.cancel();
            runtimeTimer = null;
        }
    }
}
