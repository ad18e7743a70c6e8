/*
 * Shows the SDK's web pages full screen in a WebView, with back, forward, refresh, home and exit
 * controls. onCreate reads an optional page extra, builds the views and loads the entry URL from
 * GenieManager, appending the page unless debug mode is on. The WebView stays hidden until a page
 * finishes without an error. A load error replaces it with a clickable message that reloads the
 * page. The bPageLoadFailed flag carries that error state from the error callback to the finish
 * callback and is cleared before each navigation. After each finished page, back and forward are
 * enabled from the WebView history, and the hardware back key follows the back button's state.
 */
package com.telnenor.aladdin.genie.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;

import com.telnenor.aladdin.genie.log.Logger;
import com.telnenor.aladdin.genie.manager.GenieManager;
import com.telnenor.aladdin.genie.sdk.MBGenieSDK;

public class MBGenieActivity extends Activity {
	private WebView mWebView;
	private ImageButton mBackBtn, mForwardBtn, mRefreshBtn;
	private Button mExitBtn;
	private ImageButton mHomeBtn;
	private TextView mInfoTV;
	private ProgressBar mInfoPB;
	private String hostUrl;
	/**
	 * Stays "main" unless the starting intent carries a non-null page extra. It affects only the
	 * first load; the home button ignores it.
	 */
	private String mLoadPage = "main"; // 要加载的页面路径
	private boolean bPageLoadFailed = false;//标记页面加载是否失败

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// NO title
		// The layout is set before initViews so findViewById can find the controls. initLoadMode
		// must run before initViews because initWebView reads mLoadPage when it starts the first
		// load.
		setContentView(getResourceIdByName("mbgenie_activity_main_sdk", "layout"));

