/*
 * Handler contract: an optional web view plus a URL in, a boolean out.
 */
package com.taobao.sns.web;

import androidx.annotation.Nullable;

import com.uc.webview.export.WebView;

public interface IUrlOverrider {
    boolean processUrl(@Nullable WebView webView, String url);
}
