/*
 * Hosts a web view panel that opens a URL passed in the launch extras, with discount and rebate
 * hints added when the source is "auction". open and openWithBundle route here through
 * PanelManager by switching to panel 15, the ID getPanelID returns. onCreate builds the header and
 * reads the extras; init then wires the views, installs the URL filter and decides whether the
 * page loads at once, after a login, or goes to JumpModule when the URL is not http. The URL
 * filter and the activity share one Handler.Callback, handleMessage, which handles login success,
 * iframe login, page-finished and hint-timeout messages. An exception during setup switches to
 * panel 20 with error_type 1.
 */
package com.cyrarex.mobile.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.constant.Constants;
import com.cyrarex.mobile.auction.data.PurchaseSupportDO;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.common.util.EtaoJsbridgeUtil;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.location.EtaoLocationManager;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.login.util.CookieCheckUtil;
import com.cyrarex.mobile.rebate.data.RebateTrackDO;
import com.cyrarex.mobile.rebate.module.RebateModule;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.mobile.util.WebViewSecurity;
import com.cyrarex.mobile.webview.filter.ShowAuctionUrlFilter;
import com.cyrarex.mobile.webview.filter.ShowAuctionWebview;
import com.cyrarex.mobile.webview.filter.UrlFilter;
import com.cyrarex.mobile.webview.module.QuanDisplayModule;
import com.cyrarex.util.JumpUtil;
import com.cyrarex.util.ToastUtil;
import com.cyrarex.util.URLUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.io.Serializable;
import java.util.List;

