/*
 * Wraps a WVWebView and installs its own client, which first runs fixed hooks and then forwards
 * each callback to an optional outer client. URL loads go through a chain: the shared
 * UrlOverrider, then H5 payment detection, then the outer client. The first step that returns true
 * stops the chain. It also handles back navigation, pairs cookie sync with the host's resume and
 * stop, and tears the page down before the activity finishes.
 */
package com.taobao.sns.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.taobao.sns.app.web.AliPayResultEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.router.PageRouter;
import com.taobao.statistic.TBS;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class WebViewController {

    private WVWebView mWVWebView;
    private WVWebViewClient mWVWebViewClient;

    public WebViewController(WVWebView wvWebView) {
        super();
        this.mWVWebView = wvWebView;
        // The inner client is installed once here; setWVWebViewClient only swaps the delegate,
        // which is read again on every callback, so it can be set before or after construction.
        wvWebView.setWebViewClient(getInnerWebviewClient(wvWebView.getContext()));
    }


    private WVWebViewClient getInnerWebviewClient(Context context) {
        WVWebViewClient client  = new WVWebViewClient(context) {
            @Override
            public void onPageStarted(WebView webview, String url, Bitmap favicon) {
                super.onPageStarted(webview, url, favicon);
                if (mWVWebViewClient != null) {
                    mWVWebViewClient.onPageStarted(webview, url, favicon);
                }
            }


            @Override
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview, url);
                // This hook runs on every finished page before the outer client is told.
                ISWindWaneUtils.onWebViewPageFinished(webview);
                if (mWVWebViewClient != null) {
                    mWVWebViewClient.onPageFinished(webview, url);
                }
            }

            @Override
            public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webview, errorCode, description, failingUrl);
                if (mWVWebViewClient != null) {
                    mWVWebViewClient.onReceivedError(webview, errorCode, description, failingUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // For example, a URL that UrlOverrider handles never reaches the pay check or the
                // outer client. Only URLs that no step claims are recorded with TBS and return
                // false, which lets the WebView load them itself.
                boolean ret = UrlOverrider.getInstance().processUrl(webview, url);
                if(!ret){
                  ret =  handleH5AliPayRequest(url);
                }
                if (!ret && mWVWebViewClient != null) {
                    ret =  mWVWebViewClient.shouldOverrideUrlLoading(webview,url);
                }
                if(!ret) {
                    TBS.setH5Url(url);
                }
                return ret;
            }
        };
        return client;
    }

    public void setWVWebViewClient(WVWebViewClient client) {
        mWVWebViewClient = client;
    }

    /**
     * Returns true whenever there was history to go back to, even if goBack throws. False means
     * the caller should handle back itself.
     */
    public boolean processBack() {
        WebView webView = mWVWebView;
        if (webView != null && webView.canGoBack()) {
            try {
                webView.goBack();
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    /**
     * startSync here and stopSync in onStop are meant to be called from the host's matching
     * lifecycle methods.
     */
    public void onResume() {
        CookieSyncManager.getInstance().startSync();
    }

    public void onStop() {
        CookieSyncManager.getInstance().stopSync();
    }

    public WVWebView getWVWebView() {
        return mWVWebView;
    }

    public void beforeFinish(Activity activity) {

        if (mWVWebView != null) {
            // History is cleared and a blank page is loaded so the previous page stops running and
            // cannot be navigated back to.
            mWVWebView.clearHistory();
            mWVWebView.loadUrl("about:blank");
        }
        // Clear the decor view so nothing of the WebView stays visible on exit
        ViewGroup view = (ViewGroup) activity.getWindow().getDecorView();
        view.removeAllViews();

    }

    /**
     * Needs the current Activity from PageRouter for PayTask; without one, or when no order info
     * can be pulled from the URL, it returns false and the chain continues.
     */
    private boolean handleH5AliPayRequest(String url) {
        Activity activity = PageRouter.getInstance().getCurrentActivity();
        if(activity != null){
            final PayTask task = new PayTask(activity);
            final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
            if (!TextUtils.isEmpty(orderInfo)) {
                // h5Pay runs on the io scheduler, off the calling thread. The method returns true
                // at once so the WebView does not load the pay URL.
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        H5PayResultModel result = task.h5Pay(orderInfo, true);
                        if (result != null && !TextUtils.isEmpty(result.getReturnUrl())) {
                            AliPayResultEvent event = new AliPayResultEvent(result.getReturnUrl(), result.getResultCode());
                            Uri uri = Uri.parse(result.getReturnUrl());
                            // getQueryParameter works only on hierarchical URIs. For example, a
                            // return URL ending in "?bizOrderId=123" sets orderId to "123", while
                            // an opaque URI leaves it unset.
                            if (uri.isHierarchical()) {
                                event.orderId = uri.getQueryParameter("bizOrderId");
                            }
                            // An event is posted only when there is a result with a non-empty
                            // return URL.
                            EventCenter.getInstance().post(event);
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .subscribe();
                return true;
            }
        }

        return false;
    }

}
