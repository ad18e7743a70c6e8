/*
 * Provides two UC WebView clients that stand in front of a wrapped client. Each overridden
 * callback forwards its arguments to the wrapped client when one was supplied, or otherwise runs
 * the inherited WindVane behaviour, and returns whatever that branch returns. A few callbacks log
 * before forwarding: page errors, SSL errors, URL overrides and console messages. The proxies keep
 * no state besides the wrapped client, so the order of callbacks is set entirely by the WebView.
 */
package com.alibaba.poplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

/**
 * Proxy UC WebView clients that delegate to a wrapped client, falling back to the default behaviour.
 */
public class CompatUC {

    /**
     * The outer class only groups the nested proxies and is never instantiated.
     */
    private CompatUC() {

    }

    /**
     * Forwards the listed WVUCWebViewClient callbacks; any callback not overridden here runs the
     * superclass version even when a wrapped client exists.
     */
    final static class ProxyUCWebViewClient extends WVUCWebViewClient {
        /**
         * Fixed at construction; when null, every overridden callback falls back to super.
         */
        private final WVUCWebViewClient mCore;

        /**
         * The context goes to the superclass even when a wrapped client is present, so the proxy
         * is itself a fully initialized client.
         */
        ProxyUCWebViewClient(Context context, WVUCWebViewClient core) {
            super(context);
            mCore = core;
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
            if (null != mCore) {
                mCore.doUpdateVisitedHistory(webView, s, b);
            } else {
                super.doUpdateVisitedHistory(webView, s, b);
            }
        }

        @Override
        public void onFormResubmission(WebView webView, Message message, Message message1) {
            if (null != mCore) {
                mCore.onFormResubmission(webView, message, message1);
            } else {
                super.onFormResubmission(webView, message, message1);
            }
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            if (null != mCore) {
                mCore.onLoadResource(webView, s);
            } else {
                super.onLoadResource(webView, s);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            if (null != mCore) {
                mCore.onPageFinished(webView, s);
            } else {
                super.onPageFinished(webView, s);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            if (null != mCore) {
                mCore.onPageStarted(webView, s, bitmap);
            } else {
                super.onPageStarted(webView, s, bitmap);
            }
        }

        /**
         * Logs the error code, description and failing URL first, so they are recorded whichever
         * branch handles the error.
         */
        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            PopLayerLog.Loge(String.format("UCWebViewClient.onReceivedError.errorCode{%s}.desc{%s}.failingUrl{%s}", i, s, s1));
            if (null != mCore) {
                mCore.onReceivedError(webView, i, s, s1);
            } else {
                super.onReceivedError(webView, i, s, s1);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
            if (null != mCore) {
                mCore.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
            } else {
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
            }
        }

        /**
         * The SslError is logged via its string form before the decision is handed on, and the
         * handler is passed along unchanged.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            PopLayerLog.Loge(String.format("UCWebViewClient.onReceivedSslError.sslError{%s}", sslError));

            if (null != mCore) {
                mCore.onReceivedSslError(webView, sslErrorHandler, sslError);
            } else {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        }

        @Override
        public void onRestoreSnapshotFileCompleted() {
            if (null != mCore) {
                mCore.onRestoreSnapshotFileCompleted();
            } else {
                super.onRestoreSnapshotFileCompleted();
            }
        }

        @Override
        public void onScaleChanged(WebView webView, float v, float v1) {
            if (null != mCore) {
                mCore.onScaleChanged(webView, v, v1);
            } else {
                super.onScaleChanged(webView, v, v1);
            }
        }

        @Override
        public void onUnhandledInputEvent(WebView webView, InputEvent inputEvent) {
            if (null != mCore) {
                mCore.onUnhandledInputEvent(webView, inputEvent);
            } else {
                super.onUnhandledInputEvent(webView, inputEvent);
            }
        }

        @Override
        public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
            if (null != mCore) {
                mCore.onUnhandledKeyEvent(webView, keyEvent);
            } else {
                super.onUnhandledKeyEvent(webView, keyEvent);
            }
        }

        /**
         * The response from the chosen branch is returned as is, including null.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            if (null != mCore) {
                return mCore.shouldInterceptRequest(webView, s);
            } else {
                return super.shouldInterceptRequest(webView, s);
            }
        }

        /**
         * This request-object overload forwards the same way as the URL-string one, so both routes
         * must be kept in step.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            if (null != mCore) {
                return mCore.shouldInterceptRequest(webView, webResourceRequest);
            } else {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
        }

        /**
         * Returns the chosen branch's result unchanged, so the proxy adds no key handling of its
         * own.
         */
        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
            if (null != mCore) {
                return mCore.shouldOverrideKeyEvent(webView, keyEvent);
            } else {
                return super.shouldOverrideKeyEvent(webView, keyEvent);
            }
        }

        /**
         * Logs every URL before delegating, and the boolean from the wrapped client or the
         * superclass decides the result.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            PopLayerLog.Logi("ProxyWebClient.override.url{%s}", s);

            if (null != mCore) {
                return mCore.shouldOverrideUrlLoading(webView, s);
            } else {
                return super.shouldOverrideUrlLoading(webView, s);
            }
        }
    }

    /**
     * Forwards the listed WVUCWebChromeClient callbacks the same way as the web view client proxy.
     */
    final static class ProxyUCWebChromeClient extends WVUCWebChromeClient {

        /**
         * Declared as the UC WebChromeClient type although the constructor accepts only a
         * WVUCWebChromeClient, so only the base-class methods are called on it.
         */
        private final WebChromeClient mCore;

        /**
         * Unlike the web view client proxy, this constructor is public, but the class itself is
         * still package-private.
         */
        public ProxyUCWebChromeClient(Context context, WVUCWebChromeClient core) {
            super(context);
            mCore = core;
        }

        /**
         * When no wrapped client exists, the poster comes from the superclass.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (null != mCore) {
                return mCore.getDefaultVideoPoster();
            } else {
                return super.getDefaultVideoPoster();
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            if (null != mCore) {
                return mCore.getVideoLoadingProgressView();
            } else {
                return super.getVideoLoadingProgressView();
            }
        }

        /**
         * The callback is passed through untouched, so whichever branch runs must invoke it.
         */
        @Override
        public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
            if (null != mCore) {
                mCore.getVisitedHistory(valueCallback);
            } else {
                super.getVisitedHistory(valueCallback);
            }
        }

        @Override
        public void onCloseWindow(WebView webView) {
            if (null != mCore) {
                mCore.onCloseWindow(webView);
            } else {
                super.onCloseWindow(webView);
            }
        }

        /**
         * Each console message is encoded by ConsoleLogger and logged before forwarding, so web
         * console output reaches the app log whatever the wrapped client returns.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            PopLayerLog.Logi(ConsoleLogger.encodeWebConsoleLogInfo(consoleMessage));

            if (null != mCore) {
                return mCore.onConsoleMessage(consoleMessage);
            } else {
                return super.onConsoleMessage(consoleMessage);
            }
        }

        /**
         * The Message is forwarded unchanged, so the wrapped client or the superclass is
         * responsible for dispatching it.
         */
        @Override
        public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
            if (null != mCore) {
                return mCore.onCreateWindow(webView, b, b1, message);
            } else {
                return super.onCreateWindow(webView, b, b1, message);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (null != mCore) {
                mCore.onGeolocationPermissionsHidePrompt();
            } else {
                super.onGeolocationPermissionsHidePrompt();
            }
        }

        /**
         * The origin and permission callback go to one branch only, which must answer the
         * callback.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback) {
            if (null != mCore) {
                mCore.onGeolocationPermissionsShowPrompt(s, callback);
            } else {
                super.onGeolocationPermissionsShowPrompt(s, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (null != mCore) {
                mCore.onHideCustomView();
            } else {
                super.onHideCustomView();
            }
        }

        /**
         * Alerts, before-unload, confirm and prompt dialogs all pass their JsResult straight
         * through, so the branch that runs must confirm or cancel it.
         */
        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            if (null != mCore) {
                return mCore.onJsAlert(webView, s, s1, jsResult);
            } else {
                return super.onJsAlert(webView, s, s1, jsResult);
            }
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String s, String s1, JsResult jsResult) {
            if (null != mCore) {
                return mCore.onJsBeforeUnload(webView, s, s1, jsResult);
            } else {
                return super.onJsBeforeUnload(webView, s, s1, jsResult);
            }
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            if (null != mCore) {
                return mCore.onJsConfirm(webView, s, s1, jsResult);
            } else {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }
        }

