/*
 * onCreate reads the target URL and optional POST body from the intent. It builds a ViewController
 * that holds a full-size HybridWebView and installs a HybridClient around the subclass's filter.
 * ViewController.loadUrl loads a page, and posts instead when a body is given. The client turns
 * page start, finish and main-page errors into messages on the web view. onDestroy destroys the
 * web view and clears the reference.
 */
package android.taobao.windvane.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.taobao.windvane.filter.UrlFilter;
import android.taobao.windvane.webview.HybridWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 承载 HybridWebView 的 Activity 基类：打开 intent 中的 URL（附加数据 "URL"，没有时取 intent 的 data），
 * 有 "DATA"（byte[]）时以 POST 提交。子类可用 createFilter 给出 URL 过滤器，由它决定哪些跳转由应用自己处理。
 */
public class BaseHybridActivity extends Activity {

	public static final String URL = "URL";
	public static final String DATA = "DATA";

	protected String url;
	protected byte[] postData;
	protected ViewController mViewController;
	protected HybridWebView mWebView;

	/**
	 * 页面容器：一个铺满的 HybridWebView。
	 */
	public static class ViewController extends FrameLayout {

		private final HybridWebView mWebView;

		public ViewController(Context context) {
			super(context);
			mWebView = new HybridWebView(context);
			addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		public HybridWebView getWebView() {
			return mWebView;
		}

		public void loadUrl(String url, byte[] postData) {
			// A null URL loads nothing. Any non-null body, even an empty one, makes this a POST.
			if (url == null) {
				return;
			}
			if (postData != null) {
				mWebView.postUrl(url, postData);
			} else {
				mWebView.loadUrl(url);
			}
		}
	}

	/**
	 * 页面开始、结束和出错时告知 HybridWebView；过滤器接手的 URL 不再加载。
	 */
	static class HybridClient extends WVWebViewClient {

		private final UrlFilter mFilter;

		HybridClient(Context context, UrlFilter filter) {
			super(context);
			mFilter = filter;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView that the filter handled the navigation, so the
			// WebView does not load it. Otherwise WVWebViewClient decides.
			if (mFilter != null && url != null && mFilter.doFilter(url)) {
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The cast assumes this client is only set on a HybridWebView, as onCreate does. The
			// superclass runs first, so its work is done before the message goes out.
			super.onPageStarted(view, url, favicon);
			((HybridWebView) view).onMessage(HybridWebView.MSG_PAGE_START, null);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			((HybridWebView) view).onMessage(HybridWebView.MSG_PAGE_FINISH, null);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Only errors for the shown page are reported. A failing sub-resource has a URL that
			// differs from view.getUrl(). A null current URL, before any page is committed, also
			// counts as the shown page.
			String current = view.getUrl();
			if (current == null || current.equals(failingUrl)) {
				((HybridWebView) view).onMessage(HybridWebView.MSG_PAGE_ERROR, failingUrl);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The explicit "URL" extra wins, and the intent's data URI is used only when that extra is
		// absent.
		url = getIntent().getStringExtra(URL);
		if (url == null) {
			url = getIntent().getDataString();
		}
		postData = getIntent().getByteArrayExtra(DATA);
		mViewController = new ViewController(this);
		mWebView = mViewController.getWebView();
		// createFilter is called once, here, so an override cannot depend on fields the subclass
		// sets after super.onCreate.
		mWebView.setWebViewClient(new HybridClient(this, createFilter()));
	}

	/**
	 * 子类给出 URL 过滤器；默认没有。
	 */
	protected UrlFilter createFilter() {
		return null;
	}

	@Override
	protected void onDestroy() {
		// destroy releases the WebView's resources. Clearing the field keeps later code from using
		// the destroyed view.
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}
}
