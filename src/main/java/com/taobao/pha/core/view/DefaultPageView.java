/*
 * Wraps an Android WebView as an IPageView page for the PHA container. onCreateView builds a
 * ProxyWebView once, routes its load, progress, title, scroll and touch events to the single
 * IPageViewListener, enables JavaScript, registers a JSBridge and loads the page model's URL or
 * inline HTML. When a loaded page reports its title, the script from getInjectJS is evaluated once
 * per navigation; it seeds window.__pha_environment__, the API list, safe-area CSS variables and
 * the bridge script, and onPageStarted clears the flag so the next page is injected again. Most
 * methods first check the static $ipChange and, if it is set, forward the call to it by signature
 * string instead of running their own body.
 */
package com.taobao.pha.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.AssetsHandler;
import com.taobao.pha.core.PHAAPIManager;
import com.taobao.pha.core.PHAEnvironment;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.app_worker.jsbridge.JSBridge;
import com.taobao.pha.core.phacontainer.AbstractPageFragment;
import com.taobao.pha.core.phacontainer.IStatusBarHeight;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.CommonUtils;

import java.util.Map;

/**
 * 默认进行webview封装
 *
 */
public class DefaultPageView implements IPageView {
    /**
     * When non-null, each guarded method passes its name, receiver and arguments to this object
     * through ipc$dispatch and returns that result, skipping its local body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "DefaultWebView";
    /**
     * Optional receiver of touch, scroll, load and title events; every forwarding site checks it
     * for null, so events are simply dropped while it is unset.
     */
    public IPageView.IPageViewListener mListener;
    /**
     * Set after the injected script runs in onReceivedTitle and cleared in onPageStarted, so
     * injection happens at most once per page load even if the title changes several times.
     */
    public boolean mIsBridgeRegistered = false;
    /**
     * Created by onCreateView; null before that, which is why post, reload, getScrollY, the
     * lifecycle methods and getPageSnapshot check it.
     */
    private WebView mWebView;
    /**
     * Seeded from the page model in the constructor and overwritten by every loadUrl call,
     * including calls that load nothing.
     */
    private String mPageUrl;
    /**
     * Taken from the "pageKey" entry of the onCreateView map and null until then; it ends up in
     * the injected environment JSON.
     */
    private String mPageKey;
    private String mPageType;
    /**
     * May be null, in which case no URL, inline HTML or manifestPreset flag is available.
     */
    private final PHAContainerModel.Page mPageModel;

    /**
     * WebView subclass that gives the page listener the first chance at touch and over-scroll
     * events before the WebView's own handling.
     */
    public class ProxyWebView extends WebView {
        public static transient volatile IpChange $ipChange;

        public ProxyWebView(Context context) {
            super(context);
        }

        @Override // android.view.View
        public boolean dispatchTouchEvent(MotionEvent motionEvent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Boolean) ipChange.ipc$dispatch("dispatchTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, motionEvent})).booleanValue();
            } else if (DefaultPageView.this.mListener != null && DefaultPageView.this.mListener.dispatchTouchEvent(motionEvent)) {
                return true;
            } else {
                return super.dispatchTouchEvent(motionEvent);
            }
        }

