package com.taobao.pha.core.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pha.core.app_worker.jsbridge.JSBridgeContext;
import com.taobao.pha.core.phacontainer.AbstractPageFragment;

import java.util.Map;

/**
 * Contract for one page inside a container, such as a WebView or another view type reported by
 * getPageType. It is also a JS bridge target, so evaluateJavaScript comes from that interface and
 * is redeclared here.
 */
public interface IPageView extends JSBridgeContext.IJSBridgeTarget {

    /**
     * Page life cycle, onCreateView
     */
    @NonNull
    View onCreateView(Context context, @Nullable AbstractPageFragment fragment, Map<String, String> intentParam);

    /**
     * Page life cycle, onResume
     */
    void onResume();

    /**
     * Page life cycle, onPause
     */
    void onPause();

    /**
     * Page life cycle, onDestroy
     */
    void onDestroy();

    /**
     * loadUrl to WebView
     */
    void loadUrl(String url, String urlHost);

    /**
     * Get view of this page
     * @return view
     */
    @Nullable
    View getView();

    /**
     * Get the snapshot of this page
     * @return snapshot
     */
    Bitmap getPageSnapshot();

    /**
     * Get page interface, webview or unified view, etc
     */
    String getPageType();

    /**
     * Get page's scrollY offset.
     */
    int getScrollY();

    /**
     * Set the listener receiving this page's events
     */
    void setPageViewListener(IPageViewListener pageViewListener);

    /**
     * Get whether accept pull refresh notification from WebView or other widget.
     */
    boolean acceptPullRefresh();

    /**
     * Get self's unique key
     */
    String getPageKey();

    /**
     * Propagate visibility change to page
     */
    void onVisibilityChange(boolean visible);

    /**
     * Platform is going to evaluate javascript in this page
     */
    @Override
    void evaluateJavaScript(String jsCode);

    /**
     * reload page
     */
    void reload();

    /**
     * Receive runtime orientation or other system configuration changes.
     */
    void onConfigurationChange(Configuration newConfig);

    /**
     * Receive activity result from this page's container activity.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @return return true when page has intercepted the back press event
     */
    boolean onBackPressed();

    /**
     * container listener
     */
    public interface IPageViewListener {
        void onReceivedError(View view);

        void onReceivedTitle(String title);

        void onPageStarted(View view, String url, Bitmap favicon);

        void onPageFinished(View view, String url);

        void onProgressChanged(View view, int newProgress);

        /**
         * Receives the new scroll position first and the previous position after it.
         */
        void onScrollListener(int left, int top, int oldLeft, int oldTop);

        /**
         * Unlike the other callbacks, this returns a boolean to the page, and so does
         * dispatchTouchEvent.
         */
        boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                             int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);

        boolean dispatchTouchEvent(MotionEvent ev);
    }

    /**
     * Adapter with empty bodies, so a listener overrides only the events it needs. Both boolean
     * callbacks answer false unless overridden.
     */
    abstract class AbstractPageViewListener implements IPageViewListener {

        public void onReceivedError(View view) {}

        public void onReceivedTitle(String title) {}

        public void onPageStarted(View view, String url, Bitmap favicon) {}

        public void onPageFinished(View view, String url) {}

        public void onProgressChanged(View view, int newProgress) {}

        public void onScrollListener(int left, int top, int oldLeft, int oldTop) {}

        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return false;
        }

        public boolean dispatchTouchEvent(MotionEvent ev) {
            return false;
        }
    }
}
