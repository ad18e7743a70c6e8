/*
 * Hosts an H5 page inside a live-room container. It builds a TBLiveWebView, loads URLs into it,
 * reports each load stage to monitoring through TrackUtils, and relays lifecycle, visibility,
 * messages and component events into the page as JS notifications. onCreateView must run first,
 * since every other method acts on the web view only while mWebView is non-null. renderByUrl then
 * starts the load and stamps mStartLoadTime, which the page-finished and render-success reports
 * subtract from. The web view stays GONE until onRenderSuccess shows it, and every method first
 * hands the whole call to $ipChange when a patch is installed.
 */
package com.taobao.taolive.room.mediaplatform.container.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Container whose page is a web view; the load state it reads and writes (mLoading,
 * mStartLoadTime, mUrl, mSceneType, mRenderLisener, mUTParams) lives in inherited AbsContainer
 * fields.
 */
public class H5Container extends AbsContainer {

    /**
     * Hot-patch hook shared by all instances; when set, each method forwards its call with a
     * signature string and the receiver, then skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "H5Container";

    /**
     * Created in onCreateView and nulled in onDestroy; the null checks elsewhere make calls
     * outside that window do nothing.
     */
    private TBLiveWebView mWebView;

    public H5Container(Context context, ViewGroup parentView, Map<String, String> params, Map<String, String> extra, String tag) {
        super(context, parentView, params, extra, tag);

    }

    @Override
    public View onCreateView(Map<String, String> params) {
        // When a patch is installed it returns the patched view, so none of the setup below runs.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (View) change.ipc$dispatch("onCreateView.(Ljava/util/Map;)Landroid/view/View;", new Object[] { this, params });
        }

