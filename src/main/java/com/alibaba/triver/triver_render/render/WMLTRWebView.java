package com.alibaba.triver.triver_render.render;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.ariver.app.api.Page;

/**
 * The web view that renders one mini-app page (view id bvn in the page container); its core view is the one that
 * scrolls.
 */
public class WMLTRWebView extends WebView {

    private Page mPage;
    private boolean mPreload;
    private boolean mTemplateRender;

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
}
