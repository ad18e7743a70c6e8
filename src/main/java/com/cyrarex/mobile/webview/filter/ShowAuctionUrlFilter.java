/*
 * Filters WebView URLs that point to a login page. When the URL contains any LOGINURL entry,
 * filtrate starts a login, records the URL in filtedUrl, sets loginFilted, and reports completion
 * to the handler with message 844444. URLs it does not intercept, apart from the customEscape
 * case, switch the activity's JS bridge on or off according to UrlFilterUtil.isLegalUrl.
 */
package com.cyrarex.mobile.webview.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVJsBridge;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.common.util.UrlFilterUtil;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.webview.ShowAuctionBrowserActivity;
import com.taobao.tao.TaoApplication;

/**
 * @Description 拦截需要登录的页面的过滤器
 */
public class ShowAuctionUrlFilter extends UrlFilter {

	private Context context;
	
	public ShowAuctionUrlFilter(Handler handler,Context context){
		super(handler);
		this.context = context;
	}

	@Override
	protected boolean filtrate(String url) {
		// Needs both a LOGINURL match and an active activity. An activity launched with the extra
		// customEscape set to "true" returns false at once, skipping the JS bridge check.
		if (isIndex(url, TaoApplication.LOGINURL) && TaoApplication.activeActivity != null) {
			if (context != null && context instanceof Activity) {
				Activity act = (Activity) context;
				Intent activityIntent = act.getIntent();
				String customEscape = activityIntent.getStringExtra("customEscape");
				if ("true".equals(customEscape)) {
					return false;
				}
			}
			if (needLogin(url)) {
				LoginComponent.getInstance().login(TaoApplication.activeActivity, new LoginComponent.LoginResult() {

					@Override
					public void onLoginResult() {
						Message msg = new Message();
						msg.what = 844444;
						handler.sendMessage(msg);
					}
				});
				//登陆之后页面要刷新的接口
			    filtedUrl = url;
			    loginFilted = true;
				return true;
			}
		}
		checkUrlForJsBridge(url);
		return false;
	}

	private boolean needLogin(String url) {
		return !(url.startsWith("http://shop.cyrarex.com") && LoginInfo
				.getInstance().isLogin());
	}

	private void checkUrlForJsBridge(String url) {

		if (context != null && context instanceof ShowAuctionBrowserActivity) {
			ShowAuctionBrowserActivity act = (ShowAuctionBrowserActivity) context;
			WVJsBridge jsBridge = act.getJsBridge();
			if (jsBridge != null) {
				if (UrlFilterUtil.isLegalUrl(url)) {
					jsBridge.setEnabled(true);
					EtaoLog.d("Etao JsBridge Message", "turn on");
				} else {
					jsBridge.setEnabled(false);
					EtaoLog.d("Etao JsBridge Message", "turn off");
				}

			}
		}
	}
	
	/**
	 * Plain substring test that is true if any target occurs anywhere in source; an empty targets
	 * array gives false.
	 */
	private static final boolean isIndex(String source, String[] targets) {
		boolean isIndex = false;
		for (String target : targets) {
			if (source.indexOf(target) != -1) {
				isIndex = true;
				break;
			}
		}
		return isIndex;
	}
	
}
