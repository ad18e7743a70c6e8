/*
 * Renders a mini-app page in a web view and connects it to the engine's render bridge. The
 * constructor picks the web view: it builds a nested-scrolling or standard view for embedded
 * pages, and otherwise reuses the supplied view or builds a new one. It may also wrap the view in
 * a pull-down refresh layout. init() installs the chrome and page clients and injects the bridge,
 * plugin and input scripts. load() checks URL permission, then either renders the URL or, for a
 * preloaded view already holding index.html, syncs the hash, draws a template snapshot obtained
 * from getTSRData and triggers the index script. Resume, pause and destroy are forwarded to the
 * web view and to every embed view of the page; the destroy work is deferred on the main thread.
 */
package com.alibaba.triver.triver_render.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IAttachBottom;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.view.EmbedPageContext;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.ExitCallback;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.point.TemplateSnapshotPoint;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.preload.tsr.TSRResource;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.render.ITRRender;
import com.alibaba.triver.kit.api.systemInfo.SystemInfoUtil;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.prefetch.mtop.ShopFetchCache;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.triver_render.extension.PagePulldownPoint;
import com.alibaba.triver.triver_render.performance.TRPageTracker;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.alibaba.triver.triver_render.view.refresh.RefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverPullDownHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverSwipeRefreshLayout;
import com.taobao.etao.R;
import com.uc.webview.export.WebSettings;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The constructor, init() and load() share the web view, page and start parameters held below, and
 * they must run in that order because each uses what the previous one set up.
 */
public class WVRenderImpl extends BaseRenderImpl implements ITRRender {
    private static final String TAG = "WVRenderImpl";

    public static final String MONITOR_CREATE_RENDER_FINISH = "CREATE_RENDER_FINISH";
    public static final String MONITOR_RENDER_DESTROY       = "RENDER_DESTROY";

    /**
     * Assigned once in the constructor. Later code casts it to WMLTRWebView and, in init, to
     * WVUCWebView, so any view placed here must satisfy both casts.
     */
    public WMLWebView    mWebView;
    /**
     * The DataNode handed to the constructor, cast to Page. The deferred destroy task sets it to
     * null, after which the null checks in other methods fall through.
     */
    public Page          mPage;
    private RenderBridge    mRenderBridge;
    public  Activity        mActivity;
    /**
     * Read only by load, which takes the optional backgroundColor start parameter from it.
     */
    public  CreateParams    mCreateParams;
    /**
     * Handed unchanged to the chrome client that init creates.
     */
    private Handler         mRenderChannelHandler;
    /**
     * Holds the combined bridge, plugin and input script that init built when injection took
     * place.
     */
    private String finalJS = null;
    /**
     * Set by init when the web view reports core type 2; in that case no script is injected and an
     * error is reported instead.
     */
    private boolean   needDowngrade;
    private Context   mContext;
    private Bundle    mStartParams;
    /**
     * Exists only when enableEmbedWeexPullDown is true; getView then returns this layout instead
     * of the bare web view.
     */
    private ViewGroup refreshLayout;
    /**
     * True only when the app is embedded in Weex and pull-down is not turned off. See the worked
     * cases in the constructor.
     */
    private final boolean enableEmbedWeexPullDown;

    /**
     * Error code and message logged by load when the URL permission check does not succeed.
     */
    private static final String PERMISSION_FAILED_ERROR_CODE = "-9002";
    private static final String PERMISSION_FAILED_ERROR_MESSAGE = "page permission deny";

