/*
 * Opens a link URI in an installed app that can handle it, and when none can, copies a JSON record
 * of the link to the clipboard instead. In both cases it reports a click event carrying the link's
 * query parameters. toUri checks the URI, resolves it through the package manager, then either
 * routes it through the navigation adapter or writes the clipboard, and finally calls the optional
 * Callback. The navigation and tracking adapters are process-wide static fields, set from outside
 * and read by this class and Tracker.
 */
package com.taobao.android.evocation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.android.evocation.adapter.INavAdapter;
import com.taobao.android.evocation.adapter.IUTAdapter;
import com.taobao.android.evocation.adapter.impl.DefaultNavAdapter;
import com.taobao.android.evocation.jsbridge.WVEvocationAppPlugin;
import com.taobao.android.evocation.weex.EvocationAppModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppLink {

    /**
     * Tracking parameter that toUri adds: "true" once the link was handed to navigation, "false"
     * once it was copied to the clipboard.
     */
    public static final String KEY_INSTALL_APP = "installApp";
    /**
     * Read through getNavAdapter, which fills in DefaultNavAdapter when nothing was set; utAdapter
     * has no default, so tracking does nothing until setUtAdapter is called.
     */
    public static INavAdapter navAdapter;
    public static IUTAdapter utAdapter;

    public static final String WEEX_MODULE_NAME = "tblive_evocationapp";

    /**
     * 注册WindVane插件
     */
    public static void registerPlugin() {
        WVPluginManager.registerPlugin("WVEvocationAppPlugin", WVEvocationAppPlugin.class);
    }

    /**
     * 注册WXModule
     */
    public static void registerWXModule() {
        try {
            WXSDKEngine.registerModule(WEEX_MODULE_NAME, EvocationAppModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    public static INavAdapter getNavAdapter() {
        //懒加载，此处只做运行时优化，在此场景下不做线程安全处理
        if (navAdapter == null) {
            navAdapter = new DefaultNavAdapter();
        }
        return navAdapter;
    }

    public static IUTAdapter getUtAdapter() {
        return utAdapter;
    }

    /**
     * 设置NavAdapter,用于跳转
     *
     * @param navAdapter {@link INavAdapter}
     */
    public static void setNavAdapter(INavAdapter navAdapter) {
        AppLink.navAdapter = navAdapter;
    }

    /**
     * 设置UTAdapter, 用于埋点
     *
     * @param utAdapter IUTAdapter
     */
    public static void setUtAdapter(IUTAdapter utAdapter) {
        AppLink.utAdapter = utAdapter;
    }

    /**
     * 兜底请使用
     *
     * @param context  context
     * @param urlStr   契约
     * @param callback 回调结果
     */
    public static void toUri(Context context, String urlStr, Callback callback) {
        // Null or empty input returns at once, with no callback, no clipboard write and no
        // tracking event.
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }
        Uri uri = Uri.parse(urlStr);
        toUri(context, uri, callback);

    }

    /**
     * 尽量避免使用这个函数，请用toUri，以及传入callback兜底，避免： 会将整个契约塞入剪切板的情况
     *
     * @param context  context
     * @param uri      契约url
     * @param callback 回调结果
     */
    public static void toUri(Context context, Uri uri, Callback callback) {
        // Null or non-hierarchical URIs such as "mailto:a@b" end here silently, without callback
        // or tracking.
        if (!isValidUrl(uri)) {
            return;
        }

        // Parsed before branching so the tracking event carries the link's own query parameters
        // plus installApp.
        Map<String, String> queryPmt = parseURLQuery(uri);

        if (!resolveActivity(context, uri)) {
            // can't resolve, save to clipboard
            //打开失败，重新生成一份url，保证未安装应用的场景
            Uri retUri = appendOrReplaceUrlQuery(uri,"openType","clipboard");
            persistentUrl(context, retUri);
            queryPmt.put(KEY_INSTALL_APP, "false");

            if (null != callback) {
                callback.onFailure("No Apps to open this uri = " + retUri);
            }
        } else {
            if (getNavAdapter() != null) {
                // Passes the original URI, not a rewritten one; NEW_TASK lets the start work from
                // a non-Activity context such as a plugin's.
                getNavAdapter().nav(context, uri.toString(), Intent.FLAG_ACTIVITY_NEW_TASK);
                if (null != callback) {
                    callback.onSuccess();
                }
                queryPmt.put(KEY_INSTALL_APP, "true");
            } else {
                if (null != callback) {
                    callback.onFailure("NavAdapter is null");
                }
            }
        }
        // Sent for both resolved and unresolved links, under Tracker's default page name.
        Tracker.commitClickEvent(Tracker.EVOCATION_APP, queryPmt);
    }

    /**
     * Wraps the URI and the current time in milliseconds in a ClipboardModel, serialises it with
     * fastjson, and replaces the primary clip with that JSON as unlabeled plain text.
     */
    private static void persistentUrl(Context context, Uri uri) {
        ClipboardModel model = new ClipboardModel();
        model.url = uri.toString();
        model.createTime = System.currentTimeMillis();
        String result = JSON.toJSONString(model);

        ClipboardManager cm = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, result));
    }

    /**
     * 字符串复制到粘贴板
     *
     * @param context context
     * @param uri     uri
     */
    public static void copyClipboard(Context context, Uri uri) {
        persistentUrl(context, uri);
    }

    private static boolean isValidUrl(Uri uri) {
        // Opaque URIs are rejected because getQueryParameterNames throws on them.
        return uri != null && uri.isHierarchical();
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @return true for installed
     */
    private static boolean resolveActivity(Context context, Uri uri) {
        if (!isValidUrl(uri)) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);

        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the lookup to activities accepting the DEFAULT category, as
        // startActivity requires.
        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // A match on the browser activity named here (compared ignoring case) counts as no
        // handler, so such links take the clipboard path.
        return !(info == null || "com.taobao.live.h5.BrowserActivity".equalsIgnoreCase(info.activityInfo.name));

    }

    /**
     * 会对传过来的url追加或替换一个queryPmtKey=queryPmtVal的参数
     *
     * @param uri          uri
     * @param queryPmtKey  key
     * @param queryPmtVal  value
     * @return uri
     */
    public static Uri appendOrReplaceUrlQuery(Uri uri, String queryPmtKey, String queryPmtVal) {
        if (uri == null) {
            return null;
        }
        // An empty key returns the input unchanged rather than adding a blank parameter.
        if (TextUtils.isEmpty(queryPmtKey)) {
            return uri;
        }
        // Rebuilding from a map collapses repeated keys and drops the original order:
        // "?a=1&a=2&b=3" with key b and value 9 yields a=1 and b=9, in HashMap order.
        Map<String, String> queryPmt = parseURLQuery(uri);
        queryPmt.put(queryPmtKey, queryPmtVal);

        final Uri.Builder builder = uri.buildUpon();
        builder.clearQuery();

        for (String key : queryPmt.keySet()) {
            builder.appendQueryParameter(key, queryPmt.get(key));
        }
        return builder.build();
    }

    /**
     * Returns a fresh mutable map, empty for a null URI, so callers can add keys; a repeated key
     * keeps only its first value.
     */
    private static Map<String, String> parseURLQuery(Uri uri) {
        Map<String, String> queryPmt = new HashMap<String, String>();
        if (uri != null) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String key : queryParameterNames) {
                queryPmt.put(key, uri.getQueryParameter(key));
            }
        }
        return queryPmt;
    }

    /**
     * Shape of the JSON that persistentUrl writes to the clipboard.
     */
    public static class ClipboardModel implements Serializable {
        public String url;
        public long createTime;
    }

    /**
     * onSuccess means the link was handed to the navigation adapter, not that the target app
     * actually opened.
     */
    public interface Callback {
        void onSuccess();
        void onFailure(String msg);
    }
}
