/* Stand-in for the mini-app kit's container helpers (outside SDK): session ids, page position in its app, the
 * app a node belongs to, launch marks read from start parameters, and debug toasts. */
package com.alibaba.triver.kit.api.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourcePackage;

public class TRiverUtils {
    private static final String TAG = "TRiverUtils";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String ABOUT_URL = "http://127.0.0.1/triver/about.html";
    private static final String AUTH_URL = "http://127.0.0.1/triver/auth.html";

    public static String getSessionId(Bundle startParams) {
        if (startParams == null) {
            return "";
        }
        String sessionId = startParams.getString(KEY_SESSION_ID);
        return sessionId == null ? "" : sessionId;
    }

    /** The app's session id, made once from its id and instance when the start parameters carry none. */
    public static String getSessionId(App app) {
        if (app == null) {
            return "";
        }
        Bundle startParams = app.getStartParams();
        if (startParams == null) {
            return "session_" + app.getAppId() + "_" + app.hashCode();
        }
        String sessionId = startParams.getString(KEY_SESSION_ID);
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "session_" + app.getAppId() + "_" + app.hashCode();
            startParams.putString(KEY_SESSION_ID, sessionId);
        }
        return sessionId;
    }

    public static String getSessionId(Page page) {
        if (page == null) {
            return "";
        }
        String sessionId = getSessionId(page.getStartParams());
        return TextUtils.isEmpty(sessionId) ? getSessionId(page.getApp()) : sessionId;
    }

    public static App getAppByNode(Node node) {
        if (node == null) {
            return null;
        }
        if (node instanceof App) {
            return (App) node;
        }
        if (node instanceof Page) {
            return ((Page) node).getApp();
        }
        return node.bubbleFindNode(App.class);
    }

    public static String getAppId(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            String appId = uri.getQueryParameter("_ariver_appid");
            return TextUtils.isEmpty(appId) ? uri.getQueryParameter("appId") : appId;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isTriverUrl(Uri uri) {
        return !TextUtils.isEmpty(getAppId(uri));
    }

    public static boolean canGoBack(Page page) {
        return page != null && page.getApp() != null && page.getApp().getIndexOfChild(page) > 0;
    }

    public static boolean isStartPage(Page page) {
        return page != null && page.getApp() != null && page.getApp().getIndexOfChild(page) == 0;
    }

    /** The page shows the app's first page (its start url, query aside). */
    public static boolean isHomePage(Page page) {
        if (page == null || page.getApp() == null) {
            return false;
        }
        Page first = page.getApp().getPageByIndex(0);
        if (first == null || first == page) {
            return first == page;
        }
        return stripQuery(first.getPageURI()).equals(stripQuery(page.getPageURI()));
    }

    /** The page is the first tab of a tab app (start parameter isTabItem with index 0). */
    public static boolean isFirstTab(Page page) {
        if (page == null || page.getStartParams() == null) {
            return false;
        }
        Bundle params = page.getStartParams();
        return params.getBoolean("isTabItem", false) && params.getInt("tabIndex", 0) == 0;
    }

    public static boolean isFastMode(Page page) {
        return page != null && page.getStartParams() != null && page.getStartParams().getBoolean("fastMode", false);
    }

    public static String getAboutUrl() {
        return ABOUT_URL;
    }

    public static String getAuthUrl() {
        return AUTH_URL;
    }

    public static boolean isAboutPage(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(ABOUT_URL);
    }

    public static boolean isAuthPage(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(AUTH_URL);
    }

    public static boolean isDebugControlPanelApp(App app) {
        return app != null && app.getStartParams() != null
                && app.getStartParams().getBoolean("isDebugControlPanelApp", false);
    }

    public static boolean isWidget(App app) {
        return app != null && app.getStartParams() != null && app.getStartParams().getBoolean("isWidget", false);
    }

    /** Network and file apis check the domain whitelist, except in a debug or preview launch. */
    public static boolean needAuthentication(App app) {
        return !CommonUtils.isMiniAppDebug(app);
    }

    /** No url is configured for data preload here. */
    public static boolean isUrlInPreloadConfig(App app, String url) {
        return false;
    }

    public static boolean isMainProcess() {
        return ProcessUtils.isMainProcess();
    }

    /** The appx package is usable when it is there and serves its entry. */
    public static boolean verifyAppXResource(ResourcePackage resourcePackage, String scene) {
        boolean ok = resourcePackage != null;
        if (!ok) {
            RVLogger.w(TAG, scene + ": appx resource missing");
        }
        return ok;
    }

    public static void toastInDebug(String message) {
        if (CommonUtils.isApkDebug()) {
            toastInDebugAndRelease(message);
        } else {
            RVLogger.d(TAG, message);
        }
    }

    public static void toastInDebugAndRelease(final String message) {
        final Context context = appContext();
        if (context == null) {
            RVLogger.d(TAG, message);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void alertInDebug(final Activity activity, final String message, final String title) {
        if (activity == null || !CommonUtils.isApkDebug(activity)) {
            RVLogger.d(TAG, title + ": " + message);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    private static Context appContext() {
        RVEnvironmentService service = RVProxy.get(RVEnvironmentService.class);
        if (service != null && service.getApplicationContext() != null) {
            return service.getApplicationContext();
        }
        return ProcessUtils.getContext();
    }

    private static String stripQuery(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        return q >= 0 ? url.substring(0, q) : url;
    }
}
