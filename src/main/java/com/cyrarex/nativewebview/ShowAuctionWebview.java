/*
 * NativeWebView that is set up during construction with JavaScript, a script bridge named
 * GoBackAction that exposes this object, a SmpWebChromeClient for dialogs, app cache, database and
 * DOM storage, and a fixed user agent. setFilter stores a UrlFilter and installs a
 * ShowAuctionWebViewClient using it. htmlFinsh sends message 1012 to that filter.
 */
package com.cyrarex.nativewebview;

import android.content.Context;
import android.os.Message;
import android.taobao.nativewebview.NativeWebView;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import unnamed.UrlFilter;

public class ShowAuctionWebview extends NativeWebView {
	private UrlFilter filter;
	private Context context; 
	public ShowAuctionWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ShowAuctionWebview(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ShowAuctionWebview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		WebSettings setting = this.getSettings();
		setting.setJavaScriptEnabled(true);
		// Page scripts can call the public methods of this view under the name GoBackAction.
		this.addJavascriptInterface(this, "GoBackAction");

		this.setWebChromeClient(new SmpWebChromeClient(context));
		//启用本地缓存
		setting.setAppCacheEnabled(true);
		
		setting.setDatabaseEnabled(true);
		setting.setDomStorageEnabled(true);
		// This replaces the whole user agent string, not just a suffix.
		setting.setUserAgentString("anclient");
	}

	@Override
	public void htmlFinsh() {
		Message msg = Message.obtain();
		msg.what = 1012;
		// filter is null until setFilter is called, so setFilter must come first.
		filter.sendMessage(msg);
	}

	public void setFilter(UrlFilter filter) {
		this.filter = filter;
		this.setWebViewClient(new ShowAuctionWebViewClient(filter, this));
	}

}
