/*
 * Shows a web page in a RebateWebView and adds native handling on top of it. createView works out
 * the start URL from query data and extras, then installs a web view client and a chrome client,
 * and starts the load through checkPermissionAndLoadUrl. The web view client sorts each page into
 * product detail or order. It sends chat links to native chat and turns order URLs into a
 * follow-order request via handleH5Order. Detail-info results come back on the event bus as
 * DetailInfoEvent, which fills the bottom bar and a share menu item; the activity only listens for
 * these between onStart and onStop. A separate inner subscriber listens for payment results for
 * the whole life of the screen, opens a success or failure page and then closes this screen.
 */
package com.taobao.sns.activity;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ITriver;
import telnenor.com.unwbase.interfaces.IUnionLens;
import telnenor.com.unwbase.net.RxMtopResponse;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwetaologger.H5PerformanceLogger;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.taobao.etao.AppUtils;
import com.taobao.etao.R;
import com.taobao.etao.rebate.CommonEtaoRebateInfoResult;
import com.taobao.sns.app.rebate.view.RebateWebView;
import com.taobao.sns.app.web.AliPayResultEvent;
import com.taobao.sns.app.web.AlipayHookHandle;
import com.taobao.sns.app.web.CountDownEvent;
import com.taobao.sns.app.web.DetailBarRefreshEvent;
import com.taobao.sns.app.web.DetailInfoDateModel;
import com.taobao.sns.app.web.DetailInfoEvent;
import com.taobao.sns.app.web.rebate.ROButtonCommand;
import com.taobao.sns.app.web.rebate.RebateOrderPageInfoModel;
import com.taobao.sns.downgrade.JumpTaoUtil;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.moreAction.MoreActionClickListener;
import com.taobao.sns.moreAction.MoreActionItem;
import com.taobao.sns.moreAction.MoreActionItemView;
import com.taobao.sns.moreAction.MoreActionViewController;
import com.taobao.sns.newuser.NewUserBindRefreshEvent;
import com.taobao.sns.newuser.NewUserCouponHelper;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISSimpleRequest;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.share.UrlShareData;
import com.taobao.sns.trace.HongbaoRequest;
import com.taobao.sns.trade.CouponManager;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.PermissionUtil;
import com.taobao.sns.utils.StatusBarUtil;
import com.taobao.sns.views.DetailInfoView;
import com.taobao.sns.views.base.ISTitleHeaderBarController;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.views.dialog.ISCommonWebViewDialog;
import com.taobao.sns.web.ISWindWaneUtils;
import com.taobao.sns.web.UrlFilter;
import com.taobao.sns.web.UrlJudge;
import com.taobao.sns.web.UrlUtils;
import com.taobao.sns.web.WebVideoFullScreenManager;
import com.taobao.sns.web.common.ISWebActivityCommon;
import com.taobao.sns.web.dao.WebViewController;
import com.taobao.sns.web.intercept.ISEtaoDetailUrlOverrider;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.ut.mini.UTPageStatus;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a View.OnClickListener only for the title bar's close text. It meets ISWebActivityCommon
 * by returning mRebateWebView and mTitleHeaderBarController.
 */
public class ISWebViewActivity extends ISTitleBaseActivity implements View.OnClickListener, ISWebActivityCommon {
    /**
     * Used as the ErrorContent name, as the log tag for status-bar and payment logging, and as the
     * source name passed to the URL security check.
     */
    public static final String TAG = "ISWebViewActivity";