        mWebView = new TBLiveWebView(mContext);
        // The UT params are pushed now so the page has them from the start; later changes reach it
        // through setUTParams.
        mWebView.setUTParams(mUTParams);
        // The client turns page callbacks into h5_load monitoring events and notifies
        // mRenderLisener of success or failure.
        mWebView.setWebViewClient(new WVUCWebViewClient(mContext) {
            // hot-patch dispatch hook of this client
            public transient volatile IpChange $ipChange;

            // Set when the current page load reported an error; cleared when the next page starts.
            private boolean mLoadFailed;

            // Forwards to the base client and clears the previous load's failure; load timing
            // starts in renderByUrl, not here.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onPageStarted.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Landroid/graphics/Bitmap;)V", new Object[] { this, view, url, favicon });
                    return;
                }
                mLoadFailed = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onPageFinished.(Lcom/uc/webview/export/WebView;Ljava/lang/String;)V", new Object[] { this, view, url });
                    return;
                }
                super.onPageFinished(view, url);
                // Loading ends here whether or not the page failed, so mLoading is cleared before
                // the failure check.
                mLoading = false;
                // A load that already went through onReceivedError was reported as a failure
                // there; returning keeps it from also being counted as a success or animated in.
                if (mLoadFailed) {
                    return;
                }
                Map<String, String> utParams = getUTParams();
                if (utParams == null) {
                    utParams = new HashMap<String, String>();
                }
                // Elapsed time since renderByUrl stamped mStartLoadTime, e.g. a load started at
                // 10000 ms and finished at 10450 ms gives "450".
                utParams.put("loadTime", String.valueOf(System.currentTimeMillis() - mStartLoadTime));
                utParams.put("action", "h5_load");
                utParams.put("success", "true");
                utParams.put("url", mUrl);
                TrackUtils.trackClick4Monitor(mSceneType, utParams);
                if (mRenderLisener != null) {
                    mRenderLisener.renderSuccess(view);
                }
                // Runs only on the success path, after the listener has been told the page
                // rendered.
                showEnterAnimationIfNecessary(null);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onReceivedSslError.(Lcom/uc/webview/export/WebView;Lcom/uc/webview/export/SslErrorHandler;Landroid/net/http/SslError;)V", new Object[] { this, view, handler, error });
                    return;
                }
                // The base client handles the SSL error first; this override only adds reporting.
                super.onReceivedSslError(view, handler, error);
                // An empty message is sent when no SslError object is given, so errorMsg and the
                // listener message are never null here.
                String message = "";
                if (error != null) {
                    message = error.toString();
                }

                Map<String, String> utParams = getUTParams();
                if (utParams == null) {
                    utParams = new HashMap<String, String>();
                }
                utParams.put("action", "h5_load");
                utParams.put("success", "false");
                // The code and the listener's error type are fixed strings here, unlike
                // onReceivedError, which passes the numeric code.
                utParams.put("errorCode", "SslError");
                utParams.put("errorMsg", message);
                utParams.put("url", mUrl);
                TrackUtils.trackClick4Monitor(mSceneType, utParams);
                if (mRenderLisener != null) {
                    mRenderLisener.renderError("sslError", message);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onReceivedError.(Lcom/uc/webview/export/WebView;ILjava/lang/String;Ljava/lang/String;)V", new Object[] { this, view, new Integer(errorCode), description, failingUrl });
                    return;
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Both flags are set so that an onPageFinished following this error skips its
                // success report.
                mLoading = false;
                mLoadFailed = true;
                Map<String, String> utParams = getUTParams();
                if (utParams == null) {
                    utParams = new HashMap<String, String>();
                }
                utParams.put("action", "h5_load");
                utParams.put("success", "false");
                // The numeric code is sent as text, e.g. -2 becomes "-2", both here and in the
                // listener call below.
                utParams.put("errorCode", String.valueOf(errorCode));
                utParams.put("errorMsg", description);
                utParams.put("url", mUrl);
                TrackUtils.trackClick4Monitor(mSceneType, utParams);
                if (mRenderLisener != null) {
                    mRenderLisener.renderError(String.valueOf(errorCode), description);
                }
            }
        });
        //UT上报
        Map<String, String> utParams = getUTParams();
        // getUTParams may return null, so a fresh map is used; the same guard comes before every
        // report in this class.
        if (utParams == null) {
            utParams = new HashMap<String, String>();
        }
        utParams.put("action", "h5_addwebview");
        utParams.put("success", "true");
        utParams.put("url", mUrl);
        TrackUtils.trackClick4Monitor(mSceneType, utParams);
        //初始隐藏
        mWebView.setVisibility(View.GONE);
        return mWebView;
    }

    @Override
    public void setUTParams(Map<String, String> utParams) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setUTParams.(Ljava/util/Map;)V", new Object[] { this, utParams });
            return;
        }
        // The super call runs first, then the mUTParams field as it stands is pushed to an
        // existing web view. Before onCreateView there is none, and onCreateView hands mUTParams
        // over itself.
        super.setUTParams(utParams);
        if (mWebView != null) {
            mWebView.setUTParams(mUTParams);
        }
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onResume.()V", new Object[] { this });
            return;
        }
        super.onResume();
        // The web view is resumed, then the page gets the live.active event; onPause mirrors this
        // with live.inactive.
        if (mWebView != null) {
            mWebView.onResume();
            WVStandardEventCenter.postNotificationToJS(mWebView, "TBLiveWVPlugin.Event.live.active", null);
        }
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onPause.()V", new Object[] { this });
            return;
        }
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
            WVStandardEventCenter.postNotificationToJS(mWebView, "TBLiveWVPlugin.Event.live.inactive", null);
        }
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onDestroy.()V", new Object[] { this });
            return;
        }
        super.onDestroy();
        if (mWebView != null) {
            // coreDestroy is called on the web view, then the field is cleared so every later
            // web-view call in this class does nothing.
            mWebView.coreDestroy();
            mWebView = null;
        }
    }

    @Override
    public void renderByUrl(String url) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("renderByUrl.(Ljava/lang/String;)V", new Object[] { this, url });
            return;
        }
        // Nothing happens before onCreateView or after onDestroy. The timer and mLoading are set
        // right after loadUrl is issued, and onPageFinished and onRenderSuccess measure from this
        // stamp.
        if (mWebView != null) {
            TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "H5Container: render---" + url);
            mWebView.loadUrl(url);
            mStartLoadTime = System.currentTimeMillis();
            mLoading = true;
            //UT上报
            Map<String, String> utParams = getUTParams();
            if (utParams == null) {
                utParams = new HashMap<String, String>();
            }
            utParams.put("action", "h5_startload");
            utParams.put("success", "true");
            // The report carries the mUrl field, not the url argument just loaded.
            utParams.put("url", mUrl);
            TrackUtils.trackClick4Monitor(mSceneType, utParams);
        }
    }

    @Override
    public void onRenderSuccess() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onRenderSuccess.()V", new Object[] { this });
            return;
        }
        TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "H5Container: render success---" + mUrl);
        Map<String, String> utParams = getUTParams();
        if (utParams == null) {
            utParams = new HashMap<String, String>();
        }
        // Measured from the same load start as loadTime, e.g. a start at 10000 ms and a render
        // signal at 10800 ms give "800".
        utParams.put("renderTime", String.valueOf(System.currentTimeMillis() - mStartLoadTime));
        utParams.put("action", "h5_render");
        utParams.put("success", "true");
        utParams.put("url", mUrl);
        TrackUtils.trackClick4Monitor(mSceneType, utParams);
        if (mWebView != null) {
            //渲染成功的回调触发之后才显示
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRenderTimeOut() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onRenderTimeOut.()V", new Object[] { this });
            return;
        }
        //WebView超时
        TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "H5Container: render timeout---" + mUrl);
        Map<String, String> utParams = getUTParams();
        if (utParams == null) {
            utParams = new HashMap<String, String>();
        }
        utParams.put("action", "h5_render");
        utParams.put("success", "false");
        // Timeouts are reported with errorCode "-1", and the listener gets "renderTimeout" as both
        // its type and its message.
        utParams.put("errorCode", "-1");
        utParams.put("errorMsg", "renderTimeout");
        utParams.put("url", mUrl);
        TrackUtils.trackClick4Monitor(mSceneType, utParams);
        if (mRenderLisener != null) {
            mRenderLisener.renderError("renderTimeout", "renderTimeout");
        }
    }

    @Override
    public void onMessageReceived(String type, String message) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageReceived.(Ljava/lang/String;Ljava/lang/String;)V", new Object[] { this, type, message });
            return;
        }
        if (mWebView != null) {
            // Messages go to the page unchanged, with type used as the JS event name.
            WVStandardEventCenter.postNotificationToJS(mWebView, type, message);
        }
    }

    @Override
    public void onContainerVisibilityChanged(boolean visible) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onContainerVisibilityChanged.(Z)V", new Object[] { this, new Boolean(visible) });
            return;
        }
        super.onContainerVisibilityChanged(visible);
        if (mWebView != null) {
            // Visibility maps to container.show or container.hide, with no payload.
            WVStandardEventCenter.postNotificationToJS(mWebView, visible ? "TBLiveWVPlugin.Event.container.show" : "TBLiveWVPlugin.Event.container.hide", null);
        }
    }

    @Override
    public void onEvent(String event, Object extra) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[] { this, event, extra });
            return;
        }
        super.onEvent(event, extra);
        if (mWebView != null) {
            // Builds {"eventName": event, "data": extra} with fastjson, leaving out data when
            // extra is null, and sends it as one string under the component event.
            JSONObject obj = new JSONObject();
            try {
                obj.put("eventName", event);
                if (extra != null) {
                    obj.put("data", extra);
                }
            } catch (Exception e) {
            }

            WVStandardEventCenter.postNotificationToJS(mWebView, "TBLiveWVPlugin.Event.component", obj.toString());
        }
    }

    @Override
    public boolean needPenetrateFrameLayout() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("needPenetrateFrameLayout.()Z", new Object[] { this })).booleanValue();
        }
        // Answers true whenever no patch is installed.
        return true;
    }
}
