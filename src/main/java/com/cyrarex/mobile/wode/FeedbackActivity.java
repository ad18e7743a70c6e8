/*
 * Hosts the feedback web page in a HybridWebView with a JS bridge object, and opens it only once
 * the user is logged in. Links on the feedback host or the whitelist stay in the view, and others
 * go to the system browser. When the page asks for a file, a chooser is launched and its callback
 * is kept in mUploadMessage until onActivityResult returns the picked Uri. buildAppInfo joins
 * device, location and network details into one colon-separated string.
 */
package com.cyrarex.mobile.wode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.webview.HybridWebChromeClient;
import android.taobao.windvane.webview.HybridWebView;
import android.taobao.windvane.webview.HybridWebViewClient;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.cyrarex.mobile.common.util.EtaoJsbridgeUtil;
import com.cyrarex.mobile.location.EtaoLocationManager;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.util.LoginUtil;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.mobile.webview.UrlWhiteListManager;
import com.cyrarex.util.NetWorkUtil;
import com.cyrarex.util.TaoHelper;
import com.cyrarex.util.URLUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

public class FeedbackActivity extends TitleBaseActivity {

	private HybridWebView mWebView;
	/**
	 * The host of this URL also decides which links shouldOverrideUrlLoading keeps inside the web
	 * view.
	 */
	private String url = TaoApplication.myEtaoH5headerUrl + "/myetao/feedback-upload.php";
	/**
	 * Holds the page's pending file request from the time a chooser opens until onActivityResult
	 * answers it.
	 */
	private ValueCallback<Uri> mUploadMessage;

	private final static int FILECHOOSER_RESULTCODE = 1;

	/**
	 * Fields are joined with ":" in this order: version name, SDK level, model, city, network,
	 * density. A network type that no case matches adds no field.
	 */
	public static String buildAppInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append(TaoHelper.getVersionName(TaoApplication.context)).append(":");// 版本号
		sb.append(Build.VERSION.SDK_INT).append(":");// os版本号
		TelephonyManager tm = (TelephonyManager) TaoApplication.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		tm.getLine1Number();
		sb.append(Build.MODEL).append(":");// 型号
		sb.append(getCityName()).append(":");// 区域
		// Maps network type codes to labels: 0 and 3 give "2g/3g", 1 gives "2g", 2 gives "3g", and
		// 999 gives "wifi".
		switch (NetWorkUtil.getNetworkType()) {
			case 0 :
			case 3 :
				sb.append("2g/3g").append(":");// 网络
				break;
			case 2 :
				sb.append("3g").append(":");// 网络
				break;
			case 1 :
				sb.append("2g").append(":");// 网络
				break;
			case 999 :
				sb.append("wifi").append(":");// 网络
				break;
		}
		sb.append(TaoApplication.ScreenDensity);// 分辨率
		return sb.toString();
	}

	/**
	 * Returns the fixed fallback label when no location is available or the location has an empty
	 * city.
	 */
	private static String getCityName() {
		AMapLocation mapLocation = EtaoLocationManager.getInstance()
				.getLocation();
		String cityName = "未知";
		if (mapLocation != null) {
			cityName = mapLocation.getCity();// 区域
			if (TextUtils.isEmpty(cityName)) {
				cityName = "未知";
			}
		}
		return cityName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.feedback);
		this.setHeaderTitle("用户反馈");
		mWebView = (HybridWebView) findViewById(R.id.feedback_webview);

		// The bridge is added before any loadUrl call in this method, so the first page load can
		// already reach it.
		mWebView.addJsObject("EtaoJsbridgeUtil", new EtaoJsbridgeUtil(
				getActivity()));

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);

		// Starts location updates so that later getCityName calls can find a city instead of the
		// fallback.
		EtaoLocationManager.getInstance().startLocation();

		mWebView.setWebViewClient(new HybridWebViewClient(getActivity()) {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link is kept in the view if its host equals the feedback page's host or the
				// whitelist accepts it; otherwise it opens in the default browser. Returning true
				// in both cases stops the WebView from also handling the link itself.
				if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(FeedbackActivity.this.url).getHost())
						|| UrlWhiteListManager.isValidUrl(url)) {
					view.loadUrl(url);
				} else {
					URLUtil.openDefaultBrowser(getActivity(), url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}
		});

		mWebView.setWebChromeClient(new HybridWebChromeClient() {
			// These overloads cover the signatures the WebView may call for a file input. Each
			// stores the callback and starts a chooser under the same request code.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {

				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				FeedbackActivity.this.startActivityForResult(Intent
						.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

			}

			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				// This variant ignores acceptType and allows any content type, while the other two
				// limit the chooser to images.
				i.setType("*/*");
				FeedbackActivity.this.startActivityForResult(Intent.createChooser(i,
						"File Browser"), FILECHOOSER_RESULTCODE);
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				FeedbackActivity.this.startActivityForResult(Intent
						.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

			}

		});

		// A logged-out user sees no page until the login callback loads the URL.
		if (!LoginUtil.isLogin()) {
			LoginComponent.getInstance().login(getActivity(),
					new LoginResultImpl());
		} else {
			mWebView.loadUrl(url);
		}
	}

	private class LoginResultImpl implements LoginComponent.LoginResult {
		@Override
		public void onLoginResult() {
			mWebView.loadUrl(url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// A cancelled pick or a missing intent sends null, so the page's request is still
			// answered. The callback is then cleared so it is not answered twice.
			Uri result = intent == null || resultCode != RESULT_OK
					? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}
	}

	@Override
	public int getPanelID() {
		return 8;
	}

}
