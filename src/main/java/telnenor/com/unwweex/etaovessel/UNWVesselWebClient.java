/*
 * Passes a WindVane web view's navigation and load events on to an optional VesselViewCallBack.
 * Each page event first runs WindVane's base handling and then reaches the callback. For url
 * overrides, the callback is asked first, and WindVane decides only when the callback declines.
 */
package telnenor.com.unwweex.etaovessel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.taobao.vessel.model.VesselError;
import com.taobao.vessel.utils.VesselType;
import com.uc.webview.export.WebView;

/**
 * Web view client of a vessel web view: the page's load events go to the VesselViewCallBack (when there is
 * one), which may also take over a url the page opens.
 */
public class UNWVesselWebClient extends WVUCWebViewClient {
    private final VesselViewCallBack mCallBack;

    public UNWVesselWebClient(Activity activity, VesselViewCallBack callBack) {
        super(activity);
        mCallBack = callBack;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True stops the web view from loading the url itself. A null callback, or a false answer,
        // leaves the url to WindVane.
        if (mCallBack != null && mCallBack.onOverrideUrl(view, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mCallBack != null) {
            mCallBack.onLoadStart(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mCallBack != null) {
            mCallBack.onLoadFinish(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mCallBack != null) {
            // The numeric error code becomes the error's code string, and the error is tagged as a
            // web load.
            mCallBack.onLoadError(new VesselError(String.valueOf(errorCode), description, VesselType.Web));
        }
    }
}
