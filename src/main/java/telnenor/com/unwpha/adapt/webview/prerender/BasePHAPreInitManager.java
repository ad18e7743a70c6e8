/*
 * Keeps WebViews warmed up ahead of navigation and hands them out when a matching URL is opened.
 * Two caches keyed by a fragment-free URL share one callback map. addPreInitWeb fills the pre-init
 * cache with bare views, and triggerRender moves or creates a view into the pre-render cache and
 * starts loading the page with injected scripts. getPreRender looks up a match, asks the
 * registered PreInitCallback whether it may be used, and removes what it hands out; clearByKey and
 * clearAll destroy cached views and drop their callbacks. Every method except the constructor and
 * getNewObject first forwards to $ipChange when that field is set.
 */
package telnenor.com.unwpha.adapt.webview.prerender;

import telnenor.com.unwpha.adapt.UNWPHAUT;
import telnenor.com.unwpha.tool.SystemBarDecorator;
import telnenor.com.unwpha.tool.TBStatusBarUtils;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.preRender.PreRenderWebView;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.util.WVUrlUtil;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.alibaba.analytics.utils.ReflectUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.AssetsHandler;
import com.taobao.pha.core.PHAAPIManager;
import com.taobao.pha.core.PHAEnvironment;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.utils.CommonUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BasePHAPreInitManager<WebView extends PreRenderWebView> {

    /**
     * When non-null, the methods that read it pass their name, signature and arguments to its
     * ipc$dispatch and return that result, skipping their own bodies.
     */
    public static transient volatile IpChange $ipChange;

    public static final String ATTACH_EVENT = "WV.Event.Preload.Attach";

    public static final String INJECT_JS = "injectJs";

    public static final String ONLOAD_EVENT = "WV.Event.Preload.OnLoad";

    public static final String PRE_RENDER_URL_ADDITION_KEY = "_wv_preload";

    public static final String PRE_RENDER_URL_ADDITION_VALUE = "true";

    public static final String TIMEOUT = "timeout";

    /**
     * Query fragment "&_wv_preload=true" built from the key and value above; the JUDGE form below
     * is the same pair without the leading ampersand.
     */
    static final public String PRE_RENDER_URL_ADDITION = "&"+PRE_RENDER_URL_ADDITION_KEY+"="+PRE_RENDER_URL_ADDITION_VALUE;

    static final public String PRE_RENDER_URL_ADDITION_JUDGE = PRE_RENDER_URL_ADDITION_KEY+"="+PRE_RENDER_URL_ADDITION_VALUE;

    /**
     * Query parameter name under which triggerRender appends the status bar height, converted with
     * px2dip, when rendering for an Activity.
     */
    final public static String KEY_SAFE_AREA_INSET_TOP = "safe_area_inset_top";

    /**
     * Key in getPreRender's extra map whose value, when non-empty, replaces the requested url as
     * the view's real URL.
     */
    private static final String KEY_EXTRA_FULL_URL = "fullUrl";



    public static final String TAG = "BasePHAPreInitManager";

    /**
     * Single hand-off slot: getPreWeb returns it and empties it, so each stored view is handed out
     * at most once.
     */
    private WebView preWeb;

    /**
     * Views that are loading or have loaded a page, keyed by getRealKey of the url. triggerRender
     * destroys all entries before adding a new one, so it holds at most one view after that call.
     */
    private Map<String, WebView> preRenderWebViews = new HashMap<>();

    /**
     * Bare views created ahead of time, keyed by getRealKey of the url passed to addPreInitWeb;
     * entries are removed when triggerRender or getPreRender takes them.
     */
    private Map<String, WebView> preInitWebViews = new HashMap<>();

    /**
     * Callbacks registered by addPreInitWeb or triggerRender under the same keys as the two view
     * maps; getPreRender consults them to decide whether a view may be used and reports the
     * outcome through them.
     */
    private Map<String, PreInitCallback> callbacks = new HashMap<>();

    /**
     * Set to true once getPreRender hands out a view; nothing in this class sets it back to false.
     */
    public boolean isPreRender = false;

    /**
     * Concrete view class instantiated by getNewObject; null when the generic argument could not
     * be resolved.
     */
    public Class<WebView> WebViewClass;

    /**
     * Resolution only works when a subclass binds the type parameter to a concrete class, as in
     * class X extends BasePHAPreInitManager<MyWebView>. A direct instance has a non-parameterized
     * superclass, so the cast throws, the exception is printed, and WebViewClass stays null.
     */
    public BasePHAPreInitManager() {
        // resolve the concrete web view class from the subclass' generic argument
        try {
            WebViewClass = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v(TAG, "WebViewClass " + WebViewClass);
    }

    public void setPreWeb(WebView pWeb) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setPreWeb.(Landroid/taobao/windvane/extra/uc/preRender/PreRenderWebView;)V", new Object[]{this, pWeb});
            return;
        }
        preWeb = pWeb;
    }

    public WebView getPreWeb() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (WebView) ipChange.ipc$dispatch("getPreWeb.()Landroid/taobao/windvane/extra/uc/preRender/PreRenderWebView;", new Object[]{this});
        }
        WebView wv = preWeb;
        // Clearing before returning means a second call gets null until setPreWeb stores another
        // view.
        preWeb = null;
        return wv;
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("clear.()V", new Object[]{this});
            return;
        }
        // Only drops the hand-off slot; the views in the two caches and their callbacks stay.
        preWeb = null;
    }

    public boolean clearAll() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("clearAll.()Z", new Object[]{this})).booleanValue();
        }
        PreRenderWebView webView;
        // Views in both caches are destroyed before the maps are cleared, and null values are
        // skipped; the result is true in every case.
        Iterator it = preRenderWebViews.values().iterator();
        while (it.hasNext()) {
            webView = (PreRenderWebView) it.next();
            if (webView != null) {
                webView.destroy();
            }
        }
        it = preInitWebViews.values().iterator();
        while (it.hasNext()) {
            webView = (PreRenderWebView) it.next();
            if (webView != null) {
                webView.destroy();
            }
        }
        preRenderWebViews.clear();
        preInitWebViews.clear();
        callbacks.clear();
        return true;
    }

    public boolean clearByKey(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("clearByKey.(Ljava/lang/String;)Z", new Object[]{this, key})).booleanValue();
        }
        // Normalising the key the same way the add methods did lets a caller pass the URL with a
        // fragment; both caches are checked because the key may sit in either.
        key = getRealKey(key);
        PreRenderWebView webView = (PreRenderWebView) preRenderWebViews.remove(key);
        if (webView != null) {
            webView.destroy();
        }
        webView = (PreRenderWebView) preInitWebViews.remove(key);
        if (webView != null) {
            webView.destroy();
        }
        callbacks.remove(key);
        return true;
    }

    
    public boolean addPreInitWeb(String url, Context context, PreInitCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("addPreInitWeb.(Ljava/lang/String;Landroid/content/Context;Lalimama/com/unwpha/adapt/webview/prerender/PreInitCallback;)Z", new Object[]{this, url, context, callback})).booleanValue();
        } else if (!WVCore.getInstance().isUCSupport()) {
            return false;
        } else {
            String key = getRealKey(url);
            // An existing pre-init entry for this key is kept as is, and the new callback is not
            // stored in that case.
            if (preInitWebViews.containsKey(key)) {
                return false;
            }
            // MutableContextWrapper lets the view's base context be swapped later. getNewObject
            // returns null if the constructor cannot be called, and that null is then stored as
            // the entry.
            PreRenderWebView initWebView = (PreRenderWebView) getNewObject(WebViewClass, new MutableContextWrapper(context));
            ((Map) preInitWebViews).put(key, initWebView);

            // A null callback leaves any earlier callback for the key in place.
            if (callback != null) {
                callbacks.put(key, callback);
            }
            TaoLog.i(TAG, "add pre init webview success. key=[" + key + "]");
            return true;
        }
    }

    private String getRealKey(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getRealKey.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, url});
        } else if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            return removeHash(url);
        } else {
            return url;
        }
    }

    private String removeHash(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("removeHash.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, url});
        }
        // split keeps everything before the first '#'; a URL without one comes back whole.
        return url.split("#")[0];
    }

    public void triggerRender(String key, String url, @Nullable Context ctx) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("triggerRender.(Ljava/lang/String;Ljava/lang/String;Landroid/content/Context;)V", new Object[]{this, key, url, ctx});
            return;
        }
        // Same as the four-argument form with no callback; the boolean result is dropped.
        triggerRender(key, url, ctx, (PreInitCallback) null);
    }

    public boolean triggerRender(String key, String url, @Nullable Context ctx, PreInitCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("triggerRender.(Ljava/lang/String;Ljava/lang/String;Landroid/content/Context;Lalimama/com/unwpha/adapt/webview/prerender/PreInitCallback;)Z", new Object[]{this, key, url, ctx, callback})).booleanValue();
        }
        // Delegates with no extra arguments, so no early script and no timeout are applied.
        return triggerRender(key, url, ctx, callback, (Map) null);
    }

    /**
     * Builds the script run before the page: the PHA environment object, the API list, CSS
     * safe-area variables, and the bridge and nav-bar scripts. Only the top inset gets a computed
     * value; left, right and bottom are fixed at 0.
     */
    private String getInjectJs(Context ctx){
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getInjectJs.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{this, ctx});
        }
        StringBuilder builder = new StringBuilder();
        builder.append("window.__pha_environment__=");
        builder.append(PHAEnvironment.getPHAEnvironment(ctx));
        builder.append(";");

        String pai = PHAAPIManager.getAPIListInjectionCode();
        builder.append(pai);

        builder.append("document.documentElement.style.setProperty('--safe-area-inset-top', '");
        // The number is written only for an Activity; with any other or a null context nothing is
        // placed before "px".
        if(ctx instanceof Activity) {
            builder.append(CommonUtils.px2dip(getStatusBarHeight((Activity) ctx)));
        }
        builder.append("px');");

        builder.append("document.documentElement.style.setProperty('--safe-area-inset-left', '0');");
        builder.append("document.documentElement.style.setProperty('--safe-area-inset-right', '0');");
        builder.append("document.documentElement.style.setProperty('--safe-area-inset-bottom', '0');");


        AssetsHandler assetsHandler = PHASDK.adapter().getAssetsHandler();
        // The bridge script is added only when the PHA adapter supplies an assets handler.
        if (assetsHandler != null) {
            builder.append(assetsHandler.getBridgeJSContent());
        }
        builder.append(UNWPHAEnhanceWebView.getInjectJSForNavBarHeightStyle(ctx));

        return builder.toString();
    }
    /**
     * Starts loading url in a pre-rendered view stored under getRealKey(url). The view is taken
     * from the pre-init cache under getRealKey(key), which may differ from url, or is created from
     * ctx. Returns false for an empty url, no UC support, an already pre-rendered url, or when no
     * view can be found or made.
     */
    public boolean triggerRender(String key, String url, @Nullable Context ctx, PreInitCallback callback, final Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("triggerRender.(Ljava/lang/String;Ljava/lang/String;Landroid/content/Context;Lalimama/com/unwpha/adapt/webview/prerender/PreInitCallback;Ljava/util/Map;)Z", new Object[]{this, key, url, ctx, callback, args})).booleanValue();
        } else if (url == null || url.isEmpty()) {
            return false;
        } else {
            TaoLog.i(TAG, "triggerRender() called with: key = [" + key + "], url = [" + url + "], ctx = [" + ctx + "], scheduleProtocolCallback = [" + callback + "], args = [" + args + "]");
            if (WVCore.getInstance().isUCSupport()) {
                String realKey = getRealKey(url);
                // This check runs before the cache is emptied, so a repeat call for the same url
                // keeps the current view and returns false.
                if (preRenderWebViews.containsKey(realKey)) {
                    return false;
                }
                PreRenderWebView preRenderWebView;
                // Only one pre-render is kept at a time: every other cached view is destroyed
                // first, whatever its url.
                Iterator it = preRenderWebViews.values().iterator();
                while (it.hasNext()) {
                    preRenderWebView = (PreRenderWebView) it.next();
                    if (preRenderWebView != null) {
                        preRenderWebView.destroy();
                    }
                }
                preRenderWebViews.clear();
                // Looking up with key rather than url lets a caller reuse a view pre-initialised
                // under a different identifier. A view found here is used as is; only a newly
                // created one gets preRenderInit(url).
                preRenderWebView = (PreRenderWebView) preInitWebViews.remove(getRealKey(key));
                // With no pre-init view and a null ctx there is nothing to build from, so the null
                // check below returns false.
                if (preRenderWebView == null && ctx != null) {
                    preRenderWebView = (PreRenderWebView) getNewObject(WebViewClass, new MutableContextWrapper(ctx));
                    preRenderWebView.preRenderInit(url);
                    TaoLog.i(TAG, "obtain pre init webview failed by key=[" + key + "], init it");
                } else {
                    TaoLog.i(TAG, "obtain pre init webview success by key=[" + key + "]");
                }
                if (preRenderWebView == null) {
                    TaoLog.e(TAG, "triger render failed, for no inited webview");
                    return false;
                }
                // isPreLoad and the UC extension's pre-render flag mark the view as a pre-render
                // before any script or page is loaded.
                preRenderWebView.isPreLoad = true;
                if (preRenderWebView.getUCExtension() != null) {
                    preRenderWebView.getUCExtension().setIsPreRender(true);
                    TaoLog.i(TAG, "setIsPreRender=true");
                }
                String injectJs = null;
                // The injectJs argument, when present and non-empty, is queued before the fixed
                // scripts added further down.
                if (args != null && args.containsKey(INJECT_JS)) {
                    injectJs = args.get(INJECT_JS);
                    if (!TextUtils.isEmpty(injectJs)) {
                        preRenderWebView.injectJsEarly(injectJs);
                    }
                }

                // Long.MAX_VALUE means the view never expires. A timeout of "3000" read at time T
                // gives an expiry of T + 3000 ms; a value that does not parse as an int is ignored
                // and the default kept. The injectJs variable is reused here to hold the timeout
                // text.
                long time = Long.MAX_VALUE;
                if (args != null && args.containsKey(TIMEOUT)) {
                    injectJs = args.get(TIMEOUT);
                    if (!TextUtils.isEmpty(injectJs)) {
                        try {
                            int timeout = Integer.parseInt(injectJs);
                            time = System.currentTimeMillis() + ((long) timeout);
                            TaoLog.i(TAG, "time=" + timeout);
                        } catch (Exception e) {
                        }

                    }
                }

                TaoLog.i(TAG, "webView set measure start");

                preRenderWebView.setExpireTime(time);
                View webView = preRenderWebView.getView();
                // Falls back to the view's own context for display metrics when ctx is null; the
                // bounds and measure calls give the view screen-sized dimensions while its page
                // loads.
                DisplayMetrics dm = (ctx != null ? ctx : webView.getContext()).getResources().getDisplayMetrics();
                webView.setTop(0);
                webView.setBottom(dm.heightPixels);
                webView.setLeft(0);
                webView.setRight(dm.widthPixels);
                webView.measure(dm.widthPixels, dm.heightPixels);

                // The window flag and the environment script are queued through injectJsEarly
                // after any caller-supplied script.
                preRenderWebView.injectJsEarly("javascript:window._wv_preload=true");
                preRenderWebView.injectJsEarly(getInjectJs(ctx));
                TaoLog.i(TAG, "webView set measure end");

                UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(ctx, UTPageStatus.UT_H5_IN_WebView);
                // The cache key comes from the url argument, while the loaded URL carries
                // _wv_preload=true, the optional safe_area_inset_top value and the changes made by
                // buildUnionLens. So getPreRender hits by exact key only when given the same url.
                String unalteredUrl = WVUrlUtil.addParam(url,PRE_RENDER_URL_ADDITION_KEY, PRE_RENDER_URL_ADDITION_VALUE);

                Uri uri = Uri.parse(unalteredUrl);

                // only an Activity can report the status bar height as the top safe area
                if(ctx instanceof Activity){
                    uri = Uri.parse(WVUrlUtil.addParam(unalteredUrl,KEY_SAFE_AREA_INSET_TOP, ""+CommonUtils.px2dip(getStatusBarHeight((Activity) ctx))));
                }



                String alterUnionLensUrl = UNWPHAUT.buildUnionLens(uri).toString();

                preRenderWebView.loadUrl(alterUnionLensUrl);

                ((Map) preRenderWebViews).put(realKey, preRenderWebView);
                if (callback != null) {
                    callbacks.put(realKey, callback);
                }
                TaoLog.i(TAG, "trigger render success. key=[" + realKey + "],url = ["+alterUnionLensUrl+"]");
                return true;
            }
            return false;
        }
    }


    /**
     * Returns 0 below API 19 unless the device is MIUI or Meizu, and whenever SystemBarDecorator
     * has no config; otherwise the config's height, which callers convert with px2dip.
     */
    public int getStatusBarHeight(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getStatusBarHeight.(Landroid/app/Activity;)I", new Object[]{this, activity})).intValue();
        }
        SystemBarDecorator tintManager = new SystemBarDecorator(activity);
        if ((Build.VERSION.SDK_INT < 19 && !TBStatusBarUtils.isMIUIDevice() && !TBStatusBarUtils.isMeizuDevice()) || tintManager.getConfig() == null) {
            return 0;
        }
        return tintManager.getConfig().getStatusBarHeight();

    }

    
    /**
     * Convenience form with no extra map, so the url itself becomes the real URL.
     */
    public WebView getPreRender(String url, Context ctx) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (WebView) ipChange.ipc$dispatch("getPreRender.(Ljava/lang/String;Landroid/content/Context;)Landroid/taobao/windvane/extra/uc/preRender/PreRenderWebView;", new Object[]{this, url, ctx});
        }
        return getPreRender(url, ctx, (Map<String, String>) null);
    }

    /**
     * Returns a cached view for url and removes it from the caches, or returns null. The
     * pre-render cache is searched first, then the pre-init cache; a registered callback can
     * accept or refuse a view and is told the outcome. A returned view gets isPreLoad, the outer
     * context ctx, and sets isPreRender.
     */
    public WebView getPreRender(String url, Context ctx, @Nullable Map<String, String> extra) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (WebView) ipChange.ipc$dispatch("getPreRender.(Ljava/lang/String;Landroid/content/Context;Ljava/util/Map;)Landroid/taobao/windvane/extra/uc/preRender/PreRenderWebView;", new Object[]{this, url, ctx, extra});
        } else if (url == null || url.isEmpty()) {
            return null;
        } else {
            TaoLog.e(TAG, "getPreRender for url: " + url);
            String key = getRealKey(url);
            // Exact match on the normalised key; the loop below is tried only when this misses.
            PreRenderWebView cachedWebView = preRenderWebViews.get(key);
            String realKey = "";
            if (cachedWebView == null) {
                Uri newUri = Uri.parse(key);
                // the first entry with the same host and path decides the match
                for (Map.Entry<String, WebView> entry : preRenderWebViews.entrySet()) {
                    String entryKey = entry.getKey();
                    Uri cacheUri = Uri.parse(entryKey);
                    if (isSameUrl(cacheUri, newUri)) {
                        realKey = entryKey;
                        if (isSameQuery(cacheUri, newUri)) {
                            cachedWebView = preRenderWebViews.get(realKey);
                        }
                        break;
                    }
                }
            } else {
                realKey = key;
            }
            String fail_reason = "H5.preRenderDidNotReportSuccess";
            boolean isUsePreRenderCachedWebView = true;
            // A missing view or one that reported success skips the readiness check; fail_reason
            // set here is only an initial value, replaced later for expiry and for a miss.
            if (cachedWebView == null || cachedWebView.isPreRenderSuccess()) {
                fail_reason = "PreRender.success";
                isUsePreRenderCachedWebView = false;
            } else {
                // With a callback, TYPE_NOT_READY lets it accept an unfinished view: the view is
                // marked successful and used, but fail_reason keeps
                // "H5.preRenderDidNotReportSuccess", which the callback later receives. A refusal
                // removes and destroys the view. Without a callback the view is not returned but
                // stays in the cache for now.
                TaoLog.e(TAG, "PreRender is not Success");
                PreInitCallback callback = callbacks.get(realKey);
                if (callback != null) {

                    if(callback.resolveType(PreInitCallback.CallbackType.TYPE_NOT_READY)){
                        cachedWebView.setPreRenderSuccess(true);
                        isUsePreRenderCachedWebView = false;
                    }else{
                        clearCacheInQueue(realKey);
                        cachedWebView.destroy();
                        cachedWebView = null;
                    }
                } else {
                    cachedWebView = null;
                }
            }
            boolean isExpire = false;
            if (cachedWebView != null) {
                // Compares against the expiry set from triggerRender's timeout; an expired view is
                // removed and destroyed, and isExpire later selects TYPE_EXPIRE.
                if (cachedWebView.getExpireTime() < System.currentTimeMillis()) {
                    isExpire = true;
                    TaoLog.i(TAG, "PreRender is expire");
                    clearCacheInQueue(realKey);
                    cachedWebView.destroy();
                    fail_reason = "PreRender.webViewExpired";
                    cachedWebView = null;
                } else {
                    // setRealUrl is called by reflection and any failure is ignored, so the view
                    // is returned even if that call does not succeed.
                    String fullUrl = null;
                    if (extra != null) {
                        fullUrl = extra.get(KEY_EXTRA_FULL_URL);
                    }
                    if (TextUtils.isEmpty(fullUrl)) {
                        fullUrl = url;
                    }
                    try {
                        ReflectUtils.invokeMethod(cachedWebView, "setRealUrl", new Object[]{fullUrl}, new Class[]{Class.forName("java.lang.String")});
                    } catch (Exception e) {
                    }
                    TaoLog.e(TAG, "hit pre render,key = [" + realKey + "],url=[" + url + "],realUrl=[" + fullUrl + "]");
                }
            } else if (isUsePreRenderCachedWebView) {
                TaoLog.e(TAG, "PreRender is not Success, should not return the cached webView");
            } else {
                // A miss reports urlNotEqual when some pre-render entry exists but did not match,
                // and cacheEmpty when none exists.
                fail_reason = preRenderWebViews.size() > 0 ? "PreRender.urlNotEqual" : "PreRender.cacheEmpty";
            }
            String callbackKey = realKey;
            // Fallback to the pre-init cache, searched the same way: exact key, then the first
            // entry with equal host and path. Unlike an exact hit, a view found by the loop is
            // initialised and starts loading url here; callbackKey switches to that entry's key
            // whenever host and path match.
            if (cachedWebView == null) {
                cachedWebView = preInitWebViews.remove(key);
                if (cachedWebView == null) {
                    Uri newUri = Uri.parse(key);
                    for (Map.Entry<String, WebView> entry2 : preInitWebViews.entrySet()) {
                        String entryKey = entry2.getKey();
                        Uri cacheUri = Uri.parse(entryKey);
                        if (isSameUrl(cacheUri, newUri)) {
                            callbackKey = entryKey;
                            if (isSameQuery(cacheUri, newUri)) {
                                cachedWebView = preInitWebViews.remove(entryKey);
                                if (cachedWebView != null) {
                                    cachedWebView.preRenderInit(url);
                                    cachedWebView.loadUrl(url);
                                }
                            }
                            break;
                        }
                    }
                } else {
                    callbackKey = key;
                }
                if (cachedWebView != null) {
                    TaoLog.e(TAG, "hit pre webview,key = [" + callbackKey + "],url=[" + url + "]");
                }
            }
            PreInitCallback callback;

            // A callback is removed only when a view is being handed out for its key; on a miss it
            // stays registered for later calls.
            if (cachedWebView == null) {
                callback = callbacks.get(callbackKey);
            } else {
                callback = callbacks.remove(callbackKey);
            }
            if (callback != null) {
                PreInitCallback.CallbackType type;
                // With no view the type is TYPE_EXPIRE after an expiry and TYPE_MISS otherwise.
                // With a view, TYPE_HIT is chosen when resolveParameter accepts url and extra,
                // which also removes the pre-render entry; otherwise TYPE_OUT_OF_SERVICE is
                // reported and null is returned.
                if (cachedWebView == null) {
                    type = isExpire ? PreInitCallback.CallbackType.TYPE_EXPIRE : PreInitCallback.CallbackType.TYPE_MISS;
                } else if (callback.resolveParameter(url, extra)) {
                    type = PreInitCallback.CallbackType.TYPE_HIT;
                    clearCacheInQueue(realKey);
                } else {
                    type = PreInitCallback.CallbackType.TYPE_OUT_OF_SERVICE;
                    cachedWebView = null;
                }
                // The callback gets the requested url and the reason string, e.g.
                // reason=PreRender.webViewExpired after an expiry.
                Map<String, String> args = new HashMap(2);
                args.put("url", url);
                args.put("reason", fail_reason);
                callback.onPreload(type, args);
            } else {
                // Without a callback the pre-render entry under realKey is removed whatever the
                // outcome and destroyed unless it is the view being returned. An empty realKey, as
                // after a miss with no host-and-path match, removes nothing.
                PreRenderWebView dropped = clearCacheInQueue(realKey);
                if (dropped != null && dropped != cachedWebView) {
                    dropped.destroy();
                }
            }
            // The outer context becomes ctx, which may differ from the context the view was
            // created with.
            if (cachedWebView != null) {
                cachedWebView.isPreLoad = true;
                cachedWebView.setOuterContext(ctx);
                this.isPreRender = true;
            }
            return (WebView) cachedWebView;
        }
    }

    /**
     * Removes and returns the pre-render entry for key without destroying it, leaving destruction
     * to the caller; an empty or null key returns null.
     */
    private WebView clearCacheInQueue(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (WebView) ipChange.ipc$dispatch("clearCacheInQueue.(Ljava/lang/String;)Landroid/taobao/windvane/extra/uc/preRender/PreRenderWebView;", new Object[]{this, key});
        } else if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            return preRenderWebViews.remove(key);
        }
    }

    /**
     * Compares host, then path, with TextUtils.equals, so two null hosts count as equal; query and
     * fragment are ignored, and the differing part is logged.
     */
    private boolean isSameUrl(Uri newUri, Uri cacheUri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("isSameUrl.(Landroid/net/Uri;Landroid/net/Uri;)Z", new Object[]{this, newUri, cacheUri})).booleanValue();
        }
        boolean isCanBeReusable = true;
        TaoLog.i(TAG, "isSameUrl?  " + newUri.toString() + "  ," + cacheUri.toString());
        String newHost = newUri.getHost();
        String cacheHost = cacheUri.getHost();
        if (TextUtils.equals(newHost, cacheHost)) {
            String newPath = newUri.getPath();
            String cachePath = cacheUri.getPath();
            if (!TextUtils.equals(newPath, cachePath)) {
                isCanBeReusable = false;
                TaoLog.i(TAG, "path equal=[false],require=[" + newPath + "],real=[" + cachePath + "]");
            }
        } else {
            isCanBeReusable = false;
            TaoLog.i(TAG, "host equal=[false],require=[" + newHost + "],real=[" + cacheHost + "]");
        }
        return isCanBeReusable;
    }

    /**
     * True when every query parameter of the first URI has an equal value in the second. A first
     * URI with no query always matches, and a second URI with no query never matches one that has
     * one. Differing strings still match when both parse as JSON objects and each field of the
     * first has the same string form in the second, e.g. {"a":1} against {"a":1,"b":2}; anything
     * that does not parse to an object counts as a mismatch.
     */
    private boolean isSameQuery(Uri newUri, Uri cacheUri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("isSameQuery.(Landroid/net/Uri;Landroid/net/Uri;)Z", new Object[]{this, newUri, cacheUri})).booleanValue();
        }
        Set<String> names = newUri.getQueryParameterNames();
        if (names == null || names.isEmpty()) {
            return true;
        }
        Set<String> cacheNames = cacheUri.getQueryParameterNames();
        if (cacheNames == null || cacheNames.isEmpty()) {
            TaoLog.i(TAG, "real url miss query");
            return false;
        }
        for (String key : names) {
            String newValue = newUri.getQueryParameter(key);
            String cacheValue = cacheUri.getQueryParameter(key);
            if (!TextUtils.equals(newValue, cacheValue)) {
                // differing values still match when they are JSON objects with equal fields
                try {
                    JSONObject jsonObject1 = JSONObject.parseObject(newValue);
                    JSONObject jsonObject2 = JSONObject.parseObject(cacheValue);
                    if (!(jsonObject2 == null || jsonObject1 == null)) {
                        Iterator keyIterator = jsonObject1.keySet().iterator();
                        while (keyIterator.hasNext()) {
                            String key1 = (String) keyIterator.next();
                            if (!TextUtils.equals(jsonObject1.getString(key1), jsonObject2.getString(key1))) {
                                TaoLog.i(TAG, "query value is not equal, require=[" + newValue + "],real=[" + cacheValue + "]");
                                return false;
                            }
                        }
                    } else {
                        TaoLog.i(TAG, "query value is not equal, require=[" + newValue + "],real=[" + cacheValue + "]");
                        return false;
                    }
                } catch (Throwable e) {
                    TaoLog.i(TAG, "query value is not equal, require=[" + newValue + "],real=[" + cacheValue + "]");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Creates an instance through the public constructor taking a single Context. Any failure,
     * including a null class, is printed and yields null, so callers can receive null.
     */
    public <T> T getNewObject(Class<T> tClass, Context context) {
        T t = null;
        try {
            t = tClass.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
