/*
 * Serves the getUserInfo bridge call by asking the account service for the nick, user id and
 * avatar of the given app. These are returned under nick, userId and iconUrl. The public
 * getUserInfo(App) overload builds that object and can be called directly; the bridge action only
 * forwards its result.
 */
package com.alibaba.triver.alibaba.api;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

/**
 * 小程序用户信息插件。
 */
public class AlibabaUserBridgeExtension implements BridgeExtension {
    private static final String TAG = "AlibabaUserBridgeExtension";

    public static final String NICK_KEY = "nick";
    public static final String USER_ID_KEY = "userId";
    public static final String ICON_URL_KEY = "iconUrl";

    private Context mContext;

    @ActionFilter
    public void getUserInfo(@BindingNode(App.class) App app, @BindingCallback BridgeCallback callback) {
        // If building the object failed, the overload returns null, and that null is what gets
        // sent.
        callback.sendJSONResponse(getUserInfo(app));
    }

    public JSONObject getUserInfo(App app) {
        try {
            JSONObject result = new JSONObject();

            // Each field uses a separate RVProxy lookup of the account service. An exception from
            // any of them drops all three fields, and the method returns null after logging.
            result.put(NICK_KEY, RVProxy.get(RVAccountService.class).getNick(app));
            result.put(USER_ID_KEY, RVProxy.get(RVAccountService.class).getUserId(app));
            result.put(ICON_URL_KEY, RVProxy.get(RVAccountService.class).getUserAvatar(app));
            return result;
        } catch (Exception e) {
            RVLogger.e(TAG, "getUserInfo exception:", e);
        }
        return null;
    }


    @Override
    public void onInitialized() {
        // Caches the application context once, when the extension is initialized.
        mContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() {
        return null;
    }
}
