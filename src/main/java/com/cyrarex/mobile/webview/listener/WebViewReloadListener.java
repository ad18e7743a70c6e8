/*
 * A touch listener that reloads its WebView on every touch event it receives, including moves, and
 * returns false so normal touch handling continues.
 */
package com.cyrarex.mobile.webview.listener;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class WebViewReloadListener implements View.OnTouchListener {

    private  WebView webView;

    public WebViewReloadListener(WebView webView) {
        this.webView=webView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        webView.reload();
        return false;
    }
}