    /**
     * The steps run in order: read the start params, create the refresh layout, then create or
     * adopt the web view. The web view is added to the layout only at the end. renderWebView is
     * used only when the page context is not an EmbedPageContext.
     */
    public WVRenderImpl(RVEngine engine,
                        Activity activity,
                        DataNode node,
                        CreateParams params,
                        WMLTRWebView renderWebView,
                        @NonNull Handler h5RenderChannelHandler) {
        super(engine, activity, node, params);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Start create render");
        mPage = (Page) node;
        mContext = activity.getApplicationContext();

        // Installs the process-wide embed view provider through RVProxy for every app except the
        // one whose id equals this literal, and also when the page or its app is missing.
        if (mPage == null || mPage.getApp() == null || !("68687029".equals(mPage.getApp().getAppId()))) {
            RVProxy.set(EmbedViewProvider.class, new WVEmbedViewProvider(params != null ? params.startParams : null));
        }

        if (mPage != null && mPage.getApp() != null) {
            mStartParams = mPage.getApp().getStartParams();
        }
        boolean embedInWeex = mStartParams != null && mStartParams.getBoolean("embedInWeex");
        // A missing bundle enables pull-down, but a bundle without the key disables it, because
        // getBoolean defaults to false. For example, with params {embedInWeex:true},
        // enablePullDown is false and no refresh layout is built. With {embedInWeex:true,
        // enablePullDown:true}, both flags hold.
        boolean enablePullDown = mStartParams == null || mStartParams.getBoolean("enablePullDown");
        enableEmbedWeexPullDown = embedInWeex && enablePullDown;
        mRenderChannelHandler = h5RenderChannelHandler;

        //默认CommonBackPerformer返回
        if (!WVRenderUtils.closeGoBackEvent()) {
            // The installed performer does no navigation and reports false to the callback.
            setBackPerform(new CommonBackPerform(this){
                @Override
                public void performBack(GoBackCallback callback) {
                    callback.afterProcess(false);
                }
            });
        }
        // Runs before the web view exists so that the last step of the constructor can nest the
        // view inside the layout.
        createRefreshLayout(enableEmbedWeexPullDown);
        // Embedded pages always get a freshly built view, configured here. The renderWebView
        // argument is ignored on this path.
        if (mPage.getPageContext() instanceof EmbedPageContext) {
            Context context = mPage.getApp().getAppContext().getContext();
            if (embedInWeex) {
                // The nested-scrolling view must still be a WMLTRWebView, because the settings
                // code below casts to that type.
                mWebView = new WVNestedScrollingWebView(activity, mPage);
            } else {
                mWebView = new WMLTRWebView(activity, mPage);
                View view = mWebView._getRootView();
                // Sizes the root view from the container dimensions, so params must be non-null on
                // this path.
                view.setLayoutParams(new ViewGroup.LayoutParams(params.containerWidth, params.containerHeight));
            }

            WebSettings settings = ((WMLTRWebView) mWebView).getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            // Overview mode is enabled only for views that are not embedded in Weex.
            if (!embedInWeex) {
                settings.setLoadWithOverviewMode(true);
            }
            ((WMLTRWebView) mWebView).setVerticalScrollBarEnabled(true);
            ((WMLTRWebView) mWebView).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // A plain client for now. init() replaces it with a page-aware client.
            mWebView.setWebViewClient(new WVUCWebViewClient(context));
        } else {
            // A supplied view is rebound to this page and activity before reuse. It may be a
            // preloaded view, which load() later checks with isPreload().
            if (renderWebView != null) {
                renderWebView.setPage(mPage);
                renderWebView.setOuterCtx(activity);
                mWebView = renderWebView;
            } else {
                mWebView = new WMLTRWebView(activity, mPage);
            }
        }

        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "End create render");
        mActivity = activity;

        try {
            // The monitor log is best effort. Any exception it throws is swallowed so that
            // construction still completes.
            RVProxy.get(RVMonitor.class).flowLog(WVRenderImpl.MONITOR_CREATE_RENDER_FINISH, "Render create finish", "Render", (mPage != null && mPage.getApp() != null) ? mPage.getApp().getAppId() : "", (mPage != null) ? mPage.getPageURI() : "", null);
        } catch (Exception e) {
        }
        // Gives the root view a fixed resource id, whichever view type was chosen above.
        mWebView._getRootView().setId(R.id.bvn);
        if (mWebView instanceof WVUCWebView) {
            // Only WVUCWebView instances that have an app get the page performance tracker as
            // their delegate.
            if (mPage != null && mPage.getApp() != null) {
                ((WVUCWebView) mWebView).setPerformanceDelegate(new TRPageTracker(mPage.getApp()));
            }
        }

        try {
            // Registers the trace-debug extension on the page's app. Any failure is logged at
            // debug level and does not stop construction.
            ExtensionManager extensionManager = RVProxy.get(RVExtensionService.class).getExtensionManager();
            if (extensionManager != null && mPage != null) {
                extensionManager.registerExtensionByPoint(mPage.getApp(), TraceDebugPoint.class, ExtensionPoint.as(TraceDebugPoint.class).create());
            }
        } catch (Throwable t) {
            RVLogger.d(TAG, t.getMessage());
        }

