/*
 * Wraps a WebViewClient and a WebChromeClient behind WV base classes so that every WebView
 * callback reaches the wrapped client when one was supplied, and otherwise the WV superclass. A
 * few view-client callbacks (the deprecated error callback, SSL errors and URL overrides) and all
 * ConsoleMessage events are written to PopLayerLog before forwarding. Each proxy keeps its wrapped
 * client in a final field set at construction, so which path a callback takes is fixed for the
 * proxy's lifetime. The outer class has no instances and only holds the two package-private
 * proxies.
 */
package com.alibaba.poplayer.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CompatWebkit {
	/**
	 * Private so the class is never instantiated; it is only a namespace for the nested proxies.
	 */
	private CompatWebkit() {
	}

	/**
	 * Every override follows one pattern: call mCore when it is non-null, otherwise call super,
	 * and return whichever result that call gives. With a null core it behaves as a plain
	 * WVWebViewClient built from the given context.
	 */
	static class ProxyWebViewClient extends WVWebViewClient {
		/**
		 * May be null and never changes after construction; it is typed as WebViewClient, so each
		 * call dispatches to whatever overrides the passed WVWebViewClient has.
		 */
		private final WebViewClient mCore;

		ProxyWebViewClient(Context context, WVWebViewClient core) {
			// The superclass needs the context because the super fallback runs whenever core is
			// null.
			super(context);
			this.mCore = core;
		}

		public void onReceivedLoginRequest(WebView paramWebView,
				String paramString1, String paramString2, String paramString3) {
			if (this.mCore != null)
				mCore.onReceivedLoginRequest(paramWebView, paramString1,
						paramString2, paramString3);
			else
				super.onReceivedLoginRequest(paramWebView, paramString1,
						paramString2, paramString3);
		}

		public void onPageStarted(WebView paramWebView, String paramString,
				Bitmap paramBitmap) {
			if (this.mCore != null)
				mCore.onPageStarted(paramWebView, paramString, paramBitmap);
			else
				super.onPageStarted(paramWebView, paramString, paramBitmap);
		}

		public void onPageFinished(WebView paramWebView, String paramString) {
			if (this.mCore != null)
				mCore.onPageFinished(paramWebView, paramString);
			else
				super.onPageFinished(paramWebView, paramString);
		}

		public void onReceivedError(WebView paramWebView, int paramInt,
				String paramString1, String paramString2) {
			// Only this deprecated overload logs the error; the WebResourceRequest overload
			// further down forwards without logging. The int error code is boxed and printed
			// through %s.
			PopLayerLog.Loge(String.format(
					"WebViewClient.onReceivedError.errorCode{%s}.desc{%s}.failingUrl{%s}",
					paramInt, paramString1, paramString2));
			if (this.mCore != null)
				mCore.onReceivedError(paramWebView, paramInt, paramString1,
						paramString2);
			else
				super.onReceivedError(paramWebView, paramInt, paramString1,
						paramString2);
		}

		@SuppressWarnings("deprecation")
		public boolean shouldOverrideUrlLoading(WebView paramWebView,
				String paramString) {
			// Unlike the Loge calls here, which format with String.format first, this passes the
			// format string and argument to Logi directly.
			PopLayerLog.Logi("ProxyWebClient.override.url{%s}", paramString);
			// The boolean decides whether the WebView loads the URL itself (false) or leaves it to
			// the client (true); the core's answer is returned unchanged.
			if (this.mCore != null)
				return mCore.shouldOverrideUrlLoading(paramWebView,
						paramString);
			return super.shouldOverrideUrlLoading(paramWebView, paramString);
		}

		@SuppressWarnings("deprecation")
		public WebResourceResponse shouldInterceptRequest(
				WebView paramWebView, String paramString) {
			// A null result lets the WebView fetch the resource normally; a non-null response from
			// core or super replaces the network load.
			if (this.mCore != null)
				return mCore.shouldInterceptRequest(paramWebView, paramString);
			return super.shouldInterceptRequest(paramWebView, paramString);
		}

		public void onReceivedSslError(WebView paramWebView,
				SslErrorHandler paramSslErrorHandler, SslError paramSslError) {
			// The error is logged before any handling. The SslErrorHandler is then passed on, so
			// the core or the WV superclass decides whether to proceed or cancel.
			PopLayerLog.Loge(String.format(
					"WebViewClient.onReceivedSslError.error{%s}",
					new Object[] { paramSslError }));
			if (this.mCore != null)
				mCore.onReceivedSslError(paramWebView, paramSslErrorHandler,
						paramSslError);
			else
				super.onReceivedSslError(paramWebView, paramSslErrorHandler,
						paramSslError);
		}

		public void onLoadResource(WebView paramWebView, String paramString) {
			if (this.mCore != null)
				mCore.onLoadResource(paramWebView, paramString);
			else
				super.onLoadResource(paramWebView, paramString);
		}

		@TargetApi(Build.VERSION_CODES.M)
		public void onPageCommitVisible(WebView paramWebView, String paramString) {
			if (this.mCore != null)
				mCore.onPageCommitVisible(paramWebView, paramString);
			else
				super.onPageCommitVisible(paramWebView, paramString);
		}

		/**
		 * This is the WebResourceRequest form of the interception hook, used from API 21. It
		 * routes through core or super in the same way as the String form above.
		 */
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public WebResourceResponse shouldInterceptRequest(
				WebView paramWebView, WebResourceRequest paramWebResourceRequest) {
			if (this.mCore != null)
				return mCore.shouldInterceptRequest(paramWebView,
						paramWebResourceRequest);
			return super.shouldInterceptRequest(paramWebView,
					paramWebResourceRequest);
		}

		public void onTooManyRedirects(WebView paramWebView,
				Message paramMessage1, Message paramMessage2) {
			if (this.mCore != null)
				mCore.onTooManyRedirects(paramWebView, paramMessage1,
						paramMessage2);
			else
				super.onTooManyRedirects(paramWebView, paramMessage1,
						paramMessage2);
		}

		/**
		 * This API 23 error overload forwards without the log line that the deprecated overload
		 * writes.
		 */
		@TargetApi(Build.VERSION_CODES.M)
		public void onReceivedError(WebView paramWebView,
				WebResourceRequest paramWebResourceRequest,
				WebResourceError paramWebResourceError) {
			if (this.mCore != null)
				mCore.onReceivedError(paramWebView, paramWebResourceRequest,
						paramWebResourceError);
			else
				super.onReceivedError(paramWebView, paramWebResourceRequest,
						paramWebResourceError);
		}

		@TargetApi(Build.VERSION_CODES.M)
		public void onReceivedHttpError(WebView paramWebView,
				WebResourceRequest paramWebResourceRequest,
				WebResourceResponse paramWebResourceResponse) {
			if (this.mCore != null)
				mCore.onReceivedHttpError(paramWebView, paramWebResourceRequest,
						paramWebResourceResponse);
			else
				super.onReceivedHttpError(paramWebView,
						paramWebResourceRequest, paramWebResourceResponse);
		}

		public void onFormResubmission(WebView paramWebView,
				Message paramMessage1, Message paramMessage2) {
			if (this.mCore != null)
				mCore.onFormResubmission(paramWebView, paramMessage1,
						paramMessage2);
			else
				super.onFormResubmission(paramWebView, paramMessage1,
						paramMessage2);
		}

		public void doUpdateVisitedHistory(WebView paramWebView,
				String paramString, boolean paramBoolean) {
			if (this.mCore != null)
				mCore.doUpdateVisitedHistory(paramWebView, paramString,
						paramBoolean);
			else
				super.doUpdateVisitedHistory(paramWebView, paramString,
						paramBoolean);
		}

		/**
		 * The ClientCertRequest is handed on as is, so the core or the superclass must answer it
		 * by proceeding, ignoring or cancelling.
		 */
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public void onReceivedClientCertRequest(WebView paramWebView,
				final ClientCertRequest paramClientCertRequest) {
			if (this.mCore != null)
				mCore.onReceivedClientCertRequest(paramWebView,
						paramClientCertRequest);
			else
				super.onReceivedClientCertRequest(paramWebView,
						paramClientCertRequest);
		}

		public void onReceivedHttpAuthRequest(WebView paramWebView,
				HttpAuthHandler paramHttpAuthHandler, String paramString1,
				String paramString2) {
			if (this.mCore != null)
				mCore.onReceivedHttpAuthRequest(paramWebView,
						paramHttpAuthHandler, paramString1, paramString2);
			else
				super.onReceivedHttpAuthRequest(paramWebView,
						paramHttpAuthHandler, paramString1, paramString2);
		}

		/**
		 * Returning true keeps the key event from the WebView; the core or the superclass decides.
		 */
		public boolean shouldOverrideKeyEvent(WebView paramWebView,
				KeyEvent paramKeyEvent) {
			if (this.mCore != null)
				return mCore.shouldOverrideKeyEvent(paramWebView, paramKeyEvent);
			return super.shouldOverrideKeyEvent(paramWebView, paramKeyEvent);
		}

		public void onUnhandledKeyEvent(WebView paramWebView,
				KeyEvent paramKeyEvent) {
			if (this.mCore != null)
				mCore.onUnhandledKeyEvent(paramWebView, paramKeyEvent);
			else
				super.onUnhandledKeyEvent(paramWebView, paramKeyEvent);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public void onUnhandledInputEvent(WebView paramWebView,
				InputEvent paramInputEvent) {
			if (this.mCore != null)
				mCore.onUnhandledInputEvent(paramWebView, paramInputEvent);
			else
				super.onUnhandledInputEvent(paramWebView, paramInputEvent);
		}

		public void onScaleChanged(WebView paramWebView, float paramFloat1,
				float paramFloat2) {
			if (this.mCore != null)
				mCore.onScaleChanged(paramWebView, paramFloat1, paramFloat2);
			else
				super.onScaleChanged(paramWebView, paramFloat1, paramFloat2);
		}
	}

	/**
	 * Value-returning callbacks fall back to super when there is no core, as in the view client.
	 * Most void callbacks here have no else branch, so with a null core they do nothing at all and
	 * the WV superclass never sees them.
	 */
	static class ProxyWebChromeClient extends WVWebChromeClient {
		/**
		 * Final and nullable; it decides once, for all callbacks, whether the core or the fallback
		 * path runs.
		 */
		private final WVWebChromeClient mCore;

		ProxyWebChromeClient(Context context, WVWebChromeClient core) {
			super(context);
			this.mCore = core;
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public boolean onShowFileChooser(WebView paramWebView,
				ValueCallback<Uri[]> paramValueCallback,
				WebChromeClient.FileChooserParams paramFileChooserParams) {
			// Returning true means the caller now owns paramValueCallback and must invoke it
			// later; false means the chooser was not handled.
			if (mCore != null)
				return mCore.onShowFileChooser(paramWebView,
						paramValueCallback, paramFileChooserParams);
			return super.onShowFileChooser(paramWebView, paramValueCallback,
					paramFileChooserParams);
		}

		public boolean onConsoleMessage(ConsoleMessage paramConsoleMessage) {
			// Each ConsoleMessage is logged through ConsoleLogger's encoding before forwarding,
			// whether or not a core exists.
			PopLayerLog.Logi(ConsoleLogger
					.encodeWebConsoleLogInfo(paramConsoleMessage));
			if (mCore != null)
				return mCore.onConsoleMessage(paramConsoleMessage);
			return super.onConsoleMessage(paramConsoleMessage);
		}

		public void onGeolocationPermissionsShowPrompt(String paramString,
				GeolocationPermissions.Callback paramCallback) {
			// There is no super fallback, so with a null core the geolocation callback is never
			// invoked by this class.
			if (mCore != null)
				mCore.onGeolocationPermissionsShowPrompt(paramString,
						paramCallback);
		}

		public void onExceededDatabaseQuota(String paramString1,
				String paramString2, long paramLong1, long paramLong2,
				long paramLong3,
				WebStorage.QuotaUpdater paramQuotaUpdater) {
			// Without a core the QuotaUpdater is not called here.
			if (mCore != null)
				mCore.onExceededDatabaseQuota(paramString1, paramString2,
						paramLong1, paramLong2, paramLong3, paramQuotaUpdater);
		}

		public boolean onJsPrompt(WebView paramWebView, String paramString1,
				String paramString2, String paramString3,
				JsPromptResult paramJsPromptResult) {
			if (mCore != null)
				return mCore.onJsPrompt(paramWebView, paramString1,
						paramString2, paramString3, paramJsPromptResult);
			return super.onJsPrompt(paramWebView, paramString1, paramString2,
					paramString3, paramJsPromptResult);
		}

		/**
		 * Progress, title, icon and touch-icon updates are dropped when there is no core.
		 */
		public void onProgressChanged(WebView paramWebView, int paramInt) {
			if (mCore != null)
				mCore.onProgressChanged(paramWebView, paramInt);
		}

		public void onReceivedTitle(WebView paramWebView, String paramString) {
			if (mCore != null)
				mCore.onReceivedTitle(paramWebView, paramString);
		}

		public void onReceivedIcon(WebView paramWebView, Bitmap paramBitmap) {
			if (mCore != null)
				mCore.onReceivedIcon(paramWebView, paramBitmap);
		}

		public void onReceivedTouchIconUrl(WebView paramWebView,
				String paramString, boolean paramBoolean) {
			if (mCore != null)
				mCore.onReceivedTouchIconUrl(paramWebView, paramString,
						paramBoolean);
		}

		/**
		 * Both custom-view overloads and onHideCustomView only forward; without a core, the
		 * callback is never invoked here.
		 */
		public void onShowCustomView(View paramView,
				WebChromeClient.CustomViewCallback paramCustomViewCallback) {
			if (mCore != null)
				mCore.onShowCustomView(paramView, paramCustomViewCallback);
		}

		@SuppressWarnings("deprecation")
		public void onShowCustomView(View paramView, int paramInt,
				WebChromeClient.CustomViewCallback paramCustomViewCallback) {
			if (mCore != null)
				mCore.onShowCustomView(paramView, paramInt,
						paramCustomViewCallback);
		}

		public void onHideCustomView() {
			if (mCore != null)
				mCore.onHideCustomView();
		}

		/**
		 * Returning true obliges whoever handled it to deliver the new WebView through
		 * paramMessage; false refuses the window.
		 */
		public boolean onCreateWindow(WebView paramWebView,
				boolean paramBoolean1, boolean paramBoolean2,
				Message paramMessage) {
			if (mCore != null)
				return mCore.onCreateWindow(paramWebView, paramBoolean1,
						paramBoolean2, paramMessage);
			return super.onCreateWindow(paramWebView, paramBoolean1,
					paramBoolean2, paramMessage);
		}

		public void onRequestFocus(WebView paramWebView) {
			if (mCore != null)
				mCore.onRequestFocus(paramWebView);
		}

		public void onCloseWindow(WebView paramWebView) {
			if (mCore != null)
				mCore.onCloseWindow(paramWebView);
		}

		/**
		 * For the JS dialog callbacks, a true result means the handler took over and must confirm
		 * or cancel the JsResult itself.
		 */
		public boolean onJsAlert(WebView paramWebView, String paramString1,
				String paramString2, JsResult paramJsResult) {
			if (mCore != null)
				return mCore.onJsAlert(paramWebView, paramString1,
						paramString2, paramJsResult);
			return super.onJsAlert(paramWebView, paramString1, paramString2,
					paramJsResult);
		}

		public boolean onJsConfirm(WebView paramWebView, String paramString1,
				String paramString2, JsResult paramJsResult) {
			if (mCore != null)
				return mCore.onJsConfirm(paramWebView, paramString1,
						paramString2, paramJsResult);
			return super.onJsConfirm(paramWebView, paramString1, paramString2,
					paramJsResult);
		}

		public boolean onJsBeforeUnload(WebView paramWebView,
				String paramString1, String paramString2,
				JsResult paramJsResult) {
			if (mCore != null)
				return mCore.onJsBeforeUnload(paramWebView, paramString1,
						paramString2, paramJsResult);
			return super.onJsBeforeUnload(paramWebView, paramString1,
					paramString2, paramJsResult);
		}

		public void onReachedMaxAppCacheSize(long paramLong1, long paramLong2,
				WebStorage.QuotaUpdater paramQuotaUpdater) {
			// Forward-only, like the database-quota callback: with no core the QuotaUpdater is
			// left untouched.
			if (mCore != null)
				mCore.onReachedMaxAppCacheSize(paramLong1, paramLong2,
						paramQuotaUpdater);
		}

		public void onGeolocationPermissionsHidePrompt() {
			if (mCore != null)
				mCore.onGeolocationPermissionsHidePrompt();
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public void onPermissionRequest(PermissionRequest paramPermissionRequest) {
			// Permission callbacks exist from API 21; without a core the PermissionRequest is
			// neither granted nor denied here.
			if (mCore != null)
				mCore.onPermissionRequest(paramPermissionRequest);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public void onPermissionRequestCanceled(
				PermissionRequest paramPermissionRequest) {
			if (mCore != null)
				mCore.onPermissionRequestCanceled(paramPermissionRequest);
		}

		public boolean onJsTimeout() {
			if (mCore != null)
				return mCore.onJsTimeout();
			return super.onJsTimeout();
		}

		/**
		 * This String-based console overload is forwarded only and is not logged, unlike the
		 * ConsoleMessage form.
		 */
		public void onConsoleMessage(String paramString1, int paramInt,
				String paramString2) {
			if (mCore != null)
				mCore.onConsoleMessage(paramString1, paramInt, paramString2);
		}

		/**
		 * Falls back to the superclass poster when no core is set; the same holds for the
		 * loading-progress view below.
		 */
		public Bitmap getDefaultVideoPoster() {
			if (mCore != null)
				return mCore.getDefaultVideoPoster();
			return super.getDefaultVideoPoster();
		}

		public View getVideoLoadingProgressView() {
			if (mCore != null)
				return mCore.getVideoLoadingProgressView();
			return super.getVideoLoadingProgressView();
		}

		/**
		 * With no core the ValueCallback is never invoked by this class.
		 */
		public void getVisitedHistory(ValueCallback<String[]> paramValueCallback) {
			if (mCore != null)
				mCore.getVisitedHistory(paramValueCallback);
		}
	}
}
