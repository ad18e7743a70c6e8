/*
 * Hosts one WVUCWebView that fills this container and forwards its load events, through a
 * VesselWebViewClient, to the base view's load handlers. loadUrl stores the url so that refresh
 * can reload it. onDestroy, also reached through releaseMemory, removes the web view, destroys it
 * and clears the field. After that, loads, events, resume and pause do nothing, refresh returns
 * false and getChildView returns null.
 */
package com.taobao.vessel.web;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.vessel.base.VesselBaseView;
import com.taobao.vessel.callback.OnLoadListener;
import com.taobao.vessel.model.VesselError;
import com.taobao.vessel.utils.Utils;

import java.util.Map;

/**
 * The container's web kind of view: a WVUCWebView filling the frame. Its page load events go to the
 * view's load listener; events for the page are fired into it as DOM events.
 */
public class VesselWebView extends VesselBaseView {
    private WVUCWebView mWebView;

    public VesselWebView(Context context) {
        this(context, null);
    }

    public VesselWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VesselWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWebView = new WVUCWebView(context);
        // Each client event calls the matching method of this view, so the base view's load
        // handling runs for web page loads.
        mWebView.setWebViewClient(new VesselWebViewClient(context, new OnLoadListener() {
            @Override
            public void onLoadStart() {
                VesselWebView.this.onLoadStart();
            }

            @Override
            public void onLoadFinish(View view) {
                VesselWebView.this.onLoadFinish(view);
            }

            @Override
            public void onLoadError(VesselError error) {
                VesselWebView.this.onLoadError(error);
            }

            @Override
            public void onDowngrade(VesselError error, Map<String, Object> extra) {
                VesselWebView.this.onDowngrade(error, extra);
            }
        }));
        mWebView.setWebChromeClient(new WVUCWebChromeClient(context));
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void loadUrl(String url, Object params) {
        // Stored before loading so refresh can repeat the url; params are only kept and are not
        // passed to the web view.
        mOriginUrl = url;
        mOriginParams = params;
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void loadData(String data) {
        if (mWebView != null) {
            mWebView.loadData(data, "text/html", "utf-8");
        }
    }

    @Override
    public void fireEvent(String event, Map<String, Object> params) {
        if (mWebView != null) {
            // A null map is sent as "{}" by Utils.mapToString.
            mWebView.fireEvent(event, Utils.mapToString(params));
        }
    }

    @Override
    public boolean refresh(Object object) {
        // Returns false before any loadUrl or after onDestroy; otherwise it reloads the stored
        // url, not the page's current one.
        if (mWebView == null || mOriginUrl == null) {
            return false;
        }
        mWebView.loadUrl(mOriginUrl);
        return true;
    }

    @Override
    public void releaseMemory() {
        onDestroy();
    }

    @Override
    public View getChildView() {
        return mWebView;
    }

    @Override
    public void onResume() {
        if (mWebView != null && mWebView.isLive()) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null && mWebView.isLive()) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Removed from the layout before coreDestroy; nulling the field makes a second
            // onDestroy do nothing.
            removeView(mWebView);
            mWebView.coreDestroy();
            mWebView = null;
        }
    }
}
