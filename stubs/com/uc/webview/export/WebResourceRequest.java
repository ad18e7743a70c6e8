/* Stand-in for the browser kernel's WebResourceRequest (outside SDK): a request's method, URL and headers, made by hand or from android.webkit's request. */
package com.uc.webview.export;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike android.webkit's request, this has no hasGesture or isRedirect, and the URL-string
 * constructor always sets forMainFrame to false.
 */
public class WebResourceRequest {
    private final String mMethod;
    private final Uri mUrl;
    private final Map<String, String> mRequestHeaders;
    private final boolean mForMainFrame;

    public WebResourceRequest(String method, String url, Map<String, String> requestHeaders) {
        this(method, Uri.parse(url), requestHeaders, false);
    }

    public WebResourceRequest(String method, Uri url, Map<String, String> requestHeaders, boolean forMainFrame) {
        mMethod = method;
        mUrl = url;
        mRequestHeaders = requestHeaders != null ? requestHeaders : new HashMap<String, String>();
        mForMainFrame = forMainFrame;
    }

    public WebResourceRequest(android.webkit.WebResourceRequest request) {
        this(request.getMethod(), request.getUrl(), request.getRequestHeaders(), request.isForMainFrame());
    }

    public Uri getUrl() {
        return mUrl;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, String> getRequestHeaders() {
        return mRequestHeaders;
    }

    public boolean isForMainFrame() {
        return mForMainFrame;
    }
}
