/*
 * Stand-in for the container view that renders a weex or web page (outside SDK): pages are shown as web
 * pages in the web container's view, with load events going to the OnLoadListener. There is no weex engine.
 */
package com.taobao.vessel;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.vessel.callback.OnLoadListener;
import com.taobao.vessel.callback.VesselViewCallback;
import com.taobao.vessel.web.VesselWebViewClient;

public class VesselView extends FrameLayout {
    private WVUCWebView mWebView;
    private OnLoadListener mOnLoadListener;
    private VesselViewCallback mVesselViewCallback;

    public VesselView(Context context) {
        super(context);
    }

    public VesselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VesselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
        if (mWebView != null) {
            mWebView.setWebViewClient(new VesselWebViewClient(getContext(), listener));
        }
    }

    /** Receives the page's calls to the container. */
    public void setVesselViewCallback(VesselViewCallback callback) {
        mVesselViewCallback = callback;
    }

    public VesselViewCallback getVesselViewCallback() {
        return mVesselViewCallback;
    }

    public void loadUrl(String url) {
        if (mWebView == null) {
            mWebView = new WVUCWebView(getContext());
            mWebView.setWebViewClient(new VesselWebViewClient(getContext(), mOnLoadListener));
            addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mWebView.loadUrl(url);
    }
}