        // Fills the refresh layout with the web view, so pull gestures on the page drive the
        // layout.
        if (enableEmbedWeexPullDown && refreshLayout != null) {
            refreshLayout.addView(mWebView._getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Turns on only pull-to-refresh. Load-more and second-floor stay off. The pull distance is set
     * to 30 and the refresh trigger distance to 350, in the layout's own units.
     */
    private void createRefreshLayout(boolean enablePullDown) {
        if (enablePullDown) {
            refreshLayout = new TriverSwipeRefreshLayout(mContext);
            ((TriverSwipeRefreshLayout) refreshLayout).enablePullRefresh(true);
            ((TriverSwipeRefreshLayout) refreshLayout).enableLoadMore(false);
            ((TriverSwipeRefreshLayout) refreshLayout).enableSecondFloor(false);
            ((TriverSwipeRefreshLayout) refreshLayout).setPullRefreshDistance(30);
            ((TriverSwipeRefreshLayout) refreshLayout).setDistanceToRefresh(350);
            ((TriverSwipeRefreshLayout) refreshLayout).setHeaderView(new TriverPullDownHeader(mContext));
            ((TriverSwipeRefreshLayout) refreshLayout).setOnPullRefreshListener(new TriverSwipeRefreshLayout.OnPullRefreshListener() {
                @Override
                public void onRefreshStateChanged(RefreshHeader.RefreshState oldState, RefreshHeader.RefreshState newState) {

                }

                @Override
                public void onPullDistance(int distance) {
                    // Only the pull distance is acted on. Each reported distance goes to the app's
                    // PagePulldownPoint extension, while state changes and refresh do nothing
                    // here.
                    RVLogger.d(TAG, "onPullDistance: " + distance);
                    if (mPage != null && mPage.getApp() != null) {
                        ExtensionPoint.as(PagePulldownPoint.class)
                                .node(mPage.getApp()).create().onReachPullRefreshDistance(mPage.getApp(),distance);
                    }
                }

                @Override
                public void onRefresh() {

                }
            });
        }
    }

    /**
     * Must run after the constructor and before load(), because load() relies on the clients and
     * the injected scripts set up here.
     */
    @Override
    public void init() {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Start init render");
        mRenderBridge = new WVRenderBridge(mPage, this);
        // The chrome client receives both the engine bridge and this render's bridge, together
        // with the channel handler passed to the constructor.
        mWebView.setWebChromeClient(new WVChromeClientImpl(mPage, getEngine().getBridge(), mRenderBridge, mRenderChannelHandler));

        // Shop apps get a dedicated web view client; all other apps get the generic one. Either
        // one replaces the client set in the constructor.
        if (TRiverUrlUtils.isShop(mPage.getApp())) {
            mWebView.setWebViewClient(new ShopWVWebViewClient(mContext, mPage, this));
        } else {
            mWebView.setWebViewClient(new WVWebViewClient(mContext, mPage, this));
        }

        ((WMLTRWebView) mWebView).setAttachBottomListener(new IAttachBottom() {
            @Override
            public void onAttachBottom() {
                // When the view reaches its bottom, the page receives a tbViewScrollToLower event
                // with body {data:{tbViewScrollToLower:true}}.
                JSONObject orderBody = new JSONObject();
                JSONObject tbViewData = new JSONObject();
                tbViewData.put("tbViewScrollToLower" , true);
                orderBody.put("data" , tbViewData);
                EngineUtils.sendToRender(WVRenderImpl.this, "tbViewScrollToLower", orderBody, null);
            }
        });

        // The start bundle is serialized to a JSON string under the startupParams key. It is left
        // out when there are no start params.
        Map<String, String> startupParams = new HashMap<>();
        if (mStartParams != null) {
            startupParams.put("startupParams", BundleUtils.toJSONObject(mStartParams).toString());
        }
        StringBuilder stringBuilder = new StringBuilder();
        // A preloaded view gets the preload variant of the bridge script. Both variants are keyed
        // by this page's render id.
        if (mWebView instanceof WMLTRWebView && ((WMLTRWebView) mWebView).isPreload()) {
            stringBuilder.append(WVRenderUtils.loadJsBridgeByPreload(startupParams, mPage, mPage.getRender().getRenderId()));
        } else {
            stringBuilder.append(WVRenderUtils.loadJsBridge(startupParams, mPage, mPage.getRender().getRenderId()));
        }

        final String bridgeJs = stringBuilder.toString();
        RVLogger.d(TAG, "onPageFinished, inject bridge: " + bridgeJs);

        // Core type 2 switches to the downgrade branch, where nothing is injected.
        needDowngrade = ((WVUCWebView) mWebView).getCurrentViewCoreType() == 2;

        if (!needDowngrade) {
            RVLogger.e(TAG, "Using uc core, inject");
            AppModel appModel = mPage.getApp().getData(AppModel.class);
            String pluginInjectCode = "";
            boolean hasPluginModel = false;
            // Plugin code is produced only when the app info lists at least one plugin.
            if (appModel != null &&
                    appModel.getAppInfoModel() != null &&
                    appModel.getAppInfoModel().getPlugins() != null &&
                    appModel.getAppInfoModel().getPlugins().size() > 0) {
                List<PluginModel> pluginModels = appModel.getAppInfoModel().getPlugins();
                StringBuilder pluginsIndexes = new StringBuilder(); // builds window.__appxPlugins = ['__plugins__/<appId>/index.js',...]
                for (int index = 0; index < pluginModels.size(); index++) {
                    // Each entry ends with a comma, so two plugins A and B produce
                    // ['__plugins__/A/index.js','__plugins__/B/index.js',]. JavaScript accepts the
                    // trailing comma in an array literal.
                    pluginsIndexes.append("'__plugins__/").append(pluginModels.get(index).getAppId()).append("/index.js',");
                }
                pluginInjectCode = "window.__appxPlugins = [" + pluginsIndexes.toString() + "]";
                RVLogger.d(TAG, "plugin inject code in webview: " + pluginInjectCode);
                hasPluginModel = true;
            } else {
                pluginInjectCode = "window.__appxPlugins = [";
            }
            // Without plugins the plugin part is cleared, so only the bridge script and the input
            // flag are injected.
            if (!hasPluginModel) {
                pluginInjectCode = "";
            }

            StringBuilder inputJS = new StringBuilder();
            // The orange switch decides whether the page is told to use native input.
            if (TROrangeController.useNativeInput(mPage.getApp())) {
                inputJS.append(";window.ENABLEINPAGEINPUT = true;");
            }
            // The order is bridge script, then plugin list, then input flag. For example, with one
            // plugin and native input enabled, the result is bridge + "window.__appxPlugins =
            // [...]" + ";window.ENABLEINPAGEINPUT = true;".
            finalJS = bridgeJs + pluginInjectCode + inputJS.toString();
            // A preloaded view already has its document, so the script runs at once. Otherwise it
            // is handed to injectJsEarly for the page that render() will load later.
            if (((WMLTRWebView) mWebView).isPreload()) {
                mWebView.evaluateJavascript(finalJS);
            } else {
                ((WMLTRWebView) mWebView).injectJsEarly(finalJS);
            }
        } else {
            // Reports the downgrade as a web view error, with empty property and extra maps.
            RVProxy.get(RVMonitor.class).error(mPage, "RV_WEBVIEW_ERROR", "H5UCFailUseSysWebview", "Webview Error", new HashMap<String, String>(), new HashMap<String, Object>());
        }
        // Timestamps use elapsedRealtime, which can be compared with the other stage logs.
        RVLogger.d("RVPerformanceTracker", String.format("Track[Stage] %s, [timeStamp] %d", "renderInitFinish", SystemClock.elapsedRealtime()));
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "End init render");
    }

    @Override
    public View getView() {
        // With embedded pull-down, the host gets the refresh layout that contains the web view,
        // not the web view itself.
        if (enableEmbedWeexPullDown) {
            return refreshLayout;
        }
        return mWebView._getRootView();
    }

    @Override
    public String getAppId() {
        // Any exception, for example when mPage has already been cleared by destroy, makes this
        // return an empty string.
        try {
            return mPage.getApp().getAppId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public Activity getActivity() {
        return this.mActivity;
    }

    @Override
    public void setScrollChangedCallback(final ScrollChangedCallback scrollChangedCallback) {
        // A WMLWebView root takes the callback directly. Otherwise, on API levels above 23,
        // absolute positions are turned into deltas: scrollY 300 with oldScrollY 250 gives
        // onScroll(0, 50). On API 23 and below nothing is registered.
        if (mWebView._getRootView() != null && (mWebView._getRootView() instanceof WMLWebView)) {
            ((WMLWebView) mWebView._getRootView()).setScrollListener(scrollChangedCallback);
        } else if (Build.VERSION.SDK_INT > 23) {
            mWebView._getRootView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollChangedCallback.onScroll(scrollX - oldScrollX, scrollY - oldScrollY);
                }
            });
        }
    }