		initLoadMode(); // 从引用方获取要加载的页面路径
		GenieManager.getInstance().onEntryOpened();
		initViews();
	}

	// -----------------------------------------------------
	// Tools
	// -----------------------------------------------------
	private int getResourceIdByName(String name, String type) {
		Resources resources = getResources();
		// Looks resources up by name in the running app's package instead of through R constants.
		// getIdentifier returns 0 when no resource of that name and type exists.
		int resourceId = resources.getIdentifier(name, type, getPackageName());
		return resourceId;
	}

	private String getEntryPageName(String name) {
		// Returns the matching constant when name equals one of the nine page names, otherwise
		// "main". For example, "gainCPS" gives "gainCPS", and "unknown" or null gives "main".
		String[] pages = new String[]{MBGenieSDK.MBGENIESDK_MAIN_PAGE, MBGenieSDK.MBGENIEDK_APP_REDEEMING_PAGE,
				MBGenieSDK.MBGENIEDK_COMMON_REDEEMING_PAGE, MBGenieSDK.MBGENIEDK_GAIN_CPS_PAGE,
				MBGenieSDK.MBGENIEDK_GAIN_CPA_PAGE, MBGenieSDK.MBGENIEDK_GAIN_HISTORY_PAGE,
				MBGenieSDK.MBGENIEDK_APP_REDEEMING_HISTORY_PAGE,
				MBGenieSDK.MBGENIEDK_COMMON_REDEEMING_HISTORY_PAGE, MBGenieSDK.MBGENIEDK_FAVORITES_PAGE};
		for (String page : pages) {
			if (page.equals(name)) {
				return page;
			}
		}

		return MBGenieSDK.MBGENIESDK_MAIN_PAGE;
	}

	private void initLoadMode() {
		// 获取上一个Activity传递过来的参数bundle
		Bundle bundle = this.getIntent().getExtras();
		// 获取相应的值
		if (bundle != null && bundle.getString("page") != null) {
			mLoadPage = bundle.getString("page");
		}
	}

	private String refactorUrlByMode(String url) {
		// In debug mode the URL is used unchanged. Otherwise, with page "gainCPA" and URL u, the
		// load goes to u + "&page=gainCPA".
		if (MBGenieSDK.isDebugMode() || mLoadPage == null) {
			return url;
		} else {
			return url + "&page=" + mLoadPage;
		}
	}

	// -----------------------------------------------------
	// UI
	// -----------------------------------------------------
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean ret = false;

		// The back key walks the web history only while the back button is enabled. onPageFinished
		// enables it only when there is history and the current page is not hostUrl. In every
		// other case the default key handling runs. The flag is cleared first so the page reached
		// can be shown.
		if (keyCode == KeyEvent.KEYCODE_BACK && mBackBtn.isEnabled()) {
			this.bPageLoadFailed = false;
			mWebView.goBack();

			ret = true;
		}

		if (!ret) {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	private void initViews() {
		mBackBtn = (ImageButton) findViewById(getResourceIdByName("mbgenie_sdk_back_btn", "id"));
		mForwardBtn = (ImageButton) findViewById(getResourceIdByName("mbgenie_sdk_forward_btn", "id"));
		mRefreshBtn = (ImageButton) findViewById(getResourceIdByName("mbgenie_sdk_refresh_btn", "id"));
		mExitBtn = (Button) findViewById(getResourceIdByName("mbgenie_sdk_exit_btn", "id"));
		mHomeBtn = (ImageButton) findViewById(getResourceIdByName("mbgenie_sdk_home_btn", "id"));
		mInfoTV = (TextView) findViewById(getResourceIdByName("mbgenie_sdk_webview_info_tv", "id"));
		// The view starts as not clickable, but registering a click listener makes it clickable
		// again. The listener therefore checks bPageLoadFailed itself and ignores taps outside the
		// error state.
		mInfoTV.setClickable(false);
		mInfoPB = (ProgressBar) findViewById(getResourceIdByName("mbgenie_sdk_webview_info_pb", "id"));

		mBackBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					MBGenieActivity.this.bPageLoadFailed = false;
					mWebView.goBack();
				}
			}
		});
		mForwardBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mWebView.canGoForward()) {
					MBGenieActivity.this.bPageLoadFailed = false;
					mWebView.goForward();
				}
			}
		});
		mRefreshBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				reloadWebView();
			}
		});
		mExitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MBGenieActivity.this.finish();
			}
		});

		mHomeBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MBGenieActivity.this.bPageLoadFailed = false;
				// Loads hostUrl as it is, without the page parameter the first load may have had.
				mWebView.loadUrl(hostUrl);
			}
		});

		mInfoTV.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (MBGenieActivity.this.bPageLoadFailed) {
					// Switches to the loading look before reloading: spinner shown, home disabled,
					// message hidden. onPageFinished then reveals the WebView if no new error
					// arrives.
					mInfoPB.setVisibility(View.VISIBLE);
					mHomeBtn.setEnabled(false);
					mInfoTV.setVisibility(View.INVISIBLE);

					reloadWebView();
				}
			}
		});

		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mWebView = (WebView) findViewById(getResourceIdByName("mbgenie_sdk_webview", "id"));
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.requestFocus();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			try {
				// The method is called through reflection; any failure is only printed and the
				// default scrolling behaviour stays.
				Method m = mWebView.getClass().getMethod("setOverScrollMode", new Class[]{int.class});
				m.invoke(mWebView, new Object[]{2});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		WebSettings settings = mWebView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(false);
		settings.setRenderPriority(RenderPriority.HIGH);
		// LOAD_CACHE_ELSE_NETWORK serves cached pages even when they are stale, and goes to the
		// network only when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setSupportZoom(false);
		settings.setUseWideViewPort(true);
		settings.setDatabaseEnabled(true);
		// Web databases and geolocation share the private "database" directory. The application
		// cache gets its own "cache" directory, capped at 8 * 1024 * 1024 = 8,388,608 bytes.
		String cacheDirPath = getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setDatabasePath(cacheDirPath);
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(cacheDirPath);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		cacheDirPath = getDir("cache", Context.MODE_PRIVATE).getPath();
		settings.setAppCachePath(cacheDirPath);
		settings.setAppCacheMaxSize(8 * 1024 * 1024);

		mWebView.setInitialScale(1);
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A null URL returns true without loading, so nothing happens. URLs containing one
				// of the four listed patterns return false, and the WebView continues the load
				// itself. Every other URL is loaded again through loadUrl, and returning true
				// cancels the original request.
				if (url != null) {
					// 这些淘宝/天猫链接交由WebView自行加载
					if (url.contains("mclick.simba.taobao.com")
							|| url.contains("http://h5.m.taobao.com/awp/")
							|| url.contains("http://a.m.tmall.com/")
							|| url.contains("http://detail.m.tmall.com/item.htm")) {
						return false;
					}
					view.loadUrl(url);
				}
				return true;
			}

			public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
				Logger.debug("webviewdebug onReceivedError url:" + failingUrl);


				// Enters the error state: flag on, WebView hidden, spinner hidden, message shown
				// and clickable. Home is enabled so the user can go back to hostUrl.
				MBGenieActivity.this.bPageLoadFailed = true;
				mInfoTV.setVisibility(View.VISIBLE);  // error mode
				mInfoPB.setVisibility(View.INVISIBLE);
				mHomeBtn.setEnabled(true);
				mWebView.setVisibility(View.INVISIBLE);
				mInfoTV.setText(getResourceIdByName("mbgenie_sdk_page_load_failed", "string"));
				mInfoTV.setClickable(true);
				super.onReceivedError(webView, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Logger.debug("webviewdebug onPageStarted url:" + url);

				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView webView, String url) {
				Logger.debug("webviewdebug onPageFinished " + url);

				//如果为网页加载失败模式，则仍然显示提示信息
				if (mWebView.getVisibility() == View.INVISIBLE && !MBGenieActivity.this.bPageLoadFailed) {
					mInfoTV.setVisibility(View.INVISIBLE); // success mode
					mInfoPB.setVisibility(View.INVISIBLE);
					mHomeBtn.setEnabled(true);
					mWebView.setVisibility(View.VISIBLE);
				}

				// On the entry page itself, back stays disabled even when history exists, so the
				// hardware back key falls through to the default handling.
				mBackBtn.setEnabled(mWebView.canGoBack() && !hostUrl.equalsIgnoreCase(url));
				mForwardBtn.setEnabled(mWebView.canGoForward());

				super.onPageFinished(webView, url);
			}
		});

		// The server address depends on debug mode. hostUrl keeps the URL without the page suffix,
		// for the home button and for the back-button comparison.
		hostUrl = GenieManager.buildEntryUrl(GenieManager.getServerAddress(MBGenieSDK.isDebugMode()));
		mWebView.loadUrl(refactorUrlByMode(hostUrl));
	}

	private void reloadWebView() {
		// Clearing the flag before the reload lets onPageFinished reveal the WebView if this
		// attempt succeeds.
		this.bPageLoadFailed = false;
		mWebView.reload();
	}

	public static void toast(Context ctx, String tip) {
		// A static helper that does not use this activity's state; it shows a short toast centred
		// on the screen.
		Toast toast = Toast.makeText(ctx,
				tip,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
