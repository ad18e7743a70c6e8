/*
 * Arms a one-shot timer for a shop app that downgrades it to the Weex shop if its package
 * resources are still not loaded when the delay runs out. The setter builds the Timer and
 * schedules the check with a delay chosen by device level, and destroy cancels that Timer and
 * clears the field. While $ipChange is set, each method hands its name and arguments to
 * ipc$dispatch and skips its own body.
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

/**
 * 由资源加载超时触发的降级到Weex店铺。
 */
public class ShopDowngraderResourceTimer {
    public static transient volatile IpChange $ipChange;

    private volatile Timer resourceLoadTimer;

    public void setShopResourceLoadDowngradeTimer(final App app) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setShopResourceLoadDowngradeTimer.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
            return;
        }
        // Destroyed, null or non-shop apps get no timer, and the field is left as it was.
        if (app == null || app.isDestroyed() || !TRiverUrlUtils.isShop(app)) {
            return;
        }
        resourceLoadTimer = new Timer();
        TimerTask timeoutTask = new TimerTask() {
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                } else if (app != null) {
                    // 包资源尚未加载完成
                    LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
                    // If the monitor already holds packageLoadFinish, or no monitor data exists,
                    // the deadline passes without a downgrade.
                    if (launchMonitorData != null && !launchMonitorData.containsKey("packageLoadFinish")) {
                        // 降级到Weex
                        ShopEngineDowngrader.downgradeToWeex(app, null);
                    }
                }
            }
        };
        int deviceLevel = ShopEngineDowngrader.getDeviceLevel();
        if (resourceLoadTimer != null) {
            // The configured duration is multiplied by 1000 because schedule takes milliseconds,
            // so 3 becomes a 3000 ms delay.
            resourceLoadTimer.schedule(timeoutTask, TBShopOrangeController.getResourceTimeOutDowngradeWeexShopDuration(deviceLevel) * 1000);
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        } else if (resourceLoadTimer != null) {
            resourceLoadTimer.cancel();
            resourceLoadTimer = null;
        }
    }
}