        @Override // android.view.View
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // As with touches, a true result from the listener skips the WebView's own
                // over-scroll handling for this step.
                if (DefaultPageView.this.mListener != null && DefaultPageView.this.mListener.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)) {
                    return true;
                }
                return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            }
            return ((Boolean) ipChange.ipc$dispatch("overScrollBy.(IIIIIIIIZ)Z", new Object[]{this, Integer.valueOf(deltaX), Integer.valueOf(deltaY), Integer.valueOf(scrollX), Integer.valueOf(scrollY), Integer.valueOf(scrollRangeX), Integer.valueOf(scrollRangeY), Integer.valueOf(maxOverScrollX), Integer.valueOf(maxOverScrollY), Boolean.valueOf(isTouchEvent)})).booleanValue();
        }

        // Routes hot-patched code back to the WebView super implementations, selected by method signature hash.
        public static Object ipc$super(ProxyWebView view, String methodName, Object... args) {
            int hashCode = methodName.hashCode();
            if (hashCode != -381850951) {
                if (hashCode != 2075560917) {
                    // Any method name whose hash matches neither of the two handled methods ends
                    // here with an InstantReloadException naming this class.
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/pha/core/view/DefaultPageView$ProxyWebView"));
                }
                return Boolean.valueOf(view.super$dispatchTouchEvent((MotionEvent) args[0]));
            }
            // Arguments arrive boxed in an Object array, so each int is unboxed through Number and
            // the last flag is cast to Boolean before the super call.
            return Boolean.valueOf(view.super$overScrollBy(((Number) args[0]).intValue(), ((Number) args[1]).intValue(), ((Number) args[2]).intValue(), ((Number) args[3]).intValue(), ((Number) args[4]).intValue(), ((Number) args[5]).intValue(), ((Number) args[6]).intValue(), ((Number) args[7]).intValue(), (Boolean) args[8]));
        }

        /**
         * Gives the static ipc$super a way to reach the WebView implementation, since a static
         * method cannot use super itself.
         */
        private boolean super$dispatchTouchEvent(MotionEvent motionEvent) {
            return super.dispatchTouchEvent(motionEvent);
        }

        private boolean super$overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }

    /**
     * Falls back to false when the page was built without a model.
     */
    private boolean isManifestPreset() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isManifestPreset.()Z", new Object[]{this})).booleanValue();
        }
        PHAContainerModel.Page page = this.mPageModel;
        if (page != null) {
            return page.manifestPreset;
        }
        return false;
    }

    /**
     * Builds the JSON object assigned to window.__pha_environment__. It reads the context from
     * mWebView rather than from the argument, so mWebView must already exist; its only caller runs
     * from a WebChromeClient callback, after creation.
     */
    private String getPHAEnvironment(@NonNull Context context, @Nullable String pageKey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getPHAEnvironment.(Landroid/content/Context;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, context, pageKey});
        }
        // The base environment comes from PHAEnvironment; the keys below are added to or overwrite
        // it.
        JSONObject pHAEnvironment = PHAEnvironment.getPHAEnvironment(context);
        pHAEnvironment.put("manifestPreset", (Object) Boolean.valueOf(isManifestPreset()));
        // An empty or null page key is left out entirely rather than written as an empty value.
        if (!TextUtils.isEmpty(pageKey)) {
            pHAEnvironment.put("pageKey", (Object) pageKey);
        }
        // manifestUrl is added only when the hosting context yields a tab container that has a
        // page URI; otherwise the key is absent.
        ITabContainer tabContainer = CommonUtils.getTabContainer(this.mWebView.getContext());
        if (tabContainer != null) {
            Uri pageUri = tabContainer.getPageUri();
            if (pageUri != null) {
                pHAEnvironment.put("manifestUrl", (Object) pageUri.toString());
            }
        }
        return pHAEnvironment.toJSONString();
    }

    /**
     * A null page leaves mPageUrl null, so onCreateView then creates the view but loads nothing.
     */
    public DefaultPageView(PHAContainerModel.Page page) {
        this.mPageModel = page;
        PHAContainerModel.Page page2 = this.mPageModel;
        if (page2 != null) {
            this.mPageUrl = page2.getUrl();
        }
    }

    /**
     * Returns false when no WebView exists yet, so the runnable is not queued anywhere.
     */
    @Override // com.taobao.pha.core.view.IPageView
    public boolean post(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("post.(Ljava/lang/Runnable;)Z", new Object[]{this, runnable})).booleanValue();
        } else if (this.mWebView != null) {
            return this.mWebView.post(runnable);
        } else {
            return false;
        }
    }

    /**
     * Unless forwarded, pull-to-refresh is always allowed for this page type.
     */
    @Override // com.taobao.pha.core.view.IPageView
    public boolean acceptPullRefresh() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("acceptPullRefresh.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Unless forwarded, activity results, configuration changes and visibility changes are ignored
     * by this view.
     */
    @Override // com.taobao.pha.core.view.IPageView
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent});
        }
    }

    /**
     * Returning false leaves back navigation to the caller; the WebView's own history is not
     * consulted.
     */
    @Override // com.taobao.pha.core.view.IPageView
    public boolean onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("onBackPressed.()Z", new Object[]{this})).booleanValue();
    }

    @Override // com.taobao.pha.core.view.IPageView
    public void onConfigurationChange(Configuration configuration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onConfigurationChange.(Landroid/content/res/Configuration;)V", new Object[]{this, configuration});
        }
    }

    @Override // com.taobao.pha.core.view.IPageView
    public void onVisibilityChange(boolean visible) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onVisibilityChange.(Z)V", new Object[]{this, Boolean.valueOf(visible)});
        }
    }

    /**
     * Builds the view on first call and reuses it on later calls, then re-registers the bridge,
     * re-tags the user agent and loads the current page URL each time. The map must be non-null
     * because it is read directly.
     */
    @Override // com.taobao.pha.core.view.IPageView
    @SuppressLint({"SetJavaScriptEnabled"})
    @NonNull
    public View onCreateView(final Context context, AbstractPageFragment abstractPageFragment, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/content/Context;Lcom/taobao/pha/core/phacontainer/AbstractPageFragment;Ljava/util/Map;)Landroid/view/View;", new Object[]{this, context, abstractPageFragment, map});
        }
        String pageUrl = this.mPageUrl;
        // Missing "pageKey" or "pageType" entries leave the matching fields null.
        this.mPageKey = map.get("pageKey");
        this.mPageType = map.get("pageType");
        // The WebView and its clients are set up only when a context is given and no WebView
        // exists yet, so repeated calls keep the same instance and listeners.
        if (!(context == null || this.mWebView != null || context == null)) {
            this.mWebView = new ProxyWebView(context);
            // The WebViewClient receives the context and page model, then each override runs the
            // base behaviour before notifying the listener.
            this.mWebView.setWebViewClient(new WebViewClient(context, this.mPageModel) {
                public static transient volatile IpChange $ipChange;

                public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        super.onPageStarted(webView, url, bitmap);
                        if (DefaultPageView.this.mListener != null) {
                            DefaultPageView.this.mListener.onPageStarted(webView, url, bitmap);
                        }
                        // Clearing the flag at every page start makes the next onReceivedTitle
                        // inject the bridge script into the new document.
                        DefaultPageView.this.mIsBridgeRegistered = false;
                        return;
                    }
                    ipChange.ipc$dispatch("onPageStarted.(Landroid/webkit/WebView;Ljava/lang/String;Landroid/graphics/Bitmap;)V", new Object[]{this, webView, url, bitmap});
                }

                public void onPageFinished(WebView webView, String url) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        super.onPageFinished(webView, url);
                        if (DefaultPageView.this.mListener != null) {
                            DefaultPageView.this.mListener.onPageFinished(webView, url);
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onPageFinished.(Landroid/webkit/WebView;Ljava/lang/String;)V", new Object[]{this, webView, url});
                }

                public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        super.onReceivedError(webView, webResourceRequest, webResourceError);
                        if (DefaultPageView.this.mListener != null) {
                            // Only the WebView is passed on; the request and error details stay
                            // with the base client.
                            DefaultPageView.this.mListener.onReceivedError(webView);
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onReceivedError.(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;Landroid/webkit/WebResourceError;)V", new Object[]{this, webView, webResourceRequest, webResourceError});
                }
            });
            this.mWebView.setWebChromeClient(new WebChromeClient() {
                public static transient volatile IpChange $ipChange;

                public void onProgressChanged(WebView webView, int i) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        super.onProgressChanged(webView, i);
                        if (DefaultPageView.this.mListener != null) {
                            DefaultPageView.this.mListener.onProgressChanged(webView, i);
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onProgressChanged.(Landroid/webkit/WebView;I)V", new Object[]{this, webView, Integer.valueOf(i)});
                }

                public void onReceivedTitle(WebView webView, String title) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        super.onReceivedTitle(webView, title);
                        if (DefaultPageView.this.mListener != null) {
                            DefaultPageView.this.mListener.onReceivedTitle(title);
                        }
                        // The title callback is used as the moment the document can take script,
                        // and the flag keeps reloads or title updates on the same page from
                        // injecting twice.
                        if (webView != null && !DefaultPageView.this.mIsBridgeRegistered) {
                            DefaultPageView.this.evaluateJavaScript(DefaultPageView.this.getInjectJS(context));
                            DefaultPageView.this.mIsBridgeRegistered = true;
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onReceivedTitle.(Landroid/webkit/WebView;Ljava/lang/String;)V", new Object[]{this, webView, title});
                }
            });
            // View.setOnScrollChangeListener exists only from API 23, so on older devices the
            // listener gets no scroll callbacks from here.
            if (Build.VERSION.SDK_INT >= 23) {
                this.mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override // android.view.View.OnScrollChangeListener
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (DefaultPageView.this.mListener != null) {
                            DefaultPageView.this.mListener.onScrollListener(scrollX, scrollY, oldScrollX, oldScrollY);
                        }
                    }
                });
            }
            // JavaScript must be on for both the injected script and the page's calls into the
            // registered bridge; DOM storage gives pages localStorage and sessionStorage.
            this.mWebView.getSettings().setJavaScriptEnabled(true);
            this.mWebView.getSettings().setDomStorageEnabled(true);
            // Remote debugging is switched on only in debug builds and only where the API (19+)
            // exists; the setting is global to all WebViews in the process.
            if (CommonUtils.isApkDebug() && Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        if (context != null) {
            // Exposes a JSBridge bound to this page view to page scripts under the global name
            // __pha_bridge_engine__; this runs on every onCreateView call, not only the first.
            this.mWebView.addJavascriptInterface(new JSBridge(context, this), "__pha_bridge_engine__");
        }
        setUserAgent(this.mWebView);
        // With no URL nothing is loaded, and the returned WebView stays blank until loadUrl is
        // called.
        if (!TextUtils.isEmpty(pageUrl)) {
            PHAContainerModel.Page page = this.mPageModel;
            loadUrl(pageUrl, page != null ? page.html : null);
        }
        return this.mWebView;
    }

    @Override // com.taobao.pha.core.view.IPageView
    public View getView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mWebView;
        }
        return (View) ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
    }

    @Override // com.taobao.pha.core.view.IPageView
    public String getPageType() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mPageType;
        }
        return (String) ipChange.ipc$dispatch("getPageType.()Ljava/lang/String;", new Object[]{this});
    }

    @Override // com.taobao.pha.core.view.IPageView
    public void loadUrl(String url, String html) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(html)) {
                this.mWebView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", url);
            } else if (url != null) {
                this.mWebView.loadUrl(url);
            }
            this.mPageUrl = url;
            return;
        }
        ipChange.ipc$dispatch("loadUrl.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, url, html});
    }

    @Override // com.taobao.pha.core.view.IPageView
    public void reload() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("reload.()V", new Object[]{this});
        } else if (this.mWebView != null) {
            this.mWebView.reload();
        }
    }

    @Override // com.taobao.pha.core.view.IPageView
    public void evaluateJavaScript(String script) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            WebView webView = this.mWebView;
            if (webView != null && Build.VERSION.SDK_INT >= 19) {
                webView.evaluateJavascript(script, null);
            }
        } else {
            ipChange.ipc$dispatch("evaluateJavaScript.(Ljava/lang/String;)V", new Object[]{this, script});
        }
    }

    @Override // com.taobao.pha.core.view.IPageView
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
        } else if (this.mWebView != null) {
            this.mWebView.onResume();
        }
    }

    @Override // com.taobao.pha.core.view.IPageView
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
        } else if (this.mWebView != null) {
            this.mWebView.onPause();
        }
    }

    /**
     * The WebView is destroyed but the reference is kept, so getView still returns the destroyed
     * instance afterwards.
     */
    @Override // com.taobao.pha.core.view.IPageView
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        } else if (this.mWebView != null) {
            this.mWebView.destroy();
        }
    }

    @Override // com.taobao.pha.core.view.IPageView
    public void setPageViewListener(IPageView.IPageViewListener iPageViewListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setPageViewListener.(Lcom/taobao/pha/core/view/IPageView$IPageViewListener;)V", new Object[]{this, iPageViewListener});
        } else {
            this.mListener = iPageViewListener;
        }
    }

    @Override // com.taobao.pha.core.view.IPageView
    public String getPageKey() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mPageKey;
        }
        return (String) ipChange.ipc$dispatch("getPageKey.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Reports 0 when no WebView exists yet.
     */
    @Override // com.taobao.pha.core.view.IPageView
    public int getScrollY() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getScrollY.()I", new Object[]{this})).intValue();
        } else if (this.mWebView != null) {
            return this.mWebView.getScrollY();
        } else {
            return 0;
        }
    }

    /**
     * Renders the whole page, not just the visible part, by briefly resizing the WebView to its
     * full content height, drawing it into the drawing cache, copying that bitmap and restoring
     * the original layout params. Returns null with no WebView or when the cache could not be
     * built.
     */
    @Override // com.taobao.pha.core.view.IPageView
    public Bitmap getPageSnapshot() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            WebView webView = this.mWebView;
            if (webView == null) {
                return null;
            }
            // Content height is in CSS pixels, so it is scaled to screen pixels; for example, 2000
            // with a scale of 1.5 gives a 3000-pixel tall bitmap.
            int contentHeight = (int) (webView.getContentHeight() * webView.getScale());
            ViewGroup.LayoutParams layoutParams = this.mWebView.getLayoutParams();
            // MATCH_PARENT width with an exact content height; the measure and layout calls that
            // follow apply this size right away so the cache is drawn at full height.
            this.mWebView.setLayoutParams(new LinearLayout.LayoutParams(-1, contentHeight));
            this.mWebView.measure(View.MeasureSpec.makeMeasureSpec(this.mWebView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY));
            this.mWebView.layout(0, 0, this.mWebView.getMeasuredWidth(), this.mWebView.getMeasuredHeight());
            this.mWebView.setDrawingCacheEnabled(true);
            Bitmap drawingCache = this.mWebView.getDrawingCache();
            // The cache bitmap belongs to the view and is released when the cache is turned off
            // next, so a copy is made first.
            Bitmap createBitmap = drawingCache != null ? Bitmap.createBitmap(drawingCache) : null;
            this.mWebView.setDrawingCacheEnabled(false);
            this.mWebView.setLayoutParams(layoutParams);
            return createBitmap;
        }
        return (Bitmap) ipChange.ipc$dispatch("getPageSnapshot.()Landroid/graphics/Bitmap;", new Object[]{this});
    }

    /**
     * Static, so the $ipChange forwarding passes only the WebView and no receiver.
     */
    private static void setUserAgent(@NonNull WebView webView) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            WebSettings settings = webView.getSettings();
            String taggedUserAgent = null;
            String userAgent = settings != null ? settings.getUserAgentString() : null;
            // The contains check keeps the PHA token from being appended again when onCreateView
            // runs more than once on the same WebView.
            if (userAgent != null && !userAgent.contains("PHA/2.0.0-rc4")) {
                taggedUserAgent = userAgent + " PHA/2.0.0-rc4";
            }
            if (taggedUserAgent != null) {
                settings.setUserAgentString(taggedUserAgent);
            }
        } else {
            ipChange.ipc$dispatch("setUserAgent.(Landroid/webkit/WebView;)V", new Object[]{webView});
        }
    }

    /**
     * Builds one script string in a fixed order: environment object first, then the API list code,
     * then the safe-area variables, then the bridge script, so the bridge code can already read
     * window.__pha_environment__ when it runs.
     */
    public String getInjectJS(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getInjectJS.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{this, context});
        }
        StringBuilder sb = new StringBuilder();
        sb.append("window.__pha_environment__=").append(getPHAEnvironment(context, this.mPageKey)).append(";");
        sb.append(PHAAPIManager.getAPIListInjectionCode());
        int i = 0;
        // Only a context that implements IStatusBarHeight supplies a top inset; any other context
        // gives 0, so --safe-area-inset-top becomes 0 after px2dip.
        if (context instanceof IStatusBarHeight) {
            i = ((IStatusBarHeight) context).getStatusBarHeight();
        }
        sb.append("document.documentElement.style.setProperty('--safe-area-inset-top', '").append(CommonUtils.px2dip(i)).append("px');");
        // The left, right and bottom insets are always fixed at 0 regardless of device.
        sb.append("document.documentElement.style.setProperty('--safe-area-inset-left', '0');");
        sb.append("document.documentElement.style.setProperty('--safe-area-inset-right', '0');");
        sb.append("document.documentElement.style.setProperty('--safe-area-inset-bottom', '0');");
        // When the SDK adapter supplies no assets handler, the bridge script is left out and only
        // the environment, API list and inset settings are injected.
        AssetsHandler assetsHandler = PHASDK.adapter().getAssetsHandler();
        if (assetsHandler != null) {
            sb.append(assetsHandler.getBridgeJSContent());
        }
        return sb.toString();
    }
}
