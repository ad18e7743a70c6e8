/*
 * Stand-in for the web container's web view (outside SDK): an android.webkit web view (through the browser
 * kernel's WebView stand-in) with the container's JS bridge: js objects by name, page events, scripts put in
 * at each page start.
 */
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.extra.performance2.WVPerformance;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVUIModel;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVUCWebView extends WebView implements IWVWebView {

    public interface whiteScreenCallback {
        /** result: the JSON text "1" when the page shows nothing, else "0". */
        void isPageEmpty(String result);
    }

    private static final String EMPTY_PAGE_SCRIPT = "(function(){var b=document.body;"
            + "return (!b||(b.innerText||'').trim().length===0&&b.getElementsByTagName('img').length===0)?'1':'0'})()";

    private final Map<String, Object> mJsObjects = new ConcurrentHashMap<String, Object>();
    private final List<String> mEarlyScripts = new ArrayList<String>();
    private WVUIModel mWvUIModel;
    private boolean mLive = true;

    public WVUCWebView(Context context) {
        super(context);
        init(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WVUCWebView(Context context, boolean isGlobal) {
        this(context);
    }

    private void init(Context context) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WVUCWebViewClient(context));
        setWebChromeClient(new WVUCWebChromeClient(context));
        WVStandardEventCenter.register(this);
    }

    /** True when the browser kernel is in use; pages run on android.webkit here. */
    public static boolean getUCSDKSupport() {
        return false;
    }

    @Override
    public Object getJsObject(String name) {
        return name != null ? mJsObjects.get(name) : null;
    }

    @Override
    public void addJsObject(String name, Object obj) {
        if (name != null && obj != null) {
            mJsObjects.put(name, obj);
        }
    }

    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    /** The error and loading views shown over this web view. */
    public WVUIModel getWvUIModel() {
        if (mWvUIModel == null) {
            mWvUIModel = new WVUIModel(getContext(), this);
        }
        return mWvUIModel;
    }

    /** False once the web view is destroyed. */
    public boolean isLive() {
        return mLive;
    }

    public void clearCache() {
        clearCache(true);
    }

    /** Dispatches the DOM event eventName to the page. */
    public void fireEvent(String eventName) {
        fireEvent(eventName, "{}");
    }

    public void fireEvent(String eventName, String data) {
        WVCallBackContext.fireEvent(this, eventName, data);
    }

    /** Runs script in every page this view loads from now on, as the page starts. */
    public void injectJsEarly(String script) {
        if (script != null) {
            mEarlyScripts.add(script.startsWith("javascript:") ? script.substring("javascript:".length()) : script);
        }
    }

    void injectOnPageStart() {
        evaluateJavascript(WVJsBridge.BRIDGE_SCRIPT, null);
        for (String script : mEarlyScripts) {
            evaluateJavascript(script, null);
        }
    }

    public void setUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    public void isPageEmpty(final whiteScreenCallback callback) {
        evaluateJavascript(EMPTY_PAGE_SCRIPT, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.isPageEmpty(value);
            }
        });
    }

    /** The kernel's performance reports; android.webkit sends none. */
    public void setPerformanceDelegate(WVPerformance delegate) {
    }

    /** Destroys the web view and the plugins made for it. */
    public void coreDestroy() {
        destroy();
    }

    @Override
    public void destroy() {
        for (Object obj : mJsObjects.values()) {
            if (obj instanceof WVApiPlugin) {
                ((WVApiPlugin) obj).onDestroy();
            }
        }
        mJsObjects.clear();
        mLive = false;
        super.destroy();
    }
}
