/*
 * Turns web page load events into updates of the activity's loading container and header, and
 * sends detail page URLs to the native page router. Error and finish callbacks share one flag, so
 * a failed load keeps its error view.
 */
package com.taobao.sns.app.rebate;

import android.content.Context;
import android.graphics.Bitmap;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.web.UrlFilter;
import com.taobao.sns.web.UrlJudge;
import com.uc.webview.export.WebView;

public class TransportWebViewClient extends WVUCWebViewClient {

    /**
     * Set by onReceivedError so the following onPageFinished does not replace the error view with
     * the loaded state. It is cleared there so the next load starts fresh.
     */
    private boolean mErrorOccur = false;

    protected final TransportHeaderActivity activity;

    public TransportWebViewClient(TransportHeaderActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView webView, String url,Bitmap bitmap) {
        super.onPageStarted(webView, url,bitmap);
        // Ends loading as soon as a page starts, but only when the network is up.
        if (CommonUtils.isNetworkAvailable(webView.getContext())) {
            activity.mISViewContainer.onDataLoaded();
        }

        activity.mTransparentReturnView.setVisibility(View.VISIBLE);
        // 0xFF*3/5 = 153, the same button alpha the scroll callback gives at offset 0.
        activity.mLeftDrawable.setAlpha(0xFF*3 / 5);
        activity.mRightDrawable.setAlpha(0xFF*3 / 5);
        // The title stays hidden until scrolling fades it in.
        ViewCompat.setAlpha(activity.mTransparentHeadView.getTitleView(), 0.f);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        activity.setInfoToast(url);

        if (!mErrorOccur) {
            activity.mISViewContainer.onDataLoaded();
        } else {
            mErrorOccur = false;
        }

        // Skipped after hiddenHeaderView(true).
        if(!activity.isHidden){
            activity.mTransparentHeadView.setVisibility(View.VISIBLE);
            activity.mTransparentHeadView.getTitleView().setText(webView.getTitle());
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        activity.mISViewContainer.onDataLoadError(activity.getString(R.string.a22));
        mErrorOccur = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // If the base client already handled the URL, that result is used.
        boolean result = super.shouldOverrideUrlLoading(webView, url);
        if(result == true)
            return result;

        // A switch picks which detail URL matcher to use. Matching URLs open through the page
        // router and are not loaded in the web view.
        if (SwitchConsult.isNewPageInfo()? UrlJudge.isMatchDetail(url): UrlFilter.getInstance().isMatch("detail", url)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
            return true;
        }
        return result;
    }
}
