/*
 * Wraps a UC-based web view as an IPageView for the PHA page container. onCreateView either reuses
 * a prerendered PHAWVUCWebView from PreRenderManager or builds a new one. It then injects
 * environment JavaScript and a JS bridge, listens for T2 timing events, schedules a white-screen
 * check and installs the inner chrome and web view clients. The inner WebViewClient serves GET
 * requests from built-in scripts, manifest package resources (for "miniapp" containers) or the
 * offline cache matched by the regex rules compiled in the constructor, fetching misses through a
 * DegradableNetwork. Lifecycle callbacks fill shared timing fields that feed the tab container's
 * performance data and PHASDK events, and errors on the main document trigger a single downgrade
 * load.
 */
package telnenor.com.unwpha.adapt.webview.prerender;

import telnenor.com.unwpha.adapt.UNWPHAUT;
import telnenor.com.unwpha.adapt.webview.PHAWVUCWebView;
import telnenor.com.unwpha.ui.PHAActivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;

import androidx.annotation.NonNull;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.appmonitor.IAppMonitor;
import anet.channel.statist.AlarmObject;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.BasicHeader;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.AssetsHandler;
import com.taobao.pha.core.EventTarget;
import com.taobao.pha.core.IBuiltInLibraryInterceptor;
import com.taobao.pha.core.PHAAPIManager;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAEnvironment;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.app_worker.jsbridge.JSBridge;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.offlineresource.OfflineResourceManager;
import com.taobao.pha.core.phacontainer.AbstractPageFragment;
import com.taobao.pha.core.phacontainer.IStatusBarHeight;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAManifest;
import com.taobao.pha.core.tabcontainer.IPackageResourceHandler;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.DataSourceProviderFactory;
import com.taobao.pha.core.utils.IDataSourceProvider;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.TemplateParser;
import com.taobao.pha.core.view.IPageView;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCExtension;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class UNWPHAEnhanceWebView implements IPageView {

    public static final String TAG = "UNWPHAWebView";
    /**
     * Name of the event dispatched to PHASDK from onPageStarted, only when mNeedReportPerformance
     * is set.
     */
    public static final String EVENT_WEBVIEW_STARTLOAD = "webviewstart";
    // 白屏检测延时
    public static final int WHITE_SCREEN_CHECK_DELAY = 2000;
    /**
     * Null until onCreateView and null again after onDestroy; every delegating method below checks
     * it and does nothing while it is null.
     */
    public PHAWVUCWebView mWebView = null;
    public PHAContainerModel.Page mPageModel = null;
    public IPageViewListener mListener = null;
    /**
     * Taken with SystemClock.uptimeMillis just after the prerender lookup in onCreateView; with
     * the next two fields it forms the load timeline passed to setPagePerformanceData.
     */
    public long mPageCreateStart;
    /**
     * Set in onPageStarted on each navigation, so it holds the start of the most recent load.
     */
    public long mPageLoadRequestStart;
    /**
     * Set in onPageFinished; a later navigation overwrites it.
     */
    public long mPageRenderFinished;
    /**
     * Parsed from the "time" value of the event map in the extension client; stays null until such
     * an event parses successfully.
     */
    public Double mUCT2Time; // 统计webview T2
    /**
     * Parsed from the "ts" string of the same event; it may be non-null while mUCT2Time is still
     * null if the second parse throws.
     */
    public Long mUCT2TimeStamp; // 统计webview T2 时间戳;

    /**
     * True once a prerendered view has been adopted; onCreateView then skips its own loadUrl
     * because that view already holds the page.
     */
    public boolean mPreRender = false;
    private String mPageType;
    public String mPageUrl;
    private String mPageKey = null;
    public int errorCode;
    public String errorMsg;
    // 离线包 规则
    public List<Pattern> patterns = new ArrayList<>();

    /**
     * Set only when pageParams maps "needReportPerformance" to the exact string "true"; it gates
     * the pagestart, webviewstart and pageloaded events and the timing report in onPageFinished.
     */
    public boolean mNeedReportPerformance = false;
    /**
     * A null page leaves patterns empty and mPageUrl null; onCreateView then finds no prerendered
     * view and calls loadUrl with a null URL.
     */
    public UNWPHAEnhanceWebView(PHAContainerModel.Page page) {
        mPageModel = page;
        if (page != null) {
            if (page.offlineResources != null) {
                for (String re : page.offlineResources) {
                    addOfflineRule(re);
                }
            }
        }
        if (page != null) {
            mPageUrl = page.getUrl();
        }
    }

    /**
     * Compiles one offline rule into patterns. Empty strings are skipped silently, and strings of
     * one or two characters are logged and dropped. For example "ab" is ignored, while ".*\\.js$"
     * is compiled and later used by hitTest in shouldInterceptRequest.
     */
    private void addOfflineRule(String rule) {
        if (TextUtils.isEmpty(rule)) {
            return;
        }
        if (rule != null) {
            if (rule.length() < 3) {
                LogUtils.logw(TAG, "Rule ignored due to less than 3 chars: " + rule);
            } else {
                try {
                    Pattern pt = Pattern.compile(rule);
                    patterns.add(pt);
                } catch (Throwable e) {
                    LogUtils.loge(TAG, "Rule compile with error: " + rule);

                    IAppMonitor monitor = AppMonitor.getInstance();
                    if (monitor != null) {
                        AlarmObject alarm = new AlarmObject();
                        alarm.module = "PHA";
                        alarm.modulePoint = "Parse offline resource rule failed";
                        alarm.errorMsg = "Original rule: " + rule;
                        monitor.commitAlarm(alarm);
                    }
                }
            }
        }
    }

    /**
     * Returns null when called before onCreateView or after onDestroy.
     */
    @Override
    public View getView() {
        return mWebView;
    }

    @Override
    public String getPageType() {
        return mPageType;
    }

    @Override
    public String getPageKey() {
        return mPageKey;
    }

    /**
     * Reads the scroll offset from the inner view returned by getView(), not from the wrapper;
     * returns 0 when neither exists yet.
     */
    @Override
    public int getScrollY() {
        if (mWebView != null && mWebView.getView() != null) {
            return mWebView.getView().getScrollY();
        }
        return 0;
    }

    // 获取webview页面快照
    @Override
    public Bitmap getPageSnapshot() {
        // Returns null without a UC extension, before layout (zero width or height) or when the
        // capture call reports failure. ARGB_4444 uses two bytes per pixel, so a 1080x1920 view
        // needs about 4.1 MB.
        if (null != mWebView && null != mWebView.getUCExtension()) {
            int width = mWebView.getWidth();
            int height = mWebView.getHeight();
            if (width > 0 && height > 0) {
                Rect rect = new Rect(0, 0, width, height);
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                if (mWebView.getUCExtension().getCurrentPageSnapshot(rect, rect, bmp, false, 1)) {
                    return bmp;
                }
            }
        }
        return null;
    }

    private String getManifestUrl(Context context) {
        ITabContainer tabContainer = CommonUtils.getTabContainer(context);
        if (null != tabContainer) {
            Uri uri = tabContainer.getPageUri();
            if (null != uri) {
                return uri.toString();
            }
        }
        return "";
    }

    @NonNull
    @Override
    public View onCreateView(Context context, AbstractPageFragment fragment, Map<String, String> pageParams) {
        // The URL comes from the page model through the constructor. pageParams is dereferenced
        // directly, so callers must pass a non-null map.
        String url = mPageUrl;
        mPageKey = pageParams.get("pageKey");
        mPageType = pageParams.get("pageType");
        mNeedReportPerformance =
            TextUtils.equals(Boolean.TRUE.toString(), pageParams.get("needReportPerformance"));

        // The web view is built only once. A second call with an existing view goes straight to
        // the loadUrl at the end, which reloads the page unless it was prerendered.
        if (mWebView == null && context != null) {
            PHAWVUCWebView prerenderWebView = null;
            final ITabContainer tabContainer = CommonUtils.getTabContainer(context);
            final String manifestUrl = getManifestUrl(context);
            if (!TextUtils.isEmpty(url)) {
                Map<String, String> options = new HashMap<>();
                options.put("fullUrl", manifestUrl);
                // The manifest URL is passed as "fullUrl" so the manager can match a view
                // prerendered for it; null means no prerendered view is available.
                prerenderWebView = PreRenderManager.getInstance().getPreRender(url, context, options);
                if (null != prerenderWebView) {
                    // The user-track plugin on a reused view is initialized again with the current
                    // context and the reused view, then registered again under the same name.
                    Object object = prerenderWebView.getJsObject("WVTBUserTrack");
                    if (object instanceof WVApiPlugin) {
                        ((WVApiPlugin) object).initialize(context, prerenderWebView);
                        prerenderWebView.addJsObject("WVTBUserTrack", object);
                    }
                }
            }
            mPageCreateStart = SystemClock.uptimeMillis();

            if (mNeedReportPerformance) {
                EventTarget target = PHASDK.instance();
                if (target != null) {
                    EventTarget.Event event = new EventTarget.Event("pagestart");
                    target.dispatchEvent(event);
                }
            }

            // Stays 0 when the context does not implement IStatusBarHeight, which makes the
            // injected top safe-area inset 0px.
            int statusBarHeight = 0;
            if (context instanceof IStatusBarHeight) {
                IStatusBarHeight statusBarHeightAcquiable = (IStatusBarHeight)context;
                statusBarHeight = statusBarHeightAcquiable.getStatusBarHeight();
            }

            // Prerender path: performance data is recorded at once, with zero load times and the
            // preload timestamps of the reused view. The page key, type and listener are then set
            // on it so its callbacks reach this page.
            if (prerenderWebView != null) {
                mPreRender = true;
                mWebView = prerenderWebView;
                if (null != tabContainer) {
                    tabContainer.setPagePerformanceData(mPageCreateStart, 0, 0, url,
                        true, prerenderWebView.mPreloadStartLoad, prerenderWebView.mPreloadPageStartLoad,
                        prerenderWebView.mPreloadPageFinishedLoad, prerenderWebView.mPreloadUrl);
                }
                mWebView.setPageKey(mPageKey);
                mWebView.setPageType(mPageType);
                mWebView.setListener(mListener);

                // Computed after mWebView is assigned, because getPHAEnvironment reads
                // mWebView.getContext().
                String injectJs = getInjectJS(context, mPageKey, statusBarHeight);
                // The prerendered page may already be loaded, so the script runs right away on it
                // and is also registered for early injection on later loads.
                mWebView.evaluateJavascript(injectJs);
                mWebView.injectJsEarly(injectJs);
                mWebView.addJavascriptInterface(new JSBridge(context, this), "__pha_bridge_engine__");

                // Reports a successful prerender reuse with both the manifest URL and the URL that
                // was preloaded; PHASDK.adapter() is assumed to be non-null here.
                IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
                if (null != monitorHandler) {
                    JSONObject extraArgs = new JSONObject();
                    extraArgs.put("url", manifestUrl);
                    extraArgs.put("innerUrl", prerenderWebView.mPreloadUrl);
                    monitorHandler.reportAlarmSuccess("PHA", "prerenderWebView", extraArgs.toJSONString());
                }
            } else {
                // Fresh path: the view gets the listener, key and type in its constructor, so
                // setPageViewListener must be called before onCreateView for the view's own
                // listener to be set.
                mWebView = new PHAWVUCWebView(context, mListener, mPageKey, mPageType);
                String settingsUA = mWebView.getSettings().getUserAgentString();
                if (null != settingsUA) {
                    // A PHA token is appended so pages can detect the container; a null UA is
                    // passed through unchanged.
                    settingsUA += " PHA/2.0.0-rc4";
                }
                mWebView.setUserAgentString(settingsUA);
                mWebView.injectJsEarly(getInjectJS(context, mPageKey, statusBarHeight));
                mWebView.addJavascriptInterface(new JSBridge(context, this), "__pha_bridge_engine__");
            }


            // Without the UC extension the tab container is asked to downgrade, with false and 4
            // passed as they stand, but only when both a manifest URL and a container exist.
            if (mWebView.getUCExtension() == null) {
                // 没有UCCore时降级
                if (!TextUtils.isEmpty(manifestUrl) && tabContainer != null) {
                    tabContainer.downgrade(context, manifestUrl, false, 4);
                }
            }

            // 监听UC内核事件，获取T2数据并上报
            UCExtension ucExtension = mWebView.getUCExtension();
            if (ucExtension != null) {
                // Only event 14 with a Map payload is handled; other events just go to the
                // superclass. For example "ts"="5000" and "time"="812.5" give mUCT2TimeStamp 5000
                // and mUCT2Time 812.5.
                ucExtension.setClient(new WVUCClient(mWebView) {
                    @Override
                    public void onWebViewEvent(WebView webView, int eventId, Object param) {
                        super.onWebViewEvent(webView, eventId, param);
                        if (eventId == 14 && param instanceof Map) {
                            // ts是t2的时间戳
                            // time是webview当前t2的时间
                            Map t2Map = (Map) param;
                            Object ts = t2Map.get("ts");
                            Object time = t2Map.get("time");
                            if (ts != null && time != null) {
                                try {
                                    // Values that are not Strings or not numeric throw, and the
                                    // Throwable catch only logs. The fields then keep their
                                    // earlier values, possibly null.
                                    mUCT2TimeStamp = Long.parseLong((String)ts);
                                    mUCT2Time = Double.parseDouble((String)time);
                                } catch (Throwable throwable) {
                                    LogUtils.loge(UNWPHAEnhanceWebView.TAG, "error while parse t2, raw: " + ts);
                                }
                            }
                            // Runs even when the keys were missing or parsing failed; the report
                            // then leaves out "uct2", and no uct2 event is sent while mUCT2Time is
                            // null.
                            reportUCT2LoadCallback(context);
                        }
                    }
                });
            }
            // Final copies of the URLs for the delayed callback, which runs after onCreateView has
            // returned.
            final String runnableUrl = url;
            final String runnableManifestUrl = manifestUrl;
            // One check per view creation, WHITE_SCREEN_CHECK_DELAY (2000 ms) later. It is skipped
            // if onDestroy has cleared mWebView in the meantime.
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.isPageEmpty(new WVUCWebView.whiteScreenCallback() {
                            @Override
                            public void isPageEmpty(String result) {
                                // The result is a JavaScript value serialized as a string, so the
                                // quotes are part of the match: only "\"1\"" counts as a white
                                // screen.
                                if (TextUtils.equals("\"1\"", result)) {
                                    LogUtils.loge(TAG, "Page WhiteScreen, with manifest: " +
                                        runnableManifestUrl + " , webview url: " + runnableUrl);
                                    reportWhiteScreen(runnableManifestUrl, runnableUrl);
                                }
                            }
                        });
                    }
                }
            }, WHITE_SCREEN_CHECK_DELAY);

            // Set on both paths, so a prerendered view's earlier clients are replaced. The
            // WebViewClient constructor reads the manifest through mWebView, so it must run after
            // mWebView is assigned.
            setWebChromeClient(new WebChromeClient());
            setWebViewClient(new WebViewClient(context));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mWebView.setLayoutParams(layoutParams);
        }
        // Only non-prerendered views load here; the page model's html, when present, is loaded in
        // place of a network request.
        if (!mPreRender) {
            loadUrl(url, mPageModel != null ? mPageModel.html : null);
        }
        return mWebView;
    }

    /**
     * Returns "manifestStartLoad" from the container's performance data, or 0 when no container or
     * data exists.
     */
    private long getManifestStartLoadTimeStamp(Context context) {
        final ITabContainer tabContainer = CommonUtils.getTabContainer(context);
        if (null != tabContainer) {
            JSONObject performanceData = tabContainer.getPerformanceData();
            if (null != performanceData) {
                return performanceData.getLongValue("manifestStartLoad");
            }
        }
        return 0;
    }

    /**
     * Sends the manifest URL, the current page URL, the manifest start time and the T2 values to
     * the monitor handler. A PHASDK "uct2" event follows only when mUCT2Time is set, truncated to
     * a long, for example 812.5 becomes 812.
     */
    public void reportUCT2LoadCallback(Context context) {
        IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
        if (monitorHandler != null) {
            JSONObject object = new JSONObject();
            object.put("manifestUrl", getManifestUrl(context));
            object.put("url", mWebView.getUrl());

            if (mUCT2Time != null) {
                object.put("uct2", mUCT2Time);
            }
            object.put("manifestStartLoadTimeStamp", getManifestStartLoadTimeStamp(context));
            object.put("uct2TimeStamp", mUCT2TimeStamp);
            monitorHandler.reportAlarmSuccess("PHA", "uct2", object.toJSONString());
        }

        EventTarget target = PHASDK.instance();
        if (target != null && mUCT2Time != null) {
            EventTarget.Event event = new EventTarget.Event("uct2", mUCT2Time.longValue());
            target.dispatchEvent(event);
        }
    }

    /**
     * Sends a whiteScreen alarm with both URLs to the monitor handler when one exists, then
     * dispatches a "whitescreen" event on PHASDK.
     */
    public void reportWhiteScreen(String manifestUrl, String url) {
        IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
        if (monitorHandler != null) {
            JSONObject object = new JSONObject();
            object.put("manifestUrl", manifestUrl);
            object.put("url", url);
            monitorHandler.reportAlarmSuccess("PHA", "whiteScreen", object.toJSONString());
        }

        EventTarget target = PHASDK.instance();
        if (target != null) {
            EventTarget.Event event = new EventTarget.Event("whitescreen");
            target.dispatchEvent(event);
        }
    }

    /**
     * Builds one script in a fixed order. window.__pha_environment__ comes first so the API list
     * and bridge code after it can read it. Safe-area CSS variables come next, with only the top
     * inset nonzero (status bar height in dp), then the adapter's bridge JS and the navigation-bar
     * height variable.
     */
    public String getInjectJS(Context context, String pageKey, int statusBarHeight) {
        // Inject JS context
        StringBuilder jsBuilder = new StringBuilder();
        jsBuilder.append("window.__pha_environment__=")
                .append(getPHAEnvironment(context, pageKey))
                .append(";");
        jsBuilder.append(PHAAPIManager.getAPIListInjectionCode());
        jsBuilder.append("document.documentElement.style.setProperty('--safe-area-inset-top', '")
            .append(CommonUtils.px2dip(statusBarHeight)).append("px');");
        jsBuilder.append("document.documentElement.style.setProperty('--safe-area-inset-left', '0');");
        jsBuilder.append("document.documentElement.style.setProperty('--safe-area-inset-right', '0');");
        jsBuilder.append("document.documentElement.style.setProperty('--safe-area-inset-bottom', '0');");

        AssetsHandler assetsHandler = PHASDK.adapter().getAssetsHandler();
        if (assetsHandler != null) {
            jsBuilder.append(assetsHandler.getBridgeJSContent());
        }

        // --navigation-bar-height
        jsBuilder.append(getInjectJSForNavBarHeightStyle(context));

        return jsBuilder.toString();
    }

    /**
     * Produces only the CSS-variable part of getInjectJS, with no environment, API list or bridge
     * code, for callers that just need to refresh the insets.
     */
    public static String getInjectJSForStatusBar(Context context, int statusBarHeight) {
        return "document.documentElement.style.setProperty('--safe-area-inset-top', '" +
            CommonUtils.px2dip(statusBarHeight) + "px');" +
            "document.documentElement.style.setProperty('--safe-area-inset-left', '0');" +
            "document.documentElement.style.setProperty('--safe-area-inset-right', '0');" +
            "document.documentElement.style.setProperty('--safe-area-inset-bottom', '0');" +
            getInjectJSForNavBarHeightStyle(context);
    }

    /**
     * Returns "" when there is no context, tab container or manifest. Otherwise the manifest's rpx
     * height is turned into vw with five decimals, for example 13.333333 becomes '13.33333vw'.
     */
    public static String getInjectJSForNavBarHeightStyle(Context context) {
        if (context == null) {
            return "";
        }
        ITabContainer tabContainer = CommonUtils.getTabContainer(context);
        if (tabContainer == null) {
            return "";
        }

        PHAManifest manifest = tabContainer.getPHAManifest();
        if (manifest == null) {
            return "";
        }

        return String.format(Locale.getDefault(),
            "document.documentElement.style.setProperty('--navigation-bar-height', '%.5fvw');",
            CommonUtils.rpxToVw(manifest.getNavigationBarHeight()));
    }

    /**
     * The URL is rewritten by UNWPHAUT.buildUnionLens before any load. With html the rewritten URL
     * serves as both base and history URL. mPageUrl is updated only when a view exists, so reload
     * uses the rewritten form.
     */
    @Override
    public void loadUrl(String url, String html) {
        Uri uri = Uri.parse(url);
        url = UNWPHAUT.buildUnionLens(uri).toString();
        if (mWebView != null) {
            if (!TextUtils.isEmpty(html)) {
                mWebView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", url);
            } else {
                if (url != null) {
                    loadUrlWithRequestHeaders(url);
                }
            }
            mPageUrl = url;
        }
    }

    /**
     * Always reloads through the network path, because html is passed as null, even when the first
     * load used the model's html.
     */
    @Override
    public void reload() {
        loadUrl(mPageUrl, null);
    }

    /**
     * Returns false without running the action when no view exists.
     */
    @Override
    public boolean post(Runnable action) {
        if (mWebView != null) {
            return mWebView.post(action);
        }
        return false;
    }

    /**
     * Empty or null scripts are ignored, as are calls made before the view exists.
     */
    @Override
    public void evaluateJavaScript(String script) {
        if (mWebView != null && !TextUtils.isEmpty(script)) {
            mWebView.evaluateJavascript(script);
        }
    }

    /**
     * The clients read mListener at callback time, but the web view copies it only in
     * onCreateView; a listener set later reaches the clients but not the view itself.
     */
    @Override
    public void setPageViewListener(IPageViewListener listener) {
        mListener = listener;
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    /**
     * Hides the view and detaches it from its parent before destroying it, destroys only if not
     * already destroyed, then drops the view and the listener. After this every delegating method
     * does nothing.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            if (!mWebView.isDestroied()) {
                mWebView.destroy();
            }
            mWebView = null;
            mListener = null;
            LogUtils.logi("page WebView destroy");
        }
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        android.util.Log.d(TAG, "onVisibilityChange : " + visible);
    }

    @Override
    public void onConfigurationChange(Configuration newConfig) {
        android.util.Log.d(TAG, "configuration");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true only when the view had history to go back to, so the host handles back itself
     * otherwise.
     */
    @Override
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    private void setWebViewClient(WVUCWebViewClient webViewClient) {
        if (webViewClient != null && mWebView != null) {
            mWebView.setWebViewClient(webViewClient);
        }
    }

    private void setWebChromeClient(WVUCWebChromeClient webChromeClient) {
        if (webChromeClient != null && mWebView != null) {
            mWebView.setWebChromeClient(webChromeClient);
        }
    }

    /**
     * False when no page model was given.
     */
    private boolean isManifestPreset() {
        if (mPageModel != null) {
            return mPageModel.manifestPreset;
        }
        return false;
    }

    /**
     * Starts from the shared environment JSON and adds manifestPreset, the page key when not
     * empty, and the manifest URL when the container has one. It relies on mWebView being
     * non-null.
     */
    private String getPHAEnvironment(Context context, String pageKey) {
        JSONObject object = PHAEnvironment.getPHAEnvironment(context);
        object.put("manifestPreset", isManifestPreset());
        if (!TextUtils.isEmpty(pageKey)) {
            object.put("pageKey", pageKey);
        }

        ITabContainer tabContainer = CommonUtils.getTabContainer(mWebView.getContext());
        if (null != tabContainer) {
            Uri uri = tabContainer.getPageUri();
            if (null != uri) {
                object.put("manifestUrl", uri.toString());
            }
        }
        return object.toJSONString();
    }

    /**
     * Returns null before the view exists or when the view's context has no tab container; the
     * WebViewClient constructor caches this result.
     */
    public PHAManifest getPHAManifest() {
        PHAManifest phaManifest = null;
        if (null != mWebView) {
            ITabContainer tabContainer = CommonUtils.getTabContainer(mWebView.getContext());
            if (null != tabContainer) {
                phaManifest = tabContainer.getPHAManifest();
            }
        }
        return phaManifest;
    }

    /**
     * Forwards progress and title changes to mListener and logs console messages at ERROR level.
     * The constructor is private, so only this class creates instances.
     */
    public class WebChromeClient extends WVUCWebChromeClient {
        private WebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);

            if (mListener != null) {
                mListener.onProgressChanged(webView, progress);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Only ERROR-level messages are logged, and only while the view exists; every message
            // still goes to the superclass.
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                if (mWebView != null) {
                    String log = consoleMessage.lineNumber() + consoleMessage.message()
                            + " url " + mWebView.getUrl();
                    LogUtils.loge(log);
                }
            }

            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (mListener != null) {
                mListener.onReceivedTitle(title);
            }
        }
    }

    /**
     * Serves resource requests from built-in scripts, manifest package resources or the offline
     * cache, fetching misses over mNetwork. It also reports page timing on start and finish and
     * performs the one-time downgrade when the main document fails.
     */
    public class WebViewClient extends WVUCWebViewClient {
        public static final String TAG = "PHAWebViewClient";
        public static final String HEADER_ACAO = "Access-Control-Allow-Origin";
        public static final String RESPONSE_HEADER_PHA_OFFLINE = "x-offline-resource";
        public static final String RESPONSE_HEADER_PHA_PACKAGE_RESOURCE = "x-package-resource";

        private OfflineResourceManager mOfflineResourceManager =
            OfflineResourceManager.getInstance();
        public Network mNetwork = null;
        private IBuiltInLibraryInterceptor mBuiltInScriptInterceptor = null;

        private IPackageResourceHandler mPackageResourceHandler = null;
        private boolean enableBuiltInUrl = true;
        private String containerType;

        /**
         * Guards tryToDowngrade so at most one downgrade happens per client instance.
         */
        private boolean mHasDowngraded = false;

        /**
         * Read once at construction, so later manifest changes in the container are not seen by
         * this client.
         */
        public final PHAManifest mPHAManifest;

        /**
         * Adapter-provided handlers stay null when PHASDK.adapter() is null, which turns off
         * built-in script and package resource lookups.
         */
        public WebViewClient(Context context) {
            super(context);
            mNetwork = new DegradableNetwork(context);
            PHAAdapter adapter = PHASDK.adapter();
            if (adapter != null) {
                this.mBuiltInScriptInterceptor = adapter.getBuiltInScriptInterceptor();
                this.mPackageResourceHandler = adapter.getPackageResourceHandler();
            }

            mPHAManifest = getPHAManifest();
            if (mPHAManifest != null) {
                containerType = mPHAManifest.getContainerType();
            }
        }

        /**
         * Runs a blocking GET and returns the body as UTF-8, or null on any failure. A non-200
         * status reports the status code and description; exceptions report "102", "103" or "104".
         * The body is read in 2 KB chunks, so a 5000-byte body takes reads of 2048, 2048 and 904
         * bytes.
         */
        public String requestRemoteResource(String url, Map<String, String> header, long startTime) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            if (mNetwork == null) {
                LogUtils.loge(TAG, "mNetwork not inited.");
                return null;
            }
            Request request = new RequestImpl(url);
            if (header != null && header.size() > 0) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    BasicHeader basicHeader = new BasicHeader(key, value);
                    request.setHeader(basicHeader);
                }
            }
            request.setMethod("GET");
            // The connection is used without a null check; a null here would fall into the
            // Throwable catch and then the finally block.
            Connection connection = mNetwork.getConnection(request, null);
            ParcelableInputStream in = null;
            try {
                if (connection.getStatusCode() == 200) {
                    in = connection.getInputStream();
                    if (in != null) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream(in.length());
                        byte[] buff = new byte[2 * 1024];
                        int len = 0;
                        while ((len = in.read(buff)) != -1) {
                            bos.write(buff, 0, len);
                        }
                        return bos.toString("UTF-8");
                    }
                } else {
                    LogUtils.logw(TAG, "Request " + url + " not successfully loaded");
                    if (mOfflineResourceManager != null) {
                        mOfflineResourceManager.reportAlarmFail(
                                url, System.currentTimeMillis() - startTime,
                                String.valueOf(connection.getStatusCode()), connection.getDesc());
                    }
                }
            } catch (RemoteException e) {
                LogUtils.loge(TAG, "Fail with RemoteException " + e);
                if (mOfflineResourceManager != null) {
                    mOfflineResourceManager.reportAlarmFail(url, System.currentTimeMillis() - startTime,
                            "102", "Fail with RemoteException! " + e.getMessage());
                }
            } catch (UnsupportedEncodingException e) {
                LogUtils.loge(TAG, "Fail with decoding URL " + url);
                if (mOfflineResourceManager != null) {
                    mOfflineResourceManager.reportAlarmFail(url, System.currentTimeMillis() - startTime,
                            "103", "Fail with decoding URL! " + e.getMessage());
                }
            } catch (Throwable e) {
                LogUtils.loge(TAG, "Fail unknown error:  " + e);
                if (mOfflineResourceManager != null) {
                    mOfflineResourceManager.reportAlarmFail(url, System.currentTimeMillis() - startTime,
                            "104", "Fail unknown error: " + e.getMessage());
                }
            } finally {
                // The stream is closed and the connection cancelled on every path; a failure while
                // doing so is only logged.
                try {
                    if (in != null) {
                        in.close();
                    }
                    connection.cancel();
                } catch (Throwable e) {
                    LogUtils.logw(TAG, "Close connection failed: " + e);
                }
            }
            return null;
        }

        /**
         * Built-in scripts win first. Below API 21 the URL is wrapped in a GET request with empty
         * headers and sent through the request-based overload, so package and offline handling
         * still apply.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView v, String url) {
            if (enableBuiltInUrl) {
                WebResourceResponse response = getBuiltInScriptResponse(url);
                if (response != null) {
                    return response;
                }
            }

            if (Build.VERSION.SDK_INT < 21) {
                WebResourceResponse temp = shouldInterceptRequest(v, new WebResourceRequest("GET",
                    url, new TreeMap<String, String>()));
                if (temp != null) {
                    return temp;
                }
            }
            return super.shouldInterceptRequest(v, url);
        }

        /**
         * Order of lookups: built-in script, then for GET requests the miniapp package path, then
         * offline rules. Any Throwable inside the GET handling is logged and the request falls
         * through to the superclass.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = null;
            if (enableBuiltInUrl && request != null) {
                Uri uri = request.getUrl();
                if (uri != null) {
                    String url = uri.toString();
                    response = getBuiltInScriptResponse(url);
                    if (response != null) {
                        return response;
                    }
                }
            }

            // 非GET 请求不缓存
            if (null != request && "GET".equals(request.getMethod())) {
                try {
                    if (mOfflineResourceManager != null) {
                        long startTime = System.currentTimeMillis();
                        Uri uri = request.getUrl();
                        // Computed before lookups because the direct-fetch branch later uses it to
                        // insert the combo separator into the URI.
                        boolean hasCombo = OfflineResourceManager.isComboURL(uri);
                        // Resource from Manifest
                        if ("miniapp".equals(containerType) && mPHAManifest != null) {
                            // Index 0 counts package-resource hits and index 1 counts network
                            // fetches. With one of each the counts are {1,1} and the usage becomes
                            // "partial-hit"; with no fetch it is "hit".
                            final int[] hitType = new int[] {
                                0, 0
                            };
                            String resourceContent = mOfflineResourceManager.getResource(uri,
                                request.getRequestHeaders(), new OfflineResourceManager.IResourceFetcher() {
                                    @Override
                                    public String getResourceFromThirdParty(String url) {
                                        String resValue = mPHAManifest.getMatchedPackageResourceValue(url);
                                        if (!TextUtils.isEmpty(resValue)) {
                                            String packageResDecodeContent = getPackageResource(resValue);
                                            if (!TextUtils.isEmpty(packageResDecodeContent)) {
                                                hitType[0]++;
                                                return packageResDecodeContent;
                                            }
                                        }
                                        return null;
                                    }

                                    @Override
                                    public String fetch(String url, Map<String, String> reqHeaders) {
                                        hitType[1]++;
                                        String result = requestRemoteResource(url, reqHeaders, startTime);
                                        return result;
                                    }
                                });

                            if (TextUtils.isEmpty(resourceContent)) {
                                // Fetch resource error, donot save to cache
                                return super.shouldInterceptRequest(view, request);
                            }
                            // Respond with PackageResource header
                            ByteArrayInputStream bais = new ByteArrayInputStream(resourceContent.getBytes());
                            // Only .js, .css and .html suffixes map to a type; any other URL gets
                            // a null MIME type.
                            String contentType = getContentTypeFromUrl(uri);
                            response = new WebResourceResponse(contentType, null, bais);

                            HashMap<String, String> headers = new HashMap<>(2);
                            headers.put(HEADER_ACAO, "*");
                            String usageType = hitType[1] == 0 ? "hit" : "partial-hit";
                            reportPackageResource(uri.toString(), System.currentTimeMillis() - startTime,
                                    usageType
                            );
                            headers.put(RESPONSE_HEADER_PHA_PACKAGE_RESOURCE, usageType);


                            response.setResponseHeaders(headers);
                            return response;
                        }


                        // OfflineResource
                        boolean matchOfflineRule = OfflineResourceManager.hitTest(uri, patterns);
                        if (matchOfflineRule) {
                            // Set whenever the manager had to call fetch, marking content that
                            // came at least partly from the network.
                            final boolean[] isPartialHit = new boolean[] {
                                false
                            };
                            String resourceContent = mOfflineResourceManager.getResource(uri,
                                request.getRequestHeaders(), new OfflineResourceManager.IResourceFetcher() {
                                @Override
                                public String getResourceFromThirdParty(String url) {
                                    return null;
                                }

                                @Override
                                public String fetch(String url, Map<String, String> reqHeaders) {
                                    isPartialHit[0] = true;
                                    if (mNetwork != null) {
                                        String result = requestRemoteResource(url, reqHeaders, startTime);
                                        return result;
                                    } else {
                                        return null;
                                    }
                                }
                            });
                            long timeUsage = System.currentTimeMillis() - startTime;
                            LogUtils.loge(TAG, "Resource cost: " + timeUsage + "ms " + uri);

                            HashMap<String, String> headers = new HashMap<>(2);
                            // The success report uses 2 for a partial hit and 3 otherwise, and the
                            // response header carries "partial-hit" or "hit" to match.
                            if (resourceContent != null) {
                                if (uri != null) {
                                    mOfflineResourceManager.reportAlarmSuccess(uri.toString(), timeUsage,
                                            isPartialHit[0] ? 2 : 3);
                                }

                                ByteArrayInputStream bais = new ByteArrayInputStream(resourceContent.getBytes());
                                String contentType = getContentTypeFromUrl(uri);
                                response = new WebResourceResponse(contentType, null, bais);
                                headers.put(HEADER_ACAO, "*");
                                if (isPartialHit[0]) {
                                    headers.put(RESPONSE_HEADER_PHA_OFFLINE, "partial-hit");
                                } else {
                                    headers.put(RESPONSE_HEADER_PHA_OFFLINE, "hit");
                                }
                                response.setResponseHeaders(headers);
                                return response;
                            } else if (isPartialHit[0]) {
                                return super.shouldInterceptRequest(view, request);
                            } else if (mNetwork != null) {
                                if (hasCombo == true) {
                                    uri = OfflineResourceManager.insertComboSeparator(uri);
                                }

                                String content = requestRemoteResource(uri.toString(),
                                        request.getRequestHeaders(), startTime);
                                if (content == null) {
                                    LogUtils.loge(TAG, "Remote resource request failed: "
                                            + uri.toString());
                                    return super.shouldInterceptRequest(view, request);
                                } else {
                                    ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes());
                                    String contentType = getContentTypeFromUrl(uri);
                                    response = new WebResourceResponse(contentType, null, bais);
                                    headers.put(HEADER_ACAO, "*");
                                    // When saving fails, "101" is reported and the request goes to
                                    // the superclass, so the fetched content is not served.
                                    if (!mOfflineResourceManager.saveResource(uri, content)) {
                                        LogUtils.loge(TAG, "Save source with error: " + uri);
                                        if (uri != null) {
                                            mOfflineResourceManager.reportAlarmFail(
                                                    uri.toString(), System.currentTimeMillis() - startTime,
                                                    "101", "Save source with error!");
                                        }
                                        return super.shouldInterceptRequest(view, request);
                                    } else {
                                        headers.put(RESPONSE_HEADER_PHA_OFFLINE, "saved");
                                    }

                                    response.setResponseHeaders(headers);
                                    return response;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.loge(TAG, "Error in module cache: " + e.toString());
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Any stream from the interceptor is served as JavaScript with a wildcard CORS header;
         * null means the URL is not built in.
         */
        private WebResourceResponse getBuiltInScriptResponse(String url) {
            if (mBuiltInScriptInterceptor != null) {
                InputStream result = mBuiltInScriptInterceptor.getBuiltInScript(Uri.parse(url));
                if (result != null) {
                    WebResourceResponse response = new WebResourceResponse(
                            "application/javascript", null, result);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Access-Control-Allow-Origin", "*");
                    response.setResponseHeaders(headers);
                    return response;
                }
            }
            return null;
        }

        /**
         * Records mPageLoadRequestStart for every navigation, forwards to the listener, then
         * dispatches webviewstart when performance reporting is on. The elapsed time since the
         * activity's creation is only logged.
         */
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);

            if (webView.getContext() instanceof PHAActivity) {
                long time = System.currentTimeMillis() - ((PHAActivity) webView.getContext()).onCreateTime;
                LogUtils.logd("PHAWebViewClient", "print_monitor_pageload，WebView onPageStarted， " + time);
            }

            mPageLoadRequestStart = SystemClock.uptimeMillis();
            if (mListener != null) {
                mListener.onPageStarted(webView, s, bitmap);
            }

            if (mNeedReportPerformance) {
                EventTarget target = PHASDK.instance();
                if (target != null) {
                    EventTarget.Event event = new EventTarget.Event(EVENT_WEBVIEW_STARTLOAD);
                    target.dispatchEvent(event);
                }
            }
        }

        /**
         * Stamps mPageRenderFinished and, when reporting is on, dispatches pageloaded and hands
         * all three timestamps plus the preload data to the tab container. It then hides the
         * splash view and notifies the listener last.
         */
        @Override
        public void onPageFinished(WebView webView, String s) {
            LogUtils.logi(TAG, "H5Fragment loadUrl onPageFinished " + s);
            super.onPageFinished(webView, s);

            if (webView.getContext() instanceof PHAActivity) {
                long time = System.currentTimeMillis() - ((PHAActivity) webView.getContext()).onCreateTime;
                Log.d("print_monitor_pageload", "webview finish: " + time);
            }

            // Page load and rendered
            mPageRenderFinished = SystemClock.uptimeMillis();
            if (mNeedReportPerformance) {
                EventTarget target = PHASDK.instance();
                if (target != null) {
                    EventTarget.Event event = new EventTarget.Event("pageloaded");
                    target.dispatchEvent(event);
                }
            }
            if (null != mWebView && null != mWebView.getContext()) {
                ITabContainer tabContainer = CommonUtils.getTabContainer(mWebView.getContext());
                if (null != tabContainer) {
                    if (mNeedReportPerformance) {

                        tabContainer.setPagePerformanceData(mPageCreateStart, mPageLoadRequestStart,
                                mPageRenderFinished, mPageUrl, mPreRender,
                                mWebView.mPreloadStartLoad,
                                mWebView.mPreloadPageStartLoad,
                                mWebView.mPreloadPageFinishedLoad,
                                mWebView.mPreloadUrl);
                    }
                    // The splash view is hidden by default; it stays only when the container model
                    // sets splashViewClose to false.
                    boolean needClose = true;
                    if (null != tabContainer.getPHAContainerModel()) {
                        needClose = tabContainer.getPHAContainerModel().splashViewClose;
                    }
                    if (needClose) {
                        tabContainer.hideSplashView();
                    }
                }
            }

            if (mListener != null) {
                mListener.onPageFinished(webView, s);
            }
        }

        /**
         * Only an error on the document currently shown can downgrade. When it does, the
         * superclass and the listener are skipped.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String s, String url) {
            if (webView != null && url != null && TextUtils.equals(webView.getUrl(), url)) {
                if (tryToDowngrade(webView, url)) {
                    return;
                }
            }
            super.onReceivedError(webView, errorCode, s, url);

            if (mListener != null) {
                mListener.onReceivedError(webView);
            }
        }

        /**
         * Same rule for the request-based callback: sub-resource errors never downgrade and go to
         * the superclass and listener.
         */
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
                                    WebResourceError webResourceError) {
            if (webView != null && webResourceRequest != null && webResourceRequest.getUrl() != null) {
                String url = webResourceRequest.getUrl().toString();
                if (TextUtils.equals(url, webView.getUrl())) {
                    if (tryToDowngrade(webView, url)) {
                        return;
                    }
                }
            }
            super.onReceivedError(webView, webResourceRequest, webResourceError);

            if (mListener != null) {
                mListener.onReceivedError(webView);
            }
        }

        /**
         * The superclass decides whether to proceed or cancel; the listener is told of an error
         * either way.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                       SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);

            if (mListener != null) {
                mListener.onReceivedError(webView);
            }
        }

        /**
         * HTTP errors on the main document can downgrade, but unlike the other error callbacks
         * they never notify the listener.
         */
        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest,
                                        WebResourceResponse webResourceResponse) {
            if (webView != null && webResourceRequest != null && webResourceRequest.getUrl() != null) {
                String url = webResourceRequest.getUrl().toString();
                if (TextUtils.equals(url, webView.getUrl())) {
                    if (tryToDowngrade(webView, url)) {
                        return;
                    }
                }
            }
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        /**
         * Returns true only for the first downgrade, and only when the page model has a
         * downgradeUrl. Later calls return false so errors are handled normally. The flag is
         * checked again under the lock, so concurrent callbacks cannot both load the downgrade
         * URL.
         */
        private boolean tryToDowngrade(@NonNull WebView webView, @NonNull String url) {
            String curUrl = webView.getUrl();
            if (curUrl != null && curUrl.equals(url) && mPageModel != null && mPageModel.downgradeUrl != null) {
                if (mHasDowngraded) {
                    return false;
                }

                synchronized (WebViewClient.this) {
                    if (mHasDowngraded) {
                        return false;
                    }
                    mHasDowngraded = true;
                }
                // Blanks the failed page before loading the replacement URL.
                webView.loadUrl("about:blank");
                String realUrl = mPageModel.downgradeUrl;
                if (realUrl != null) {
                    ITabContainer tabContainer =
                        CommonUtils.getTabContainer(webView.getContext());

                    if (null != tabContainer) {
                        Uri pageUri = tabContainer.getPageUri();

                        ArrayList<String> defaultQueryPassArrayList = null;
                        ArrayList<String> defaultQueryPassIgnoreArrayList = null;

                        PHAContainerModel containerModel = tabContainer.getPHAContainerModel();
                        if (null != containerModel) {
                            defaultQueryPassArrayList = containerModel.queryPass;
                            defaultQueryPassIgnoreArrayList = containerModel.queryPassIgnore;
                        }

                        // Page-level query pass lists override the container defaults only when
                        // non-null. For example a null page queryPass with a container list ["a"]
                        // uses ["a"].
                        ArrayList<String> queryPassArrayList =
                            null == mPageModel.queryPass ? defaultQueryPassArrayList : mPageModel.queryPass;
                        ArrayList<String> queryPassIgnoreArrayList =
                            null == mPageModel.queryPassIgnore ? defaultQueryPassIgnoreArrayList : mPageModel.queryPassIgnore;

                        Uri downGradeUri = Uri.parse(realUrl);

                        Uri mergedUri =
                            CommonUtils.mergeQuery(pageUri, downGradeUri, queryPassArrayList,
                                queryPassIgnoreArrayList);

                        // When merging yields null, the raw downgradeUrl is loaded unchanged.
                        if (null != mergedUri) {
                            realUrl = mergedUri.toString();
                        }
                    }

                    loadUrlWithRequestHeaders(realUrl);
                }
                return true;
            }
            return false;
        }

        /**
         * Returns null for an empty path, a missing handler or empty content, which tells the
         * package lookup that the resource is absent.
         */
        public String getPackageResource(String packageResourcePath) {
            if (null != mPackageResourceHandler && !TextUtils.isEmpty(packageResourcePath)) {
                String result = mPackageResourceHandler.getPackageResource(packageResourcePath);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
            return null;
        }

    } // end webViewClient

    // 使用页面配置的请求头加载url
    public void loadUrlWithRequestHeaders(@NonNull String url) {
        if (null == mWebView) {
            return;
        }
        Map<String, String> headerMap = null;
        ITabContainer tabContainer = CommonUtils.getTabContainer(mWebView.getContext());
        Uri pageUrl = Uri.parse(url);
        if (null != mPageModel && null != mPageModel.requestHeaders && null != tabContainer) {
            JSONObject templateJsonObject = mPageModel.requestHeaders;
            IDataSourceProvider dataSourceProvider =
                DataSourceProviderFactory.instance(pageUrl, tabContainer.getPageUri());
            JSONObject parsedJSONObject = TemplateParser.parseJsonObjectTemplate(templateJsonObject,
                dataSourceProvider);

            headerMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : parsedJSONObject.entrySet()) {
                if (null != entry && null != entry.getKey() && null != entry.getValue()) {
                    headerMap.put(entry.getKey().toString(), entry.getValue().toString());
                }
            }
        }
        mWebView.loadUrl(url, headerMap);
    }

    /**
     * Matches the suffix of the whole URI string, so a query string defeats it: "a.js" gives
     * application/javascript, but "a.js?v=1" gives null.
     */
    public static String getContentTypeFromUrl(Uri uri) {
        if (uri == null) {
            return null;
        }

        String url = uri.toString();
        if (url.endsWith(".js")) {
            return "application/javascript";
        } else if (url.endsWith(".css")) {
            return "text/css";
        } else if (url.endsWith(".html")) {
            return "text/html";
        }

        return null;
    }

    /**
     * Reports elapsed time and hit type for a package resource. A serialization failure is
     * swallowed, and nothing is sent when the JSON comes out empty.
     */
    public static void reportPackageResource(String url, long usage, String hitType) {
        IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
        if (monitorHandler != null) {
            JSONObject object = new JSONObject();
            object.put("url", url);
            object.put("timeCost", usage);
            object.put("hitType", hitType);
            String content = null;
            try {
                content = object.toJSONString();
            } catch (Throwable e) {
            }
            if (!TextUtils.isEmpty(content)) {
                monitorHandler.reportAlarmSuccess("PHA", "packageResource", content);
            }
        }
    }

    /**
     * Pull-to-refresh is always accepted for this page view.
     */
    @Override
    public boolean acceptPullRefresh() {
        return true;
    }

}
