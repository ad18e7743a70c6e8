/*
 * Wraps a WindVane UC web view so that it carries this app's user-agent tags and routes its client
 * callbacks through inner clients. Those inner clients act first (URL rewriting, page overrides,
 * Alipay H5 interception, error logging, info toasts) and then forward to optional outer clients
 * installed with the setters. The constructor must run first, because it installs the inner
 * clients and the user agent. The host then calls onResume, onPause, onStop and beforeFinish with
 * its lifecycle. mUrl is the state that all of these share: page starts and setUrl write it, and
 * the override logic, the pay event, UT page tracking and getUrl read it.
 */
package com.taobao.sns.web.dao;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;
import telnenor.com.unwbase.interfaces.IUnionLens;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;

import com.ixvanor.support.unwlogger.ErrorContent;
import com.ixvanor.support.unwlogger.LogContent;
import com.ixvanor.support.unwlogger.UNWLogTracer;
import com.ixvanor.support.unwlogger.UNWLogger;
import com.ixvanor.support.unwlogger.UNWLoggerManager;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.view.NewUserCouponDialog;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.app.web.AliPayResultEvent;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.infocenter.InfoToastUICreator;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.web.ISWindWaneUtils;
import com.taobao.sns.web.UrlFilter;
import com.taobao.sns.web.UrlJudge;
import com.taobao.sns.web.UrlOverrider;
import com.taobao.sns.web.UrlUtils;
import com.taobao.statistic.TBS;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import in.srain.cube.concurrent.SimpleTask;

import java.util.HashMap;
import java.util.Map;

public class WebViewController {

    public static final String TAG = "WebViewController";

    /**
     * Null is allowed here; every method that touches the view checks it first, and the
     * constructor then skips all web view setup.
     */
    public WVUCWebView mWVWebView;

    /**
     * Last page URL seen, written by setUrl and by each onPageStarted, so it follows redirects and
     * in-page navigation.
     */
    public String mUrl;

    /**
     * Outer chrome client, which may be null; the inner chrome client forwards only
     * hide-custom-view, video-loading-view and progress callbacks to it.
     */
    public WVUCWebChromeClient mWVWebChromeClient;

    /**
     * Outer view client, which may be null; the inner client calls it after its own work, and
     * consults it for URL overrides only when nothing earlier has claimed the URL.
     */
    public WVUCWebViewClient mWVWebViewClient;

    /**
     * Non-null only when the web view's context is an ISBaseActivity; while it is null, info
     * toasts and the same-item detail shortcut in shouldOverrideUrlLoading are skipped.
     */
    public ISBaseActivity mActivity;

    public WebViewController(final WVUCWebView wvuWebView) {
        mWVWebView = wvuWebView;
        if (mWVWebView != null) {
            mWVWebView.setWebViewClient(getInnerWebviewClient(wvuWebView.getContext()));
            mWVWebView.setWebChromeClient(getInnerWebChromeClient(wvuWebView.getContext()));
            WebSettings webSettings = mWVWebView.getSettings();
            if (webSettings != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // 兼容模式：允许HTTPS页面加载HTTP资源
                    mWVWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                // The UA is rebuilt so that it contains exactly one AliApp(ET/version) tag,
                // followed by the WindVane and UT suffixes.
                String userAgent = webSettings.getUserAgentString();
                // 如果为空
                if (TextUtils.isEmpty(userAgent)) {
                    // With an empty UA the result after the suffixes is "AliApp(ET/<version>)
                    // WindVane/8.5.0 UT4Aplus/0.2.29".
                    userAgent = "AliApp(ET/" + ConfigDataModel.getInstance().getVersionName() + ")";
                }
                // 未找到，说明在ua中未同步过
                else if (!userAgent.contains("AliApp")) {
                    userAgent = userAgent + " AliApp(ET/" + ConfigDataModel.getInstance().getVersionName() + ")";
                }
                // 已经找到,需要判断是否需要修改版本号
                else {
                    // "AliApp(" is 7 characters, so the substring from startIndex+7 to
                    // startIndex+9 is the two-character app tag; for "AliApp(ET/5.0)" it yields
                    // "ET" and the UA is kept as is.
                    int startIndex = userAgent.indexOf("AliApp");
                    String E_AND_T = userAgent.substring(startIndex + 7, startIndex + 9);
                    // 不是ET的标识时，替换为本应用的标识
                    if (!TextUtils.equals(E_AND_T, "ET")) {
                        userAgent = userAgent.replaceAll("AliApp(.*/.*)", "AliApp(ET/" + ConfigDataModel.getInstance().getVersionName() + ")");
                    }
                }
                // 兼容windvane的string
                if (!userAgent.contains(" WindVane/8.5.0")) {
                    userAgent = userAgent + " WindVane/8.5.0";
                }
                // 兼容ut
                userAgent = userAgent + " UT4Aplus/0.2.29";
                webSettings.setUserAgentString(userAgent);
            }
        }

        // The page is registered as "Page_WebView", which is the same page name that setInfoToast
        // passes to the toast creator.
        Context wuvContext = wvuWebView != null ? wvuWebView.getContext() : null;
        if (wuvContext instanceof ISBaseActivity) {
            mActivity = (ISBaseActivity) wuvContext;
            mActivity.setToastNeedPageExtra(true);
            mActivity.createPage("Page_WebView");
        }
    }

