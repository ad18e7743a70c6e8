/*
 * Supplies the default admission rules and view tweaks for pop-layer configs of type
 * DefaultPoplayerConfigItem. isValidConfigItem runs four checks in a fixed order: package-app
 * support, target page, event parameter substring and pop count limit. It returns false at the
 * first failure and logs which check failed along with the config UUID.
 * onCustomizePopLayerByConfig applies the item's close-button and hardware-acceleration flags to
 * the web view container. Neither method keeps state of its own; pop counts are read from the
 * PopLayer passed in.
 */
package com.alibaba.poplayer.impl;

import android.app.Activity;
import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.view.View;

import com.alibaba.poplayer.AConfigManager;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.WebViewCompat;
import com.alibaba.poplayer.view.PenetrateWebViewContainer;

import java.net.URLDecoder;

/***
 * A simple implement for config
 */
public class DefaultConfigManager extends AConfigManager<DefaultPoplayerConfigItem> {

    /**
     * Passes the concrete item class up to AConfigManager, binding this manager to
     * DefaultPoplayerConfigItem.
     */
    public DefaultConfigManager() {
        super(DefaultPoplayerConfigItem.class);
    }

    @Override
    protected void onCustomizePopLayerByConfig(
            Activity activity,
            IConfigItem item,
            PenetrateWebViewContainer penetrateWebViewContainer) {

        // Items of any other type get no customization, so the container keeps whatever
        // close-button and layer settings it already has.
        if (!(item instanceof DefaultPoplayerConfigItem)) {
            return;
        }

        final DefaultPoplayerConfigItem defaultPoplayerConfigItem = (DefaultPoplayerConfigItem) item;

        penetrateWebViewContainer.showCloseButton(defaultPoplayerConfigItem.showCloseBtn);

        // Only the false case acts: the web view is switched to a software layer, while true
        // leaves the current layer type as it is rather than forcing hardware.
        if (defaultPoplayerConfigItem.enableHardwareAcceleration == false) {
            WebViewCompat.setLayerType(penetrateWebViewContainer.getWebView(), View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Returns true only when every check passes; the first failing check ends the method, so the
     * pop-count lookup runs only after the package-app, page and parameter checks have all passed.
     */
    @Override
    protected boolean isValidConfigItem(PopLayer.Event event, DefaultPoplayerConfigItem defaultPoplayerConfigItem, Activity activity, PopLayer popLayer) {
        //0. check must package app if configured
        if (defaultPoplayerConfigItem.mustPackageApp &&
                !WVPackageAppRuntime.canSupportPackageApp(defaultPoplayerConfigItem.getUrl())
                ) {
            PopLayerLog.Logi("DefaultConfigManager.isValidConfigItem.UUID{%s}.checkMustPackageApp.fail",
                    defaultPoplayerConfigItem.getUuid()
            );
            return false;
        }
        //1. check the page check if configured
        if (!checkMustAppearIn(defaultPoplayerConfigItem, activity)) {
            PopLayerLog.Logi("DefaultConfigManager.isValidConfigItem.UUID{%s}.checkMustAppearIn.fail",
                    defaultPoplayerConfigItem.getUuid()
            );
            return false;
        }

        //2. check the url contains field
        if (!checkParamContains(defaultPoplayerConfigItem, event, popLayer)) {
            PopLayerLog.Logi("DefaultConfigManager.isValidConfigItem.UUID{%s}.checkParamContains.fail", defaultPoplayerConfigItem.getUuid()
            );
            return false;
        }

        //3. must less than the count.
        if (upToLimitPopupCount(defaultPoplayerConfigItem, popLayer)) {

            PopLayerLog.Logi("DefaultConfigManager.isValidConfigItem.UUID{%s}.checkPopupLimit.fail",
                    defaultPoplayerConfigItem.getUuid()
            );
            return false;
        }

        PopLayerLog.Logi("DefaultConfigManager.isValidConfigItem.UUID{%s}.defaultCheck.success",
                defaultPoplayerConfigItem.getUuid()
        );
        return true;
    }

    /**
     * A null or empty mustAppearIn allows any page; otherwise the value must equal the activity's
     * fully qualified class name exactly, e.g. com.example.MainActivity, with no prefix or
     * simple-name matching.
     */
    private boolean checkMustAppearIn(DefaultPoplayerConfigItem defaultPoplayerConfigItem, Activity currentActivity) {
        if (defaultPoplayerConfigItem.mustAppearIn == null ||
                "".equals(defaultPoplayerConfigItem.mustAppearIn)) {
            return true;
        }

        return defaultPoplayerConfigItem.mustAppearIn.equals(currentActivity.getClass().getName());
    }

    private boolean checkParamContains(DefaultPoplayerConfigItem defaultPoplayerConfigItem, PopLayer.Event event, PopLayer popLayer) {
        String paramContains = defaultPoplayerConfigItem.paramContains;
        if (paramContains == null || "".equals(paramContains)) {
            return true;
        }

        // The config value is URL-decoded as UTF-8 first, e.g. a%3Db becomes a=b; if decoding
        // throws, the raw string is kept and the check still runs with it.
        try {
            paramContains = URLDecoder.decode(defaultPoplayerConfigItem.paramContains, "utf-8");
        } catch (Throwable e) {
            PopLayerLog.Logi("DefaultConfigManager.checkUrlContains.paramContains:{%s} decode failed", paramContains);
        }

        String currentParam = event.param;
        // A null event param never satisfies a non-empty requirement; matching is a plain
        // case-sensitive substring test, so a=b matches x=1&a=b.
        if (currentParam != null && currentParam.contains(paramContains)) {
            return true;
        }

        PopLayerLog.Logi("DefaultConfigManager.checkUrlContains.miss.currentParam{%s}.notContains.paramContain{%s}",
                currentParam, paramContains);

        return false;
    }

    /**
     * Returns true when the limit has been reached, which makes the item invalid; times of zero
     * means there is no limit.
     */
    private boolean upToLimitPopupCount(DefaultPoplayerConfigItem defaultPoplayerConfigItem, PopLayer popLayer) {
        if (defaultPoplayerConfigItem.times == 0) {
            return false;
        }
        // Reads the recorded pop count for this UUID, passing 0 as the default. With times 3,
        // counts 0 to 2 pass and a count of 3 or more blocks the item.
        int local = popLayer.getPopCountsOfUuid(defaultPoplayerConfigItem.uuid, 0);
        PopLayerLog.Logi("DefaultConfigManager.upToLimitPopupCount?localCount=%s&configTimes=%s", local, defaultPoplayerConfigItem.times);
        if (local < defaultPoplayerConfigItem.times) {
            return false;
        }

        return true;
    }
}
