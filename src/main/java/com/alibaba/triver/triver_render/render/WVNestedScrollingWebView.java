package com.alibaba.triver.triver_render.render;

import android.app.Activity;

import com.alibaba.ariver.app.api.Page;

/**
 * The page's web view when the mini app is embedded in a weex page: it scrolls as a nested child, so the weex page
 * scrolls on once the web page reaches its end.
 */
public class WVNestedScrollingWebView extends WMLTRWebView {

    public WVNestedScrollingWebView(Activity activity, Page page) {
        super(activity, page);
        setNestedScrollingEnabled(true);
    }
}