    @Override
    public int getScrollY() {
        // Reads the root view's scroll offset, which is not necessarily the inner content view's.
        return mWebView._getRootView().getScrollY();
    }

    @Override
    public Bundle getStartParams() {
        // Reads live from the app, unlike mStartParams, which was captured once in the
        // constructor.
        if (mPage != null && mPage.getApp() != null) {
            return mPage.getApp().getStartParams();
        }
        return null;
    }

    @Nullable
    @Override
    public Bitmap getCapture(int type) {
        try {
            // Type 0 captures the root view and type 2 captures the page's activity. Any other
            // type, or any exception, returns null.
            if (type == 0) {
                return RenderUtils.captureBitmapByView(mWebView._getRootView());
            } else {
                if (type == 2) {
                    return RenderUtils.captureBitmapByActivity(mPage.getPageContext().getActivity());
                } else {
                    RVLogger.e(TAG, "unknown type");
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getCapture exception:", e);
        }
        return null;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return mRenderBridge;
    }

    @Override
    public int getPageId() {
        try {
            // The render id must be a decimal string: "3" gives 3, while a non-numeric id is
            // logged and gives 0.
            return Integer.valueOf(getRenderId());
        } catch (Exception e) {
            RVLogger.e(TAG, e.getMessage());
        }
        return 0;
    }

    @Override
    public void evaluateJavascript(String code) {
        if (mWebView != null) {
            mWebView.evaluateJavascript(code);
        }
    }

    /**
     * Compares the raw fragment of the requested URL with the decoded fragment of the view's
     * current URL. It changes window.location.hash only when they differ. For example, a request
     * for index.html#/pages/a while the view shows #/pages/b runs window.location.hash =
     * "/pages/a";. JSON.toJSONString produces the quoted, escaped literal. Malformed URLs are
     * printed and the method does nothing else.
     */
    private void updatePreloadWebViewUrlHash(LoadParams params) {
        try {
            URL urlMain = new URL(params.url);
            URI uriMain = urlMain.toURI();
            String fragmentMain = uriMain.getRawFragment();

            String url = mWebView.getUrl();
            URL urlHash = new URL(url);
            URI uriHash = urlHash.toURI();
            String fragmentHash = uriHash.getFragment();
            if (TextUtils.equals(fragmentHash, fragmentMain)) {
                return;
            }

            String code = "window.location.hash = " + JSON.toJSONString(String.valueOf(fragmentMain)) + ";";
            mWebView.evaluateJavascript(code);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * The permission result selects one of three paths: a direct render, reuse of a preloaded
     * view, or an error page. The background color is applied after whichever path ran.
     */
    @Override
    public void load(LoadParams params) {
        super.load(params);
        JSONObject object = new JSONObject();
        object.put("url", params.url);
        RemoteLogUtils.eventLog("Triver/Runtime/Render", "LOAD_MAIN_HTML", TRiverUtils.getSessionId(getStartParams()), mPage, object);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Start render load url");
        // Without an AuthenticationProxy the result is DENY, so the error page is loaded.
        ApiPermissionCheckResult apiPermissionCheckResult = RVProxy.get(AuthenticationProxy.class) != null ?
                RVProxy.get(AuthenticationProxy.class).interceptUrlForTiny(params.url, getAppId(), mPage, false)
                : ApiPermissionCheckResult.DENY;
        if (apiPermissionCheckResult != null && apiPermissionCheckResult.isSuccess()) {
            LaunchMonitorData data = LaunchMonitorUtils.getSubMonitorData(mPage);
            // The loadMainHtml point is recorded only once per monitor data, even if load runs
            // again.
            if (data != null && !data.containsKey("loadMainHtml")) {
                data.addPoint("loadMainHtml");
            }
            // A direct render happens unless both conditions hold: the URL contains index.html and
            // the view is preloaded. Only then is the already loaded document reused.
            if (!params.url.contains("index.html") || !((WMLTRWebView) mWebView).isPreload() ) {
                mWebView.render(params.url);
            } else {
                ((WMLTRWebView) mWebView).initRenderSettings(this.mPage);
                updatePreloadWebViewUrlHash(params);
                object.put("isPreload", "true");
                RemoteLogUtils.eventLog("Triver/Runtime/Render", "LOAD_MAIN_HTML_FINISHED", TRiverUtils.getSessionId(mPage), mPage, object);
                // When the view is attached, the snapshot and index script run now. Otherwise one
                // retry is posted on the main looper after 50 ms, and it does not check attachment
                // again.
                if (mWebView.isAttached()) {
                    // Snapshot v2 delegates to the TemplateSnapshotPoint extension. Without it,
                    // the snapshot is rendered inline by renderTemplateSnapshot.
                    if (TBShopOrangeController.enableSnapshotV2()) {
                        ExtensionPoint.as(TemplateSnapshotPoint.class).node(mPage).create().renderReady(this);
                    } else {
                        renderTemplateSnapshot();
                    }
                    requestIndexJsResourceToPreloadWebView();
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (TBShopOrangeController.enableSnapshotV2()) {
                                ExtensionPoint.as(TemplateSnapshotPoint.class).node(mPage).create().renderReady(WVRenderImpl.this);
                            } else {
                                renderTemplateSnapshot();
                            }
                            requestIndexJsResourceToPreloadWebView();
                        }
                    }, 50);
                }
            }
        }else {
            // A denied or null permission result is logged with the page-permission error code,
            // and the error page is rendered instead of the requested URL.
            RemoteLogUtils.errorLog("Triver/Runtime/Render", "LOAD_MAIN_HTML_PERMISSION_FAIL", TRiverUtils.getSessionId(getStartParams()), mPage, PERMISSION_FAILED_ERROR_CODE, PERMISSION_FAILED_ERROR_MESSAGE, object);
            mWebView.render("https://market.m.taobao.com/app/xaas/miniapp-webview-error/pages/index");
        }
        // The value is parsed as a decimal int and made fully opaque. For example, "16777215"
        // (0xFFFFFF) | 0xFF000000 gives opaque white. A non-numeric value makes Integer.valueOf
        // throw.
        if ( mCreateParams != null && mCreateParams.startParams != null && mCreateParams.startParams.containsKey("backgroundColor")) {
            ((WMLTRWebView) mWebView).getCoreView().setBackgroundColor(Integer.valueOf(String.valueOf(mCreateParams.startParams.get("backgroundColor"))) | 0xFF000000);
        }
    }

    /**
     * If the view has already executed the index script, only the bridge-ready event is fired.
     * Otherwise a script element is appended to the body to load the hosted index script.
     */
    public void requestIndexJsResourceToPreloadWebView() {
        if (mWebView instanceof WMLTRWebView && ((WMLTRWebView) mWebView).isPreExeIndexJs()) {
            requestAlipayReady();
            return;
        }
        String code = "var newscript = document.createElement(\"script\");\n" +
                      "newscript.src=\"https://hybrid.miniapp.taobao.com/index.js\";\n" +
                      "document.body.appendChild(newscript);\n";
        mWebView.evaluateJavascript(code);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "start request index Js code");
    }