    /**
     * Opens url in this screen, with title shown until the page gives its own.
     */
    public static void startForTitle(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("page_title", title);
        // The destination is resolved by the shared page router from AppPageInfo.PAGE_WEB_VIEW
        // rather than by starting an Intent here.
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.PAGE_WEB_VIEW, bundle);
    }

    /**
     * Loading and error wrapper around the web view. It shows loading from createView until a page
     * starts with the network up or a page finishes, and onReceivedError switches it to an error
     * message.
     */
    public ISViewContainer mISViewContainer;

    /**
     * Wraps the title bar; the chrome client asks it to parse page metadata at full progress, and
     * getHeaderBarController returns it.
     */
    public TitleHeaderBarController mTitleHeaderBarController;

    /**
     * Only assigned by registerReceiver; unregisterReceiver does nothing while it is still null.
     */
    private QAReceiver mReceiver;
    /**
     * The single web view for the whole screen; every load, reload, back step and activity result
     * goes through it.
     */
    public RebateWebView mRebateWebView;
    /**
     * Read with optBoolean, so a missing or non-boolean "always_update_title" gives false.
     */
    public boolean mAlwaysUpdateTitle = false;
    /**
     * Never reset in this class, so the right-side entry and header colours are added at most once
     * per activity instance, however many "pageInfo" messages arrive.
     */
    private boolean pageInfoSeted = false;//页面头部右侧浮层是否已配置

    /**
     * When true, every URL that reaches the end of shouldOverrideUrlLoading is passed to
     * NewUserCouponHelper.checkToShow.
     */
    public boolean isFromScan = false;//是否是扫码过来的
    /**
     * Only consulted in createView, to decide whether the "postdata" extra is recorded for the
     * start URL.
     */
    private boolean isPostUrl = false;//是否使用post方式加载该url

    //H5-Native 交互
    private boolean mEnableHookNativeBack = false;

    /**
     * Built in checkPermissionAndLoadUrl with the start URL and a weak reference to the web view.
     */
    private PermissionRunnable mPermRunnable;
    /**
     * Receives every error report in this class; the codes used here run from -101 to -106.
     */
    public UNWLogger mLogger = UNWLoggerManager.getInstance().getLoggerByModule("detailOrder");
    /**
     * Created once and reused by every report, so point, message and info items set for one report
     * stay on the object for later ones that do not set them.
     */
    public ErrorContent mLogContent = new ErrorContent();

    /**
     * The start URL after union-lens and ad rewriting. It is not the current page: payment events
     * are matched against it, the nav-hiding flags are read from it, and getUrl returns it.
     */
    public String mUrl;

    /**
     * Owns the client wiring and receives the lifecycle calls onResume, onPause, onStop and
     * beforeFinish, plus the back handling in processBackPressed.
     */
    public WebViewController mWebViewController;

    /**
     * Created lazily on the first order URL handled by handleH5Order, then reused.
     */
    private HongbaoRequest mHongbaoRequest;

    /**
     * Set from the last successful DetailInfoEvent and returned by getCouponListStr; null until
     * then.
     */
    private String mCouponListStr;
    /**
     * Replaced on every setPageInfo call. The right-side click listener reads this field at click
     * time, so it shows the most recently assigned model.
     */
    public RebateOrderPageInfoModel mPageInfoModel;//H5提供tab问题信息数据

    /**
     * Maps an exact URL string to a POST body. For example, a start URL with isPostUrl true and
     * postdata "a=1" is posted with those bytes by loadUrl, while any other string, such as the
     * same URL with a suffix added, is loaded with GET.
     */
    private HashMap<String, String> postUrls = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so the time covers the base class's creation work;
        // onPageStarted hands it to H5PerformanceLogger.monitorStartLoad as the load start
        // reference.
        onCreateTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        UNWLog.message("print_monitor_pageload", "ISWebViewActivity  onCreate ： " + onCreateTime);
    }

    public long onCreateTime;

    @Override
    public View createContentView(Bundle savedInstanceState) {
        return createView();
    }

    /**
     * Last successful detail result. Its item and shop fields feed native chat in
     * shouldOverrideUrlLoading and goToWx; it stays set after leaving a detail page.
     */
    public CommonEtaoRebateInfoResult mDetailBarItemInfo;
    /**
     * Set in onPageStarted to the detail URL, or "" on any other page. DetailInfoEvent is only
     * applied when its key matches this, and the refresh events re-request this URL.
     */
    public String mDetailBarRequestUrl;
    /**
     * Taken from DetailInfoEvent and appended to the item id in handleH5Order; it is 0 until a
     * detail result arrives.
     */
    private int mRebateType;
    /**
     * Null until a successful DetailInfoEvent; share and the menu share listener read it.
     */
    public UrlShareData mUrlShareData;

    /**
     * Bottom bar for detail pages. Its visibility decides the "商品详情" title, the metadata default
     * title, and whether goToWx and share act.
     */
    public DetailInfoView mDetailInfoView;
    /**
     * Breadcrumbs appended at each decision point and attached to mLogContent, so an error report
     * carries the path that led to it.
     */
    public UNWLogTracer mTracer = new UNWLogTracer();

    /**
     * spm of the last union-lens candidate; it is updated even when no report is sent, so a
     * repeated spm is reported only once in a row.
     */
    public String lastSpm = "";
    /**
     * Stays empty until the first intercepted navigation, so the union-lens branch in
     * onPageStarted never reports the first page load.
     */
    public String lastUrl = "";//记录上次url 对比
    /**
     * The order matters: mUrl and postUrls must be filled before checkPermissionAndLoadUrl,
     * because loadUrl looks the start URL up in postUrls.
     */
    public View createView() {

        // A missing "url" gives "", and checkPermissionAndLoadUrl then returns without loading
        // anything.
        String url = getQueryData().optString("url", "");
        // The URL is rewritten only when the union-lens service is registered and reporting is on;
        // iUnionLens is null when the service is absent.
        if (iUnionLens!=null && iUnionLens.isUnionLensReport()) {
            url = iUnionLens.appendUrlUnionLens(url);
        }
        if (SwitchConsult.isUseMumion()) {
            if (ISEtaoDetailUrlOverrider.isDetail(url) || ISEtaoDetailUrlOverrider.isEtaoDetail(url)) {
                // Fixed ad parameters are appended first, then TelnenorAdvertising may return a
                // rewritten URL; a null or empty result keeps the appended form.
                url += "&eurl=1&etype=2&epid=YOUR_TELNENOR_PID&eads=ET";

                String mumionUrl = TelnenorAdvertising.instance().handleAdUrl(url);
                if(!TextUtils.isEmpty(mumionUrl)){
                    url = mumionUrl;
                }
            }
        }
        mUrl = url;

        Intent intent = getIntent();
        Bundle extras = intent != null ? intent.getExtras() : null;

        mLogContent.setName(TAG);
        mLogContent.setTracer(mTracer);

        // Registered here and unregistered only in onDestroy, so payment results are still
        // received while the activity is stopped and unregistered from the event bus.
        handleAliPayResultEvent = new HandleAliPayResultEvent();
        handleAliPayResultEvent.register();
        mAlwaysUpdateTitle = getQueryData().optBoolean("always_update_title");

        setHeaderTitleFromUrl();

        // Inflated without a parent; the returned view becomes the content view.
        View layout = getLayoutInflater().inflate(R.layout.c2, null);

        if (extras != null) {
            // Seeds the order state before the first onPageStarted replaces it from the loaded
            // URL.
            isAlreadyOrder = extras.getBoolean("isOrder");
            // Defaults to false, so the right menu follows the base class unless "hideright" is
            // set.
            isHideRight = extras.getBoolean("hideright", false);
            isFromScan = extras.getBoolean("isFromScan");
            isPostUrl = extras.getBoolean("isPostUrl", false);
            String postData = extras.getString("postdata");
            if (isPostUrl && !TextUtils.isEmpty(postData)) {
                if (postUrls == null) {
                    postUrls = new HashMap<>();
                }
                // The key is the final rewritten URL, the same string later passed to
                // checkPermissionAndLoadUrl.
                postUrls.put(url, postData);
            }
        }

        mISViewContainer = (ISViewContainer) layout.findViewById(R.id.cd);
        // Stays in loading state until a page starts with the network up or a page finishes
        // without error.
        mISViewContainer.showLoading();

        mTitleHeaderBarController = new TitleHeaderBarController(mTitleHeaderBar);
        // Clicks on the close text reach onClick, which finishes the screen or hands back to the
        // page.
        mTitleHeaderBar.getCloseTextView().setOnClickListener(this);

        mRebateWebView = (RebateWebView) layout.findViewById(R.id.cc);

        if ((extras!= null && extras.getBoolean("new_user_url"))) {
            NewUserCouponHelper.registerWebViewAndUrlForNewUser(mRebateWebView, url);
        }

        mDetailInfoView = (DetailInfoView) layout.findViewById(R.id.yu);
        // Hidden at first; it is shown only after a DetailInfoEvent whose key matches the current
        // detail URL.
        mDetailInfoView.hideBar();

        ISWindWaneUtils.setWebViewSettings(mRebateWebView);
        EtaoComponentManager.getInstance().getUt().updatePageStatus(this, UTPageStatus.UT_H5_IN_WebView);

        mWebViewController = new WebViewController(mRebateWebView);
        mWebViewController.setWVWebViewClient(new WVUCWebViewClient(this) {
            // Set by onReceivedError and cleared in the next onPageFinished. For that one finish
            // the container keeps its error state and the title is blanked.
            private boolean mErrorOccur = false;
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);

                /* 性能监控 */
                H5PerformanceLogger.monitorStartLoad(url, onCreateTime);
                H5PerformanceLogger.monitorWebviewLoad(url, System.currentTimeMillis());
                // isAlreadyOrder still holds the previous page's result here; it is replaced
                // further down.
                if (isAlreadyOrder) {
                    EtaoUNWLogger.WebView.path(url);
                }

                // UnionLens 灯塔 验证h5path
                if (iUnionLens != null && iUnionLens.isUnionLensReport()) {
                    if (!TextUtils.isEmpty(lastUrl)) {//非第一次加载该页面,只需要上报一次数据
                        if (!url.equals(lastUrl)) {
                            String spm = iUnionLens.getUrlParameter(url, "spm");
                            url = iUnionLens.appendUrlUnionLens(url);
                            Map<String, String> ut = new HashMap<String, String>();
                            ut.put("_h5url", url);
                            if (!TextUtils.isEmpty(spm) && !spm.equals(lastSpm)) {
                                AutoUserTrack.sendCustomUT("ISWebViewActivity", "union_lens_Custom", ut);
                            } else if (TextUtils.isEmpty(spm)) {
                                AutoUserTrack.sendCustomUT("ISWebViewActivity", "union_lens_Custom", ut);
                            }
                            lastSpm = spm;
                        }
                    }
                }

                // Clears the loading view as soon as a page starts if the network is reachable;
                // otherwise it waits for onPageFinished.
                if (CommonUtils.isNetworkAvailable(webView.getContext())) {
                    mISViewContainer.onDataLoaded();
                }
                if (webView == null) {
                    return;
                }
                // Because shouldOverrideUrlLoading runs before this for the same URL,
                // handleH5Order always sees the state of the page being left.
                isAlreadyOrder = isOrder(url);
                // The close button is shown only when the back-forward list has a current entry,
                // that is, an index of 0 or more.
                mTitleHeaderBar.setCloseVisible(webView.copyBackForwardList().getCurrentIndex() < 0 ? false : true);
                /*---------------- 处理商品详情页逻辑-------------------------*/
                if (isDetail(url) && !JumpTaoUtil.canJumpToDetail()) {
                    //不可实现跳淘宝，则加载底部按钮
                    mDetailBarRequestUrl = url;
                    // The bar is requested only for detail URLs when JumpTaoUtil reports that
                    // jumping away is not possible. The result arrives later as DetailInfoEvent.
                    detailInfo(url);
                    mTracer.append("isDetail(url) && !JumpTaoUtil.canJumpToDetail()", "是详情页");
                    mLogContent.addInfoItem("url", url);
                } else {
                    // Clearing the request URL makes a late DetailInfoEvent for the previous
                    // detail page fail the key match in onEvent.
                    mDetailBarRequestUrl = "";
                    closeDetailBarAndShare();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Title precedence: a non-null payment-result title wins, then a non-empty page
                // title, otherwise the old title stays. A visible detail bar then overrides with
                // "商品详情", and an error blanks it last.
                UNWLog.message("print_monitor_pageload", "ISWebViewActivity  onPageFinished ： " + System.currentTimeMillis());
                if (url.contains("sharetype=img")) {
                    if (webView != null) {
                        AutoUserTrack.PopupPage.triggerShareImgBackShow(webView.getUrl());
                    }
                }

                String alipayTitle = AlipayHookHandle.aliPayResultPageTitle(handleAliPayResultEvent.mAliPayResultEvent, url);
                String webTitle = webView.getTitle();

                if (alipayTitle != null) {
                    setHeaderTitle(alipayTitle);
                } else if (!TextUtils.isEmpty(webTitle)) {
                    setHeaderTitle(webTitle);
                }

                if (mDetailInfoView.getVisibility() == View.VISIBLE) {
                    setHeaderTitle("商品详情");
                }
                // Marks the container loaded only for a clean load; after an error the flag is
                // consumed so the next load starts clean.
                if (!mErrorOccur) {
                    mISViewContainer.onDataLoaded();
                } else {
                    mErrorOccur = false;
                    setHeaderTitle("");
                }
                // The coupon toast is shown when the finished page was classified as an order page
                // in onPageStarted.
                if (isAlreadyOrder) {
                    CouponManager.getInstance().showCounponToast(ISWebViewActivity.this);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Blanks the title and shows the error string, then flags the error so the
                // following onPageFinished does not mark the page loaded.
                super.onReceivedError(webView, errorCode, description, failingUrl);
                setHeaderTitle("");
                mISViewContainer.onDataLoadError(getString(R.string.a22));
                mErrorOccur = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, String url) {
                // 在这个回调中拦截url的加载
                ITriver triver = UNWManager.getInstance().getService(ITriver.class);
                // A URL the mini-app service claims is opened there and nothing else runs, not
                // even the lastUrl update.
                if (triver != null && triver.isTriver(url)) {
                    Bundle params = null;
                    triver.open(ISWebViewActivity.this, url, params);
                    return true;
                }
                mTracer.append("shouldOverrideUrl", url);
                // Recorded before any chat or order handling, so the union-lens check in
                // onPageStarted compares against every intercepted URL.
                lastUrl = url;

                // Chat links are tried in this order: item chat when a detail result with a shop
                // nick exists, then a "targetId" query, then the ww/index.htm form; anything else
                // is logged as -103. Any branch that does not return continues to the normal
                // handling below.
                if (EtaoComponentManager.getInstance().isWxUrl(url)) {
                    AutoUserTrack.WebView.triggerWX(webView == null ? "" : webView.getUrl(), url);
                    mLogContent.setPoint("wx");
                    mLogContent.setMsg("判断是旺信url");
                    mLogContent.addInfoItem("wxUrl", url);
                    mLogContent.addInfoItem("url", webView == null ? "" : webView.getUrl());
                    mTracer.append("isWxUrl(url) UrlFilter match wxChat", "判断是旺信url");
                    if (mDetailBarItemInfo != null && !TextUtils.isEmpty(mDetailBarItemInfo.shopNick)) {
                        AutoUserTrack.WebView.triggerDetailPageWangWang();
                        mTracer.append("mDetailBarItemInfo != null", "处理商品详情页的旺信");
                        EtaoComponentManager.getInstance().gotoChat(mDetailBarItemInfo.itemId, mDetailBarItemInfo.itemTitle, mDetailBarItemInfo.itemPrice, mDetailBarItemInfo.itemImg, mDetailBarItemInfo.shopNick, mDetailBarItemInfo.shopName);
                        return true;
                    } else if (url.contains("targetId")) {
                        try {
                            Uri uri = Uri.parse(url);
                            String shopNick = uri.getQueryParameter("targetId");
                            // Opens chat with the targetId value as both nick and name, then
                            // closes this screen; a parse failure is logged as -102 and the URL
                            // goes on to normal handling.
                            EtaoComponentManager.getInstance().gotoChat(null, null, null, null, shopNick, shopNick);
                            finish();
                            return true;
                        } catch (Exception e) {
                            mLogContent.setMsg("url解析跳转旺信异常");
                            mLogContent.setErrorCode("-102");
                            mLogContent.addInfoItem("error", e.toString());
                            mLogger.error(mLogContent);
                        }
                    } else if (url.contains("//h5.m.taobao.com/ww/index.htm")) {
                        mTracer.append("url.contains(\"//h5.m.taobao.com/ww/index.htm\")", "处理订单详情页里的旺信");
                        AutoUserTrack.WebView.triggerRebateOrderWangWang();
                        try {
                            // For a URL containing "dialog-XYZ-1", the substring splits on "-"
                            // into ["dialog", "XYZ", "1"] and "XYZ" is Base64-decoded into the
                            // chat target. A bare trailing "dialog-" splits to one element and
                            // logs -101. With no "dialog-" at all, indexOf gives -1, substring
                            // throws, and -102 is logged.
                            int dialogIndex = url.indexOf("dialog-");
                            String[] splitStrs = url.substring(dialogIndex).split("-");
                            if (splitStrs != null && splitStrs.length >= 2) {
                                String uId = new String(Base64.decode(splitStrs[1], Base64.DEFAULT));
                                EtaoComponentManager.getInstance().gotoChat(null, null, null, null, uId, null);
                                return true;
                            } else {
                                mTracer.append("!(splitStrs != null && splitStrs.length >= 2)", "url不符合规则，旺信没反应");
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
                        if (mDetailBarItemInfo == null) {
                            mTracer.append("mDetailBarItemInfo==null)", "url不符合规则，旺信没反应");
                        } else {
                            mTracer.append("!url.contains(\"//h5.m.taobao.com/ww/index.htm\")", "url不符合规则，旺信没反应");
                        }
                        mLogContent.setMsg("异常场景的旺信");
                        mLogContent.setErrorCode("-103");
                        mLogger.error(mLogContent);
                    }
                }
                //表示该逻辑只拦截url，不会发送商品相关信息，处理完成不可再做拦截
                boolean nativeIntercept = super.shouldOverrideUrlLoading(webView, url);

                // The ignore flag is read only from hierarchical URIs; an opaque URI such as
                // "mailto:x" keeps it false.
                Uri uri = Uri.parse(url);
                boolean etaoOrderIgnore = false;
                if (uri.isHierarchical()) {
                    etaoOrderIgnore = TextUtils.equals(uri.getQueryParameter("etaoOrderIgnore"), "1");
                }
                // Order handling runs only when the base client did not already take the URL, and
                // its result becomes the return value.
                if (!nativeIntercept && !etaoOrderIgnore) {
                    nativeIntercept = handleH5Order(url);
                }
                if (isFromScan) {
                    NewUserCouponHelper.checkToShow(url, false);
                }

                return nativeIntercept;
            }

        });

        mWebViewController.setWVWebChromeClient(new WVUCWebChromeClient() {

            // 播放网络视频时全屏会被调用的方法
            @Override
            public View getVideoLoadingProgressView() {
                // Supplies an empty full-size FrameLayout as the loading view for fullscreen
                // video.
                FrameLayout frameLayout = new FrameLayout(ISWebViewActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }


            // 视频播放进入全屏时被调用
            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
                // Fullscreen state lives in WebVideoFullScreenManager; onBackPressed checks it
                // first to leave fullscreen before any navigation.
                WebVideoFullScreenManager.getInstance().showCustomView(ISWebViewActivity.this, view, customViewCallback);
            }


            // 视频播放退出全屏会被调用的
            @Override
            public void onHideCustomView() {
                WebVideoFullScreenManager.getInstance().hideCustomView(ISWebViewActivity.this, mRebateWebView);
            }

            // True when either the manufacturer or the brand contains the fixed token, compared in
            // lowercase, so case does not matter.
            private boolean isLePhone() {
                String batch = android.os.Build.MANUFACTURER;
                String brand = android.os.Build.BRAND;
                return ((brand.toLowerCase().contains("letv")) || (batch
                        .toLowerCase().contains("letv")));
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The script and metadata parsing below run when progress reaches 100.
                if (newProgress == 100) {

                    if (isLePhone()) {
                        // The script hides every <i> element whose class list contains the exact
                        // class "full". It goes through loadUrl as a javascript: URL, which is
                        // never a postUrls key, so it uses the plain loadUrl path.
                        StringBuilder sb = new StringBuilder();
                        sb.append("javascript:(function() { ")
                                .append("var ele = document.getElementsByTagName('i');")
                                .append("for(var i = 0; i < ele.length; i++){")
                                .append("var cls = ele[i].className.split(' ');")
                                .append("for(var j = 0; j < cls.length; j++){")
                                .append("if(cls[j] == 'full'){")
                                .append("ele[i].style.visibility='hidden';")
                                .append("}}")
                                .append("}})()");

                        if (webView != null) {
                            loadUrl(webView, sb.toString());
                        }
                    }

                    if (mTitleHeaderBarController != null) {
                        // The metadata parse gets "商品详情" as its default title while the detail bar
                        // is visible, and "" otherwise.
                        String title = mDetailInfoView.getVisibility() == View.VISIBLE ? "商品详情" : "";
                        mTitleHeaderBarController.parseMetaData(webView, title);
                    }
                }
            }
        });

        mWebViewController.setUrl(url);

        // Loads the start URL under the detail-suffix and https rules; the nav-hiding checks below
        // read mUrl, not the suffixed string.
        checkPermissionAndLoadUrl(url, mRebateWebView);
        if (!TextUtils.isEmpty(mUrl)) {
            // Three query flags hide the title bar, each only on hierarchical URIs and only for
            // the exact value "YES": disableNav needs SwitchConsult.isHideNav, hideNav always
            // applies, and disableEtaoNav needs SwitchConsult.isHideEtaoNav. More than one match
            // just calls hiddenTitleBar again.
            Uri uri = Uri.parse(mUrl);
            /* 根据策略隐藏标题栏 */
            if (uri.isHierarchical() && "YES".equals(uri.getQueryParameter("disableNav")) && SwitchConsult.isHideNav()) {//隐藏标题栏
                hiddenTitleBar();
            }
            /* 根据h5参数隐藏标题栏 */
            if (uri.isHierarchical() && "YES".equals(uri.getQueryParameter("hideNav"))) {//隐藏标题栏
                hiddenTitleBar();
            }
        }
        if (SwitchConsult.isHideEtaoNav() && !TextUtils.isEmpty(mUrl)) {
            Uri uri = Uri.parse(mUrl);
            if ((uri.isHierarchical()) && "YES".equals(uri.getQueryParameter("disableEtaoNav"))) {//隐藏标题栏
                hiddenTitleBar();
            }
        }

        return layout;
    }

    /**
     * 注册测试用广播接收器（action: etao_share_test）
     */
    private void registerReceiver() {
        mReceiver = new QAReceiver();
        IntentFilter itFilter = new IntentFilter("etao_share_test");
        // The two-argument call resolves to the platform registerReceiver, not to this no-argument
        // overload.
        registerReceiver(mReceiver, itFilter);
    }

    private void unregisterReceiver() {
        if (mReceiver != null) {
            // Calls the platform one-argument unregisterReceiver, not this method.
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Returns true when it takes the URL, so the web view does not load it. It acts only on an
     * order URL reached from a page that was not an order page. The item info has the form itemId
     * + ":" + mRebateType: itemId "123" with type 2 gives "123:2", and a missing itemId gives
     * "null:2". It is left empty only for an empty or non-hierarchical URL.
     */
    public boolean handleH5Order(String url) {
        boolean isOrderUrl = isOrder(url);
        if (isOrderUrl && !isAlreadyOrder) {
            mTracer.append("isOrder(url)", "是订单页");
            mLogContent.setPoint("isOrder");
            mLogContent.setMsg("是订单页");
            mLogContent.addInfoItem("url", url);
            String isDash = "";
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri.isHierarchical()) {
                    String skuId = uri.getQueryParameter("itemId");
                    isDash = skuId + ":" + mRebateType;
                }
            }
            // Created once and reused for later order URLs on this screen.
            if (mHongbaoRequest == null) {
                mHongbaoRequest = new HongbaoRequest(this);
            }
            // The URL returned by OrderUtil is what gets parsed for skuId and itemId and then sent
            // with the request.
            String finalCartAppendTtidUrl = OrderUtil.appendTtidToOrderUrl(url);
            // In this path a field is added only when non-empty. skuId "9" with itemId "123" gives
            // [{"skuId":"9","itemId":"123"}], and neither gives "".
            if (SwitchConsult.isUseCartOrderNotSend()) {
                String skuListInfo = "";
                if (!TextUtils.isEmpty(finalCartAppendTtidUrl)) {
                    Uri uri = Uri.parse(finalCartAppendTtidUrl);
                    if (uri != null) {
                        String skuId = uri.getQueryParameter("skuId");
                        String itemId = uri.getQueryParameter("itemId");
                        JSONArray skuList = new JSONArray();
                        JSONObject skuObject = new JSONObject();
                        try {
                            if (!TextUtils.isEmpty(skuId)) {
                                skuObject.put("skuId", skuId);
                            }
                            if (!TextUtils.isEmpty(itemId)) {
                                skuObject.put("itemId", itemId);
                            }
                            if (skuObject.length() > 0) {
                                skuList.put(skuObject);
                            }
                            if (skuList.length() > 0) {
                                skuListInfo = skuList.toString();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // With no item info and no sku list, the request is skipped and false lets the
                // page load normally.
                if (TextUtils.isEmpty(isDash) && TextUtils.isEmpty(skuListInfo)) {
                    EtaoComponentManager.getInstance().getEtaoLogger().error
                            ("HongbaoRequest", "infoerror", "info is null");
                    return false;
                }
                if (OrderOrange.getInstance().isUseNewFollowOrder()) {
                    // Scenario "1" is sent, and the response goes to FollowOrderDialog with the
                    // same URL and scenario.
                    new FollowOrderBuilder().setPlaceOrderUrl(finalCartAppendTtidUrl).setScenario("1")
                            .setItemInfo(isDash).setSkuList(skuListInfo)
                            .withListener(new FollowOrderListener() {
                        @Override
                        public void complete(RxMtopResponse<FollowOrderResponse> resp) {
                            FollowOrderDialog.getInstance().handleAllResponse(ISWebViewActivity.this,
                                    "1", finalCartAppendTtidUrl, resp);
                        }
                    }).build().sendRequest(ISWebViewActivity.this);
                } else {
                    mHongbaoRequest.doRequest(finalCartAppendTtidUrl, "1",
                            isDash, skuListInfo);
                }
                // True is returned as soon as the request is started, whatever its response.
                return true;
            } else {
                String skuListInfo = "";
                if (!TextUtils.isEmpty(finalCartAppendTtidUrl)) {
                    Uri uri = Uri.parse(finalCartAppendTtidUrl);
                    if (uri != null) {
                        String skuId = uri.getQueryParameter("skuId");
                        String itemId = uri.getQueryParameter("itemId");
                        JSONArray skuList = new JSONArray();
                        JSONObject skuObject = new JSONObject();
                        try {
                            if (!TextUtils.isEmpty(skuId)) {
                                skuObject.put("skuId", skuId);
                            }
                            // Android's JSONObject.put removes the key for a null value, and the
                            // object is always added here, so a URL with neither parameter gives
                            // "[{}]".
                            skuObject.put("itemId", itemId);
                            skuList.put(skuObject);
                            skuListInfo = skuList.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mHongbaoRequest.doRequest(finalCartAppendTtidUrl, "1",
                        isDash, skuListInfo);
                return true;
            }
        } else if (isOrderUrl && isAlreadyOrder) {
            // Two order pages in a row are only traced; false lets the second one load.
            mTracer.append("isAlreadyOrder", "连续两个页面判断为订单页");
        }

        return false;
    }

    /**
     * Refreshes only while the bar is showing, passing the event's reqTime through to the detail
     * request, and hides the countdown views.
     */
    public void onEvent(CountDownEvent countDownEvent) {
        if (mDetailInfoView.isBarShowing) {
            //开启详情底部栏自动刷新
            detailInfo(mDetailBarRequestUrl, countDownEvent.reqTime);
            mDetailInfoView.setCountViewsInVisible();
        }
    }

    public void onEvent(DetailBarRefreshEvent event) {
        if (mDetailInfoView.isBarShowing) {
            detailInfo(mDetailBarRequestUrl);
        }
    }

    private boolean isHideRight = false;

    @Override
    public boolean enableRightMenu() {
        if (isHideRight) {
            return false;
        }
        return super.enableRightMenu();
    }

    /**
     * Reloads the current URL through loadUrl, so a URL recorded in postUrls is posted again.
     */
    public void onEvent(ViewContainerRefreshDataEvent event) {
        refreshWebView();
    }

    public void onEvent(NewUserBindRefreshEvent event) {
        // An event with no refreshUrl is ignored, and so is one whose refreshUrl is not a prefix
        // of the current URL.
        if (event != null && !TextUtils.isEmpty(event.refreshUrl)) {
            if (!mRebateWebView.getUrl().startsWith(event.refreshUrl)) {
                return;
            }
            refreshWebView();
        }
    }

    public void onEvent(final DetailInfoEvent detailInfoEvent) {
        // Events are matched on DetailInfoDateModel.getKey of both URLs, so a result for a page
        // that is no longer the current detail page is dropped.
        if (TextUtils.equals(DetailInfoDateModel.getKey(mDetailBarRequestUrl), DetailInfoDateModel.getKey(detailInfoEvent.url))) {
            if (detailInfoEvent.isSuccess) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("cartRefreshData");
                intent.putExtra("broad_key", "updatetext");
                // The broadcast is sent through the router's current activity, which is not
                // necessarily this one.
                EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity().sendBroadcast(intent);
                /* 底部栏相关 */
                mDetailBarItemInfo = detailInfoEvent.detailInfoResult;
                mRebateType = detailInfoEvent.rebateType;
                mCouponListStr = detailInfoEvent.detailInfoResult.couponListStr;
                mDetailInfoView.setDetailInfo(detailInfoEvent.url, detailInfoEvent.detailInfoResult);
                mUrlShareData = detailInfoEvent.detailInfoResult.detailShare;

                List<MoreActionClickListener> detailClickActionListeners = new ArrayList<>();
                detailClickActionListeners.add(new MoreActionClickListener() {
                    @Override
                    public void onClick(MoreActionViewController moreActionViewController, MoreActionItemView view, MoreActionItem moreActionItem) {
                        // mUrlShareData is read at click time, so the share uses whatever the
                        // latest successful event stored.
                        AutoUserTrack.PopupPage.triggershowSharePanel(mUrlShareData.url);
                        boolean result = EtaoComponentManager.getInstance().shareText(mUrlShareData.title, mUrlShareData.content, mUrlShareData.url, "", mUrlShareData.picUrl, "");
                        if (!result) {
                            mTracer.append("!result UrlShareAction.shareUrl", "分享点击没有反应");
                            mLogContent.setPoint("share");
                            mLogContent.setErrorCode("-105");
                            mLogContent.setMsg("当前activity 判断为空");
                            mLogger.error(mLogContent);
                        }
                        AutoUserTrack.WebView.triggerShare(mDetailBarRequestUrl, false);
                    }
                });

                // The share listener is added under menu item "6".
                mTitleHeaderBar.addMenuItem("6", detailClickActionListeners);
            } else {
                mDetailInfoView.setDetailError(detailInfoEvent.url);
            }
            // The bar is shown for both success and failure; the failure case shows the view's
            // error state.
            showDetailBar();
        }
    }

    public void closeDetailBarAndShare() {
        // The countdown is stopped before the bar is hidden, so it stops sending refresh events.
        mDetailInfoView.stopCountDown();
        mDetailInfoView.hideBar();
    }

    private void refreshWebView() {
        // An empty current URL makes loadUrl return, so nothing reloads.
        String url = mRebateWebView.getUrl();
        loadUrl(mRebateWebView, url);
    }

    @Override
    public boolean processBackPressed() {
        if (mEnableHookNativeBack) {
            getCurrentWebView().fireEvent("wvBackClickEvent");
            return true;
        }
        if (mWebViewController.processBack()) {
            return true;
        }
        return super.processBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebViewController.onResume();
        // The detail refresh runs only while the bar is showing. needRefreshDetailBar is cleared
        // only after a signed-in refresh, so a resume without sign-in keeps it for the next
        // resume.
        if (mDetailInfoView != null && mDetailInfoView.isBarShowing) {
            mDetailInfoView.onResume();
            if (needRefreshDetailBar) {// 登录成功后需要重新请求一次
                if (UserDataModel.getInstance().hasSignedIn()) {
                    detailInfo(mRebateWebView.getUrl());
                    refreshWebView();
                    needRefreshDetailBar = false;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in createView.
        handleAliPayResultEvent.unregister();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids registering twice; onStop unregisters, so every onEvent
        // handler here fires only while the screen is started.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebViewController.onPause();
        if (mDetailInfoView != null) {
            mDetailInfoView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving a non-detail page hides the bar; it stays while a detail page is shown.
        if (mRebateWebView != null && !isDetail(mRebateWebView.getUrl())) {
            hideDetailBar();
        }
        mWebViewController.onStop();
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void finish() {
        // beforeFinish runs before super.finish on every path, including the chat and payment
        // paths that close the screen.
        mWebViewController.beforeFinish(this);
        super.finish();
    }

    public String getUrl() {
        // Returns the rewritten start URL, not the page currently shown.
        return mUrl;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mRebateWebView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Nothing in this class sets it to true; onResume clears it after a signed-in refresh.
     */
    public boolean needRefreshDetailBar = false;
    /**
     * Seeded from the "isOrder" extra, then replaced in each onPageStarted with isOrder of the
     * started URL.
     */
    public boolean isAlreadyOrder = false;
    /**
     * Null when the service is not registered; every use checks for null first.
     */
    public IUnionLens iUnionLens =  UNWManager.getInstance().getService(IUnionLens.class);

    public boolean getIsOrder() {
        return isAlreadyOrder;
    }

    @Override
    public void onBackPressed() {
        if (WebVideoFullScreenManager.getInstance().isCustomViewAvailable()) {
            WebVideoFullScreenManager.getInstance().hideCustomView(this, mRebateWebView);
        } else {
            if (mRebateWebView.canGoBack()) {
                mRebateWebView.goBack();
            } else {
                if (!processBackPressed()) {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public WVUCWebView getCurrentWebView() {
        return mRebateWebView;
    }

    @Override
    public ISTitleHeaderBarController getHeaderBarController() {
        return mTitleHeaderBarController;
    }

    public boolean isDetail(String url) {
        // The switch picks between UrlJudge's detail matching and UrlFilter's "detail" pattern.
        if(SwitchConsult.isNewPageInfo()){
            return UrlJudge.isMatchDetail(url);
        }
        return UrlFilter.getInstance().isMatch("detail", url);
    }

    public boolean isOrder(String url) {
        // Uses the same switch as isDetail, with UrlJudge's order matching or UrlFilter's "order"
        // pattern.
        if(SwitchConsult.isNewPageInfo()){
            return UrlJudge.isMatchOrder(url);
        }
        return UrlFilter.getInstance().isMatch("order", url);
    }

    public void detailInfo(String url) {
        // A request time of 0 is used for normal loads; CountDownEvent passes its own reqTime.
        detailInfo(url, 0);
    }

    private void detailInfo(String url, int reqTime) {
        // A fresh model is made for each request; the result comes back only as a DetailInfoEvent
        // through onEvent.
        DetailInfoDateModel model = new DetailInfoDateModel();
        model.getDetailInfo(url, reqTime);
    }

    private void showDetailBar() {
        mDetailInfoView.showBar();
    }

    private void hideDetailBar() {
        if (mDetailInfoView != null) {
            mDetailInfoView.hideBar();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close text is handled; clicks from any other view are ignored.
        if (v == mTitleHeaderBar.getCloseTextView()) {
            if (mEnableHookNativeBack) {
                getCurrentWebView().fireEvent("wvBackClickEvent");
            } else {
                finish();
            }
        }
    }

    public String getCouponListStr() {
        return mCouponListStr;
    }

    /**
     * h5订单相关问题处理弹窗
     */
    public void showCommonProblemDialog(RebateOrderPageInfoModel pageInfoModel) {
        // Nothing is shown when the model has no URL. Otherwise each command becomes one button
        // that runs command.execute when tapped.
        if (!TextUtils.isEmpty(pageInfoModel.url)) {
            ArrayList<ISCommonWebViewDialog.ButtonAction> actionList = new ArrayList<>();
            for (final ROButtonCommand command : pageInfoModel.mbuttonCommandList) {
                ISCommonWebViewDialog.ButtonAction action = new ISCommonWebViewDialog.ButtonAction(command.title,
                        new ISCommonWebViewDialog.ButtonOnClickListener() {

                            @Override
                            public void onClick(View view) {
                                command.execute();
                            }
                        });
                actionList.add(action);
            }
            ISCommonWebViewDialog dialog = new ISCommonWebViewDialog(this, pageInfoModel.title, pageInfoModel.url,
                    actionList);
            dialog.show();
        }
    }


    /**
     * 根据H5传来的页面信息弹出问题弹窗，或配置头部样式及右侧问题入口。
     */
    public void setPageInfo(JSONObject pageInfoJSON, String msgType) {
        mPageInfoModel = new RebateOrderPageInfoModel(pageInfoJSON, this);
        // The model is stored before the validity check, so an invalid message still replaces the
        // previous model.
        if (mPageInfoModel.isDataInValid()) {
            return;
        }

        // "showDialog" opens the dialog at once, and "pageInfo" installs the right-side entry and
        // header colours once. Any other type only replaces the model.
        if(TextUtils.equals("showDialog", msgType)) {
            showCommonProblemDialog(mPageInfoModel);
        }else if (TextUtils.equals("pageInfo", msgType)) {
            if (!pageInfoSeted) {// 每个页面只该设置一次
                pageInfoSeted = true;
                mTitleHeaderBar.addRightFunction(getResources().getString(R.string.xo), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCommonProblemDialog(mPageInfoModel);
                    }
                });
                mTitleHeaderBar.setHeaderBarBackGroudColor(getResources().getColor(R.color
                        .s4));
                mTitleHeaderBar.setCommonTextColor(getResources().getColor(R.color.t2));
            }
        }
    }

    @Override
    public void setStatusBar() {
        try {
            // Applies the drawable built from colour 0. Exceptions are logged and the status bar
            // is left as it was.
            Drawable drawable = StatusBarUtil.getDrawable(0);
            StatusBarUtil.setGradientColor(this, drawable);
            StatusBarUtil.setStatusBarTextColor(getWindow(), true);
        } catch (Exception e) {
            UNWLog.error(TAG, e.getMessage());
        }
    }

    public void setStatusBarColor(String color, String gradientFrom, String gradientTo, String gradientType) {
        // Does nothing when no colour input is given at all.
        if (TextUtils.isEmpty(color) && TextUtils.isEmpty(gradientFrom) && TextUtils.isEmpty(gradientTo)) {
            return;
        }
        try {
            Drawable drawable = null;
            // A gradient needs both ends and takes precedence over color. gradientType "1" gives
            // top-to-bottom and any other value left-to-right, so "#FF0000" to "#0000FF" with type
            // "1" gives a vertical gradient. Only one gradient end and no color leaves the
            // drawable null and changes nothing. An unparsable colour makes Color.parseColor
            // throw, which is logged below.
            if (!TextUtils.isEmpty(gradientFrom) && !TextUtils.isEmpty(gradientTo)) {
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                if ("1".equals(gradientType)) {
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                }
                drawable = StatusBarUtil.getGradientDrawable(new int[]{Color.parseColor(gradientFrom), Color.parseColor(gradientTo)},
                        orientation);

            } else if (!TextUtils.isEmpty(color)) {
                drawable = StatusBarUtil.getDrawable(Color.parseColor(color));
            }
            if (drawable != null) {
                StatusBarUtil.setGradientColor(this, drawable);

            }
        } catch (Exception e) {
            UNWLog.error(TAG, e.getMessage());
        }
    }

    @Override
    public void setHeaderTitle(String title) {
        // Only delegates; the title behaviour is the base class's.
        super.setHeaderTitle(title);
    }

    public void loadUrl(WebView webView, String url) {
        // A null web view or an empty URL is ignored.
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // POST is used only on an exact string match with a recorded key; the body is
        // postData.getBytes in the platform default charset. The info log is written only when
        // postUrl does not throw, and any Throwable ends the call without a GET fallback.
        if (postUrls != null && postUrls.size() > 0 && postUrls.keySet().contains(url)) {
            String postData = postUrls.get(url);
            try {
                webView.postUrl(url, postData.getBytes());
                EtaoComponentManager.getInstance().getEtaoLogger().info("webview","load", "post url="+url);
            } catch (Throwable t) {
            } finally {
                return;
            }
        } else {
            webView.loadUrl(url);
        }
    }

    public HandleAliPayResultEvent handleAliPayResultEvent;

    private void checkPermissionAndLoadUrl(String url, RebateWebView webView) {
        // The runnable is stored before the empty-input check, so it exists even when nothing is
        // loaded.
        mPermRunnable = new PermissionRunnable(url, webView);
        if (TextUtils.isEmpty(url) || webView == null) {
            return;
        }
        /* 详情页隐藏导航栏返回按钮 */
        if (isDetail(url)) {
            if(url.indexOf("?") > 0){
                url += "&hideNaviBarBack=1";
            }else{
                url += "?hideNaviBarBack=1";
            }
        }

        // The return value is used as the URL's https status. Policy "0" loads https URLs and
        // shows the check dialog for others, policy "1" closes the screen without loading, and any
        // other value loads directly.
        boolean isSecureUrl = UrlUtils.logUntrustedUrlIfNecessary("ISWebViewActivity", url);
        if ("0".equals(SwitchConsult.isUseHttpDialog())) {
            if (!isSecureUrl) {//仅支持https的协议
                // The dialog gets mUrl, so it sees the URL without the hideNaviBarBack suffix.
                useHttpsCheckDialog(mUrl);
            } else {
                loadUrl(webView, url);
            }
        } else if ("1".equals(SwitchConsult.isUseHttpDialog())) {
            finish();
        } else {
            loadUrl(webView, url);
        }


    }

    /**
     * 点击旺信联系商家（详情底部栏可见时）
     */
    public void goToWx() {
        AutoUserTrack.WebView.triggerDetailPageWangWang();
        // Acts only when a detail result exists and the bar is visible; otherwise the tap is
        // logged as -104.
        if (mDetailBarItemInfo != null && mDetailInfoView.getVisibility() == View.VISIBLE) {
            EtaoComponentManager.getInstance().gotoChat(mDetailBarItemInfo.itemId,
                    mDetailBarItemInfo.itemTitle, mDetailBarItemInfo.itemPrice,
                    mDetailBarItemInfo.itemImg, mDetailBarItemInfo.shopNick, mDetailBarItemInfo.shopName);

            AutoUserTrack.WebView.triggerWXJs(mDetailBarRequestUrl);
        } else {
            mLogContent.setName(TAG);
            mLogContent.setPoint("wx");
            mLogContent.setErrorCode("-104");
            mLogContent.setMsg("js旺信点击没有反应, mDetailBarItemInfo == null");
            mLogContent.addInfoItem("url", mDetailBarRequestUrl);
            mLogger.error(mLogContent);
        }
    }

    public void share() {
        // Shares only with share data present and the bar visible; otherwise the tap is logged as
        // -106.
        if (mUrlShareData != null && mDetailInfoView.getVisibility() == View.VISIBLE) {
            EtaoComponentManager.getInstance().shareText(mUrlShareData.title, mUrlShareData.content, mUrlShareData.url, "", mUrlShareData.picUrl, "");
            AutoUserTrack.WebView.triggerShare(mDetailBarRequestUrl, true);
            AutoUserTrack.PopupPage.triggershowSharePanel(mUrlShareData.url);
        } else {
            mLogContent.setName(TAG);
            mLogContent.setPoint("share");
            mLogContent.setErrorCode("-106");
            mLogContent.addInfoItem("url", mDetailBarRequestUrl);
            mLogContent.setMsg("js分享点击没有反应, mDetailBarItemInfo == null");
            mLogger.error(mLogContent);
        }
    }

    public void setEnableHookNativeBack(boolean enable) {
        // Read by processBackPressed and onClick on every back or close action.
        this.mEnableHookNativeBack = enable;
    }

    public void onlyReload() {
        if (mRebateWebView != null) {
            mRebateWebView.reload();
        }
    }

    public void backAndReload() {
        if (mRebateWebView != null) {
            // A page with an empty URL or one containing "feedback" steps back if it can and then
            // reloads. Any other page closes the screen.
            if (TextUtils.isEmpty(mRebateWebView.getUrl()) || mRebateWebView.getUrl().contains("feedback")) {
                if (mRebateWebView.canGoBack()) {
                    mRebateWebView.goBack();
                }
                mRebateWebView.reload();
            } else {
                finish();
            }
        }
    }

    /**
     * Carries the start URL and a weak reference so the web view can be collected; every method
     * checks that both are still present.
     */
    public class PermissionRunnable implements PermissionUtil.CameraAndWriteExternalPermissionCallBack, Runnable {

        private String mUrl;
        private WeakReference<WebView> mWebViewRef;

        public PermissionRunnable(String url, WebView webView) {
            mUrl = url;
            mWebViewRef = new WeakReference<>(webView);
        }

        @Override
        public void run() {
            // Applies the same https policy as checkPermissionAndLoadUrl but to the URL as stored,
            // with no detail suffix.
            if (TextUtils.isEmpty(mUrl) || mWebViewRef == null || mWebViewRef.get() == null) {
                return;
            }
            boolean isSecureUrl = UrlUtils.logUntrustedUrlIfNecessary("ISWebViewActivity", mUrl);
            if ("0".equals(SwitchConsult.isUseHttpDialog())) {
                if (!isSecureUrl) {
                    ISWebViewActivity.this.useHttpsCheckDialog(mUrl);
                } else {
                    ISWebViewActivity.this.loadUrl(mWebViewRef.get(), mUrl);
                }
            } else if ("1".equals(SwitchConsult.isUseHttpDialog())) {
                ISWebViewActivity.this.finish();
            } else {
                ISWebViewActivity.this.loadUrl(mWebViewRef.get(), mUrl);
            }
        }

        @Override
        public void onSucceed(boolean granted) {
            if (!TextUtils.isEmpty(mUrl) && mWebViewRef != null && mWebViewRef.get() != null) {
                ISWebViewActivity.this.loadUrl(mWebViewRef.get(), mUrl);
            }
        }

        @Override
        public void onFailed() {
            if (!TextUtils.isEmpty(mUrl) && mWebViewRef != null && mWebViewRef.get() != null) {
                ISWebViewActivity.this.loadUrl(mWebViewRef.get(), mUrl);
            }
        }
    }

    /**
     * A separate subscriber object, so it stays registered across onStop even though the activity
     * itself unregisters there.
     */
    public class HandleAliPayResultEvent {

        public AliPayResultEvent mAliPayResultEvent;

        public void register() {
            EventCenter.getInstance().register(this);
        }

        public void unregister() {
            EventCenter.getInstance().unregister(this);
        }

        public void onEventMainThread(AliPayResultEvent aliPayResultEvent) {
            // A payment result with no URL is dropped.
            if (aliPayResultEvent == null || TextUtils.isEmpty(aliPayResultEvent.url)) {
                //支付结果无效，直接return
                return;
            }
            // With the URL-judge switch on, an event that carries a different non-empty srcUrl
            // belongs to another screen and is ignored.
            if (SwitchConsult.isUseUrlJudge() && !TextUtils.isEmpty(aliPayResultEvent.srcUrl)
                    && !TextUtils.equals(aliPayResultEvent.srcUrl,mUrl)) {
                // 如果是支付结果页面srcUrl!=自己 return.
                return;
            }
            mAliPayResultEvent = aliPayResultEvent;
            // Any result code other than "9000" logs both failure records and redirects to the
            // failure URL from OrderOrange.
            if (!"9000".equals(mAliPayResultEvent.resultCode)) {
                String resultCode = "resultCode:" + aliPayResultEvent.resultCode;
                EtaoUNWLogger.AliPay.payFailed(TAG, "payFailed", resultCode, aliPayResultEvent.url,
                    aliPayResultEvent.inputUrl,aliPayResultEvent.resultCode);

                EtaoUNWLogger.AliPay.payRatioFailed(TAG, resultCode, aliPayResultEvent.url,
                        aliPayResultEvent.inputUrl,aliPayResultEvent.resultCode);

                mAliPayResultEvent.url = OrderOrange.getInstance().getPayFail();
            } else {
                EtaoUNWLogger.AliPay.payRatioSucceed();
                String successUrl = AppUtils.getPaySuccessUrl();
                Uri alipayUri = Uri.parse(successUrl);
                String finalUrl = successUrl + (TextUtils.isEmpty(alipayUri.getQuery()) ? "?" : "&") +
                        "orderId=" + aliPayResultEvent.orderId;
                mAliPayResultEvent.url = finalUrl;
                // 增加自动加车支持.
                if (SwitchConsult.isUseAutoAddcart()) {
                    Map<String, String> queryData = new HashMap<String, String>();
                    // aliPayResultEvent and mAliPayResultEvent are the same object, so orderUrl is
                    // the rewritten success URL, not the original.
                    queryData.put("orderUrl", aliPayResultEvent.url);
                    //单向请求，回调为空实现
                    ISSimpleRequest<Object> request = new ISSimpleRequest<Object>();
                    request.setApiInfo(ApiInfo.API_CART_AUTO_ADD);
                    // The request is sent one way; the failure and finish handlers do nothing.
                    request.setRequestHandler(new RequestJsonHandler() {
                        @Override
                        public JsonData processOriginData(JsonData data) {
                            return super.processOriginData(data);
                        }

                        @Override
                        public void onRequestFail(FailData data) {
                        }

                        @Override
                        public void onRequestFinish(JsonData data) {
                        }
                    });
                    request.getRequestData().addQueryData(queryData);
                    request.send();
                }
            }

            // Whether the URL is the failure or the success page, this opens it through the router
            // and then closes this screen.
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(mAliPayResultEvent.url);
            finish();
        }

    }
}
