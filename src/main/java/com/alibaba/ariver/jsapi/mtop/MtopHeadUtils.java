package com.alibaba.ariver.jsapi.mtop;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers that tell the gateway which mini app a call comes from (its app key and id, the
 * user's access token for it, its environment), and whether a call of the app must carry the
 * user's authorization.
 */
public class MtopHeadUtils {
    public static final String KEY_APP_KEY = "x-mini-appkey";
    public static final String KEY_APP_ID = "x-mini-appid";
    public static final String KEY_APP_ID_TAOBAO = "x-mini-tb-appid";
    public static final String KEY_ACT = "x-mini-act";
    public static final String KEY_APP_ENV = "x-mini-app-env";

    public static Map<String, String> genMtopHead(AppModel appModel, ApiContext apiContext) {
        return genMtopHead(null, appModel, apiContext);
    }

    /**
     * The app's key and id as headers; empty when the app has no app key (its calls are not open
     * API calls). A call from a plugin also names the host app's id.
     */
    public static Map<String, String> genMtopHead(App app, AppModel appModel, ApiContext apiContext) {
        Map<String, String> headers = new HashMap<>();
        if (appModel == null || appModel.getAppInfoModel() == null
                || TextUtils.isEmpty(appModel.getAppInfoModel().getAppKey())) {
            return headers;
        }
        headers.put(KEY_APP_KEY, appModel.getAppInfoModel().getAppKey());
        headers.put(KEY_APP_ID, appModel.getAppId());
        String pluginId = apiContext == null ? null : apiContext.getPluginId();
        if (!TextUtils.isEmpty(pluginId)) {
            headers.put(KEY_APP_ID_TAOBAO, appModel.getAppId());
        }
        return headers;
    }

    /** A call of an app with an app key goes out as the app, so it needs the user's authorization. */
    public static boolean needAuth(App app, AppModel appModel, String pluginId) {
        return appModel != null && appModel.getAppInfoModel() != null
                && !TextUtils.isEmpty(appModel.getAppInfoModel().getAppKey());
    }

    /** Whether the app's info lists the api among those it calls without the user's authorization. */
    public static boolean ignoreAuth(AppModel appModel, String pluginId, String api) {
        if (appModel == null || appModel.getExtendInfos() == null || TextUtils.isEmpty(api)) {
            return false;
        }
        JSONArray apis = appModel.getExtendInfos().getJSONArray("ignoreAuthApis");
        return apis != null && apis.contains(api);
    }
}
