/*
 * Shows a web page in a white wrapper frame for a live room container and reports monitoring
 * events for each load. onCreateView builds the wrapper and web view and attaches a client whose
 * callbacks end the loading state. renderByUrl then starts a load, clears the failure flag and
 * records the start time that the finish callback subtracts to get loadTime. An error marks the
 * load as failed, removes this container from the shared container manager and reports the error
 * code and message.
 */
package com.taobao.taolive.room.mediaplatform.container.external;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.utils.TrackUtils;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * H5容器，基于 WVUCWebView 加载页面，并上报加载监控埋点。
 */
public class ExternalH5Container extends AbsContainer {

    private static final String TAG = "ExternalH5Container";

    private WVUCWebView mWebView;
    public FrameLayout mWrapper;
    /**
     * Set by the error callback and cleared by each renderByUrl call, so a page finish that
     * follows an error in the same load sends no success event.
     */
    private boolean mLoadFailed;

    public ExternalH5Container(Context context, ViewGroup rootView, Map<String,String> capability, Map<String,String> liveContainerModel,String sceneType) {
        super(context, rootView, capability, liveContainerModel, sceneType);
    }

    @Override
    public View onCreateView(Map<String, String> streamUrlInfo) {
        mWrapper = new FrameLayout(mContext);
        // The white background shows until the first page finishes. It then turns transparent, so
        // the transparent web view lets what is beneath show through.
        mWrapper.setBackgroundColor(Color.WHITE);
        mWebView = new WVUCWebView(mContext);
        mWebView.clearCache();
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSavePassword(false);
        //移除系统注入的 searchBoxJavaBridge_ 接口
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");

        mWebView.setWebViewClient(new WVUCWebViewClient(mContext) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mLoading = false;
                if (mWrapper != null) {
                    mWrapper.setBackgroundColor(Color.TRANSPARENT);
                }
                if (mLoadFailed) {
                    return;
                }
                // If getUTParams returns null, a fresh map carries only the fields added here.
                Map<String, String> monitorArgs = getUTParams();
                if (monitorArgs == null) {
                    monitorArgs = new HashMap<>();
                }
                // The load time is measured from renderByUrl. For example, a load started at 1000
                // ms and finished at 1450 ms reports loadTime "450".
                monitorArgs.put("loadTime", String.valueOf(System.currentTimeMillis() - mStartLoadTime));
                monitorArgs.put("action", "h5_load");
                monitorArgs.put("success", "true");
                TrackUtils.trackClick4Monitor(mSceneType, monitorArgs);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s2) {
                super.onReceivedError(webView, i, s, s2);
                mLoading = false;
                mLoadFailed = true;

                // The container is removed from the manager before the failure event is built. The
                // error code and description are reported as strings.
                TBLiveContainerManager.getInstance().removeContainer(ExternalH5Container.this);
                Map<String, String> utArgs = getUTParams();
                if (utArgs == null) {
                    utArgs = new HashMap<>();
                }
                utArgs.put("action", "h5_load");
                utArgs.put("success", "false");
                utArgs.put("errorCode", String.valueOf(i));
                utArgs.put("errorMsg", s);
                TrackUtils.trackClick4Monitor(mSceneType, utArgs);
            }

        });
        // This event is sent once per view creation, before any URL is loaded, to mark that the
        // web view was added.
        Map<String, String> monitorArgs = getUTParams();
        if (monitorArgs == null) {
            monitorArgs = new HashMap<>();
        }
        monitorArgs.put("action", "h5_addwebview");
        monitorArgs.put("success", "true");
        TrackUtils.trackClick4Monitor(mSceneType, monitorArgs);
        mWrapper.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mWrapper;
    }

    @Override
    public void renderByUrl(String urlInfo) {
        if (mWebView != null) {
            // The flag is reset before each load so that an earlier failure does not suppress the
            // success report for this page.
            mLoadFailed = false;
            mWebView.loadUrl(urlInfo);
            mLoading = true;
            mStartLoadTime = System.currentTimeMillis();
        }
    }

    /**
     * Left empty. Render results for this container are reported only through the page callbacks.
     */
    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderTimeOut() {

    }

    @Override
    public void onMessageReceived(String content, String messageType) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // After the core is destroyed the field is nulled, so later renderByUrl calls skip
            // loading.
            mWebView.coreDestroy();
            mWebView = null;
        }
    }

}
