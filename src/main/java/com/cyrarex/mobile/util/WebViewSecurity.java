/*
 * Removes named JavaScript interfaces from a WebView on API level 11 and above; on older levels
 * both methods do nothing.
 */
package com.cyrarex.mobile.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

/**
 * Removes JavaScript interfaces that the system registers on a WebView.
 */
public class WebViewSecurity {

	/**
	 * Strips the two accessibility bridge names, guarded because removeJavascriptInterface is
	 * absent before API 11.
	 */
	public static void onWebViewPageFinished(WebView webView) {
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			webView.removeJavascriptInterface("accessibilityTraversal");
			webView.removeJavascriptInterface("accessibility");
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void removeJavascriptInterface(WebView webView) {
		if (Build.VERSION.SDK_INT >= 11) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
	}
}