public class ShowAuctionBrowserActivity extends TitleBaseActivity implements
		Handler.Callback {
	public static final String URL = "url";
	public static final String ORIG_URL = "origUrl";
	public static final String JFB = "jfb";
	private int fromPanelId;


	/**
	 * @param url
	 * @param title
	 *            标题，如果不传的话，默认会用taobao页面中的标题中
	 */
	public static void open(String url, String title) {
		// Puts the URL and title into a new bundle and switches to this panel; the new bundle
		// holds no "jumpRefer" entry, so the refer passed to switchPanel is null.
		Bundle bundle = new Bundle();
		bundle.putString(URL, url);
		bundle.putString("title", title);
		PanelManager.getInstance().switchPanel(15,bundle, (JumpRefer) bundle.getParcelable("jumpRefer"));
	}
	
	/**
	 * Writes the URL into the caller's own bundle, and any "jumpRefer" parcelable already in it is
	 * passed on to switchPanel.
	 */
	public static void openWithBundle(String url, Bundle bundle) {
		bundle.putString(URL, url);
		PanelManager.getInstance().switchPanel(15,bundle, (JumpRefer) bundle.getParcelable("jumpRefer"));
	}

	// 优惠券从这个bundle拿.
	private PurchaseSupportDO purchaseSupport;
	private QuanDisplayModule quanDisplayModule;
	private Bundle bundle;
	private String src;
	private String url;
	private String title;
	private String orignalUrl;

	private static final int HIDE_JFB_TIPS = 0x4E23;

	public static boolean networkError = true;
	private LinearLayout refreshLayout;
	private TextView mTitleTextView, mQuanTextView;


	protected ShowAuctionWebview webView;
	private Handler handler;
	private WVJsBridge jsBridge;

	private LinearLayout hintLayout;
	private LinearLayout errorView;
	private TextView quanHint;
	private TextView rebateHint;
	private ViewStub webviewQuanStub;
	protected UrlFilter mUrlFilter;

	public static final int MSG_LOGIN_SUCCESS = 844444;
	public static final int MSG_IFRAME_LOGIN_SUCCESS = 854444;
	public static final int MSG_PAGE_FINISHED = 944444;
	public static final String MSG_DO_NOT_NEED_YOUHUI = "不要优惠,直接购买";

	/**
	 * Handles taps in the error view. For the refresh row, the button text decides the action.
	 * When it equals MSG_DO_NOT_NEED_YOUHUI (buy without the discount), the original URL from the
	 * ORIG_URL extra is loaded if present. Every other case reloads the current page.
	 */
	OnClickListener browserButtonListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.webview_error_refresh) {
				CharSequence title = ((TextView) refreshLayout
						.findViewById(R.id.webview_error_refresh_btn))
						.getText();
				if (MSG_DO_NOT_NEED_YOUHUI.equals(title)) {
					if (!TextUtils.isEmpty(orignalUrl))
						webView.loadUrl(orignalUrl);
					else
						webView.reload();
				} else
					webView.reload();
			} else if (v.getId() == R.id.webview_error_block_msg) {
				webView.loadUrl("http://forum.shop.example/mobile/detail-126985.html?tbpm=20131226");
			}
		}
	};
	private String FEED_BACK_URL = "http://m.shop.example/myetao/feedback.php";

	/**
	 * initHeaderView runs outside the try, so a failure there does not lead to the error panel;
	 * failures in reading parameters or in init are printed and then sent through jumpToErrorPage.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showauction_activity);
		initHeaderView();
		try {
			initParam();
			quanDisplayModule = new QuanDisplayModule();
			createPage("Webview", "url=" + url);
			init();
		} catch (Exception e) {
			e.printStackTrace();
			jumpToErrorPage();
		}

	}
	
	/**
	 * Reuses the launch bundle when one exists, so the error panel gets the original extras plus
	 * error_type 1.
	 */
	private void jumpToErrorPage(){
		if(bundle == null){
			bundle = new Bundle();
		}
		bundle.putInt("error_type", 1);
		PanelManager.getInstance().switchPanel(20, bundle, null);
	}

	/**
	 * Reads src, title and the original URL from the intent extras, and src becomes an empty
	 * string when the intent lacks it. The page URL itself is read later, in initElementValue.
	 */
	private void initParam() {
		Intent intent = getIntent();
		if (null != intent) {
			bundle = intent.getExtras();
			if (null != bundle) {
				src = bundle.getString("src");
				title = bundle.getString("title");
				orignalUrl = bundle.getString(ORIG_URL);
			}
			if (null == src) {
				src = "";
			}
		} else {
			bundle = new Bundle();
		}
	}

	protected void initHeaderView() {
		setLeftText("关闭");
		mTitleHeaderBar
				.setCustomizedCenterView(R.layout.showauction_views_header_center);
		mTitleTextView = (TextView) findViewById(R.id.showauction_tv_header_title);

		// Tapping the header centre reloads the web page.
		mTitleHeaderBar.setCenterOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.reload();// 添加重新加载

			}
		});
		titleBarRightView();

	}

	/**
	 * The coupon label starts hidden and is handed to quanDisplayModule.showQuanLayout in
	 * showAuctionSpecial; tapping the right header view calls showQuanClickk.
	 */
	private void titleBarRightView() {
		mTitleHeaderBar
				.setCustomizedRightView(R.layout.showauction_views_header_right);
		mTitleHeaderBar.setRightOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quanDisplayModule.showQuanClickk();
			}
		});
		mQuanTextView = (TextView) findViewById(R.id.showaction_tv_quan);
		mQuanTextView.setVisibility(View.GONE);
		mQuanTextView.setText("优惠券");
	}

	@Override
	public boolean processClickBack() {
		finish();
		return true;
	}

	/**
	 * Runs only for src "auction". A rebateTrack extra that is not a RebateTrackDO fails the cast,
	 * and the exception is ignored. The discount hint and the coupon layout need a purchaseSupport
	 * parcelable. The "下单" title set at the end is replaced in init when a title extra exists.
	 */
	private void showAuctionSpecial() {
		purchaseSupport = bundle.getParcelable("purchaseSupport");
		try {
			Serializable rts = bundle.getSerializable("rebateTrack");
			if (rts != null) {
				RebateTrackDO rebateTrackDO = (RebateTrackDO) rts;
				RebateModule.setRebateTrack(rebateTrackDO);
			}
		} catch (Exception e) {
		}

		if (purchaseSupport != null) {
			showDiscountHint();
			try {
			quanDisplayModule.showQuanLayout(webviewQuanStub, purchaseSupport,mQuanTextView);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		mTitleTextView.setText("下单");
		mTitleTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Order matters. findElementById creates errorView, which initErrorView uses. initElementValue
	 * creates the Handler that showDiscountHint, reached through showAuctionSpecial, posts its
	 * timeout to. rebateTrackInit runs before showAuctionSpecial, so a passed rebateTrack is set
	 * after it.
	 */
	protected void init() {
		findElementById();
		initErrorView();
		addListener();
		initElementValue();
		RebateModule.rebateTrackInit();
		if ("auction".equals(src)) {
			showAuctionSpecial();
		}
		if (!TextUtils.isEmpty(title)) {
			mTitleTextView.setText(title);
			mTitleTextView.setVisibility(View.VISIBLE);
		}
	}

	private void initErrorView() {
		refreshLayout = (LinearLayout) errorView
				.findViewById(R.id.webview_error_refresh);
		refreshLayout.setOnClickListener(browserButtonListener);
		TextView webview_error_block_msg = (TextView) errorView
				.findViewById(R.id.webview_error_block_msg);
		webview_error_block_msg.setOnClickListener(browserButtonListener);
	}

	@SuppressWarnings("deprecation")
	private void findElementById() {
		webviewQuanStub = (ViewStub) findViewById(R.id.quan_layout_stub);
		hintLayout = (LinearLayout) this.findViewById(R.id.hintLayout);
		// Alpha 229 out of 255 makes the hint background about 90% opaque.
		hintLayout.getBackground().setAlpha(229);
		webView = (ShowAuctionWebview) this.findViewById(R.id.webview);
		// The error view is inflated with no parent and given to the web view's UI model; its
		// refresh and help controls get their listeners in initErrorView.
		errorView = (LinearLayout) LayoutInflater.from(
				TaoApplication.context).inflate(R.layout.webview_error_view,
				null);

		webView.getWvUIModel().setErrorView(errorView);
		quanHint = (TextView) this.findViewById(R.id.quanHint);
		rebateHint = (TextView) this.findViewById(R.id.rebateHint);
	}

	private void addListener() {
		// Tapping the hint hides it with GONE, while the timed hide in handleMessage uses
		// INVISIBLE, which keeps its space.
		hintLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hintLayout.setVisibility(View.GONE);
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void initElementValue() {

		// Falls back to the "url" extra when no URL is set yet, and stores the "from" panel ID
		// (default -1) that onPanelKeyDown checks.
		Intent intent = this.getIntent();
		if (TextUtils.isEmpty(url))
			url = intent.getStringExtra("url");
		fromPanelId = intent.getIntExtra("from", -1);
		handler = new Handler(ShowAuctionBrowserActivity.this);
		if (!TextUtils.isEmpty(url)) {
			if(url.equals(FEED_BACK_URL)){
				EtaoLocationManager.getInstance().startLocation();
			}
			// The filter gets a Handler whose callback is this activity, so messages it sends
			// arrive in handleMessage.
			Handler handler = new Handler(ShowAuctionBrowserActivity.this);
			mUrlFilter = new ShowAuctionUrlFilter(handler,
					ShowAuctionBrowserActivity.this);
			// With a title extra the filter is set alone; without one, the title TextView is also
			// passed to setFilter.
			if(!TextUtils.isEmpty(title)){
				webView.setFilter(mUrlFilter);
			}else{
				webView.setFilter(mUrlFilter,mTitleTextView);
			}

			webView.addJsObject("EtaoJsbridgeUtil", new EtaoJsbridgeUtil(
					ShowAuctionBrowserActivity.this));
			WebViewSecurity.removeJavascriptInterface(webView);
			
			try {
				// When JumpUtil.startUrlFilter claims the URL, the activity closes without loading
				// it.
				if (JumpUtil.startUrlFilter(url,new JumpRefer())){
					finish();
					return;
				}
					
				// Every URL that begins with "http" stays in the web view; any other scheme goes
				// to JumpModule.openAppSchama.
				if (url.startsWith("http") || url.startsWith("https")) {
					if (isWapUrl(url)) {
						// page started with m is seen as wap url
						webView.setInitialScale(100);
					} else {
						webView.setInitialScale(50);
					}
					boolean needAddTtid = intent.getBooleanExtra("ttid",
							false);
					if (needAddTtid) {
						url = URLUtil.addTTID(url);
					}
					
					//对http://开头的才需要检查一下UNB cookie是否完好
					if(url.startsWith("http://")){
					    CookieCheckUtil.getInstance().checkUnbCookie(url,ShowAuctionBrowserActivity.this ,new LoginResultImpl(url));
					}
					
					// The condition reduces to loading now when the URL needs no login or the user
					// is logged in. Otherwise the page is loaded only by a LoginResultImpl
					// callback or by the customEscape branch below.
					if (notNeedLoginCheck(url)
							|| (!notNeedLoginCheck(url) && LoginInfo
									.getInstance().isLogin())) {
						webView.loadUrl(url);
					}

					// With needLogin "1" and no login, a login starts, and its callback loads the
					// URL when it finishes.
					if ("1".equals(intent.getStringExtra("needLogin"))
							&& !LoginInfo.getInstance().isLogin()) {
						LoginComponent.getInstance().login(getActivity(),
								new LoginResultImpl(url));
					}

					// When customEscape is "true" and the user is not logged in, the page loads at
					// once and a dialog warns that the login has expired. Of its two handlers, the
					// first does nothing and the second starts a login with needReload false, so
					// finishing that login does not load the page a second time.
					if ("true".equals(intent.getStringExtra("customEscape"))) {
						CommonAlertDialog commitDialog = new CommonAlertDialog(
								ShowAuctionBrowserActivity.this, "提示",
								'<' + "b" + '>' + "您的登录已过期，可能无法获得返利，请重新登录后继续购买" + "</b>"
										+ "<br/>" + "<span>"
										+ "点击[关闭]直接购买，可能没有返利哦" + "</span>",
								"重新登录", "关闭", new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										LoginComponent.getInstance()
												.login(getActivity(),
														new LoginResultImpl(
																url, false));
									}
								});
						if (!LoginInfo.getInstance().isLogin()) {
							webView.loadUrl(url);
							commitDialog.show();
						}

					}
					EtaoLog.d("webview 加载的url", url);
				} else {
					JumpModule.openAppSchama(ShowAuctionBrowserActivity.this,
							true, url);
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.showToast(ShowAuctionBrowserActivity.this,
					R.string.no_url, 5000);
		}

	}

	private boolean isWapUrl(String url) {
		return url.startsWith("http://m.");

	}

	/**
	 * Shows the hint bar when at least one of the coupon or rebate texts is non-empty, fills only
	 * the non-empty ones, and posts HIDE_JFB_TIPS to hide it after 5000 ms. It needs the handler
	 * created in initElementValue.
	 */
	private void showDiscountHint() {
		if (purchaseSupport != null) {
			String quanHintContent = purchaseSupport.getQuanHintContent();
			String rebateHintContent = purchaseSupport
					.getRebateHintContent();
			if (!TextUtils.isEmpty(quanHintContent)
					|| !TextUtils.isEmpty(rebateHintContent)) {
				hintLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(quanHintContent)) {
					quanHint.setText(quanHintContent);
					quanHint.setVisibility(View.VISIBLE);
				}
				if (!TextUtils.isEmpty(rebateHintContent)) {
					rebateHint.setText(rebateHintContent);
					rebateHint.setVisibility(View.VISIBLE);
				}
				// 5秒之后自动关闭提示。
				handler.sendEmptyMessageDelayed(HIDE_JFB_TIPS, 5000);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	/**
	 * Loading about:blank replaces the current page before the activity closes, which stops its
	 * loading and scripts. It also runs when a URL filter match finishes the activity early.
	 */
	@Override
	public void finish() {
		webView.loadUrl("about:blank");
		super.finish();
	}

	/**
	 * Returns false in every case, so the Handler's own handleMessage also runs after this
	 * callback.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case HIDE_JFB_TIPS:
			hintLayout.setVisibility(View.INVISIBLE);
			break;
		// After a login reported through the URL filter, the filtered URL is loaded as is when
		// CookieCheckUtil still wants it checked for the UNB cookie; otherwise the filter builds a
		// redirect URL from the new session ID.
		case MSG_LOGIN_SUCCESS:
			String targetUrl = mUrlFilter.getFiltedUrl();
			if (CookieCheckUtil.getInstance().needCheckUnbCookie(targetUrl)) {
				webView.loadUrl(targetUrl);
			} else {
				webView.loadUrl(mUrlFilter.getRedirectUrl(LoginInfo
						.getInstance().getSid()));
			}

			break;	
		case MSG_IFRAME_LOGIN_SUCCESS:
			// msg.obj must be a String URL, which is loaded without change.
			String targetFilterUrl = (String) msg.obj;
			webView.loadUrl(targetFilterUrl);
			break;
		// Fades the web view in from transparent to opaque over 400 ms, only while it is still
		// INVISIBLE, so later page finishes do not replay the animation; fillAfter keeps the final
		// opacity.
		case MSG_PAGE_FINISHED:
			if (webView.getVisibility() == View.INVISIBLE) {
				AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
				alpha.setDuration(400);
				alpha.setFillAfter(true);
				webView.startAnimation(alpha);
				webView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		return false;
	}

	public void goBack() {
		webView.goBack();
	}

	@Override
	protected void onDestroy() {
    	// Errors from hiding or destroying the web view are printed, so super.onDestroy still
    	// runs.
    	Constants.onAllActivityDestroy(this, -1);
		if(webView != null){
			try{
				webView.setVisibility(View.GONE);
				webView.destroy();
			}catch(Exception e){
				e.printStackTrace();}
		}
		super.onDestroy();
	}

	public void refresh() {
		webView.reload();
	}

	public void shake() {
		webView.reload();
	}

	OnTouchListener gestureListener;

	/**
	 * Login callback bound to one URL, captured at construction, so later changes to the
	 * activity's url field do not affect it. On completion it loads that URL unless it was built
	 * with needReload false.
	 */
	class LoginResultImpl implements LoginComponent.LoginResult {

		public static final String M_ETAO_FEED_PRE_ONLINE = "http://www.shop.example/youhui/";
		public static final String M_ETAO_WANKE_PRE_ONLINE = "http://forum.shop.example/mobile/detail";
		public static final String M_ETAO_WANKE_PRE_ONLINE_V2 = "http://forum.shop.example/detail";
		public static final String M_ETAO_WANKE_PRE_ONLINE_V3 = "http://m.shop.example/detail-pad.php";

		private String url;
		private boolean needReload = true;

		public LoginResultImpl(String url) {
			this.url = url;
		}

		public LoginResultImpl(String url, boolean needReload) {
			this.url = url;
			this.needReload = needReload;
		}

		@Override
		public void onLoginResult() {
			if (needReload)
				webView.loadUrl(url);

		}
	}

	/**
	 * Panels opened with a positive "from" ID never consume keys here. For back, index points at
	 * the second-to-last entry of the panel path. When that entry is 20, the panel jumpToErrorPage
	 * opens, doubleBack pops both panels; for example, the path [3, 20, 15] gives index 1 and
	 * value 20. index must be above 0, so a two-entry path such as [20, 15] skips this check.
	 * Otherwise back walks the web history when it can, and false leaves the key to default
	 * handling.
	 */
	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		if (fromPanelId > 0)
			return false;
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			List<Integer> panellist = PanelManager.getInstance()
					.getPanelpathlist();
			int index = panellist.size() - 2;
			if (index > 0 && panellist.get(index) == 20){
				PanelManager.getInstance().doubleBack();
				return true;
			}
			
			if (webView != null && webView.canGoBack()){
				webView.goBack();
				return true;
			}

		}
		return false;

	}

	@Override
	public int getPanelID() {
		return 15;
	}

	public WVJsBridge getJsBridge() {
		return jsBridge;
	}
	
	public boolean isNotNeedCheck(String url) {
	    return notNeedLoginCheck(url);
    }

	
	/**
	 * A null or empty URL counts as needing no login; for any other URL, URLUtil.isNeedLoginUrl
	 * decides.
	 */
	private boolean notNeedLoginCheck(String url) {
	    return TextUtils.isEmpty(url)|| !URLUtil.isNeedLoginUrl(url);
    }
}
