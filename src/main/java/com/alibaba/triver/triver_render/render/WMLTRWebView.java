package com.alibaba.triver.triver_render.render;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IAttachBottom;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.uc.webview.export.WebSettings;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The web view that renders one mini-app page (view id bvn in the page container); its core view is the one that
 * scrolls. It is the web container's view, so the container's bridge and page client work in it.
 */
public class WMLTRWebView extends WVUCWebView implements WMLWebView {

    private Page mPage;
    private boolean mPreload;
    private boolean mTemplateRender;
    private boolean mPreExeIndexJs;
    private Activity mOuterCtx;
    private IAttachBottom mAttachBottomListener;
    private ScrollChangedCallback mScrollListener;
    private final Set<String> mAlreadyLoadedPluginUrlSet = new CopyOnWriteArraySet<>();

    public WMLTRWebView(Activity activity, Page page) {
        super(activity);
        mPage = page;
    }

    /** A view made ahead of its page (preload), on the application context. */
    public WMLTRWebView(Context context) {
        super(context);
    }

    /** Whether the browser kernel (U4) is the one pages run on; pages run on the system WebView. */
    public static boolean isU4Core() {
        return false;
    }

    /** Waits for the browser kernel; there is none to wait for. */
    public static boolean waitForU4Core() {
        return false;
    }

    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    public boolean isPreload() {
        return mPreload;
    }

    public void setPreload(boolean preload) {
        mPreload = preload;
    }

    public boolean isTemplateRender() {
        return mTemplateRender;
    }

    public void setTemplateRender(boolean templateRender) {
        mTemplateRender = templateRender;
    }

    public void setPage(Page page) {
        mPage = page;
    }

    public View getCoreView() {
        return this;
    }

    /** Destroys the view and what the web container made for it (a preloaded view that is not used). */
    public void destroyWebView() {
        coreDestroy();
    }

    /** The activity a view made ahead of its page (on the application context) is now shown in. */
    public void setOuterCtx(Activity activity) {
        mOuterCtx = activity;
    }

    public Activity getOuterCtx() {
        return mOuterCtx;
    }

    /** Gives a preloaded view the settings of the page it now shows: script, storage and the page's user agent. */
    public void initRenderSettings(Page page) {
        mPage = page;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        String userAgent = settings.getUserAgentString();
        String suffix = EngineUtils.getUserAgentSuffix();
        if (userAgent != null && suffix != null && !userAgent.endsWith(suffix)) {
            settings.setUserAgentString(userAgent + " " + suffix);
        }
    }

    /** Whether the page's index.js already ran in this preloaded view. */
    public boolean isPreExeIndexJs() {
        return mPreExeIndexJs;
    }

    public void setPreExeIndexJs(boolean preExeIndexJs) {
        mPreExeIndexJs = preExeIndexJs;
    }

    /** The plugin scripts already loaded into this view. */
    public Set<String> getAlreadyLoadedPluginUrlSet() {
        return mAlreadyLoadedPluginUrlSet;
    }

    public void setAttachBottomListener(IAttachBottom listener) {
        mAttachBottomListener = listener;
    }

    @Override
    public void setScrollListener(ScrollChangedCallback callback) {
        mScrollListener = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScroll(l, t);
        }
        if (mAttachBottomListener != null && t > oldt && !canScrollVertically(1)) {
            mAttachBottomListener.onAttachBottom();
        }
    }

    @Override
    public View _getRootView() {
        return this;
    }

    @Override
    public void render(String url) {
        loadUrl(url);
    }

    @Override
    public boolean isAttached() {
        return isAttachedToWindow();
    }

    @Override
    public void _onResume() {
        onResume();
    }

    @Override
    public void _onPause() {
        onPause();
    }
}
