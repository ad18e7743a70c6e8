/*
 * Looks up a mini-app pack's ZCache file path through IZCacheProxy and records in an AppModel
 * which resource module serves it. In a sub-process, an empty lookup is retried after syncing the
 * sub-process config and then through the remote call. The main process makes a single local
 * lookup. The module choice is stored in the app's extend infos under RES_MNG_MODULE.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;

public class ZCacheUtils {

    private static final String TAG = "ZCacheUtils";

    public static final int USE_ZCACHE = 0;
    public static final int USE_ZCACHE_FALLBACK = 1;
    public static final int USE_BASIC = 2;

    public static final String RES_MNG_MODULE = "ResMngModule";

    public static String getZcacheFilePath(String appId, String packName, String packageInfo) {
        String res = "";
        // In the main process one lookup is final, and it may return empty.
        if (TRiverUtils.isMainProcess()) {
            res = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(packName, packageInfo);
            RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath in mainProcess");
        } else {
            res = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(packName, packageInfo);
            RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath in subProcess: " + res);
            // An empty result in a sub-process may come from stale config, so the config is synced
            // and the lookup repeated before the remote call is tried.
            if (TextUtils.isEmpty(res)) {
                RVProxy.get(IZCacheProxy.class).syncSubProcessConfig();
                res = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(packName, packageInfo);
                RVLogger.d(TAG, "id: " + appId + " syncSubProcessConfig in subProcess: " + res);
            }
            if (TextUtils.isEmpty(res)) {
                res = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(packName, packageInfo);
                RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath remote: " + res);
            }
        }
        return res;
    }

    public static String getZcacheFilePathRemote(String appId, String packName, String packageInfo) {
        String res = "";
        res = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(packName, packageInfo);
        RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath remote: " + res);
        return res;
    }

    public static int getResMngModule(AppModel app) {
        if (null == app) {
            // A null app, or one with no stored choice, counts as USE_ZCACHE.
            return USE_ZCACHE;
        }
        if (null == app.getExtendInfos()) {
            // Even a read leaves an app that had no extend infos holding an empty JSONObject.
            app.setExtendInfos(new JSONObject());
        }
        if (app.getExtendInfos().containsKey(RES_MNG_MODULE)) {
            return app.getExtendInfos().getIntValue(RES_MNG_MODULE);
        }
        return USE_ZCACHE;
    }

    public static void setResMngModule(AppModel app, int module) {
        if (null == app) {
            return;
        }
        if (null == app.getExtendInfos()) {
            app.setExtendInfos(new JSONObject());
        }
        // Overwrites any earlier value, so the last call wins; for example, an install that falls
        // back after a successful download ends as USE_ZCACHE_FALLBACK.
        app.getExtendInfos().put(RES_MNG_MODULE, module);
    }
}
