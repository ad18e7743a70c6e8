package com.taobao.vessel.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

/**
 * Helpers of the container views.
 */
public class Utils {
    private static final String TAG = "Vessel";

    /**
     * Whether the activity is gone or going: finishing or destroyed. A context that is no activity
     * counts as alive.
     */
    public static boolean checkActivityDestroy(Context context) {
        if (context instanceof Activity) {
            return checkActivityDestroy((Activity) context);
        }
        return false;
    }

    public static boolean checkActivityDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * A load failure is written to the log.
     */
    public static void commitFail(String point, String msg) {
        Log.e(TAG, point + ": " + msg);
    }

    /**
     * The weex bundle of a page url: the url given in its _wx_tpl parameter, or the url itself
     * when it asks for weex (wh_weex=true); null for a plain web page.
     */
    public static String getWeexTemplateUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            String tpl = uri.getQueryParameter("_wx_tpl");
            if (!TextUtils.isEmpty(tpl)) {
                return tpl;
            }
            if ("true".equals(uri.getQueryParameter("wh_weex"))) {
                return url;
            }
        } catch (Exception e) {
            Log.e(TAG, "getWeexTemplateUrl: " + e.getMessage());
        }
        return null;
    }

    /**
     * The page name weex renders under: the bundle url of the options, or "Vessel".
     */
    public static String getPageNameFromOptions(Map<String, Object> options) {
        Object bundleUrl = options == null ? null : options.get("bundleUrl");
        return bundleUrl == null || TextUtils.isEmpty(bundleUrl.toString()) ? TAG : bundleUrl.toString();
    }

    /**
     * The map as JSON text ("{}" for null).
     */
    public static String mapToString(Map<String, Object> map) {
        if (map == null) {
            return "{}";
        }
        return new JSONObject(map).toString();
    }
}
