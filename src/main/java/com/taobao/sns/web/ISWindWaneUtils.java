/*
 * Configures web views used for pages, both by removing named JavaScript bridge objects from a
 * view and by applying a fixed set of settings. setWebViewSettings first strips the same
 * accessibility bridges that onWebViewPageFinished removes and then the search box bridge, before
 * it touches WebSettings. This means a view is cleaned up even before its first page finishes.
 */
package com.taobao.sns.web;

import android.annotation.TargetApi;
import android.os.Build;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.model.ConfigDataModel;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

public class ISWindWaneUtils {
    public static transient volatile IpChange $ipChange;

    public static void onWebViewPageFinished(WebView webView) {
        Object[] objArr;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // removeJavascriptInterface is available from API 11, so older devices skip the
            // removal.
            if (Build.VERSION.SDK_INT >= 11) {
                webView.removeJavascriptInterface("accessibilityTraversal");
                webView.removeJavascriptInterface("accessibility");
                return;
            }
            return;
        }
        objArr = new Object[]{webView};
        ipChange.ipc$dispatch("onWebViewPageFinished.(Lcom/uc/webview/export/WebView;)V", objArr);
    }

    /**
     * The same for the older android.webkit pages.
     */
    public static void onWebViewPageFinished(android.webkit.WebView webView) {
        if (Build.VERSION.SDK_INT >= 11) {
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        }
    }

    public static void setWebViewSettings(WVUCWebView webView) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            onWebViewPageFinished(webView);
            removeJavascriptInterface(webView);
            WebSettings settings = webView.getSettings();
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(true);
            settings.setDomStorageEnabled(true);
            // 8388608 bytes is 8 × 1024 × 1024, which sets an 8 MiB application cache limit.
            settings.setAppCacheMaxSize(8388608L);
            // The app cache is switched on only when ConfigDataModel supplies a non-empty cache
            // path. With an empty value, the app cache enable flag and path are left untouched
            // here.
            String webviewCache = ConfigDataModel.getInstance().getWebviewCache();
            if (!TextUtils.isEmpty(webviewCache)) {
                settings.setAppCacheEnabled(true);
                settings.setAppCachePath(webviewCache);
            }
            settings.setAllowFileAccess(true);
            settings.setCacheMode(-1);
            settings.setSavePassword(false);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            return;
        }
        ipChange.ipc$dispatch("setWebViewSettings.(Landroid/taobao/windvane/extra/uc/WVUCWebView;)V", new Object[]{webView});
    }

    /**
     * The bridge is removed only above API 11. This is a stricter test than the >= 11 used for the
     * accessibility bridges, so on API 11 itself this bridge stays.
     */
    @TargetApi(11)
    private static void removeJavascriptInterface(WebView webView) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (Build.VERSION.SDK_INT > 11) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("removeJavascriptInterface.(Lcom/uc/webview/export/WebView;)V", new Object[]{webView});
    }
}
