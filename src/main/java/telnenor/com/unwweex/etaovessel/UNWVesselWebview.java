/*
 * Owns one WVUCWebView from construction until onDestroy, bound to VesselCallbackManager for that
 * span. It remembers the last url and the last html data so refresh can load them again. Every
 * public call checks for the web view first, so after releaseMemory or onDestroy they do nothing.
 * The inner Client sends each page event to the VesselViewCallBack first and then to the base
 * view's own load hooks.
 */
package telnenor.com.unwweex.etaovessel;

import android.content.Context;
import android.graphics.Bitmap;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import com.uc.webview.export.WebView;
import android.widget.FrameLayout;

import com.taobao.vessel.base.VesselBaseView;
import com.taobao.vessel.base.VesselCallbackManager;
import com.taobao.vessel.model.VesselError;
import com.taobao.vessel.utils.Utils;
import com.taobao.vessel.utils.VesselType;

import java.util.Map;

/**
 * A vessel view that shows its page in a web view; the page's load events go to the VesselViewCallBack
 * and to the load listener of the vessel view.
 */
public class UNWVesselWebview extends VesselBaseView {
    private WVUCWebView mWebView;
    private VesselViewCallBack mCallBack;
    private String mOriginData;

    public UNWVesselWebview(Context context) {
        this(context, null);
    }

    public UNWVesselWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance has its web view, its client and its manager
     * binding.
     */
    public UNWVesselWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWebView = new WVUCWebView(context);
        mWebView.setWebViewClient(new Client(context));
        VesselCallbackManager.getInstance().bindCallbackAndView(mWebView, this);
        addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCallBack(VesselViewCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void loadUrl(String url, Object params) {
        // Stored in the base view's fields so refresh can reload; the params are kept, but the web
        // view gets only the url.
        mOriginUrl = url;
        mOriginParams = params;
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void loadData(String data) {
        // The html is kept for refresh, which falls back to it only when no url has been loaded.
        mOriginData = data;
        if (mWebView != null) {
            mWebView.loadData(data, "text/html", "utf-8");
        }
    }

    @Override
    public void fireEvent(String event, Map<String, Object> params) {
        if (mWebView != null) {
            // The params map is turned into one string by Utils.mapToString before it reaches the
            // page.
            mWebView.fireEvent(event, Utils.mapToString(params));
        }
    }

    @Override
    public boolean refresh(Object object) {
        if (mWebView == null) {
            return false;
        }
        // The url wins over the data: after loadUrl("a") and then loadData("b"), refresh loads "a"
        // again. With neither set, it loads nothing but still returns true.
        if (!TextUtils.isEmpty(mOriginUrl)) {
            mWebView.loadUrl(mOriginUrl);
        } else if (!TextUtils.isEmpty(mOriginData)) {
            mWebView.loadData(mOriginData, "text/html", "utf-8");
        }
        return true;
    }

    @Override
    public void releaseMemory() {
        // Clears the child views, then destroys the web view through onDestroy.
        removeAllViews();
        onDestroy();
    }

    @Override
    public View getChildView() {
        return mWebView;
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Drops the binding made in the constructor before the web view is destroyed.
            VesselCallbackManager.getInstance().remove(mWebView);
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            // Nulling the field turns every later call on this view into a no-op and makes refresh
            // return false.
            mWebView = null;
        }
        mScrollViewListener = null;
    }

    private class Client extends WVUCWebViewClient {
        Client(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A true answer from the callback stops the load; otherwise WindVane's client decides.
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
            // After the callback, the base view's own load hook runs.
            onLoadStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mCallBack != null) {
                mCallBack.onLoadFinish(view, url);
            }
            onLoadFinish(view);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // One error object is built and handed to both the callback and the base view's hook.
            VesselError error = new VesselError(String.valueOf(errorCode), description, VesselType.Web);
            if (mCallBack != null) {
                mCallBack.onLoadError(error);
            }
            onLoadError(error);
        }
    }
}
