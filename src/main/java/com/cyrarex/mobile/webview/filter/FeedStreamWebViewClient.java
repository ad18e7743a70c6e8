/*
 * Drives a hybrid WebView for a feed stream. Starting pages pass through an optional UrlFilter
 * that can stop the load. Every link tap opens a new panel instead of loading in place. A finished
 * page either shows the error page on a 404 title or fades the WebView in and posts message 944444
 * through the filter.
 */
package com.cyrarex.mobile.webview.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.taobao.windvane.webview.HybridWebView;
import android.taobao.windvane.webview.HybridWebViewClient;
import android.taobao.windvane.webview.WVUIModel;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.webview.listener.WebViewReloadListener;

public class FeedStreamWebViewClient extends HybridWebViewClient {
	
	private String filtedUrl;

	private UrlFilter filter;
	
	private WebView webview;
	
	private static final String PAGE_NOT_FOUND = "404 Not Found";
	
	private static final String HTTP_PRE = "http://";
	
	private static final String HTTPS_PRE = "https://";
	
	private static final String M_ETAO_ITEM_PRE_ONLINE = "http://m.cyrarex.com/#!item/";

	private static final String M_ETAO_ITEM_PRE_PRE = "http://wapa.cyrarex.com/#!item/";

	private WebViewReloadListener reloadListener;
	/**
	 * Stops reloadListener from being attached to the error view more than once.
	 */
	private boolean hasSetTouchListener = false;

	
	public FeedStreamWebViewClient(Context context,WebView webview,UrlFilter filter) {
		super(context);
		this.webview = webview;
		this.filter=filter;
		reloadListener = new WebViewReloadListener(webview);
	}

	

	/**
	 * Leaves webview, filter and reloadListener null; the filter steps below are skipped by their
	 * null checks.
	 */
	public FeedStreamWebViewClient(Context context) {
		super(context);
		
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		try{
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			View error = ((HybridWebView)view).getWvUIModel().getErrorView();
			if(error != null && !hasSetTouchListener){
				error.setOnTouchListener(reloadListener);
				hasSetTouchListener = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
        if (view != null) {
            String pageTitle = view.getTitle();
            // A page titled exactly 404 Not Found shows the framework error page and returns,
            // skipping the fade-in and the filter notice.
            if(!TextUtils.isEmpty(view.getTitle()) && view.getTitle().equals(PAGE_NOT_FOUND) ){
            	WVUIModel model = ((HybridWebView)view).getWvUIModel();
                model.loadErrorPage();
            	return;
            }
            // 显示WebView
            if (view.getVisibility() == View.INVISIBLE) {

                // Fades from transparent to opaque over 400 ms; setFillAfter keeps the opaque
                // state after the animation ends.
                int animationDuration = 400;
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(animationDuration);
                alphaAnimation.setFillAfter(true);
                view.startAnimation(alphaAnimation);

                view.setVisibility(View.VISIBLE);
            }
            if(filter != null){
            	Message msg = Message.obtain();
            	msg.what = 944444;
            	filter.notifyParent(msg);
            }
        }
    }
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {		
		// When the filter claims the URL, loading stops on the constructor's webview and the URL
		// is remembered; super is then not called.
		if(filter != null && filter.processUrl(url)){
			webview.stopLoading();
			filtedUrl = url;
		}else{
			super.onPageStarted(view, url, favicon);
		}
		
	}
	
	/**
	 * Any non-empty URL opens panel 15 with the URL and a fixed title and returns true, so the
	 * WebView never follows the link itself. An empty URL returns false.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		boolean isProcess = false;

		if (TextUtils.isEmpty(url)) {
			return isProcess;
		}
		String title = view.getTitle();

		isProcess = true;// 标示开启一个wv进行跳转

		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", "一淘优惠详情");
		PanelManager.getInstance().switchPanel(15, bundle, null);
		 
        return isProcess;
	}

	private void jumpToDetailPage(String nid) {

		Bundle bundle = new Bundle();
		bundle.putString("nid", nid);
		bundle.putString("src", "webview");
		PanelManager.getInstance().switchPanel(22, bundle,
				null);
	}

}
