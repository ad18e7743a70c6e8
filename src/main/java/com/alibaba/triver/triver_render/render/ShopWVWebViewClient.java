/*
 * Serves the core resources of the render page from local packages whenever the parent WebView
 * client does not answer a request. shouldInterceptRequest defers to the superclass first. Only
 * when that returns null does it route by URL: index.html and index.js go to template lookups,
 * scripts under __plugins__/ go to a plugin lookup, and URLs with the appx prefix go to built-in
 * resources. Templates come from the template package first and from the local template copy
 * second, and empty content is reported to RVMonitor. A plugin script that is missing or too short
 * also starts an attempt to open a configured downgrade URL and exit the current app.
 */
package com.alibaba.triver.triver_render.render;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.cache.ResourceFallbackCenter;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ShopWVWebViewClient extends WVWebViewClient {
    /**
     * When this is set, each method below passes its arguments to this hook under a signature
     * string instead of running its own body. When it is null, the local code runs.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Prefix of built-in framework resource URLs, which are answered from ResourceFallbackCenter.
     */
    private static final String APPX_RES_URL_PREX = "https://appx/";

    public ShopWVWebViewClient(Context context, Page page, Render render) {
        super(context, page, render);
    }

    /**
     * Lets the superclass answer first and serves local content only when it returns null and the
     * URL is non-empty. Any other result, including a URL that matches no branch, is returned
     * unchanged.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView webView, final WebResourceRequest request) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only logs a performance stage for the start of the index.js fetch and does not
            // affect routing. This match is exact, while the routing below uses startsWith.
            if ("https://hybrid.miniapp.taobao.com/index.js".equals(request.getUrl().toString())) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "start request index Js resource");
            }
            WebResourceResponse shouldInterceptRequest = super.shouldInterceptRequest(webView, request);
            String uri = request.getUrl().toString();
            if (shouldInterceptRequest == null && !TextUtils.isEmpty(uri)) {
                if (uri.startsWith("https://hybrid.miniapp.taobao.com/index.html")) {
                    return getIndexHtml();
                }
                if (isPluginUrl(uri)) {
                    return getPluginJS(uri);
                }
                if (uri.startsWith("https://hybrid.miniapp.taobao.com/index.js")) {
                    return getIndexJs();
                }
                if (uri.startsWith(APPX_RES_URL_PREX)) {
                    // Drops any fragment before the lookup, so af-appx.min.js#x becomes
                    // af-appx.min.js. Both the resource key and the MIME type then come from the
                    // path alone.
                    if (uri.contains("#")) {
                        uri = uri.split("#")[0];
                    }
                    String appxAssertResource = ResourceFallbackCenter.getAppxAssertResource(uri);
                    // The main appx script gets the cached component JS appended, but only when
                    // the base resource was found. An empty base is served as is.
                    if (uri.startsWith("https://appx/af-appx.min.js") && !TextUtils.isEmpty(appxAssertResource)) {
                        appxAssertResource = appxAssertResource + ComponentJsCache.readComponentJsInWebViewResource();
                    }
                    // The MIME type comes from FileUtils.getMimeType applied to the URL with its
                    // fragment removed.
                    return ResourceFallbackCenter.getWebRespByString(appxAssertResource, FileUtils.getMimeType(uri), "utf-8");
                }
            }
            return shouldInterceptRequest;
        }
        return (WebResourceResponse) ipChange.ipc$dispatch("shouldInterceptRequest.(Lcom/uc/webview/export/WebView;Lcom/uc/webview/export/WebResourceRequest;)Lcom/uc/webview/export/WebResourceResponse;", new Object[]{this, webView, request});
    }

    /**
     * Only a null result from the template package triggers the local fallback. An empty string
     * from the package skips the fallback and is reported as an error instead.
     */
    private WebResourceResponse getIndexJs() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String templateResource = getTemplateResource("index.js");
            if (templateResource == null) {
                templateResource = ResourceFallbackCenter.getTemplateLocalResource("index.js");
            }
            if (TextUtils.isEmpty(templateResource)) {
                HashMap hashMap = new HashMap();
                HashMap hashMap2 = new HashMap();
                // The error is reported against the current page with empty extra maps, and the
                // response is still built from the empty content.
                RVProxy.get(RVMonitor.class).error(getPage(), "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏1", "index.js资源丢失，页面白屏", hashMap, hashMap2);
            }
            return ResourceFallbackCenter.getWebRespByString(templateResource, "application/javascript", "utf-8");
        }
        return (WebResourceResponse) ipChange.ipc$dispatch("getIndexJs.()Lcom/uc/webview/export/WebResourceResponse;", new Object[]{this});
    }

    /**
     * Looks up a plugin's index.js under the plugin id taken from the request URL by
     * getPluginIdByUrl.
     */
    private WebResourceResponse getPluginJS(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String pluginResource = ResourceFallbackCenter.getPluginResource(getPluginIdByUrl(url), "index.js");
            // Content that is empty or shorter than 100 characters counts as missing. It is
            // reported with the request URL and a downgrade is attempted, and the resolved content
            // is still returned as the response.
            if (TextUtils.isEmpty(pluginResource) || pluginResource.length() < 100) {
                HashMap hashMap = new HashMap();
                hashMap.put("resourceUrl", url);
                HashMap hashMap2 = new HashMap();
                // Reported with no page; the request URL goes in the second map argument.
                RVProxy.get(RVMonitor.class).error((Page) null, "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏2", "index.plugin.js 资源丢失，页面白屏", hashMap2, hashMap);
                if (!downgrad2Weex()) {
                    return ResourceFallbackCenter.getWebRespByString(pluginResource, "application/javascript", "utf-8");
                }
            }
            return ResourceFallbackCenter.getWebRespByString(pluginResource, "application/javascript", "utf-8");
        }
        return (WebResourceResponse) ipChange.ipc$dispatch("getPluginJS.(Ljava/lang/String;)Lcom/uc/webview/export/WebResourceResponse;", new Object[]{this, url});
    }

    /**
     * Uses the same package-then-local lookup and null-only fallback as getIndexJs, but for
     * index.html served as text/html.
     */
    private WebResourceResponse getIndexHtml() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String templateResource = getTemplateResource("index.html");
            if (templateResource == null) {
                templateResource = ResourceFallbackCenter.getTemplateLocalResource("index.html");
            }
            if (TextUtils.isEmpty(templateResource)) {
                HashMap hashMap = new HashMap();
                HashMap hashMap2 = new HashMap();
                RVProxy.get(RVMonitor.class).error(getPage(), "RV_NATIVE_CUSTOM_ERROR", "店铺-白屏3", "index.html 资源丢失，页面白屏", hashMap, hashMap2);
            }
            return ResourceFallbackCenter.getWebRespByString(templateResource, "text/html", "utf-8");
        }
        return (WebResourceResponse) ipChange.ipc$dispatch("getIndexHtml.()Lcom/uc/webview/export/WebResourceResponse;", new Object[]{this});
    }

    /**
     * Callers treat a null result from this package lookup as the signal to try the local template
     * copy.
     */
    private String getTemplateResource(String fileName) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? ResourceFallbackCenter.getTemplatePkgResource(fileName) : (String) ipChange.ipc$dispatch("getTemplateResource.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, fileName});
    }

    /**
     * The full URL must end in .js, so a plugin script URL with a query string or fragment after
     * .js does not match and falls through to the later branches.
     */
    private boolean isPluginUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return !TextUtils.isEmpty(url) && url.contains("__plugins__/") && url.endsWith(".js");
        }
        return ((Boolean) ipChange.ipc$dispatch("isPluginUrl.(Ljava/lang/String;)Z", new Object[]{this, url})).booleanValue();
    }

    /**
     * The plugin id is the second-to-last path segment. For example, a URL ending in
     * __plugins__/abc/index.js splits into segments ending "__plugins__", "abc", "index.js", which
     * yields "abc".
     */
    private String getPluginIdByUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (url == null) {
                return null;
            }
            String[] split = url.split("/");
            // Fewer than three segments yields null, and that null is passed straight to the
            // plugin resource lookup.
            if (split.length < 3) {
                return null;
            }
            return split[split.length - 2];
        }
        return (String) ipChange.ipc$dispatch("getPluginIdByUrl.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, url});
    }

    /**
     * Returns true only after the downgrade URL has been opened. It returns false when there is no
     * app, the step was already recorded, the app is destroyed, the configured URL or app params
     * are empty, the environment service is absent, or anything throws.
     */
    private boolean downgrad2Weex() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                App appByNode = TRiverUtils.getAppByNode(getPage());
                if (appByNode == null) {
                    return false;
                }
                LaunchMonitorData subMonitorData = LaunchMonitorUtils.getSubMonitorData(appByNode);
                // The shopDowngrade point marks the downgrade as done, so it runs at most once per
                // app while monitor data exists. Without monitor data nothing is recorded, and the
                // step can repeat.
                if (subMonitorData == null || (subMonitorData != null && !subMonitorData.containsKey("shopDowngrade") && appByNode != null && !appByNode.isDestroyed())) {
                    if (subMonitorData != null) {
                        subMonitorData.addPoint("shopDowngrade");
                    }
                    String downgradeShopUrl = TBShopOrangeController.getDowngradeShopUrl();
                    String urlParams = TRiverUrlUtils.getUrlParams(appByNode);
                    if (!TextUtils.isEmpty(downgradeShopUrl) && !TextUtils.isEmpty(urlParams)) {
                        // Builds the target as the configured URL, then "&", then the app's URL
                        // parameters.
                        String downgradeUrl = downgradeShopUrl + "&" + TRiverUrlUtils.getUrlParams(appByNode);
                        RVEnvironmentService rVEnvironmentService = RVProxy.get(RVEnvironmentService.class);
                        if (rVEnvironmentService == null) {
                            return false;
                        }
                        WeakReference<Activity> topActivity = rVEnvironmentService.getTopActivity();
                        // Prefers the top activity as the launch context and falls back to the
                        // application context when the weak reference is missing or cleared.
                        Context applicationContext = (topActivity == null || topActivity.get() == null) ? rVEnvironmentService.getApplicationContext() : topActivity.get();
                        RVLogger.e("ShopWVWebViewClient", "downgradeUrl: " + downgradeUrl);
                        // Every occurrence of _ariver_appid in the target is renamed to
                        // ariver_appid before the router opens it, with no extra flags and an
                        // empty Bundle.
                        RVProxy.get(IRouterProxy.class).openURL(applicationContext, (String) null, downgradeUrl.replace("_ariver_appid", "ariver_appid"), (String) null, new Bundle());
                        if (appByNode != null) {
                            if (!appByNode.isDestroyed()) {
                                // The current app exits only after the new URL has been opened, so
                                // the downgrade page takes its place.
                                appByNode.exit();
                            }
                        }
                        return true;
                    }
                    return false;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("downgrad2Weex.()Z", new Object[]{this})).booleanValue();
    }

    // Instant-reload hook: routes a method signature hash to the matching superclass call.
    public static Object ipc$super(ShopWVWebViewClient client, String name, Object... args) {
        try {
            // Each case hash matches one superclass method's signature string, and args are cast
            // in the same order as that method's parameters.
            switch (name.hashCode()) {
                case -1725202173:
                    return client.super$shouldInterceptRequest((WebView) args[0], (WebResourceRequest) args[1]);
                case -1262473342:
                    client.super$onReceivedSslError((WebView) args[0], (SslErrorHandler) args[1], (SslError) args[2]);
                    return null;
                case -1038348790:
                    return Boolean.valueOf(client.super$currentWebViewIsPreload());
                case -623958539:
                    return Boolean.valueOf(client.super$shouldOverrideUrlLoading((WebView) args[0], (String) args[1]));
                case -564162648:
                    return client.super$getPage();
                case -332805219:
                    client.super$onPageFinished((WebView) args[0], (String) args[1]);
                    return null;
                case 1373550412:
                    client.super$onReceivedError((WebView) args[0], ((Number) args[1]).intValue(), (String) args[2], (String) args[3]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/alibaba/triver/triver_render/render/ShopWVWebViewClient"));
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Each super$ method gives the hook a way to reach the parent implementation, which it could
     * not call directly from outside the class.
     */
    private WebResourceResponse super$shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        return super.shouldInterceptRequest(webView, request);
    }

    private void super$onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(webView, handler, error);
    }

    private boolean super$currentWebViewIsPreload() {
        return super.currentWebViewIsPreload();
    }

    private boolean super$shouldOverrideUrlLoading(WebView webView, String url) {
        return super.shouldOverrideUrlLoading(webView, url);
    }

    private Page super$getPage() {
        return super.getPage();
    }

    private void super$onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    private void super$onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }
}
