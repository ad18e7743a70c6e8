/*
 * Sends a NativeWebView's navigation through a UrlFilter. URLs the filter rejects are stopped or
 * skipped and kept in filtedUrl, while other URLs are loaded through the native view. When a page
 * finishes, an invisible view fades in and the filter is sent message 1015.
 */
package com.cyrarex.nativewebview;

import android.graphics.Bitmap;
import android.os.Message;
import android.taobao.nativewebview.NativeWebView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.UrlFilter;

public class ShowAuctionWebViewClient extends WebViewClient {

	private String filtedUrl;
	private UrlFilter filter;
	private NativeWebView ntvWV;

	public ShowAuctionWebViewClient(UrlFilter filter, NativeWebView wv) {
		this.filter = filter;
		this.ntvWV = wv;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The fade takes 400 ms, and fill-after keeps the view fully opaque after it ends.
		if (view.getVisibility() == View.INVISIBLE) {
			AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
			fadeIn.setDuration(400);
			fadeIn.setFillAfter(true);
			view.startAnimation(fadeIn);
			view.setVisibility(View.VISIBLE);
		}
		Message msg = Message.obtain();
		msg.what = 1015;
		filter.sendMessage(msg);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (filter != null) {
			if (filter.shouldFilter(url)) {
				// A rejected URL stops the load and is kept in filtedUrl, and the base callback is
				// skipped.
				ntvWV.stopLoading();
				filtedUrl = url;
			} else
				super.onPageStarted(view, url, favicon);
		} else {
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (filter != null) {
			if (!filter.shouldFilter(url))
				ntvWV.loadUrl(url);
			else
				filtedUrl = url;
		}
		// Returning true tells WebView not to load the URL itself; only URLs the filter accepts
		// are loaded, through ntvWV.loadUrl.
		return true;
	}

}
