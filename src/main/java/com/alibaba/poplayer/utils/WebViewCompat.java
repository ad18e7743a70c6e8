/*
 * Helpers that work on either the system WebView or UC's WebView. setLayerType applies only when
 * the object is a View. hookWebViewClient finds the web view's current WindVane client, wraps it
 * in a proxy that also receives the Activity, and installs the proxy, returning true only when it
 * did so.
 */
package com.alibaba.poplayer.utils;

import android.app.Activity;
import android.graphics.Paint;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;

/**
 * 同时兼容系统 WebView 与 UC 内核 WebView 的操作：设置 layer type，以及为调试给 web client 套上日志代理。
 */
public class WebViewCompat {

    private WebViewCompat() {
    }

    public static void setLayerType(Object webView, int layerType, Paint paint) {
        if (webView instanceof View) {
            ((View) webView).setLayerType(layerType, paint);
        }
    }

    /**
     * 把 web view 当前的 client 包进日志代理。找不到当前 client 时不替换（避免丢掉业务 client），返回 false。
     */
    public static boolean hookWebViewClient(IWVWebView webView, Activity activity) throws Exception {
        // UC's web view is checked before the system WebView.
        if (webView instanceof com.uc.webview.export.WebView) {
            // The client is read by reflection, taking the first non-null field whose type is
            // WVUCWebViewClient or a subtype.
            Object core = findFieldValue(webView, WVUCWebViewClient.class);
            if (core == null) {
                PopLayerLog.Logi("WebViewCompat.hookWebViewClient.uc.noClient");
                return false;
            }
            ((com.uc.webview.export.WebView) webView).setWebViewClient(new CompatUC.ProxyUCWebViewClient(activity, (WVUCWebViewClient) core));
            return true;
        } else if (webView instanceof WebView) {
            WebViewClient core = ((WebView) webView).getWebViewClient();
            // A client that is not a WVWebViewClient, null included, is left in place.
            if (!(core instanceof WVWebViewClient)) {
                PopLayerLog.Logi("WebViewCompat.hookWebViewClient.webkit.noClient");
                return false;
            }
            ((WebView) webView).setWebViewClient(new CompatWebkit.ProxyWebViewClient(activity, (WVWebViewClient) core));
            return true;
        }
        // Any other web view type is left unchanged.
        return false;
    }

    private static Object findFieldValue(Object target, Class<?> type) throws IllegalAccessException {
        // Fields of the concrete class are searched before those of its superclasses, stopping
        // before Object.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (type.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    Object value = f.get(target);
                    // A null field does not end the search; the next matching field is tried.
                    if (value != null) {
                        return value;
                    }
                }
            }
        }
        return null;
    }
}
