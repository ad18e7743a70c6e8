/*
 * Hosts an item detail web page inside a pull-to-refresh container with a native header bar, and
 * turns selected in-page navigations into native actions. onCreate reads the url extra and may add
 * union-lens and ad parameters. It forwards any URL that is not a recognised detail page to the
 * generic webview route and closes itself; otherwise initView builds the views and loads the URL
 * with the page's own navigation bar hidden. Navigations pass first through the client built by
 * DetailWebViewController, which handles chat links and same-item or login redirects, then through
 * the client set in initView, which hands order URLs to handleH5Order. Rebate data arrives later
 * through setRebateInfo and feeds sharing, chat and order requests.
 */
package com.taobao.sns.activity;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IRTMonitor;
import telnenor.com.unwbase.interfaces.IUnionLens;
import telnenor.com.unwbase.net.RxMtopResponse;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwetaologger.H5PerformanceLogger;
import telnenor.com.unwrouter.PageInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.detai.mtop.FollowOrderBuilder;
import com.alibaba.ariver.detai.mtop.FollowOrderDialog;
import com.alibaba.ariver.detai.mtop.FollowOrderListener;
import com.alibaba.ariver.detai.mtop.FollowOrderResponse;
import com.telnenor.order.constants.OrderOrange;
import com.ixvanor.support.unwlogger.ErrorContent;
import com.ixvanor.support.unwlogger.UNWLogTracer;
import com.ixvanor.support.unwlogger.UNWLogger;
import com.ixvanor.support.unwlogger.UNWLoggerManager;
import com.taobao.EtaoComponentManager;
import com.taobao.telnenor.TelnenorAdvertising;
import com.taobao.android.trade.cart.utils.OrderUtil;
import com.taobao.etao.R;
import com.taobao.etao.rebate.CommonEtaoRebateInfoResult;
import com.taobao.sns.app.rebate.view.RebateWebView;
import com.taobao.sns.app.web.DetailContainerHeaderVeiw;
import com.taobao.sns.downgrade.JumpTaoUtil;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.infocenter.InfoToastUICreator;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.newuser.NewUserCouponHelper;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.share.UrlShareData;
import com.taobao.sns.trace.HongbaoRequest;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.utils.DetailTipsUtil;
import com.taobao.sns.utils.MySafeHandler;
import com.taobao.sns.utils.PermissionUtil;
import com.taobao.sns.views.base.ISTitleHeaderBarController;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.web.ISWindWaneUtils;
import com.taobao.sns.web.UrlFilter;
import com.taobao.sns.web.UrlJudge;
import com.taobao.sns.web.UrlOverrider;
import com.taobao.sns.web.UrlUtils;
import com.taobao.sns.web.common.ISWebActivityCommon;
import com.taobao.sns.web.dao.WebViewController;
import com.taobao.sns.web.intercept.ISEtaoDetailUrlOverrider;
import com.taobao.statistic.TBS;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.ut.mini.UTPageStatus;

import in.srain.cube.concurrent.SimpleTask;
import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ISWebActivityCommon so shared web code can reach the current WebView through
 * getCurrentWebView, and overrides back handling so the WebView history is walked before the
 * activity closes.
 */
public class DetailContainerActivity extends ISBaseActivity implements ISWebActivityCommon {

	private static final String TAG = "DetailContainerActivity";
	private static final String APP_MONITOR_RUNNING_NAME = "duration_DetailActivity";
	/**
	 * The only message code the handler acts on; it marks the delayed "give up waiting" signal
	 * sent from initHandler.
	 */
	public static final int HANDLER_WHAT = 0;
	private boolean isNeedCheckNew = false;
	public RebateWebView mWebView;
	public DetailWebViewController mWebViewController;
	public ISViewContainer mISViewContainer;
	/**
	 * Null until setRebateInfo is called; sharing, chat and order handling all fall back to
	 * logging or defaults while it is null.
	 */
	public CommonEtaoRebateInfoResult mRebateInfo;
	private HongbaoRequest mHongbaoRequest;
	private DetailTipsUtil detailTipsUtil;
	private PtrFrameLayout mPtrFrameLayout;
	private String mUrl;


	public DetailContainerHeaderVeiw mHeadView;
	public long onCreateTime;
	/**
	 * Last spm value reported for union-lens tracking, compared in onPageStarted so an unchanged
	 * non-empty spm is not reported twice.
	 */
	public String lastSpm = "";
	/**
	 * Set in the outer shouldOverrideUrlLoading, so it stays empty for the first page load and
	 * union-lens reporting in onPageStarted only starts after an in-page navigation.
	 */
	public String lastUrl = "";

