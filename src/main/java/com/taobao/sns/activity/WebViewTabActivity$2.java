/*
 * Web view client for the tab activity that reports each page load to the activity's view
 * container and decides where link navigations go. A load counts as done when it starts with
 * network available or when it finishes without an error. onReceivedError shows an error and sets
 * mErrorOccur, so the next onPageFinished only clears the flag instead of reporting success.
 * shouldOverrideUrlLoading offers a URL first to the ITriver service, then to the superclass
 * result, and finally to the page router. When $ipChange is set, each of the four callbacks
 * forwards to ipc$dispatch, and ipc$super with the super$ helpers lets that dispatch reach the
 * superclass bodies.
 */
package com.taobao.sns.activity;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ITriver;

import android.content.Context;
import android.graphics.Bitmap;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.utils.CommonUtils;
import com.uc.webview.export.WebView;

public class WebViewTabActivity$2 extends WVUCWebViewClient {
    public static transient volatile IpChange $ipChange;
    public final WebViewTabActivity mActivity;
    /**
     * Set by onReceivedError and consumed by the next onPageFinished; for example error sets it
     * true, then finish resets it to false without calling onDataLoaded, and a later clean finish
     * calls onDataLoaded again.
     */
    private boolean mErrorOccur;

    public WebViewTabActivity$2(WebViewTabActivity activity, Context context) {
        super(context);
        this.mActivity = activity;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPageStarted(view, url, favicon);
            // Without network nothing is reported to the container at page start, so only a later
            // finish or error updates it.
            if (CommonUtils.isNetworkAvailable(view.getContext())) {
                mActivity.mISViewContainer.onDataLoaded();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onPageStarted.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Landroid/graphics/Bitmap;)V", new Object[]{this, view, url, favicon});
    }

    public void onPageFinished(WebView webView, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPageFinished(webView, url);
            // Skips the success report once after an error, so an error already shown for this
            // load is not followed by onDataLoaded.
            if (!this.mErrorOccur) {
                mActivity.mISViewContainer.onDataLoaded();
            } else {
                this.mErrorOccur = false;
            }
        } else {
            ipChange.ipc$dispatch("onPageFinished.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)V", new Object[]{this, webView, url});
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error text comes from one of the activity's string resources; the flag is set
            // after reporting so the matching onPageFinished sees it.
            mActivity.mISViewContainer.onDataLoadError(mActivity.getString(R.string.a22));
            this.mErrorOccur = true;
            return;
        }
        ipChange.ipc$dispatch("onReceivedError.(Lcom/uc/webview/export/WebView;ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, view, new Integer(errorCode), description, failingUrl});
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("shouldOverrideUrlLoading.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)Z", new Object[]{this, view, url})).booleanValue();
        }
        // The superclass runs first even when Triver takes the URL; its result only matters if
        // Triver does not claim it.
        boolean result = super.shouldOverrideUrlLoading(view, url);
        ITriver service = UNWManager.getInstance().getService(ITriver.class);
        // The service may be absent, so a null service skips straight to the superclass result.
        if (service != null && service.isTriver(url)) {
            service.open(mActivity, url, null);
            return true;
        } else if (result) {
            return result;
        } else {
            // Neither Triver nor the superclass claimed the URL, so the page router opens it and
            // true stops the web view from loading it itself.
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
            return true;
        }
    }

    // Lets a patch invoke the superclass implementations by method signature hash
    public static Object ipc$super(WebViewTabActivity$2 client, String method, Object... args) {
        try {
            // Dispatches on the hash of the method signature string; int arguments arrive boxed
            // and are unboxed through Number, and an unknown signature throws
            // InstantReloadException naming it.
            switch (method.hashCode()) {
                case -623958539:
                    return new Boolean(client.super$shouldOverrideUrlLoading((WebView) args[0], (String) args[1]));
                case -332805219:
                    client.super$onPageFinished((WebView) args[0], (String) args[1]);
                    return null;
                case 534767588:
                    client.super$onPageStarted((WebView) args[0], (String) args[1], (Bitmap) args[2]);
                    return null;
                case 1373550412:
                    client.super$onReceivedError((WebView) args[0], ((Number) args[1]).intValue(), (String) args[2],
                            (String) args[3]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            method, Integer.valueOf(method.hashCode()), "com/taobao/sns/activity/WebViewTabActivity$2"));
            }
        } catch (Throwable undeclared) {
            // Rethrows the original throwable unchanged, checked or not, instead of wrapping it.
            throw rethrow$(undeclared);
        }
    }

    /**
     * The cast to the type variable is erased, so any Throwable escapes without a
     * checked-exception declaration; the RuntimeException return type only lets callers write
     * throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private boolean super$shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    private void super$onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    private void super$onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    private void super$onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
