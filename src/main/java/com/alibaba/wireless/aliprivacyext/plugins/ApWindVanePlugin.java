/*
 * Exposes privacy-permission actions to WindVane web pages under the plugin name "privacyManager".
 * registerSelf registers the class once per process. For each call, execute builds a callback that
 * turns PluginCore's result map into a JSON string and sends it to the page's success or error
 * handler. It then hands the action's params and the plugin's context to the matching PluginCore
 * method.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.aliprivacy.ApLog;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * WindVane 版的隐私权限插件 "privacyManager"：openAuthSettings / requestAuthStatus / requestAuth 交给 PluginCore，
 * 结果 map 以 json 回给页面，成功走 success、失败走 error。
 */
public class ApWindVanePlugin extends WVApiPlugin {

    /**
     * Keeps repeated registerSelf calls from registering the plugin again; it is set only after
     * registerPlugin returns, inside the synchronized method.
     */
    private static final AtomicBoolean hasRegistered = new AtomicBoolean(false);

    private final PluginCore pluginCore = new PluginCore("HY_SUCCESS", "HY_PARAM_ERR", "HY_FAILED");

    public static synchronized void registerSelf() {
        if (hasRegistered.get()) {
            ApLog.d("ApWindVanePlugin", "already registered");
            return;
        }
        WVPluginManager.registerPlugin("privacyManager", ApWindVanePlugin.class, true);
        hasRegistered.set(true);
        ApLog.d("ApWindVanePlugin", "registered");
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        IPluginCallback pluginCallback = new IPluginCallback() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                callback.success(new JSONObject(result).toString());
            }

            @Override
            public void onError(Map<String, Object> result) {
                callback.error(new JSONObject(result).toString());
            }
        };
        if ("openAuthSettings".equals(action)) {
            pluginCore.openAuthSettings(mContext, params, pluginCallback);
            return true;
        } else if ("requestAuthStatus".equals(action)) {
            pluginCore.requestAuthStatus(mContext, params, pluginCallback);
            return true;
        } else if ("requestAuth".equals(action)) {
            pluginCore.requestAuth(mContext, params, pluginCallback);
            return true;
        }
        // An unknown action name returns false, which tells WindVane the call was not handled; no
        // callback fires in that case.
        return false;
    }
}
