/*
 * Activity that shows the base class's view controller as its whole content and loads url with
 * postData into it. It sets no URL filter and ignores intercept callbacks. Camera and video
 * results come back through onActivityResult, which passes them to the WVCamera JS object.
 */
package android.taobao.windvane.activity;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.filter.UrlFilter;
import android.taobao.windvane.filter.UrlFilterListener;
import android.taobao.windvane.filter.rule.URLInfo;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.view.ViewGroup;

/**
 * 简单的WindVaneActivity实现. 用户可以继承这个类自行改造, 也可以自定义Activity<br/>
 * 如果需要自定义Activity的可以参考这个Activity改写
 */
public class SimpleHybridActivity extends BaseHybridActivity implements
		UrlFilterListener {

	protected ViewGroup rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// mViewController is read only after super.onCreate has run.
		rootView = mViewController;
		
		setContentView(rootView);

		mViewController.loadUrl(url, postData);

	}

	@Override
	protected void onDestroy() {
		// Child views are detached before the base class's teardown runs.
		rootView.removeAllViews();
		
		super.onDestroy();
	}

	@Override
	protected UrlFilter createFilter() {
		// Returning null sets no URL filter, and onUrlIntercept below is left empty.
		return null;
	}

	@Override
	public void onUrlIntercept(URLInfo result, int from) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 调用 WVCamera 的 onActivityResult (拍照/录像请求)
		if (requestCode == 4001
				|| requestCode == 4002) {
			// The result goes only to an object registered under "WVCamera" that is a WVCamera
			// instance.
			Object wvCamera = mWebView.getJsObject("WVCamera");
			if (wvCamera != null && wvCamera instanceof WVCamera) {
				((WVCamera) wvCamera).onActivityResult(requestCode, resultCode, data);
			}
			// Any other request code does nothing, and super.onActivityResult is never called.
			return;
		}
	}

	
	
}
