/*
 * Answers the getSystemInfo JS API from native state. It collects page start params, view sizes
 * and values from the environment and common-ability proxies into an ExtraSystemInfo, then passes
 * it, with the active page's activity, to a SystemInfoService created on first use. The battery
 * level comes from static fields shared by every instance: a sticky ACTION_BATTERY_CHANGED
 * receiver is registered on the first read and then keeps the cached percentage current. Other API
 * names, or a missing activity, give a null result.
 */
package com.alibaba.triver.kit.alibaba.deviceCache;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.ViewUtils;
import com.alibaba.ariver.commonability.core.service.SystemInfoService;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.JSApiCachePoint;
import com.alibaba.fastjson.JSONObject;

/**
 * 预加载设备信息
 */
public class TRSystemInfoCachePoint implements JSApiCachePoint {

    private static final String TAG = "SystemInfoCache";

    /**
     * Last battery reading as a whole percentage. It stays 0 until a reading arrives and is
     * written both by the receiver and by the first direct read.
     */
    public static int sCachedBatteryPercentage = 0;

    /**
     * Once true, battery reads return the cached value instead of registering the receiver again.
     */
    public static boolean sBatteryBroadcastRegistered = false;

    public static final BroadcastReceiver sBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // Multiplying before dividing keeps integer precision: level 3 with scale 4 gives
                // 300 / 4 = 75, whereas 3 / 4 * 100 would give 0.
                sCachedBatteryPercentage = (level * 100) / scale;
                RVLogger.d(TAG, "ACTION_BATTERY_CHANGED..." + sCachedBatteryPercentage);
            }
        }
    };

    @Override
    public JSONObject getJsapiCacheData(String appId, String apiName, App app) {
        JSONObject result = null;
        // Only getSystemInfo is served; any other name returns the initial null.
        if (!TextUtils.isEmpty(apiName) && TextUtils.equals(apiName, "getSystemInfo")) {
            if (mSystemInfoService == null) {
                mSystemInfoService = new SystemInfoService();
            }
            SystemInfoService.ExtraSystemInfo extra = SystemInfoService.ExtraSystemInfo.create();
            Bundle startupParams;
            // Start params of the active page win over the app-level ones, so flags such as
            // fullscreen and transparentTitle follow the page being shown.
            if (app.getActivePage() != null && app.getActivePage().getStartParams() != null) {
                startupParams = app.getActivePage().getStartParams();
            } else {
                startupParams = app.getStartParams();
            }
            // Bundle.getInt yields 0 when the key is absent.
            extra.navigateStatus = startupParams.getInt("nxNavigationBarStatus");
            //enableTabBar
            extra.enableTabBar = enableTabBar(app);
            //fullscreen
            extra.fullScreen = startupParams.getBoolean("fullscreen", false);
            //current battery level
            extra.currentBattery = getCurrentBatteryPercentage();
            //transparentTitle
            extra.transparentTitle = ViewUtils.isTransparentTitle(startupParams, startupParams.getString("transparentTitle"));
            if (app.getAppContext() != null && app.getAppContext().getViewSpecProvider() != null) {
                ViewSpecProvider viewSpecProvider = app.getAppContext().getViewSpecProvider();
                extra.titleBarHeight = viewSpecProvider.getTitleBarRawHeight();
                // The provider gives the tab bar height as a MeasureSpec; getSize strips the mode
                // bits and leaves the size in pixels.
                extra.tabBarHeight = View.MeasureSpec.getSize(viewSpecProvider.getTabBarHeightSpec());
            }
            Page activePage = app.getActivePage();
            if (activePage != null && activePage.getRender() != null && activePage.getRender().getView() != null) {
                extra.webViewHeight = activePage.getRender().getView().getHeight();
            }
            //version name
            if (RVProxy.get(RVEnvironmentService.class) != null) {
                extra.versionName = RVProxy.get(RVEnvironmentService.class).getProductVersion();
            }
            if (RVProxy.get(RVCommonAbilityProxy.class) != null) {
                RVCommonAbilityProxy commonAbilityProxy = RVProxy.get(RVCommonAbilityProxy.class);
                extra.appAlias = commonAbilityProxy.getAppAlias();
                extra.performance = commonAbilityProxy.getDevicePerformance();
                extra.language = commonAbilityProxy.getLocalLanguage();
                extra.fontSizeSetting = commonAbilityProxy.getFontSizeSetting();
            }
            extra.appId = app.getAppId();
            // Without an active page activity, the extra built above is dropped and null is
            // returned.
            if (app.getActivePage() != null && app.getActivePage().getPageContext().getActivity() != null) {
                Activity activity = app.getActivePage().getPageContext().getActivity();
                result = mSystemInfoService.getSystemInfo(activity, extra);
            }
            RVLogger.e("SystemInfoCache", "getJsapiCacheData");
        }
        return result;
    }

    /**
     * True only when the app-level start params hold enableTabBar exactly equal to "YES" and the
     * app is on its first page. A null app or null params give false.
     */
    private boolean enableTabBar(App app) {
        if (app == null) {
            return false;
        }
        Bundle startupParams = app.getStartParams();
        if (startupParams == null) {
            return false;
        }
        return TextUtils.equals(startupParams.getString("enableTabBar"), "YES")
                && app.isFirstPage();
    }

    /**
     * The first call registers the receiver with the application context and reads the sticky
     * intent that registerReceiver returns. Later calls return the cache. On an exception it logs
     * and returns the cached value, which is still 0 if nothing was read.
     */
    private int getCurrentBatteryPercentage() {
        if (sBatteryBroadcastRegistered) {
            return sCachedBatteryPercentage;
        }
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            Intent intent = context.registerReceiver(sBroadcastReceiver, filter);
            // The flag is set right after registration, so later calls skip registration even if
            // the reading below does not complete.
            sBatteryBroadcastRegistered = true;
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                sCachedBatteryPercentage = (level * 100) / scale;
                return sCachedBatteryPercentage;
            }
        } catch (Exception e) {
            RVLogger.e("getCurrentBatteryPercentage...e=" + e);
        }
        return sCachedBatteryPercentage;
    }

    /**
     * Runs on the NORMAL executor. It unregisters only while the flag is set, then clears the flag
     * so the next battery read registers again. Any Throwable is logged.
     */
    private void unregisterBroadcastReceiver() {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {

            @Override
            public void run() {
                try {
                    if (sBatteryBroadcastRegistered) {
                        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                        context.unregisterReceiver(sBroadcastReceiver);
                        sBatteryBroadcastRegistered = false;
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, "unregisterBroadcastReceiver...e=" + e);
                }
            }

        });
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }

    /**
     * Created lazily on the first getSystemInfo request and reused afterwards.
     */
    private SystemInfoService mSystemInfoService;
}
