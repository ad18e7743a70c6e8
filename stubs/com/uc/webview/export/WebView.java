/*
 * Stand-in for the browser kernel's WebView (outside SDK): an android.webkit.WebView that takes the kernel's
 * clients and settings types and hands android.webkit's callbacks on to them. There is no kernel extension.
 */
package com.uc.webview.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

import com.uc.webview.export.extension.UCExtension;

import java.io.InputStream;

public class WebView extends android.webkit.WebView {
    private WebSettings mSettings;
    private boolean mInScrollCallback;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWebViewClient(WebViewClient client) {
        // A null client still installs a plain android.webkit.WebViewClient, so links keep loading
        // inside this view instead of leaving it, while a null chrome client below is cleared to
        // null.
        super.setWebViewClient(client != null ? new ClientAdapter(client) : new android.webkit.WebViewClient());
    }

    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client != null ? new ChromeAdapter(client) : null);
    }

    @Override
    public WebSettings getSettings() {
        if (mSettings == null) {
            mSettings = new WebSettings(super.getSettings());
        }
        return mSettings;
    }

    /** The core that draws this view: 2, the system's android.webkit. */
    public int getCurrentViewCoreType() {
        return 2;
    }

    /** The kernel's extension; android.webkit has none. */
    public UCExtension getUCExtension() {
        return null;
    }

    /** The kernel's scroll callback, called after each scroll change. */
    public void OnScrollChanged(int l, int t, int oldl, int oldt) {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // subclasses call super.onScrollChanged from OnScrollChanged: report once
        if (!mInScrollCallback) {
            mInScrollCallback = true;
            try {
                OnScrollChanged(l, t, oldl, oldt);
            } finally {
                mInScrollCallback = false;
            }
        }
    }

    private class ClientAdapter extends android.webkit.WebViewClient {
        private final WebViewClient mClient;

        ClientAdapter(WebViewClient client) {
            mClient = client;
        }

        /**
         * Only this string overload is forwarded; android.webkit's request-based overload calls it
         * by default, so the client sees both kinds of navigation check.
         */
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return mClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            mClient.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            mClient.onPageFinished(WebView.this, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            mClient.onLoadResource(WebView.this, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                        android.webkit.WebResourceRequest request) {
            return mClient.shouldInterceptRequest(WebView.this, new WebResourceRequest(request));
        }

        /**
         * The client receives this request-based error for subresources as well as the main frame,
         * and android.webkit's older four-argument error callback is not forwarded.
         */
        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                    android.webkit.WebResourceError error) {
            mClient.onReceivedError(WebView.this, new WebResourceRequest(request),
                    new WebResourceError(error.getErrorCode(), error.getDescription()));
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                        android.webkit.WebResourceResponse errorResponse) {
            WebResourceResponse response;
            // A response that already has the kernel's response type is passed on as it is; any
            // other is copied field by field into a new one.
            if (errorResponse instanceof WebResourceResponse) {
                response = (WebResourceResponse) errorResponse;
            } else {
                // The data stream is handed over, not copied, so the client reads the very stream
                // the system response holds.
                InputStream data = errorResponse.getData();
                response = new WebResourceResponse(errorResponse.getMimeType(), errorResponse.getEncoding(), data);
                try {
                    response.setStatusCodeAndReasonPhrase(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                } catch (IllegalArgumentException e) {
                    // status without a reason phrase: keep the default
                }
                response.setResponseHeaders(errorResponse.getResponseHeaders());
            }
            mClient.onReceivedHttpError(WebView.this, new WebResourceRequest(request), response);
        }

        @Override
        public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
            mClient.onFormResubmission(WebView.this, dontResend, resend);
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            mClient.doUpdateVisitedHistory(WebView.this, url, isReload);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler,
                                       SslError error) {
            mClient.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView view, android.webkit.HttpAuthHandler handler,
                                              String host, String realm) {
            mClient.onReceivedHttpAuthRequest(WebView.this, new HttpAuthHandler(handler), host, realm);
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
            return mClient.shouldOverrideKeyEvent(WebView.this, event);
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
            mClient.onUnhandledKeyEvent(WebView.this, event);
        }

        @Override
        public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
            mClient.onScaleChanged(WebView.this, oldScale, newScale);
        }
    }

    private class ChromeAdapter extends android.webkit.WebChromeClient {
        private final WebChromeClient mClient;

        ChromeAdapter(WebChromeClient client) {
            mClient = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            mClient.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            mClient.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            mClient.onReceivedIcon(WebView.this, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
            mClient.onReceivedTouchIconUrl(WebView.this, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            mClient.onShowCustomView(view, new WebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    callback.onCustomViewHidden();
                }
            });
        }

        @Override
        public void onHideCustomView() {
            mClient.onHideCustomView();
        }

        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            return mClient.onCreateWindow(WebView.this, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(android.webkit.WebView view) {
            mClient.onRequestFocus(WebView.this);
        }

        @Override
        public void onCloseWindow(android.webkit.WebView window) {
            mClient.onCloseWindow(WebView.this);
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message,
                                 android.webkit.JsResult result) {
            return mClient.onJsAlert(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message,
                                   android.webkit.JsResult result) {
            return mClient.onJsConfirm(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                  android.webkit.JsPromptResult result) {
            return mClient.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult(result));
        }

        @Override
        public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message,
                                        android.webkit.JsResult result) {
            return mClient.onJsBeforeUnload(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       final android.webkit.GeolocationPermissions.Callback callback) {
            mClient.onGeolocationPermissionsShowPrompt(origin, new GeolocationPermissions.Callback() {
                @Override
                public void invoke(String origin, boolean allow, boolean retain) {
                    callback.invoke(origin, allow, retain);
                }
            });
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            mClient.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return mClient.onConsoleMessage(consoleMessage);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return mClient.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return mClient.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            mClient.getVisitedHistory(callback);
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return mClient.onShowFileChooser(WebView.this, filePathCallback,
                    new WebChromeClient.FileChooserParams(fileChooserParams));
        }
    }
}
