/* Stand-in for the mini-app kit's common helpers (outside SDK): sizes, colours, system properties, start-parameter
 * reads and the kit's monitoring hooks (view hits and api monitors only log). */
package com.alibaba.triver.kit.api.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtils {
    private static final String TAG = "TriverKitCommonUtils";

    /** Feedback urls set per app id while an app runs. */
    private static final Map<String, String> sProxyUrls = new HashMap<>();

    public static int dip2px(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Reads a system property; an empty string when it is not set. */
    public static String get(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            Object value = method.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /** Parses #rgb, #rrggbb or #aarrggbb; black for what cannot be read. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        if (value.length() == 4) {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                    + value.charAt(3) + value.charAt(3);
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            RVLogger.w(TAG, "parseColor failed: " + color);
            return Color.BLACK;
        }
    }

    /** View hits go to the log only. */
    @SafeVarargs
    public static void commitViewHit(Page page, String name, Pair<String, String>... args) {
        StringBuilder sb = new StringBuilder(name);
        if (page != null && page.getApp() != null) {
            sb.append(" appId=").append(page.getApp().getAppId());
        }
        if (args != null) {
            for (Pair<String, String> arg : args) {
                if (arg != null) {
                    sb.append(' ').append(arg.first).append('=').append(arg.second);
                }
            }
        }
        RVLogger.d(TAG, "commitViewHit " + sb);
    }

    public static String buildFeedBackFromPage(Page page) {
        if (page == null || page.getApp() == null) {
            return "";
        }
        return page.getApp().getAppId() + "|" + (page.getPagePath() == null ? "" : page.getPagePath());
    }

    public static String getProxyUrl(String appId) {
        synchronized (sProxyUrls) {
            return sProxyUrls.get(appId);
        }
    }

    public static void setProxyUrl(String appId, String url) {
        synchronized (sProxyUrls) {
            if (url == null) {
                sProxyUrls.remove(appId);
            } else {
                sProxyUrls.put(appId, url);
            }
        }
    }

    /** The feedback mini app shows the feedback of the app that opened it. */
    public static boolean isFeedbackApp(String appId) {
        return getProxyUrl(appId) != null;
    }

    /** The light JS engine is started unless a switch forbids it; no switch does here. */
    public static boolean isForbidLYInitJSEngine() {
        return false;
    }

    public static String getAppFrameType(App app) {
        if (app == null || app.getStartParams() == null) {
            return null;
        }
        return app.getStartParams().getString("_frame_type");
    }

    /** The fields every app monitor record carries. */
    public static JSONObject getBasicAppMonitorData(App app) {
        JSONObject data = new JSONObject();
        if (app == null) {
            return data;
        }
        data.put("appId", app.getAppId());
        data.put("appVersion", app.getAppVersion());
        data.put("appType", app.getAppType());
        data.put("frameType", getAppFrameType(app));
        data.put("url", app.getStartUrl());
        AppModel appModel = app.getData(AppModel.class);
        if (appModel != null && appModel.getAppInfoModel() != null) {
            data.put("developerVersion", appModel.getAppInfoModel().getDeveloperVersion());
        }
        return data;
    }

    /** The version of the plugin with this id among the plugins of the page's app, or null. */
    public static String getPluginVersion(String pluginId, com.alibaba.ariver.app.api.Page page) {
        if (TextUtils.isEmpty(pluginId) || page == null || page.getApp() == null) {
            return null;
        }
        AppModel appModel = page.getApp().getData(AppModel.class);
        if (appModel == null || appModel.getAppInfoModel() == null) {
            return null;
        }
        List<PluginModel> plugins = appModel.getAppInfoModel().getPlugins();
        if (plugins == null) {
            return null;
        }
        for (PluginModel plugin : plugins) {
            if (plugin != null && pluginId.equals(plugin.getAppId())) {
                return plugin.getVersion();
            }
        }
        return null;
    }

    public static boolean isApkDebug() {
        Context context = ProcessUtils.getContext();
        if (context == null && RVProxy.get(RVEnvironmentService.class) != null) {
            context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        }
        return isApkDebug(context);
    }

    public static boolean isApkDebug(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMiniAppDebug(App app) {
        return app != null && isMiniAppDebug(app.getStartParams());
    }

    /** A debug or preview launch of the mini app (start parameter nbsource). */
    public static boolean isMiniAppDebug(Bundle startParams) {
        if (startParams == null) {
            return false;
        }
        String source = startParams.getString("nbsource");
        return "debug".equals(source) || "preview".equals(source);
    }

    /** Monitors of authorizing apis are logged only. */
    public static void monitorAuthorizeApi(NativeCallContext context, JSONObject param,
                                           com.alibaba.ariver.app.api.Page page, long timeCost,
                                           String apiName, String errorCode, String errorMessage) {
        RVLogger.d(TAG, "monitorAuthorizeApi " + apiName + " cost=" + timeCost
                + (errorCode == null ? "" : " error=" + errorCode + " " + errorMessage));
    }

    /** Tells the app's pages that the favor state changed. */
    public static void sendFavorChangeEvent(TinyApp app, boolean isFavor) {
        if (app == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("isFavor", isFavor);
        JSONObject param = new JSONObject();
        param.put("data", data);
        app.sendGlobalEvent("favorChange", param);
    }

    /** The file path a content or file uri points at, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getPathFromUri failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
