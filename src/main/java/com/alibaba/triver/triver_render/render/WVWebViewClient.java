/*
 * Serves a mini-app page's web view: it decides which navigations may proceed, answers each
 * resource request from the app's resource layer, and reports page completion and errors.
 * Navigation hands non-web schemes to the system as browsable intents and sends web URLs through
 * an authentication proxy. Resource requests pass through a fixed chain of stages: preload
 * shortcuts, script patching, snapshot loading, a generic load and a local-image fallback, before
 * the base client is used. Every stage reads the Page and Render given to the constructor, and
 * many branches turn on whether the hosting view is a preloaded one.
 */
package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.ui.loading.SplashUtils;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.snapshot.RVSnapshotUtils;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.point.TemplateSnapshotPoint;
import com.alibaba.triver.kit.api.render.ITRRender;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The implementation of WebViewClient.
 */
public class WVWebViewClient extends WVUCWebViewClient {
    /**
     * When this is non-null, every method below hands its signature string and arguments to this
     * object and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Used with SSL_ERROR as the fixed code and description in the SSL error log, since that log
     * records no error code from the certificate failure.
     */
    private static final String SSL_ERROR_CODE = "-9003";
    private static final String SSL_ERROR = "SSL_ERROR";
    private static final String TAG = "WVWebViewClient";
    /**
     * In a preloaded view, the resource for exactly this URL gets the bridge-ready event script
     * appended, so query strings or other spellings do not match.
     */
    public static final String INDEX_JS_URL = "https://hybrid.miniapp.taobao.com/index.js";
    /**
     * Header key set on a resource after the bridge-ready script is appended, so a later request
     * that gets the same Resource object does not append the script a second time.
     */
    public static final String ALIPAY_JS_BRIDGE_READY_FLAG = "alipayJsBridgeReadyJsInject";

    /**
     * Node for every resource load and the source of app id, start params and monitor data;
     * several methods dereference it without a null check.
     */
    private Page mPage;
    /**
     * Its view decides preload state and plugin reuse; currentWebViewIsPreload and
     * hasAlreadyLoadedThisPlugin call getView on it without a check, so it must not be null.
     */
    private Render mRender;

    /**
     * monitor event: the request is finish.
     */
    public static final String MONITOR_REQUEST_FINISH = "REQUEST_FINISH";

    public WVWebViewClient(Context context, Page page, Render render) {
        super(context);
        mPage = page;
        mRender = render;
    }

