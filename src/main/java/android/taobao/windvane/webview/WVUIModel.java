package android.taobao.windvane.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The error page shown over a web view (a blank page unless the app sets its own view), and the
 * loading indicator shown while a page loads.
 */
public class WVUIModel {
    private final Context mContext;
    private final WebView mWebView;
    private View mErrorView;
    private ProgressBar mLoadingView;

    public WVUIModel(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public View getErrorView() {
        if (mErrorView == null) {
            mErrorView = new View(mContext);
            mErrorView.setBackgroundColor(Color.WHITE);
        }
        return mErrorView;
    }

    public void setErrorView(View errorView) {
        hideErrorPage();
        mErrorView = errorView;
    }

    /** Covers the web view with the error view. */
    public void loadErrorPage() {
        View errorView = getErrorView();
        if (errorView.getParent() == null) {
            mWebView.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorPage() {
        if (mErrorView != null && mErrorView.getParent() == mWebView) {
            mWebView.removeView(mErrorView);
        }
    }

    /** From now on a spinner shows over the web view until the page has loaded. */
    public void enableShowLoading() {
        if (mLoadingView != null) {
            return;
        }
        mLoadingView = new ProgressBar(mContext);
        mWebView.addView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int visibility = mWebView.getProgress() < 100 ? View.VISIBLE : View.GONE;
                if (mLoadingView.getVisibility() != visibility) {
                    mLoadingView.setVisibility(visibility);
                }
                return true;
            }
        });
    }
}