    /**
     * Fires the ready event so that page code waiting for the bridge starts running, then logs the
     * stage.
     */
    private void requestAlipayReady() {
        String code = getAliPayJsBridgeReadyEventJsCode();
        mWebView.evaluateJavascript(code);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "index js already exe, request aliPayReady");
    }

    /**
     * The event is created with bubbles and cancelable both false (!1), and it is dispatched on
     * the document.
     */
    private String getAliPayJsBridgeReadyEventJsCode() {
        return "\n(function() {\n" +
                "    console.log(\"load AlipayJSBridge dispatchEvent AlipayJSBridgeReady start\")\n" +
                "\tvar l = document.createEvent('Events');\n" +
                "\tl.initEvent('AlipayJSBridgeReady', !1, !1);\n" +
                "\tdocument.dispatchEvent(l);\n" +
                "\tconsole.log(\"load AlipayJSBridge dispatchEvent AlipayJSBridgeReady end\")\n" +
                "})()";
    }

    /**
     * Runs only when the NSR switch for the app and the template-JS switch are both on. It calls
     * getTSRData, which blocks this thread for up to the retry count times 50 ms. Nothing is drawn
     * unless both the template data and the system info are non-empty.
     */
    public void renderTemplateSnapshot() {
        if (mPage != null && TBShopOrangeController.enableNSR(mPage.getApp())
                && TBShopOrangeController.enableTemplateJs()) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Render Template Snapshot");
            String tsrData = getTSRData(this.mPage);
            String systemInfo = SystemInfoUtil.getSystemInfoInner(this.mPage);
            if (!TextUtils.isEmpty(tsrData) && !TextUtils.isEmpty(systemInfo)) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("templateSnapshotData", tsrData);
                    object.put("systemInfoData", systemInfo);
                    RemoteLogUtils.eventLog("Triver/Runtime/Render", "RENDER_TEMPLATE_SNAPSHOT", TRiverUtils.getSessionId(this.mPage), this.mPage, object);
                    // The splash view is dismissed before the snapshot is drawn, so the snapshot
                    // becomes visible.
                    if (mPage != null && mPage.getApp() != null && mPage.getApp().getAppContext() != null && mPage.getApp().getAppContext().getSplashView() != null) {
                        mPage.getApp().getAppContext().getSplashView().exit(null);
                    }
                    // The typeof guard makes the call a no-op on pages that do not define
                    // renderTemplateSnapshot. Both values are passed as JSON string literals.
                    String code = ";(typeof window.renderTemplateSnapshot === 'function') && window.renderTemplateSnapshot({" +
                            "data:" + JSON.toJSONString(tsrData) + ",systemInfo:" + JSON.toJSONString(systemInfo) + "});";
                    mWebView.evaluateJavascript(code);

                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Render TemplateSnapshot execute");
                    // The snapshot hit is recorded in both the sub-monitor data and the
                    // page-monitor data, for each one that exists.
                    LaunchMonitorData subData = LaunchMonitorUtils.getSubMonitorData(mPage);
                    if (subData != null) {
                        subData.addPoint("templateSnapshotRenderHit");
                    }
                    LaunchMonitorData data = LaunchMonitorUtils.getPageMonitorData(mPage);
                    if (data != null) {
                        data.addPoint("templateSnapshotRenderHit");
                    }
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable);
                }
            }
        }
    }

    /**
     * Blocks the caller while a Timer thread polls every 50 ms, starting at once. Shop apps poll
     * the cached fetch result for the ori_url start parameter. Other apps poll the preload
     * scheduler for a TSR resource by start token, using -1 when there is no app. For example,
     * with a retry count of 10, the wait lasts 500 ms. The eleventh tick (doCount 10) gives up
     * around that same moment, so the caller may time out first and get null.
     */
    public static String getTSRData(Page page) {
        Timer timer = new Timer();
        TemplateOuterData data = new TemplateOuterData();
        int totalCount =TBShopOrangeController.getTemplateShopFetchRetryCount();
        CountDownLatch latch = new CountDownLatch(1);

        // polls every 50ms until data is ready or the retry count is reached
        timer.schedule(new TimerTask() {
            // Written only on the timer thread. It counts the ticks, including the ones that find
            // nothing.
            int doCount = 0;
            @Override
            public void run() {
                try {
                    Log.d("getTSRData", "do get");
                    if (TRiverUrlUtils.isShop(page.getApp())) {
                        String templateData = ShopFetchCache.getInstance().getMtopData(page != null ? page.getApp().getStartParams().getString("ori_url") : null);
                        // Stops on the first non-empty result or on the last allowed tick. On the
                        // last tick it stores whatever it got, which may be empty.
                        if (doCount == totalCount || !TextUtils.isEmpty(templateData)) {
                            data.templateData = templateData;
                            latch.countDown();
                            timer.cancel();
                        }
                    } else {
                        try {
                            // Once a non-shop result is stored, later ticks skip the lookup.
                            if (TextUtils.isEmpty(data.templateData)) {
                                TSRResource tsrResource;
                                long token = (page != null && page.getApp() != null) ? page.getApp().getStartToken() : -1;
                                tsrResource = PreloadScheduler.getInstance().getAndRemoveReadyResult(token, TSRResource.class);
                                if (doCount == totalCount || tsrResource != null) {
                                    data.templateData = tsrResource != null ? tsrResource.getTsrData() : null;
                                    latch.countDown();
                                    timer.cancel();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Incremented after each check, so the give-up tick is the one where doCount
                    // already equals totalCount.
                    doCount++;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }, 0, 50);
        try {
            // The wait is retry count times 50 ms; a count of 0 gives no wait at all. A countDown
            // before the timeout also makes the value written on the timer thread visible here.
            latch.await(totalCount * 50, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Null if nothing arrived before the timeout or the last tick.
        return data.templateData;
    }


    @Override
    public synchronized String getUserAgent() {
        if (mWebView != null && mWebView instanceof WMLTRWebView) {
            return mWebView.getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
        }
        return super.getUserAgent();
    }


    /**
     * First tries to go back inside an embedded "webview" embed view of the page. The first embed
     * view that can go back does so and reports true. Otherwise the base back handling runs.
     */
    @Override
    public void goBack(final GoBackCallback backCallback) {
        if (mPage != null) {
            if (mPage.getPageContext() != null) {
                // An empty app id, or the config switch set to "false", returns without calling
                // the callback or the base handling.
                if (TextUtils.isEmpty(mPage.getApp().getAppId())) {
                    return;
                }
                try {
                    // The switch defaults to "true". A failure while reading it is logged at debug
                    // level and back handling continues.
                    if ("false".equals(RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("triver_common_config", "triver_webview_back_open","true"))) {
                        return;
                    }
                } catch (Throwable throwable) {
                    RVLogger.d(TAG, throwable.getMessage());
                }
                PageContext pageContext = mPage.getPageContext();
                if (pageContext.getEmbedViewManager() != null && pageContext.getEmbedViewManager().findAllEmbedView() != null) {
                    for (IEmbedView embedView : pageContext.getEmbedViewManager().findAllEmbedView()) {
                        if ("webview".equals(embedView.getType())) {
                            // The placeholder size and arguments only fetch the embed view's
                            // existing view for the type check.
                            View view = embedView.getView(0, 0, "", null, null);
                            if (view instanceof WMLTRWebView) {
                                if (((WMLTRWebView)view).canGoBack()) {
                                    ((WMLTRWebView)view).goBack();
                                    backCallback.afterProcess(true);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        super.goBack(backCallback);
    }

    @Override
    public void runExit(final ExitCallback callback) {
        // Adds nothing to the base exit.
        super.runExit(callback);
    }

    @Override
    public void onDestroy() {
        // Logs the destroy at once, but the teardown runs on the main thread 500 ms later. Any
        // exception in it is swallowed.
        commitUCT2TimeToPage();
        RemoteLogUtils.eventLog("Triver/Runtime/Render", MONITOR_RENDER_DESTROY, TRiverUtils.getSessionId(getStartParams()), mPage, null);
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mPage != null && mPage.getPageContext() != null) {
                        PageContext pageContext = mPage.getPageContext();
                        if (pageContext.getEmbedViewManager() != null) {
                            List<IEmbedView> lists = pageContext.getEmbedViewManager().findAllEmbedView();
                            if (lists != null) {
                                for (IEmbedView iEmbedView : lists) {
                                    // Embed views are destroyed before the web view that hosts
                                    // them.
                                    iEmbedView.onDestroy();
                                }
                            }
                        }
                    }

                    mWebView.destroyWebView();
                    // The flow log reads mPage for the app id and URI, so it must run before mPage
                    // is cleared below.
                    RVProxy.get(RVMonitor.class).flowLog(WVRenderImpl.MONITOR_RENDER_DESTROY, "Render destroy finish", "Render", (mPage != null && mPage.getApp() != null) ? mPage.getApp().getAppId() : "", (mPage != null) ? mPage.getPageURI() : "", null);
                    mActivity = null;
                    mPage = null;
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    @Override
    public void onResume() {
        // Resumes the web view first, then tells each embed view of the page. Exceptions are
        // logged, not rethrown.
        if (mWebView != null) {
            try {
                mWebView._onResume();
                if (mPage != null && mPage.getPageContext() != null) {
                    PageContext pageContext = mPage.getPageContext();
                    if (pageContext.getEmbedViewManager() != null) {
                        List<IEmbedView> lists = pageContext.getEmbedViewManager().findAllEmbedView();
                        if (lists != null) {
                            for (IEmbedView iEmbedView : lists) {
                                iEmbedView.onWebViewResume();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onResume exception:", e);
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses the web view, then tells each embed view, in the same order as onResume.
        // Exceptions are logged.
        commitUCT2TimeToPage();
        if (mWebView != null) {
            try {
                mWebView._onPause();
                if (mPage != null && mPage.getPageContext() != null) {
                    PageContext pageContext = mPage.getPageContext();
                    if (pageContext.getEmbedViewManager() != null) {
                        List<IEmbedView> lists = pageContext.getEmbedViewManager().findAllEmbedView();
                        if (lists != null) {
                            for (IEmbedView iEmbedView : lists) {
                                iEmbedView.onWebViewPause();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onPause exception:", e);
            }
        }
    }

    private void commitUCT2TimeToPage() {
    }

    @Override
    public void showErrorView(View errorView) {

    }

    /**
     * A mutable holder, because the anonymous TimerTask cannot assign a local variable of
     * getTSRData. The private constructor limits creation to this class.
     */
    public static class TemplateOuterData {
        public String templateData;

        private TemplateOuterData() {}
    }
}