    /**
     * Returning true swallows the navigation. Returning the base result lets it proceed. For
     * example, "tel:1" is turned into an intent and launched, which returns true. An http URL goes
     * to the permission check, and only a successful result reaches the base client.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("shouldOverrideUrlLoading.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)Z", new Object[]{this, webView, url})).booleanValue();
        }
        ApiPermissionCheckResult checkResult;
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        String scheme = uri.getScheme();
        // Any scheme other than http and https is first tried as an intent URI; if parsing or
        // launching throws, the URL falls through to the permission check below.
        if (!"https".equals(scheme) && !"http".equals(scheme)) {
            try {
                final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Adding the browsable category and clearing the component and selector leave
                // resolution to implicit matching among activities that accept browsable links.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // Without a context nothing is launched, and control also reaches the permission
                // check.
                if (webView.getContext() != null) {
                    webView.getContext().startActivity(intent);
                    return true;
                }
            } catch (Throwable e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        }

        // When there is no authentication proxy or no app, the result is DENY, so the navigation
        // is blocked.
        if (RVProxy.get(AuthenticationProxy.class) != null && mPage.getApp() != null) {
            checkResult = RVProxy.get(AuthenticationProxy.class).interceptUrlForTiny(url, (mPage.getApp() != null ? mPage.getApp().getAppId() : ""), mPage, false);
        } else {
            checkResult = ApiPermissionCheckResult.DENY;
        }

        // A null or unsuccessful check result also returns true, which blocks the load.
        if (checkResult != null && checkResult.isSuccess()) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (WebResourceResponse) ipChange.ipc$dispatch("shouldInterceptRequest.(Lcom/uc/webview/export/WebView;Lcom/uc/webview/export/WebResourceRequest;)Lcom/uc/webview/export/WebResourceResponse;", new Object[]{this, webView, request});
        }

        // Subtype 1 counts each intercepted request; onReceivedError counts failures with subtype
        // 2.
        if (mPage != null && mPage.getApp() != null) {
            RVCountDispatcher.ResourceEvent resourceEvent = new RVCountDispatcher.ResourceEvent();
            resourceEvent.subtype = 1;
            RVProxy.get(RVCountDispatcher.class).dispatch(resourceEvent);
        }

        // A missing URL becomes the empty string, so the contains and startsWith checks below
        // cannot hit null.
        String uri = (request.getUrl() != null) ? request.getUrl().toString() : "";

        // In a preloaded view these three scripts return null, so the web view fetches them on its
        // own.
        if (!TextUtils.isEmpty(uri) && uri.contains("af-appx.min.css") && currentWebViewIsPreload()) {
            return null;
        }

        if (!TextUtils.isEmpty(uri) && uri.contains("af-appx.min.js") && currentWebViewIsPreload()) {
            return null;
        }

        if (!TextUtils.isEmpty(uri) && uri.contains("templateSnapshot.js") && currentWebViewIsPreload()) {
            return null;
        }

        // The preloaded view keeps a set of plugin URLs it has already run; a matching request
        // gets a comment-only script with the same permissive CORS and no-cache headers as the
        // other responses.
        if (this.hasAlreadyLoadedThisPlugin(uri) && currentWebViewIsPreload()) {
            //预加载的webview中已经加载过此插件，返回一段空的占位js
            String plugJS = "//This plugin resource has already execute.\n";
            ByteArrayInputStream inputStream = new ByteArrayInputStream(plugJS.getBytes());
            WebResourceResponse pluginWebResourceResponse = new WebResourceResponse("application/javascript", "utf-8", inputStream);
            Map<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Origin", "*");
            headers.put("Cache-Control", "no-cache");
            pluginWebResourceResponse.setResponseHeaders(headers);

            return pluginWebResourceResponse;
        }
        Resource resource = null;

        // For shop apps, the framework script from the global package pool gets renderComponents
        // data appended once, and the componentJS header marks that it has been done. Each other
        // branch sets resource to null, so the generic load below handles the URL instead.
        if (mPage != null && mPage.getApp() != null && TRiverUrlUtils.isShop(mPage.getApp()) && uri.startsWith("https://appx/af-appx.min.js")) {
            final byte[] componentJsData = getComponentJsData();

            ResourceQuery query = ResourceQuery.asUrl("https://appx/af-appx.min.js");
            resource = GlobalPackagePool.getInstance().get(query);
            if (resource != null && resource.getBytes().length > 0) {
                if (resource.getHeaders() == null || !resource.getHeaders().containsKey("componentJS")) {
                    // If no component data is found, mergeByteArray returns the pool bytes
                    // unchanged, and they are still marked with the header. For example, 100 pool
                    // bytes plus 20 component bytes give 120 bytes.
                    final byte[] bytes = mergeByteArray(resource.getBytes(), componentJsData);
                    if (bytes != null && bytes.length > 0) {
                        resource.setBytes(bytes);
                        resource.addHeader("componentJS", "true");
                    } else {
                        resource = null;
                    }
                } else {
                    resource = null;
                }
            } else {
                resource = null;
            }
        }

        try {
            // This applies only outside a preloaded view. With the switch off, null sends the
            // request to the network. A loaded resource is read fully into a string and served as
            // JavaScript. If the load returns null, the generic load below tries the same URL
            // again.
            if (!TextUtils.isEmpty(uri) && uri.contains("hybrid.miniapp.taobao.com/templateSnapshot.js") && !currentWebViewIsPreload()) {
                if (!TBShopOrangeController.enableTemplateJs()) {
                    return null;
                }

                ResourceLoadPoint appPoint = ExtensionPoint
                        .as(ResourceLoadPoint.class)
                        .node(mPage)
                        .create();

                ResourceLoadContext resourceLoadContext = ResourceLoadContext.newBuilder()
                        .originUrl(uri).build();
                resource = appPoint.load(resourceLoadContext);

                if (resource != null) {
                    final String content = IOUtils.read(resource.getStream());
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes());
                    WebResourceResponse pluginWebResourceResponse = new WebResourceResponse("application/javascript", "utf-8", inputStream);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Access-Control-Allow-Origin", "*");
                    headers.put("Cache-Control", "no-cache");
                    pluginWebResourceResponse.setResponseHeaders(headers);

                    return pluginWebResourceResponse;
                }
            }
        } catch (Exception e) {
            // A failure here is logged and reported as a custom monitor error, then the chain
            // continues with the next stages.
            RVLogger.e(TAG, e);

            Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("exception", e.toString());
            RVProxy.get(RVMonitor.class).error(getPage(), "RV_NATIVE_CUSTOM_ERROR",
                    "店铺-快照失败", "白屏-快照失败", new HashMap<String, String>(), extraInfo);
        }

        try {
            // When the switch is on outside a preloaded view, the index page request is served
            // from the templateSnapshot.html resource. Every "index.html" in the URL is replaced,
            // so "a/index.html" becomes "a/templateSnapshot.html". The original uri is kept for
            // the later checks. A hit adds a launch monitor point.
            if (mPage != null && TBShopOrangeController.enableNSR(mPage.getApp()) && !currentWebViewIsPreload() && uri.contains("hybrid.miniapp.taobao.com/index.html")) {

                ResourceLoadPoint appPoint = ExtensionPoint
                        .as(ResourceLoadPoint.class)
                        .node(mPage)
                        .create();

                ResourceLoadContext resourceLoadContext = ResourceLoadContext.newBuilder()
                        .originUrl(uri.replace("index.html", "templateSnapshot.html")).build();
                resource = appPoint.load(resourceLoadContext);

                if (resource != null) {
                    LaunchMonitorData appXLaunchMonitorData = LaunchMonitorUtils.getSubMonitorData(mPage);
                    if (appXLaunchMonitorData != null) {
                        appXLaunchMonitorData.addPoint("templateSnapshotHit");
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
            RVLogger.e(TAG, e);

            Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("exception", e.toString());
            RVProxy.get(RVMonitor.class).error(getPage(), "RV_NATIVE_CUSTOM_ERROR",
                    "店铺—骨架屏加载失败", "白屏-骨架屏失败", new HashMap<String, String>(), extraInfo);
        }

        // The rewrite changes only the URL used by the generic load and by later checks; if the
        // snapshot stage already produced a resource, that resource is still served.
        if (TROrangeController.useAppxIndexHtml() && uri.contains("hybrid.miniapp.taobao.com/index.html")) {
            // load the appx index page instead
            uri = "https://appx/index.html";
        }

        ResourceLoadPoint point;
        // The generic load runs only when no earlier stage produced a resource.
        if (resource == null) {
            point = ExtensionPoint
                    .as(ResourceLoadPoint.class)
                    .node(mPage)
                    .create();
            ResourceLoadContext resourceLoadContext = ResourceLoadContext.newBuilder()
                    .originUrl(uri).build();

            resource = point.load(resourceLoadContext);
        }

        //在预加载的index.js末尾追加一段代码，派发AlipayJSBridgeReady事件
        try {
            // Runs only in a preloaded view and only for an exact match on the index script URL;
            // the header check makes the append happen once for each Resource object.
            if (resource != null && uri.equals(INDEX_JS_URL) && currentWebViewIsPreload()) {
                if (resource.getHeaders() == null || !resource.getHeaders().containsKey(ALIPAY_JS_BRIDGE_READY_FLAG)) {
                    byte[] jsBridgeReadyCode = getAliPayJsBridgeReadyEventJsCode().getBytes();
                    byte[] bytes = mergeByteArray(resource.getBytes(), jsBridgeReadyCode);
                    resource.setBytes(bytes);
                    resource.addHeader(ALIPAY_JS_BRIDGE_READY_FLAG, "true");
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);

            Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("exception", e.toString());
            RVProxy.get(RVMonitor.class).error(getPage(), "RV_NATIVE_CUSTOM_ERROR",
                    "小程序-白屏1", "AlipayJSBridgeReady执行失败", new HashMap<String, String>(), extraInfo);
        }

        //白屏监控打点：af-appx.min.js、index.html或index.js未加载或内容为空
        if (!TextUtils.isEmpty(uri) && (resource == null || resource.getBytes().length < 1) && mPage != null && !TRiverUrlUtils.isShop(mPage.getApp())) {
            if (uri.contains("https://appx/af-appx.min.js")
                    || uri.contains("hybrid.miniapp.taobao.com/index.html") || uri.contains("hybrid.miniapp.taobao.com/index.js")) {
                Map<String, Object> extraInfo = new HashMap<>();
                extraInfo.put("resourceUrl", uri);
                RVProxy.get(RVMonitor.class).error(mPage, "RV_NATIVE_CUSTOM_ERROR",
                        "小程序-白屏2", "白屏-页面资源丢失", new HashMap<String, String>(), extraInfo);
            }
        }

        //小程序本地图片支持
        if (resource == null) {
            // URLs under the local resource prefix are mapped to a file path, and the file's bytes
            // are served. The MIME type is declared as image/jpeg for every file. A read failure
            // is logged, and resource stays null.
            if (request != null && request.getUrl() != null && !TextUtils.isEmpty(request.getUrl().toString()) && request.getUrl().toString().startsWith("https://resource/")) {
                try {
                    String path = FileUtils.apUrlToFilePath(request.getUrl().toString());
                    File imageFile = new File(path);
                    if (imageFile.exists()) {
                        byte[] bytes = IOUtils.readToByte(new FileInputStream(imageFile));
                        if (bytes != null) {
                            resource = new OfflineResource(uri, bytes, "image/jpeg");
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
        }

        // The response takes its MIME type, encoding and stream from the resource and adds the
        // same CORS and no-cache headers. The flow log marks it "from intercept" to tell it apart
        // from base-client responses. A logging failure is caught, so it cannot stop the return.
        if (resource != null) {
            RVLogger.d(TAG, "shouldInterceptRequest got resource: " + resource);
            WebResourceResponse webResourceResponse = new WebResourceResponse(
                    resource.getMimeType(), resource.getEncoding(), resource.getStream());

            Map<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Origin", "*");
            headers.put("Cache-Control", "no-cache");
            webResourceResponse.setResponseHeaders(headers);

            try {
                Map<String, Object> extra = new HashMap<>();
                extra.put("from", "intercept");
                RVProxy.get(RVMonitor.class).flowLog(
                        MONITOR_REQUEST_FINISH, "request finish: " + uri, "Render",
                        mPage != null && mPage.getApp() != null ? mPage.getApp().getAppId() : "",
                        mPage != null ? mPage.getPageURI() : "",
                        extra);
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }

            return webResourceResponse;
        }

        // Only a non-null base response is flow-logged, with no extra map; null lets the web view
        // load the URL itself.
        WebResourceResponse webResourceResponse = super.shouldInterceptRequest(webView, request);
        // 记录相关的请求到Trace中
        if (webResourceResponse != null) {
            try {
                RVProxy.get(RVMonitor.class).flowLog(
                        MONITOR_REQUEST_FINISH, "request finish: " + uri, "Render",
                        mPage != null && mPage.getApp() != null ? mPage.getApp().getAppId() : "",
                        mPage != null ? mPage.getPageURI() : "",
                        null);
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
            return webResourceResponse;
        }
        return null;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPageFinished.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)V", new Object[]{this, webView, url});
            return;
        }
        super.onPageFinished(webView, url);

        if (mPage != null && mPage.getRender() != null && mPage.getRender() instanceof ITRRender) {
            //通知模板快照渲染完成
            TemplateSnapshotPoint templateSnapshotPoint = ExtensionPoint.as(TemplateSnapshotPoint.class).node(mPage).create();
            templateSnapshotPoint.renderReady((ITRRender) mPage.getRender());
        }

        // The snapshot branch runs only when the app flags a snapshot or template snapshot hit.
        if (mPage != null && mPage.getApp() != null && (mPage.getApp().getBooleanValue("snapshotHit") || mPage.getApp().getBooleanValue("templateSnapshotHit"))) {
            App app = mPage.getApp();

            // Shop apps are skipped. The containsKey check adds the uc_t2_time point at most once
            // per launch data, even if several pages finish.
            if (app != null && app.getData(LaunchMonitorData.class) != null && !TRiverUrlUtils.isShop(app)) {
                LaunchMonitorData launchMonitorData = app.getData(LaunchMonitorData.class);
                if (launchMonitorData != null && !launchMonitorData.containsKey("uc_t2_time")) {
                    launchMonitorData.addPoint("uc_t2_time");
                }
            }

            // Only the home page records hits. It records them in both the sub-monitor data and
            // the page monitor data, and adds templateSnapshotHit to each when that flag is set.
            // Failures are logged and do not stop the remaining steps.
            if (RVSnapshotUtils.isHomePage(app, mPage.getPageURI())) {
                //针对快照命中的监控
                try {
                    LaunchMonitorData appXLaunchMonitorData = LaunchMonitorUtils.getSubMonitorData(mPage);
                    //快照命中打点
                    if (appXLaunchMonitorData != null) {
                        appXLaunchMonitorData.addPoint("snapshotHit");
                    }

                    if (mPage.getApp().getBooleanValue("templateSnapshotHit") && appXLaunchMonitorData != null) {
                        appXLaunchMonitorData.addPoint("templateSnapshotHit");
                    }

                    LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getPageMonitorData(mPage);
                    //快照命中打点
                    if (launchMonitorData != null) {
                        launchMonitorData.addPoint("snapshotHit");
                    }

                    if (mPage.getApp().getBooleanValue("templateSnapshotHit") && launchMonitorData != null) {
                        launchMonitorData.addPoint("templateSnapshotHit");
                    }

                } catch (Exception e) {
                    RVLogger.e(TAG, "snapshot hit monitor error!");
                }
            }

            // 使用超级启动图时, 若启动图仍在加载中则直接移除
            if (SplashUtils.useSuperSplash(mPage.getApp().getStartParams())) {
                SplashView splashView = mPage.getApp().getAppContext() == null ? null : mPage.getApp().getAppContext().getSplashView();
                // Only a splash still in LOADING status is exited; a splash in any other status is
                // left as it is.
                if (splashView != null && splashView.getStatus() == SplashView.Status.LOADING) {
                    splashView.exit(null);
                }
            }

            //页面首屏打点
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("[Snapshot]firstScreen", "firstScreen");
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("[Snapshot]firstScreenPaint", "firstScreenPaint");
        }

        //系统内核下注入JsBridge
        if (webView.getCurrentViewCoreType() == 2) {
            RVLogger.e(TAG, "Using system core, inject");
            Map params = new HashMap<>();
            params.put("startupParams", BundleUtils.toJSONObject(mPage.getStartParams()).toString());

            String result = WVRenderUtils.loadJsBridge(params, mPage, mPage.getRender().getRenderId());
            webView.loadUrl("javascript:" + result);
        }

        BaseRenderImpl baseRenderImpl;
        // Only BaseRenderImpl renders have a back-perform tracker; it is told the page has
        // finished loading.
        if (mRender != null && mRender instanceof BaseRenderImpl) {
            baseRenderImpl = (BaseRenderImpl) mRender;
            CommonBackPerform backPerform = baseRenderImpl.getBackPerform();
            if (backPerform != null) {
                backPerform.updatePageStatus(CommonBackPerform.FINISHED);
            }
        }

        JSONObject extra = new JSONObject();
        // This client always reports isPreload as "false" in the load-finished event.
        extra.put("isPreload", "false");

        RemoteLogUtils.eventLog("Triver/Runtime/Render", "LOAD_MAIN_HTML_FINISHED",
                TRiverUtils.getSessionId(mPage), mPage, extra);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog(
                "Render",
                "End render load url");
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onReceivedError.(Lcom/uc/webview/export/WebView;ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, webView, new Integer(errorCode), description, failingUrl});
            return;
        }
        if (mPage != null && mPage.getApp() != null) {
            RVCountDispatcher.ResourceEvent resourceEvent = new RVCountDispatcher.ResourceEvent();
            resourceEvent.subtype = 2;
            RVProxy.get(RVCountDispatcher.class).dispatch(resourceEvent);
        }

        JSONObject extra = new JSONObject();
        extra.put("failingUrl", failingUrl);
        RemoteLogUtils.errorLog("Triver/Runtime/Render", "ON_WEBVIEW_ERROR",
                TRiverUtils.getSessionId(mPage), mPage,
                String.valueOf(errorCode), description, extra);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onReceivedSslError.(Lcom/uc/webview/export/WebView;Lcom/uc/webview/export/SslErrorHandler;Landroid/net/http/SslError;)V", new Object[]{this, webView, sslErrorHandler, sslError});
            return;
        }
        try {
            JSONObject extra = new JSONObject();
            if (sslError != null) {
                extra.put("url", sslError.getUrl());
            }
            RemoteLogUtils.errorLog("Triver/Runtime/Render", "ON_WEBVIEW_SSL_ERROR",
                    TRiverUtils.getSessionId(mPage), mPage, SSL_ERROR_CODE, SSL_ERROR, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sslErrorHandler.cancel();
    }

    /**
     * Joins the two arrays with bt1 first, so [1,2] and [3] give [1,2,3]. If only one array is
     * null, the other one is returned itself. If both are null, the result is an empty array. If
     * the combined length passes the int range, the size becomes negative and the allocation
     * throws.
     */
    public static byte[] mergeByteArray(byte[] bt1, byte[] bt2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (byte[]) ipChange.ipc$dispatch("mergeByteArray.([B[B)[B", new Object[]{bt1, bt2});
        }

