package com.alibaba.triver.triver_render.render;

import android.view.View;

import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebViewClient;

/**
 * What the web render needs of the view that shows a mini-app page: its root view, loading a URL (render), script,
 * its clients, pause/resume and destruction, and a listener for its scrolling.
 */
public interface WMLWebView {
    View _getRootView();

    void render(String url);

    void evaluateJavascript(String script);

    String getUrl();

    String getUserAgentString();

    boolean isAttached();

    void setWebViewClient(WebViewClient client);

    void setWebChromeClient(WebChromeClient client);

    void setScrollListener(ScrollChangedCallback callback);

    void _onResume();

    void _onPause();

    void destroyWebView();
}