        /**
         * The prompt's default value and its JsPromptResult reach the chosen branch unchanged.
         */
        @Override
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
            if (null != mCore) {
                return mCore.onJsPrompt(webView, s, s1, s2, jsPromptResult);
            } else {
                return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            if (null != mCore) {
                mCore.onProgressChanged(webView, i);
            } else {
                super.onProgressChanged(webView, i);
            }
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            if (null != mCore) {
                mCore.onReceivedIcon(webView, bitmap);
            } else {
                super.onReceivedIcon(webView, bitmap);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            if (null != mCore) {
                mCore.onReceivedTitle(webView, s);
            } else {
                super.onReceivedTitle(webView, s);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView webView, String s, boolean b) {
            if (null != mCore) {
                mCore.onReceivedTouchIconUrl(webView, s, b);
            } else {
                super.onReceivedTouchIconUrl(webView, s, b);
            }
        }

        @Override
        public void onRequestFocus(WebView webView) {
            if (null != mCore) {
                mCore.onRequestFocus(webView);
            } else {
                super.onRequestFocus(webView);
            }
        }

        /**
         * The custom view and its callback go to exactly one branch.
         */
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
            if (null != mCore) {
                mCore.onShowCustomView(view, customViewCallback);
            } else {
                super.onShowCustomView(view, customViewCallback);
            }
        }

        /**
         * The file chooser's callback and parameters are handed over as received, and the boolean
         * result is returned unchanged.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (null != mCore) {
                return mCore.onShowFileChooser(webView, valueCallback, fileChooserParams);
            } else {
                return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
            }
        }

        /**
         * This single-argument form forwards only to this overload on the wrapped client, not to
         * onShowFileChooser.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            if (null != mCore) {
                mCore.openFileChooser(valueCallback);
            } else {
                super.openFileChooser(valueCallback);
            }
        }
    }

}
