package com.taobao.monitor.impl.data;

import android.view.View;

/**
 * Tells the visible-state calculation whether a view is a web view and how far its page has loaded (0..100).
 */
public interface IWebView {
    boolean isWebView(View view);

    int webViewProgress(View view);
}