    /**
     * 设置url
     *
     * @param url    url
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * One logger, tracer and ErrorContent are created per client and shared by all of its
     * callbacks. Each page start is appended to the tracer, so later error reports carry the trail
     * of URLs started before the failure.
     */
    public WVUCWebViewClient getInnerWebviewClient(Context context) {
        //****************监控错误日志上传(begin)****************//
        final UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("webview");
        final UNWLogTracer unwLogTracer = new UNWLogTracer();

        final ErrorContent errorContent = new ErrorContent();
        errorContent.setType("process");
        errorContent.setSubType("h5");
        errorContent.setName(TAG);
        errorContent.setTracer(unwLogTracer);
        //****************监控错误日志上传(end)****************//
        return new WVUCWebViewClient(context) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The URL is recorded before the outer client runs, so the outer client and later
                // override checks see the new page as current.
                mUrl = url;
                if (mWVWebViewClient != null) {
                    mWVWebViewClient.onPageStarted(view, url, favicon);
                }
                unwLogTracer.append("onPageStarted", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Shared WindVane page-finished handling runs before the outer client is told, and
                // the info toast is built last for the finished URL.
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

                //****************监控错误日志上传(begin)****************//
                EtaoUNWLogger.WebView.onReceivedError(TAG, errorContent, logger, errorCode, description, failingUrl);
                //****************监控错误日志上传(end)****************//
            }

            // The decision runs in this order: union-lens rewrite, then UrlOverrider, then the
            // Alipay H5 check, then the outer client. A URL that none of them claim is reported to
            // TBS and returned as false, which lets the web view load it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 需要时为url追加union lens参数
                UNWManager unwManager = UNWManager.getInstance();
                IUnionLens lens = unwManager.getService(IUnionLens.class);
                if (lens != null && lens.isUnionLensReport()) {
                    // The rewritten URL is the one passed to every later step, including the outer
                    // client and TBS.
                    url = lens.appendUrlUnionLens(url);
                }
                boolean isOverride = UrlOverrider.getInstance().processUrl(view, url);
                //----------------------begin-----------------------
                if (isOverride) {
                    boolean isMatchDetail = false;
                    if (SwitchConsult.isNewPageInfo()) {
                        isMatchDetail = UrlJudge.isMatchDetail(url);
                    } else {
                        isMatchDetail = UrlFilter.getInstance().isMatch("detail", url);
                    }
                    // Past this point the overrider has already handled a detail-page URL, so the
                    // check below only decides whether the current page should also close.
                    if (isMatchDetail) {
                        /**
                         *
                         * 数据准备
                         */
                        String currentUrl = mActivity != null && mActivity instanceof ISWebViewActivity
                                ? ((ISWebViewActivity) mActivity).getUrl() : mUrl;
                        String currentItemId = UrlUtils.getItemIdStr(currentUrl);
                        String nextUrl = url;
                        String nextItemId = UrlUtils.getItemIdStr(nextUrl);
                        boolean isCurMatchDetail = false;
                        if (SwitchConsult.isNewPageInfo()) {
                            isCurMatchDetail = UrlJudge.isMatchDetail(mUrl);
                        } else {
                            isCurMatchDetail = UrlFilter.getInstance().isMatch("detail", mUrl);
                        }
                        /**
                         *
                         * 数据验证 验证两个itemId一致
                         */
                        if (!TextUtils.isEmpty(currentItemId) && !TextUtils.isEmpty(nextItemId) && TextUtils.equals(currentItemId, nextItemId)) {
                            /**
                             * 延迟结束当前Activity
                             */
                            if (mActivity != null && !mActivity.isFinishing()) {
                                // Example: the current page shows item 123 and the link opens item
                                // 123 again. The overrider has already opened the detail page, so
                                // this page finishes 500 ms later and the method returns true.
                                // Different or missing ids fall through, and the method still
                                // returns true because isOverride is set.
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.finish();
                                    }
                                };
                                SimpleTask.postDelay(runnable, 500);
                                return true;
                            }
                        }
                    }
                }
                //----------------------end-------------------------
                if (!isOverride) {
                    // This runs only for URLs that the overrider did not take; a recognised Alipay
                    // URL is consumed here and never reaches the outer client or TBS.
                    if (handleH5AliPayRequest(url)) {
                        return true;
                    }
                }
                if (!isOverride && mWVWebViewClient != null) {
                    isOverride = mWVWebViewClient.shouldOverrideUrlLoading(view, url);
                }
                if (!isOverride) {
                    {
                        TBS.setH5Url(url);
                    }
                }

                return isOverride;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler sslErrorHandler, SslError sslError) {
                UNWManager unwManager = UNWManager.getInstance();
                if (unwManager.getService(IAppEnvironment.class).isPre()) {
                    sslErrorHandler.proceed();
                } else {
                    super.onReceivedSslError(view, sslErrorHandler, sslError);
                    //****************监控错误日志上传(begin)****************//
                    EtaoUNWLogger.WebView.onReceivedSslError(TAG, errorContent, logger, view, sslError);
                    //****************监控错误日志上传(end)****************//
                }
            }
        };

    }

    /**
     * The web view receives none of the other chrome callbacks through this client, even when an
     * outer client is set.
     */
    public WVUCWebChromeClient getInnerWebChromeClient(Context context) {
        return new WVUCWebChromeClient() {
            @Override
            public void onHideCustomView() {
                if (mWVWebChromeClient != null) {
                    mWVWebChromeClient.onHideCustomView();
                }
            }

            @Override
            public View getVideoLoadingProgressView() {
                if (mWVWebChromeClient != null) {
                    return mWVWebChromeClient.getVideoLoadingProgressView();
                } else {
                    // With no outer client there is no custom video loading view.
                    return null;
                }
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (mWVWebChromeClient != null) {
                    mWVWebChromeClient.onProgressChanged(view, progress);
                }
            }
        };
    }

    public void setWVWebChromeClient(WVUCWebChromeClient chromeClient) {
        mWVWebChromeClient = chromeClient;
    }

    public void setWVWebViewClient(WVUCWebViewClient webViewClient) {
        mWVWebViewClient = webViewClient;
    }

    /**
     * Returns true when the web view consumed the back press by stepping back in its history, and
     * false when there is no view or no history, so the caller can handle back itself.
     */
    public boolean processBack() {
        if (mWVWebView == null) {
            return false;
        }
        if (mWVWebView.canGoBack()) {
            try {
                mWVWebView.goBack();
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    /**
     * Resuming restarts cookie syncing, which onStop stops, and points UT page tracking at the
     * last known URL; nothing is reported before any URL is known.
     */
    public void onResume() {
        if (mWVWebView != null) {
            mWVWebView.onResume();
        }
        CookieSyncManager.getInstance().startSync();

        if (mUrl != null) {
            EtaoComponentManager.getInstance().getUt().updatePageUrl(
                    mActivity, Uri.parse(mUrl));
        }
    }

    public void onPause() {
        if (mWVWebView != null) {
            mWVWebView.onPause();
        }
    }

    public void onStop() {
        CookieSyncManager.getInstance().stopSync();
    }

    public WVUCWebView getWVWebView() {
        return mWVWebView;
    }

    /**
     * Clearing history and loading about:blank stops the current page inside the view. Removing
     * every child of the activity's decor view then detaches the web view from the window before
     * the activity finishes.
     */
    public void beforeFinish(Activity activity) {

        if (mWVWebView != null) {
            mWVWebView.clearHistory();
            mWVWebView.loadUrl("about:blank");
        }
        ViewGroup contentGroup = ((ViewGroup) activity.getWindow().getDecorView());
        contentGroup.removeAllViews();
    }

    public boolean handleH5AliPayRequest(final String url) {
        // The pay task is bound to the page router's current activity, not to mActivity; with no
        // current activity the URL is not treated as a payment.
        Activity currentActivity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
        if (currentActivity != null) {
            PayTask task = new PayTask(currentActivity);
            // A non-empty order string means the Alipay SDK recognised the URL as an H5 payment;
            // the URL is then handed to the SDK and reported as consumed.
            String result = task.fetchOrderInfoFromH5PayUrl(url);
            if (!TextUtils.isEmpty(result)) {
                //***********alipay 跟踪开始(orderUrl)***********//
                EtaoUNWLogger.AliPay.payStart(WebViewController.class.getSimpleName() + ":handleH5AliPayRequest", url);
                //***********alipay 跟踪开始(orderUrl)***********//
                task.payInterceptorWithUrl(url, true, new H5PayCallback() {

                    @Override
                    public void onPayResult(H5PayResultModel result) {
                        //***********alipay 记录支付sdk返回的内容（returnurl、resultcode）***********//
                        LogContent logContent = new LogContent();
                        logContent.setName(NewUserCouponDialog.class.getSimpleName());
                        logContent.setPoint("alipaySdkResult");
                        logContent.setMsg("记录支付sdk返回的内容（returnurl、resultcode）");
                        Map<String, String> infoMap = new HashMap<>();
                        infoMap.put("orderUrl", url);
                        // A null SDK result is still logged, with "result null" in both fields, so
                        // the logged map always has the three keys.
                        infoMap.put("returnurl", result != null ? result.getReturnUrl() : "result null");
                        infoMap.put("resultcode", result != null ? result.getResultCode() : "result null");
                        logContent.setInfoMap(infoMap);
                        UNWLoggerManager.getInstance().getLoggerByModule("alipay").info(logContent);
                        //***********alipay 记录支付sdk返回的内容（returnurl、resultcode）***********//

                        if (result != null && !TextUtils.isEmpty(result.getReturnUrl())) {
                            AliPayResultEvent event = new AliPayResultEvent(
                                    result.getReturnUrl(), result.getResultCode());
                            event.inputUrl = url;
                            event.srcUrl = mUrl;
                            Uri uri = Uri.parse(result.getReturnUrl());
                            // Query lookups are made only on hierarchical URIs, since Android's
                            // Uri throws on getQueryParameter for opaque ones.
                            if (uri.isHierarchical()) {
                                event.orderId = uri.getQueryParameter("bizOrderId");
                                if (TextUtils.isEmpty(event.orderId)) {
                                    // Example: a return URL whose query is orderIds=123 and has no
                                    // bizOrderId gives orderId "123". If neither key is present,
                                    // orderId becomes "0" below, so listeners always receive a
                                    // non-empty id.
                                    event.orderId = uri.getQueryParameter("orderIds");
                                }
                            }
                            if (TextUtils.isEmpty(event.orderId)) {
                                event.orderId = "0";
                            }
                            EventCenter.getInstance().post(event);
                        }
                    }

                });
                return true;
            }
        }
        return false;
    }

    /**
     * The toast creator is made once per activity, stored back on it and reused on later page
     * finishes.
     */
    public void setInfoToast(String url) {
        if (mWVWebView != null && mActivity != null) {
            InfoToastUICreator toastUICreator = mActivity.getInfoToastCreator();
            if (toastUICreator == null) {
                toastUICreator = new InfoToastUICreator(mActivity);
                mActivity.setInfoToastCreator(toastUICreator);
            }
            toastUICreator.create("Page_WebView", url);
        }
    }

    public String getUrl() {
        // Callers get "" instead of null before any URL is known.
        return !TextUtils.isEmpty(mUrl) ? mUrl : "";
    }
}