        if (bt1 == null && bt2 != null) {
            return bt2;
        } else if (bt2 == null && bt1 != null) {
            return bt1;
        } else if (bt1 == null && bt2 == null) {
            return new byte[0];
        }

        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }


    /**
     * True only when the render's view is a WMLTRWebView that reports itself as preloaded; any
     * other view counts as not preloaded.
     */
    public boolean currentWebViewIsPreload() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("currentWebViewIsPreload.()Z", new Object[]{this})).booleanValue();
        }
        if (mRender.getView() instanceof WMLTRWebView) {
            return ((WMLTRWebView) (mRender.getView())).isPreload();
        } else {
            return false;
        }
    }

    /**
     * Checks the view's set of loaded plugin URLs for an exact string match. A null URL, a view of
     * another type or a missing set all give false.
     */
    private boolean hasAlreadyLoadedThisPlugin(String pluginUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hasAlreadyLoadedThisPlugin.(Ljava/lang/String;)Z", new Object[]{this, pluginUrl})).booleanValue();
        }

        if (pluginUrl == null) {
            return false;
        }

        if (mRender.getView() instanceof WMLTRWebView) {
            Set<String> alreadyLoadedPluginUrlSet = ((WMLTRWebView) (mRender.getView())).getAlreadyLoadedPluginUrlSet();
            if (alreadyLoadedPluginUrlSet != null) {
                return alreadyLoadedPluginUrlSet.contains(pluginUrl);
            }
        }
        return false;
    }

    /**
     * Builds the component script URL from the https scheme, the host of the page URI and the path
     * /renderComponents.js. It loads that URL through the page's resource point first and falls
     * back to the cache. It returns null when neither has data. A malformed page URI skips
     * straight to the cache.
     */
    private byte[] getComponentJsData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (byte[]) ipChange.ipc$dispatch("getComponentJsData.()[B", new Object[]{this});
        }

        byte[] bytesData = null;

        String componentJsUrl = null;
        try {
            componentJsUrl = "https://" + new URL(mPage.getPageURI()).getHost() + "/renderComponents.js";
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        //renderComponents.js先从包中加载
        Resource componentResource = null;
        if (componentJsUrl != null) {
            ResourceLoadPoint resourceLoadPoint = ExtensionPoint
                    .as(ResourceLoadPoint.class)
                    .node(mPage).create();
            ResourceLoadContext resourceComponentJsLoadContext = ResourceLoadContext
                    .newBuilder().originUrl(componentJsUrl).build();
            componentResource = resourceLoadPoint.load(resourceComponentJsLoadContext);
        }

        if (componentResource != null) {
            bytesData = componentResource.getBytes();
            if (bytesData != null) {
                RVLogger.d("ComponentJs", "componentJs in pkg.");
            }
        }

        if (bytesData == null) {
            //包中没有时从缓存读取
            final String componentJs = ComponentJsCache.readComponentJsInWebViewResource();
            if (componentJs != null) {
                bytesData = componentJs.getBytes();
            }
            // This log line runs whenever the package had no data, whether or not the cache
            // returned something.
            RVLogger.d("ComponentJs", "componentJs not in pkg.");
        }

        return bytesData;
    }

    public Page getPage() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Page) ipChange.ipc$dispatch("getPage.()Lcom/alibaba/ariver/app/api/Page;", new Object[]{this});
        }

        return mPage;
    }

    /**
     * Builds a self-invoking script that creates the bridge-ready event and dispatches it on
     * document, neither bubbling nor cancelable, with console logs before and after. The leading
     * newline keeps it from joining the last line of the script it is appended to.
     */
    private String getAliPayJsBridgeReadyEventJsCode() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getAliPayJsBridgeReadyEventJsCode.()Ljava/lang/String;", new Object[]{this});
        }
        return "\n" +
                "(function() {\n" +
                "    console.log(\"load AlipayJSBridge dispatchEvent AlipayJSBridgeReady start\")\n" +
                "\tvar l = document.createEvent('Events');\n" +
                "\tl.initEvent('AlipayJSBridgeReady', !1, !1);\n" +
                "\tdocument.dispatchEvent(l);\n" +
                "\tconsole.log(\"load AlipayJSBridge dispatchEvent AlipayJSBridgeReady end\")\n" +
                "})()";
    }

    // Dispatches super calls by method signature hash for instant reload
    public static Object ipc$super(WVWebViewClient client, String methodSignature, Object... args) {
        try {
            // The hash of the signature string picks one of the three super$ helpers. An unknown
            // signature throws InstantReloadException naming the signature and this class, and
            // rethrow$ passes on any throwable unwrapped.
            int hashCode = methodSignature.hashCode();
            if (hashCode == -1725202173) {
                return client.super$shouldInterceptRequest((WebView) args[0], (WebResourceRequest) args[1]);
            } else if (hashCode == -623958539) {
                return client.super$shouldOverrideUrlLoading((WebView) args[0], (String) args[1]);
            } else if (hashCode == -332805219) {
                client.super$onPageFinished((WebView) args[0], (String) args[1]);
                return null;
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()),
                    "com/alibaba/triver/triver_render/render/WVWebViewClient"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked generic cast lets a checked throwable leave without being declared; the
     * RuntimeException return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These three helpers expose the base-class implementations that the overrides above shadow,
     * so ipc$super can still reach them from outside the class.
     */
    private void super$onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    private boolean super$shouldOverrideUrlLoading(WebView webView, String url) {
        return super.shouldOverrideUrlLoading(webView, url);
    }

    private WebResourceResponse super$shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        return super.shouldInterceptRequest(webView, request);
    }
}