	/**
	 * Built in checkPermissionAndLoadUrl for the current URL and WebView; holds only a weak
	 * reference to the WebView.
	 */
	private PermissionRunnable mPermRunnable;
	public UNWLogger mLogger = UNWLoggerManager.getInstance().getLoggerByModule("newDetail");
	/**
	 * One log record shared by many methods: steps keep adding points, messages and info items to
	 * it, and it is written out on errors and again in onStop.
	 */
	public ErrorContent mLogContent = new ErrorContent();
	public UNWLogTracer mTracer = new UNWLogTracer();
	public boolean isFromScan = false;
	/**
	 * Set by onReceivedError and read in onPageFinished and the handler callback so the error view
	 * is not replaced by a "loaded" state; onPageFinished clears it after one page.
	 */
	public boolean mErrorOccur = false;
	public IUnionLens iUnionLens = UNWManager.getInstance().getService(IUnionLens.class);
	/**
	 * Original rebate payload text kept from setRebateInfo and passed to HongbaoRequest when an
	 * order URL is handled.
	 */
	private String itemObj = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Start time kept for H5PerformanceLogger in onPageStarted, so page-load timing is
		// measured from activity creation.
		onCreateTime = System.currentTimeMillis();
		UNWLog.message("print_monitor_pageload","DetailContainerActivity  onCreate ： "+onCreateTime);
		// Attaches the tracer so every later mTracer.append ends up in the record written by
		// mLogger.
		mLogContent.setTracer(mTracer);
		mUrl = getIntent().getStringExtra("url");
		if (iUnionLens != null && iUnionLens.isUnionLensReport()) {
			mUrl = iUnionLens.appendUrlUnionLens(mUrl);
		}
		// 开关打开时，给详情链接追加广告参数
		if(SwitchConsult.isUseMumion() && (ISEtaoDetailUrlOverrider.isDetail(mUrl) || ISEtaoDetailUrlOverrider.isEtaoDetail(mUrl))){
			// Appends the ad parameters, then replaces the whole URL with the result of
			// handleAdUrl when that result is non-empty; an empty result keeps the appended URL.
			mUrl = mUrl + "&eurl=1&etype=2&epid=mm_PID_PLACEHOLDER&eads=ET";
			String normalUrl = TelnenorAdvertising.instance().handleAdUrl(mUrl);
			if(!TextUtils.isEmpty(normalUrl)){
				mUrl = normalUrl;
			}
		}
		// Must run before the detail check below, because the non-detail branch posts its delayed
		// finish through mHandler.
		initHandler();

