package com.taobao.pha.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.view.IPageView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Helpers of the container: sizes, colours, url keys, event scripts and the tab container of a
 * context.
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";
    private static final Pattern IPV4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private static DisplayMetrics displayMetrics() {
        Context context = PHASDK.context();
        return context != null ? context.getResources().getDisplayMetrics() : android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return displayMetrics().widthPixels;
    }

    public static int dp2px(int dp) {
        return (int) (dp * displayMetrics().density + 0.5f);
    }

    public static float px2dip(int px) {
        return px / displayMetrics().density;
    }

    /**
     * rpx (a 750-wide screen) as vw (hundredths of the screen width): 75rpx is 10vw.
     */
    public static float rpxToVw(int rpx) {
        return rpx * 100f / 750f;
    }

    /**
     * Colours as the manifest writes them: #RGB, #RRGGBB, #RRGGBBAA (alpha last) or a colour name;
     * what cannot be read gives 0 (transparent).
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        String value = color.trim();
        try {
            if (value.startsWith("#") && value.length() == 4) {
                char r = value.charAt(1), g = value.charAt(2), b = value.charAt(3);
                value = "#" + r + r + g + g + b + b;
            } else if (value.startsWith("#") && value.length() == 9) {
                value = "#" + value.substring(7) + value.substring(1, 7);
            }
            return Color.parseColor(value);
        } catch (Exception e) {
            Log.e(TAG, "parseColor: " + color);
            return 0;
        }
    }

    /**
     * The url without scheme, query and fragment: host (with port) and path.
     */
    public static String getUrlKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return getUrlKey(Uri.parse(url));
    }

    public static String getUrlKey(Uri uri) {
        if (uri == null) {
            return null;
        }
        String authority = uri.getEncodedAuthority();
        String path = uri.getEncodedPath();
        return (authority == null ? "" : authority) + (path == null ? "" : path);
    }

    /**
     * downgradeUri with the query parameters of pageUri that it lacks: only the keys of
     * queryPass when that list is not empty ("*" passes all), never those of queryPassIgnore.
     * Null when either uri is missing.
     */
    public static Uri mergeQuery(Uri pageUri, Uri downgradeUri, ArrayList<String> queryPass, ArrayList<String> queryPassIgnore) {
        if (pageUri == null || downgradeUri == null) {
            return null;
        }
        boolean passAll = queryPass == null || queryPass.isEmpty() || queryPass.contains("*");
        Uri.Builder builder = downgradeUri.buildUpon();
        for (String key : pageUri.getQueryParameterNames()) {
            if (downgradeUri.getQueryParameter(key) != null) {
                continue;
            }
            if (!passAll && !queryPass.contains(key)) {
                continue;
            }
            if (queryPassIgnore != null && queryPassIgnore.contains(key)) {
                continue;
            }
            builder.appendQueryParameter(key, pageUri.getQueryParameter(key));
        }
        return builder.build();
    }

    public static boolean isIP(String host) {
        return host != null && IPV4.matcher(host).matches();
    }

    public static String MD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e(TAG, "MD5: " + e.getMessage());
            return null;
        }
    }

    /**
     * The cache key of a resource url: the MD5 of the url.
     */
    public static String getMD5CacheKey(String url) {
        return MD5(url);
    }

    public static String getErrorMsg(Throwable throwable) {
        return throwable == null ? "" : Log.getStackTraceString(throwable);
    }

    public static String assembleUserAgent() {
        String agent = System.getProperty("http.agent");
        return (agent == null ? "" : agent + " ") + "PHA/2.0";
    }

    public static boolean is64Bit() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Process.is64Bit();
    }

    public static boolean isApkDebug() {
        Context context = PHASDK.context();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * A script that sends the event to the page (or the worker): an event named eventName with
     * data (JSON) and origin.
     */
    public static String getEventScriptString(String eventName, JSONObject data, String origin) {
        return getEventScriptString(eventName, data == null ? "" : data.toJSONString(), origin);
    }

    public static String getEventScriptString(String eventName, String data, String origin) {
        String payload = TextUtils.isEmpty(data) ? "null" : data;
        return "(function(){var t=typeof document!=='undefined'?document:(typeof self!=='undefined'?self:this);"
                + "var e;try{e=new Event(" + JSON.toJSONString(eventName) + ");}catch(x){e={type:" + JSON.toJSONString(eventName) + "};}"
                + "e.data=" + payload + ";e.origin=" + JSON.toJSONString(origin == null ? "" : origin) + ";"
                + "if(t&&t.dispatchEvent){t.dispatchEvent(e);}})();";
    }

    /**
     * The tab container of the activity behind context, when that activity hosts one.
     */
    public static ITabContainer getTabContainer(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            current = ((ContextWrapper) current).getBaseContext();
        }
        if (current instanceof ITabContainerProxy) {
            return ((ITabContainerProxy) current).getTabContainer();
        }
        return null;
    }

    /**
     * Runs the script in the pages of the context's tab container ("*": every page).
     */
    public static void postMessage2WebView(Context context, String target, String script) {
        ITabContainer container = getTabContainer(context);
        if (container == null || TextUtils.isEmpty(script)) {
            return;
        }
        List<IPageFragment> fragments = container.getPageFragments();
        if (fragments == null || !"*".equals(target)) {
            IPageView pageView = container.getCurrentPageView();
            if (pageView != null) {
                pageView.evaluateJavaScript(script);
            }
            return;
        }
        for (IPageFragment fragment : fragments) {
            IPageView pageView = fragment == null ? null : fragment.getPageView();
            if (pageView != null) {
                pageView.evaluateJavaScript(script);
            }
        }
    }
}
