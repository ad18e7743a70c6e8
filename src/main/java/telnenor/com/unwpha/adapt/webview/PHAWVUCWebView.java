/*
 * Provides a pre-renderable UC WebView for PHA pages. preRenderInit reads the status bar setting
 * from the URL, tags the user agent, injects a status-bar script and installs a client that
 * records load timings. Scroll, touch and overscroll callbacks go to an optional
 * IPageViewListener, which may consume them. An enclosing ViewPager is told not to intercept
 * touches on ACTION_DOWN, and is allowed to intercept again on each overscroll callback. destroy
 * drops the listener.
 */
package telnenor.com.unwpha.adapt.webview;

import telnenor.com.unwpha.adapt.webview.prerender.UNWPHAEnhanceWebView;
import telnenor.com.unwpha.tool.SystemBarDecorator;
import telnenor.com.unwpha.tool.TBStatusBarUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.preRender.PreRenderWebView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.phacontainer.viewpagerx.ViewPager;
import com.taobao.pha.core.view.IPageView;
import com.uc.webview.export.WebView;

public class PHAWVUCWebView extends PreRenderWebView {

    private IPageView.IPageViewListener mListener = null;
    private String pageKey;
    private String pageType;
    public String mPreloadUrl;
    /**
     * Set by the field initializer, so it holds the construction time in uptime milliseconds, not
     * the time a load began.
     */
    public long mPreloadStartLoad = SystemClock.uptimeMillis();
    /**
     * Stays zero until the client installed in preRenderInit sees the page start and finish.
     */
    public long mPreloadPageStartLoad;
    public long mPreloadPageFinishedLoad;

    public PHAWVUCWebView(Context context) {
        super(context);
    }

    public PHAWVUCWebView(Context context, IPageView.IPageViewListener listener, String pageKey, String pageType) {
        super(context);
        mListener = listener;
        this.pageKey = pageKey;
        this.pageType = pageType;

    }

    @Override
    public void preRenderInit(String url) {
        super.preRenderInit(url);
        // Recorded after super so the base pre-render setup runs first.
        mPreloadUrl = url;
        boolean statusBarTransparent = false;
        int height = 0;

        // The status_bar_transparent query flag is honored only if immersive mode is enabled
        // globally. With "?status_bar_transparent=true" and enableImmersive false, the result is
        // false and height stays 0.
        try {
            Uri uri = Uri.parse(url);
            // getBooleanQueryParameter throws on opaque URIs such as "mailto:x", so only
            // hierarchical ones are read.
            if (uri != null && uri.isHierarchical()) {
                statusBarTransparent = uri
                        .getBooleanQueryParameter("status_bar_transparent", false);

                if (statusBarTransparent) {
                    boolean globalEnable = PHASDK.configProvider()
                            .enableImmersive();
                    if (!globalEnable) {
                        statusBarTransparent = false;
                    }
                }
            }
        } catch (Throwable error) {
            // keep the value determined so far
        }

        // The status bar height is measured only when transparency was granted and the platform
        // check passes; otherwise the script gets 0.
        if (statusBarTransparent && (Build.VERSION.SDK_INT >= 19 || TBStatusBarUtils.isMIUIDevice() || TBStatusBarUtils.isMeizuDevice())) {
            height = SystemBarDecorator.getStatusBarHeight(getContext());
        }

        String userAgent = this.getSettings().getUserAgentString();
        // A null user agent is left null rather than becoming "null PHA/...".
        userAgent = userAgent == null ? userAgent : userAgent + " PHA/2.0.0-rc4";
        this.setUserAgentString(userAgent);
        // The early-injected script is built from the height found above, so it must follow that
        // calculation.
        this.injectJsEarly(UNWPHAEnhanceWebView.getInjectJSForStatusBar(getContext(),height));

        // Replaces any existing client, so timings and the preload event come only from this one.
        this.setWebViewClient(new WVUCWebViewClient(getContext()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPreloadPageStartLoad = SystemClock.uptimeMillis();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(com.uc.webview.export.WebView webView, String url) {
                super.onPageFinished(webView, url);
                mPreloadPageFinishedLoad = SystemClock.uptimeMillis();
                // Fired after the finish timestamp is stored, so listeners for this event can read
                // it.
                PHAWVUCWebView.this.fireEvent("WV.Event.Preload.OnLoad");
            }
        });
    }

    @Override
    public void OnScrollChanged(int l, int t, int oldl, int oldt) {
        super.OnScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollListener(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean coreDispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On the start of a gesture, the nearest ViewPager ancestor is asked not to intercept,
            // so this view receives the gesture.
            ViewParent parent = findViewParentIfNeeds(this);
            if (parent instanceof ViewPager) {
                ((ViewPager) parent).requestDisallowInterceptTouchEvent(true);
            }
        }
        if (mListener != null) {
            // A listener returning true consumes the event and the WebView's own handling is
            // skipped.
            if (mListener.dispatchTouchEvent(event)) {
                return true;
            }
        }
        return super.coreDispatchTouchEvent(event);
    }

    @Override
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX,
    int scrollY, int scrollRangeX, int scrollRangeY,
    int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Undoes the ACTION_DOWN request on each overscroll callback so the pager may intercept
        // again.
        ViewParent parent = findViewParentIfNeeds(this);
        if (parent instanceof ViewPager) {
            ((ViewPager) parent).requestDisallowInterceptTouchEvent(false);
        }
        // As with touches, a listener returning true replaces the default overscroll handling.
        if (mListener != null && mListener.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)) {
            return true;
        }
        return super.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent);
    }

    /**
     * Walks up the parents until it finds a ViewPager. Otherwise it returns the first parent that
     * is not a View, which may be null. Callers act only when the result is a ViewPager.
     */
    private ViewParent findViewParentIfNeeds(View v) {
        ViewParent parent = v.getParent();
        if (parent instanceof ViewPager) {
            return parent;
        }
        if (parent instanceof View) {
            return findViewParentIfNeeds((View) parent);
        }
        return parent;
    }

    public String getPageKey() {
        return pageKey;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setListener(IPageView.IPageViewListener l) {
        this.mListener = l;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared after super.destroy so later callbacks see no listener and skip forwarding.
        mListener = null;
    }

}