		// A URL this container does not handle is opened through the generic webview route, and
		// this activity closes itself 500 ms later without building any views.
		if (!isTaoOrMallDetail(mUrl)) {
			mTracer.append("!isTaoOrMallDetail" , mUrl);
			jump(mUrl);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 500);
			return;
		}

		initView();

		Intent intent = getIntent();
        Bundle extras = null;
        if (intent != null){
            extras = intent.getExtras();
        }
        if (extras != null) {
            // Read after the views are built; it is only used later, when a navigation reaches
            // shouldOverrideUrlLoading, to decide whether to check for a new-user coupon.
            isFromScan = extras.getBoolean("isFromScan");
        }
	}

	@Override
	public void onDestroy() {
		// Destroying the handler drops the pending 5-second fallback message so it cannot touch
		// views after destruction.
		if(mHandler != null){
			mHandler.destroy();
		}
		super.onDestroy();
		// Dismisses any tips shown by setRebateInfo; detailTipsUtil stays null when no rebate info
		// ever arrived.
		if (detailTipsUtil != null){
			detailTipsUtil.cancelDetailTips();
		}
	}

	public MySafeHandler mHandler;

	/**
	 * Sets up a 5-second fallback: if the page has not finished by then and no load error was
	 * seen, the container is switched to its loaded state anyway so the loading view does not stay
	 * up forever.
	 */
	private void initHandler() {
		mHandler = new MySafeHandler(this, new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == HANDLER_WHAT) {
					if (mISViewContainer != null && !mErrorOccur) {
						mISViewContainer.onDataLoaded();
					}
					return false;
				}
				return false;
			}
		});
		// onPageFinished destroys this handler, so the fallback only fires when the first page
		// takes longer than 5000 ms to finish.
		mHandler.sendEmptyMessageDelayed(HANDLER_WHAT, 5000);
	}

	/**
	 * Routes a URL to the generic webview page; "overrided" marks it as already processed. The
	 * last router argument is true only when the query has needlogin=1; non-hierarchical URIs such
	 * as mailto: are never checked for that flag.
	 */
	private void jump(String url) {
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			boolean useLoginJumpNotFinish = false;
			if (uri.isHierarchical()) {
				useLoginJumpNotFinish = "1".equals(uri.getQueryParameter("needlogin"));
			}
			Bundle b = new Bundle();
			b.putString("url",url);
			b.putBoolean("overrided",true);
			mTracer.append("jump()" , url);
			EtaoComponentManager.getInstance().getPageRouter().gotoPageWithUrl(PageInfo.find("webview"), uri, b, 0, useLoginJumpNotFinish);
		}
	}


	public void onlyReload() {
		if (mWebView != null) {
			mWebView.reload();
		}
	}

	/**
	 * Inflates the layout and wires the header, WebView client, pull-to-refresh handler and
	 * refresh event before loading the first URL; views are looked up from topView because they
	 * are used before and after setContentView.
	 */
	public void initView() {
		View topView = getLayoutInflater().inflate(R.layout.k9, null);
		mPtrFrameLayout = topView.findViewById(R.id.b4e);
		mISViewContainer = topView.findViewById(R.id.b4i);
		// The container shows its loading state until onPageFinished, the 5-second fallback or an
		// error changes it.
		mISViewContainer.startLoading();
		mHeadView =  topView.findViewById(R.id.yt);

		setContentView(topView);
		mHeadView.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mHeadView.setOnCartClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String path = AppPageInfo.PAGE_SHOP_NEWCART.getPath();
				path += "?cartfrom=detail";
				Bundle b = new Bundle();
				b.putBoolean("overrided",true);
				// The cart page needs login, so needlogin=1 is added after the cartfrom parameter,
				// giving a path ending in "?cartfrom=detail&needlogin=1".
				path += "&needlogin=1";
				AutoUserTrack.NewDetailContainerPage.triggerCart(path);
				EtaoComponentManager.getInstance().getPageRouter().gotoPage(path,b);
			}
		});

		mWebView = topView.findViewById(R.id.b4h);
		EtaoComponentManager.getInstance().getUt().updatePageStatus(this,UTPageStatus.UT_H5_IN_WebView);
		ISWindWaneUtils.setWebViewSettings(mWebView);

		// Lets the header react to the WebView scroll position.
		mWebView.setChangedCallback(mHeadView.getRebateWebViewScrollChangedCallback());
		// The controller's constructor appends the detail marker to the user agent, so it must be
		// created after mWebView is assigned.
		mWebViewController = new DetailWebViewController(mWebView, this);
		// This client is used as the delegate of the controller's inner client: the inner client
		// calls these methods after its own handling.
		mWebViewController.setWVWebViewClient(new WVUCWebViewClient(this) {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

                H5PerformanceLogger.monitorStartLoad(url, onCreateTime);
				mHeadView.onPageStart();
				// Union-lens reporting applies only to later navigations to a new URL, not to the
				// first load or a reload of the same URL.
				if (iUnionLens != null && iUnionLens.isUnionLensReport()
						&& !TextUtils.isEmpty(lastUrl) && !url.equals(lastUrl)) {
					String currentSpm = iUnionLens.getUrlParameter(url, "spm");
					url = iUnionLens.appendUrlUnionLens(url);
					Map<String, String> param = new HashMap<>();
					param.put("_h5url", url);
					// Reports when the new page has no spm, or when its spm differs from the last
					// one; for example, lastSpm "a.b" and currentSpm "a.b" sends nothing, while
					// currentSpm "" always sends.
					if (!TextUtils.isEmpty(currentSpm) && !currentSpm.equals(lastSpm) || TextUtils.isEmpty(currentSpm)) {
						AutoUserTrack.sendCustomUT("ISWebViewActivity", "union_lens_Custom", param);
					}
					lastSpm = currentSpm;
				}
				if(view == null){
					return;
				}
				if (!JumpTaoUtil.canJumpToDetail()) {
					mTracer.append("isDetail(url) && !JumpTaoUtil.canJumpToDetail()", "是详情页");
					mLogContent.addInfoItem("url", url);
				}
			}


			@Override
			public void onPageFinished(WebView view, String url) {
                UNWLog.message("print_monitor_pageload","DetailContainerActivity  onPageFinished ： "+System.currentTimeMillis());
				mHeadView.onPageFinished();
				setInfoToast(url);
				// If an error was received, the error view set by onReceivedError is kept and the
				// flag is reset, so the next successful page can dismiss the loading state again.
				if (!mErrorOccur) {
					mISViewContainer.onDataLoaded();
				} else {
					mErrorOccur = false;
				}
				// The page has finished, so the 5-second fallback is cancelled to stop it from
				// overriding a later error state.
				if(mHandler != null) {
					mHandler.destroy();
				}
				if (url.contains("guide-tb")) {
					EtaoUNWLogger.G9Goods.addG9GoodsLog(url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Switches the container to its error view; mErrorOccur then stops onPageFinished
				// and the fallback from hiding it.
				mISViewContainer.onDataLoadError(getString(R.string.a22));
				mErrorOccur = true;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mTracer.append("shouldOverrideUrl" , url);
				// Remembered before any handling so onPageStarted can tell a real navigation from
				// the first load.
				lastUrl = url;
				boolean ret = super.shouldOverrideUrlLoading(view, url);
				// Order URLs are only checked when the base client did not already consume the
				// navigation.
				if (!ret) {
					//处理线下单
					ret = handleH5Order(url);
				}

				if(isFromScan) {
					NewUserCouponHelper.checkToShow(url, false);
				}

				// True means the WebView must not load the URL itself because it was handled
				// natively.
				return ret;
			}
		});
		// The controller is told the starting URL before the load begins.
		mWebViewController.setUrl(mUrl);
		// The URL loaded here has navigation-bar hiding parameters added; mUrl keeps the form
		// without them.
		checkPermissionAndLoadUrl(mUrl ,mWebView);
		setToastNeedPageExtra(true);


		mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshWebView();
			}


			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Always false, so the pull gesture never starts a refresh; refreshWebView runs
				// only when a ViewContainerRefreshDataEvent arrives.
				return false;
			}
		});

		// Registers the refresh handler for this activity with the event center;
		// tryToRegisterIfNot skips it if it is already registered.
		EventCenter.bindContainerAndHandler(this, new SimpleEventHandler() {
			public void onEvent(ViewContainerRefreshDataEvent event) {
				if(event != null){
					refreshWebView();
				}

			}
		}).tryToRegisterIfNot();
	}


	/**
	 * Loads the WebView's current URL again rather than mUrl, ends the pull-to-refresh indicator
	 * and puts the container back into its loading state until the next page finishes.
	 */
	public void refreshWebView(){
		String reloadUrl = mWebView.getUrl();
		mWebView.loadUrl(reloadUrl);
		mPtrFrameLayout.refreshComplete();
		mISViewContainer.startLoading();
	}

	/**
	 * Order-URL matching follows the same switch as isTaoOrMallDetail: rule matching via UrlJudge
	 * when the new page info is on, otherwise the "order" filter list.
	 */
	private boolean isOrder(String url) {
		boolean ret = SwitchConsult.isNewPageInfo() ? UrlJudge.isMatchOrder(url) : UrlFilter.getInstance().isMatch("order", url);
		return ret;
	}

	/**
	 * 处理线下单
	 */
	public boolean handleH5Order(String url) {
		// Non-order URLs return false right away so the WebView loads them normally.
		if (isOrder(url)) {
			mTracer.append("isOrder(url)" , "是订单页");
			mLogContent.setPoint("isOrder");
			mLogContent.setMsg("是订单页");
			mLogContent.addInfoItem("url" , url);
			mLogger.info(mLogContent);
			String itemInfo = "";
			if (!TextUtils.isEmpty(url)) {
				Uri uri = Uri.parse(url);
				if (uri.isHierarchical()) {
					// itemInfo takes the form "itemId:rebateType", for example "123:0" when no
					// rebate info or rebate item is present yet.
					itemInfo += uri.getQueryParameter("itemId") + ":";
					itemInfo += (mRebateInfo != null && mRebateInfo.rebateItem != null ? mRebateInfo.rebateItem.rebateType : "0");
				}
			}
			if (mHongbaoRequest == null) {
				mHongbaoRequest = new HongbaoRequest(this);
			}

			// The ttid parameter is added before the SKU parsing and both requests, so the same
			// final URL goes to the server and to the result dialog.
			final String finalUrl = OrderUtil.appendTtidToOrderUrl(url);
			String skuInfo = "";
			if (!TextUtils.isEmpty(finalUrl)) {
				Uri uri = Uri.parse(finalUrl);
				if (uri != null) {
					String skuId = uri.getQueryParameter("skuId");
					String itemId = uri.getQueryParameter("itemId");

					// Builds a one-element JSON array, for example [{"skuId":"5","itemId":"9"}]
					// for skuId=5&itemId=9; skuId is left out when empty, and a JSON error leaves
					// skuInfo as an empty string.
					JSONArray sku = new JSONArray();
					JSONObject temp = new JSONObject();
					try {
						if (!TextUtils.isEmpty(skuId)) {
							temp.put("skuId", skuId);
						}
						temp.put("itemId", itemId);
						sku.put(temp);

						skuInfo = sku.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			// A remote switch chooses between the new follow-order request, whose response goes to
			// FollowOrderDialog, and the older HongbaoRequest.
			if(OrderOrange.getInstance().isUseNewFollowOrder()){
				FollowOrderBuilder followOrderBuilder = new FollowOrderBuilder();
				followOrderBuilder.setPlaceOrderUrl(finalUrl)
					.setScenario("1")
					.setItemInfo(itemInfo)
					.setSkuList(skuInfo)
					.withListener(new FollowOrderListener() {
						@Override
						public void complete(RxMtopResponse<FollowOrderResponse> rxMtopResponse) {
							FollowOrderDialog.getInstance().handleAllResponse(DetailContainerActivity.this, "1", finalUrl, rxMtopResponse);
						}
					})
					.build().sendRequest(this);
			}else {
				mHongbaoRequest.doRequest(finalUrl, "1",  itemInfo, skuInfo, itemObj);
			}
			// Consumes the navigation so the order page is not also loaded in the WebView.
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Without a WebView, for example after onCreate redirected a non-detail URL, default back
		// behaviour applies.
		if (mWebView == null) {
			super.onBackPressed();
		} else if (!mWebView.canGoBack()) {
			finish();
		} else {
			// At history index 1, going back lands on the first page, so the header background is
			// reset to transparent first.
			if (mWebView.copyBackForwardList().getCurrentIndex() == 1) {
				mHeadView.setBackgroundColor(Color.TRANSPARENT);
			}

			// The controller may consume the back press, for example by navigating the WebView
			// back; only when it does not does the default handling run.
			if (mWebViewController.processBack()) {
				return;
			}

			super.onBackPressed();
		}
	}

	@Override
	public boolean processBackPressed() {
		// With no history left the activity finishes; otherwise the controller gets the first
		// chance to handle back.
		if (!mWebView.canGoBack()) {
			finish();
			return super.processBackPressed();
		} else if (mWebViewController != null && mWebViewController.processBack()) {
			return true;
		}

		return super.processBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWebViewController != null) {
			mWebViewController.onResume();
		}

		// Starts a named duration when the page becomes visible; onStop ends the same name, so
		// each visible stretch is measured.
		IRTMonitor rtMonitor = UNWManager.getInstance().getService(IRTMonitor.class);
		if (rtMonitor != null) {
			rtMonitor.start(APP_MONITOR_RUNNING_NAME, System.currentTimeMillis());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if(mLogger != null) {
			// Flushes the accumulated trace and info items each time the page stops.
			mLogger.info(mLogContent);
		}
		if (mWebViewController != null) {
			mWebViewController.onStop();
		}

		IRTMonitor rtMonitor = UNWManager.getInstance().getService(IRTMonitor.class);
		if (rtMonitor != null) {
			rtMonitor.end(APP_MONITOR_RUNNING_NAME, System.currentTimeMillis());
		}
	}

	@Override
	public void finish() {
		if (mWebViewController != null) {
			// Lets the controller run its own teardown against this activity before the activity
			// finishes.
			mWebViewController.beforeFinish(this);
		}
		super.finish();
	}

	@Override
	public WVUCWebView getCurrentWebView() {
		return mWebView;
	}

	/**
	 * Creates the info toast creator once and reuses it, then asks it to show messages for this
	 * page and URL; it is called from both the inner and the outer page-finished callbacks.
	 */
	public void setInfoToast(String url) {
		InfoToastUICreator infoToastCreator = getInfoToastCreator();
		if (infoToastCreator == null) {
			infoToastCreator = new InfoToastUICreator(this);
			setInfoToastCreator(infoToastCreator);
		}
		infoToastCreator.create("Page_DetailContainer", url);
	}



	/**
	 * Returns mUrl as prepared in onCreate, including union-lens and ad parameters but without the
	 * navigation-bar hiding parameters; the inner client compares item ids against it.
	 */
	public String getOriginalUrl() {
		return mUrl;
	}

	/**
	 * Adds parameters that hide the page's own navigation bar, back button and cart, since the
	 * native header provides them; it uses "&" when a "?" appears after the first character,
	 * otherwise "?".
	 */
	private void checkPermissionAndLoadUrl(String url, RebateWebView webView) {
		mPermRunnable = new PermissionRunnable(url, webView);
		if (!TextUtils.isEmpty(url) && webView != null) {
			if(isTaoOrMallDetail(url)){
				String processedUrl ;
				if (url.indexOf("?") > 0){
					processedUrl = url + "&hideNaviBar=1&hideNaviBarBack=1&hideNaviBarCart=1";
				}else {
					processedUrl = url + "?hideNaviBar=1&hideNaviBarBack=1&hideNaviBarCart=1";
				}
				url = processedUrl;
			}

			UrlUtils.logUnHttpslIfNecessary("DetailContainerActivity", url);
			webView.loadUrl(url);
		}
	}

	/**
	 * Decides whether a URL belongs in this container: by the router's "detail-webview" pattern
	 * when the new page info switch is on, otherwise by the "newDetailWhiteList" filter.
	 */
	private static boolean isTaoOrMallDetail(String url) {
		return SwitchConsult.isNewPageInfo()
				? EtaoComponentManager.getInstance().getPageRouter().isMatch("detail-webview", url)
				: UrlFilter.getInstance().isMatch("newDetailWhiteList", url);
	}

	/**
	 * Opens a chat about the current item: natively when isUseNativeWX is true, otherwise through
	 * a web chat URL built from the shop nick; without rebate info it only logs error -104.
	 */
	public void goToWx() {
		AutoUserTrack.WebView.triggerDetailPageWangWang();
		if (mRebateInfo != null) {
			if (EtaoComponentManager.getInstance().isUseNativeWX()) {
				EtaoComponentManager.getInstance().gotoChat(mRebateInfo.itemId, mRebateInfo.itemTitle, mRebateInfo.itemPrice, mRebateInfo.itemImg, mRebateInfo.shopNick, mRebateInfo.shopName);
			} else if (!TextUtils.isEmpty(mRebateInfo.shopNick)) {
				try {
					// Builds "#!dialog-<base64 nick>-<itemId>-0-0", the same layout the inner
					// client's URL parser splits on "-"; NO_WRAP keeps line breaks out of the
					// encoded nick.
					String wangurl = "https://h5.m.taobao.com/ww/index.htm?#!dialog-" + new String(android.util.Base64.encode(mRebateInfo.shopNick.getBytes(), android.util.Base64.NO_WRAP)) + "-" + mRebateInfo.itemId + "-0-0";
					EtaoComponentManager.getInstance().getPageRouter().gotoPage(wangurl);
				} catch (Throwable e) {
					//Do Nothing
				}
			}
			AutoUserTrack.WebView.triggerWXJs(mUrl);
		} else {
			mLogContent.setName(TAG);
			mLogContent.setPoint("wx");
			mLogContent.setErrorCode("-104");
			mLogContent.setMsg("js旺信点击没有反应, mDetailBarItemInfo == null");
			mLogContent.addInfoItem("url" , mUrl);
			mLogger.error(mLogContent);
		}
	}

	public void setRebateInfo(CommonEtaoRebateInfoResult rebateInfo) {
		this.mRebateInfo = rebateInfo;
		// The share button is wired only when the rebate info carries a non-empty share URL.
		if (mRebateInfo != null && mRebateInfo.detailShare != null && !TextUtils.isEmpty(mRebateInfo.detailShare.url)) {
			mHeadView.setOnShareClickLisener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DetailContainerActivity.this.share(false);
				}
			});
		}
		itemObj = rebateInfo.originStr;
		// A new tips helper is created on each call; onDestroy cancels only the most recent one.
		detailTipsUtil = new DetailTipsUtil();
		detailTipsUtil.showDetailTips(this,mRebateInfo);
	}

	/**
	 * Shares the text from the rebate info's share data and records both the share and the panel
	 * being shown; without share data it logs error -106 instead.
	 */
	public void share(boolean isBounty) {
		if (mRebateInfo != null && mRebateInfo.detailShare != null) {
			UrlShareData share = mRebateInfo.detailShare;
			EtaoComponentManager.getInstance().shareText(share.title, share.content, share.url, "", share.picUrl, "");
			//记录分享面板分享事件
			AutoUserTrack.NewDetailContainerPage.triggerShare(mUrl, isBounty);
			//记录分享面板弹出事件
			AutoUserTrack.PopupPage.triggershowSharePanel(mUrl);
		} else {
			mLogContent.setName(TAG);
			mLogContent.setPoint("share");
			mLogContent.setErrorCode("-106");
			mLogContent.addInfoItem("url" , mUrl);
			mLogContent.setMsg("js分享点击没有反应, mDetailBarItemInfo == null");
			mLogger.error(mLogContent);
		}
	}

	@Override
	public ISTitleHeaderBarController getHeaderBarController() {
		// Returns null: this page has no title bar controller and uses DetailContainerHeaderVeiw
		// instead.
		return null;
	}

	/**
	 * Loads a URL into a WebView after a check; each path returns early when the URL is empty or
	 * the WebView has been collected.
	 */
	public class PermissionRunnable implements PermissionUtil.CameraAndWriteExternalPermissionCallBack, Runnable {

		private String mUrl;

		/**
		 * Weak, so a pending callback does not keep the WebView alive after the page is gone.
		 */
		private WeakReference<WebView> mWebViewRef;

		public PermissionRunnable(String url, WebView webView) {
			mUrl = url;
			mWebViewRef = new WeakReference<WebView>(webView);
		}

		@Override
		public void run() {
			if (!TextUtils.isEmpty(mUrl) && mWebViewRef != null && mWebViewRef.get() != null) {
				// Returns whether the URL is considered safe and logs it otherwise; the result is
				// used only when the switch value is "0".
				boolean isSafeUrl = UrlUtils.logUntrustedUrlIfNecessary("DetailContainerActivity", mUrl);
				// Switch "0" shows the HTTPS check dialog for unsafe URLs and loads safe ones, "1"
				// closes the activity, and any other value loads the URL directly.
				if ("0".equals(SwitchConsult.isUseHttpDialog())) {
					EtaoUNWLogger.UntrustedUrl.path("控制开关弹窗");
					if (!isSafeUrl) {
						useHttpsCheckDialog(mUrl);
					}else{
						mWebViewRef.get().loadUrl(mUrl);
					}
				} else if ("1".equals(SwitchConsult.isUseHttpDialog())) {
					EtaoUNWLogger.UntrustedUrl.path("控制开关关闭");
					finish();
				}else{
					EtaoUNWLogger.UntrustedUrl.path("控制开关打开");
					mWebViewRef.get().loadUrl(mUrl);
				}
			}
		}


		@Override
		public void onSucceed(boolean isfirst) {
			if (!TextUtils.isEmpty(mUrl) && mWebViewRef != null && mWebViewRef.get() != null) {
				mWebViewRef.get().loadUrl(mUrl);
			}
		}


		@Override
		public void onFailed() {
			if (!TextUtils.isEmpty(mUrl) && mWebViewRef != null && mWebViewRef.get() != null) {
				mWebViewRef.get().loadUrl(mUrl);
			}
		}
	}

	/**
	 * WebViewController subclass that tags the user agent and supplies the WebView client that
	 * handles detail-specific navigations before delegating to the client set from initView.
	 */
	public class DetailWebViewController extends WebViewController {

		public WeakReference<DetailContainerActivity> mActivityRef;

		public DetailWebViewController(WVUCWebView webView, DetailContainerActivity activity) {
			super(webView);
			if (null != DetailContainerActivity.this.mWebView) {
				WebSettings settings = mWVWebView.getSettings();
				if (null != settings) {
					// Appends a marker to the existing user agent so web pages can tell they run
					// in this detail container.
					settings.setUserAgentString(settings.getUserAgentString() + "  ETNewItemDetail");
				}
			}
			// Weak, so the client does not keep a finished activity alive.
			mActivityRef = new WeakReference<DetailContainerActivity>(activity);
		}

		@Override
		public WVUCWebViewClient getInnerWebviewClient(Context context) {
			// A logger, tracer and log record local to this client, separate from the activity's
			// mLogContent, which records only load and SSL errors.
			UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("newDetail");
			UNWLogTracer tracer = new UNWLogTracer();
			ErrorContent logContent = new ErrorContent();
			logContent.setType("process");
			logContent.setSubType("h5");
			logContent.setName(TAG);
			logContent.setTracer(tracer);
			return new WVUCWebViewClient(context) {

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// The inner client runs its own handling first, then forwards to the delegate
					// client, so the activity's callbacks run inside these.
					if (mWVWebViewClient != null) {
						mWVWebViewClient.onPageStarted(view, url, favicon);
					}
					tracer.append("onPageStarted" , url);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Runs the shared page-finished handling for the WebView before the delegate
					// client updates the header and loading state.
					ISWindWaneUtils.onWebViewPageFinished(view);
					if (mWVWebViewClient != null) {
						mWVWebViewClient.onPageFinished(view, url);
					}
					setInfoToast(url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					if (mWVWebViewClient != null) {
						mWVWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
					}
					EtaoUNWLogger.WebView.onReceivedError(TAG, logContent, logger,   errorCode,  description,  failingUrl);
				}

				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					if (EtaoComponentManager.getInstance().getEnvironment().isPre()) {
						handler.proceed();
					} else {
						super.onReceivedSslError(view, handler, error);
						EtaoUNWLogger.WebView.onReceivedSslError(TAG, logContent, logger, view, error);
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					mTracer.append("shouldOverrideUrl[upper]" , url);
					// Union-lens parameters are added before any matching, so every check below
					// sees the tagged URL.
					if (iUnionLens != null && iUnionLens.isUnionLensReport()) {
						url = iUnionLens.appendUrlUnionLens(url);
					}

					// Chat URLs are handled natively when possible; when no branch returns true,
					// processing falls through to the general handling below with the URL
					// unchanged.
					if ((EtaoComponentManager.getInstance().isWxUrl(url))) {
						String currentUrl = view == null ? "" : view.getUrl();
						AutoUserTrack.WebView.triggerWX(currentUrl, url);
						mLogContent.setPoint("wx");
						mLogContent.setMsg("判断是旺信url");
						mLogContent.addInfoItem("wxUrl" , url);
						mLogContent.addInfoItem("url" , currentUrl);
						mTracer.append("isWxUrl(url) UrlFilter match wxChat", "判断是旺信url");
						//记录旺信事件
						AutoUserTrack.WebView.triggerDetailPageWangWang();
						// With rebate info and a shop nick, the chat opens for the current item
						// and the WebView never loads the chat URL.
						if (mRebateInfo != null && !TextUtils.isEmpty(mRebateInfo.shopNick)) {
							mTracer.append("mDetailBarItemInfo != null", "处理商品详情页的旺信");
							EtaoComponentManager.getInstance().gotoChat(mRebateInfo.itemId, mRebateInfo.itemTitle, mRebateInfo.itemPrice, mRebateInfo.itemImg, mRebateInfo.shopNick, mRebateInfo.shopName);
							return true;
						} else if (url.contains("//h5.m.taobao.com/ww/index.htm")) {
							mTracer.append("url.contains(\"//h5.m.taobao.com/ww/index.htm\")", "处理订单详情页里的旺信");
							//记录旺信事件
							AutoUserTrack.WebView.triggerRebateOrderWangWang();
							try {
								// For a URL ending "#!dialog-XYZ-1-0-0", splitting on "-" gives
								// ["dialog", "XYZ", "1", "0", "0"], and element 1 is
								// Base64-decoded as the shop nick; without "dialog-",
								// substring(-1) throws and the catch logs -102.
								int index = url.indexOf("dialog-");
								String[] splitStrs = url.substring(index).split("-");
								if (splitStrs != null && splitStrs.length >= 2) {
									String shopNick = new String(android.util.Base64.decode(splitStrs[1], 0));
									EtaoComponentManager.getInstance().gotoChat(null, null, null, null, shopNick, null);
									return true;
								} else {
									mTracer.append("!(splitStrs != null && splitStrs.length >= 2)" , "url不符合规则，旺信没反应");
									mLogContent.setMsg("旺信url规则无法解析出店铺信息");
									mLogContent.setErrorCode("-101");
									mLogger.error(mLogContent);
								}
							} catch (Exception e) {
								mLogContent.setMsg("url解析跳转旺信异常");
								mLogContent.setErrorCode("-102");
								mLogContent.addInfoItem("error", e.toString());
								mLogger.error(mLogContent);
							}
						} else {
							if (mRebateInfo == null) {
								mTracer.append("mDetailBarItemInfo==null)" , "url不符合规则，旺信没反应");
							} else {
								mTracer.append("!url.contains(\"//h5.m.taobao.com/ww/index.htm\")" , "url不符合规则，旺信没反应");
							}
							mLogContent.setMsg("异常场景的旺信");
							mLogContent.setErrorCode("-103");
							mLogger.error(mLogContent);
						}
					}

					// 跳转到同一商品的详情页时关闭当前页

					String origUrl = "";
					// Both URLs are reduced to item ids so a navigation to the same item can be
					// detected.
					if (mActivityRef != null && mActivityRef.get() != null && mActivityRef.get().getOriginalUrl() != null) {
						origUrl = UrlUtils.getItemIdStr(mActivityRef.get().getOriginalUrl());
					}
					String curUrl = UrlUtils.getItemIdStr(url);

					// When UrlOverrider takes the URL, this page may also close: for a detail URL
					// of the same item, or for a URL needing login while the remote "closeDetail"
					// value is "true" (the default).
					boolean ret = UrlOverrider.getInstance().processUrl(view, url);
					if (ret) {
						if (!TextUtils.isEmpty(origUrl) && !TextUtils.isEmpty(curUrl) && TextUtils.equals(origUrl, curUrl)) {
							boolean isMatch = SwitchConsult.isNewPageInfo() ? UrlJudge.isMatchDetail(url) : UrlFilter.getInstance().isMatch("detail", url);
							if (isMatch) {
								mTracer.append("Same-Item-Id-URL" , url);
								finishActivity();
							}
						}
						// The remote config defaults to "true", so a login-required URL closes
						// this page unless the config says otherwise.
						String etaoDetailJump = UNWManager.getInstance().getService(IOrange.class).getConfig("app_config", "closeDetail", "true");
						if (TextUtils.equals("true", etaoDetailJump)) {
							//Orange开关打开时，需要登录的链接会关闭当前页
							boolean shouldDoLogin = ConfigDataModel.getInstance().shouldDoLogin(url);
							if (shouldDoLogin) {
								finishActivity();
							}
						}
					} else {
						// URLs the overrider did not take are offered to handleH5AliPayRequest
						// next.
						ret = handleH5AliPayRequest(url);
					}
					if (!ret && mWVWebViewClient != null) {
						// Only navigations not yet handled reach the delegate client, where order
						// URLs are checked.
						ret = mWVWebViewClient.shouldOverrideUrlLoading(view, url);
					}
					if(!ret){
						// A URL nobody handled is about to load in the WebView, so it is recorded
						// as the current H5 URL.
						TBS.setH5Url(url);
					}
					return ret;
				}
				// Finishes the activity after 500 ms on a background-capable scheduler, rechecking
				// the weak reference when it runs because the activity may already be gone.
				private void finishActivity() {
					if (mActivityRef != null && mActivityRef.get() != null) {
						SimpleTask.postDelay(new Runnable() {
							@Override
							public void run() {
								if (mActivityRef != null && mActivityRef.get() != null) {
									mActivityRef.get().finish();
								}
							}
						}, 500);
					}
				}
			};
		}
	}
}
