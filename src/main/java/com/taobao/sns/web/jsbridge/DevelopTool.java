/*
 * Adds a configCenterData action to the WindVane develop-tool plugin, which returns ConfigCenter's
 * index and configs to the calling page.
 */
package com.taobao.sns.web.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.taobao.orange.ConfigCenter;

public class DevelopTool extends WVDevelopTool {
    /**
     * Registers this subclass under the plugin name "WVDevelopTool" so page calls to that name
     * reach it.
     */
    public static void register() {
        WVPluginManager.registerPlugin("WVDevelopTool", DevelopTool.class, true);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Only configCenterData is handled here; every other action goes to the base plugin.
        if ("configCenterData".equals(action)) {
            configCenterData(params, callback);
            return true;
        }
        return super.execute(action, params, callback);
    }

    public final void configCenterData(String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        result.setData(ConfigCenter.getInstance().getIndexAndConfigs());
        callback.success(result);
    }
}
