package com.alibaba.mobileim.ui.web;

import android.webkit.WebView;

/**
 * Told the title of each page the web view loads.
 */
public interface OnWebviewTitleReceivedListener {

    void onReceivedTitle(WebView view, String title);
}
