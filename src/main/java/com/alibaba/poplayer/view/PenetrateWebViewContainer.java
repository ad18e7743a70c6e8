/*
 * A FrameLayout holding one pop-up web view under a close button, and carrying the config item,
 * event, activity and event manager set by whoever builds it. displayMe makes it visible and
 * counts one pop for the config's uuid; removeMe detaches it, can destroy the web view, and clears
 * it as the current container. While visible, a touch passes to the views below when the web view
 * pixel under it is transparent enough.
 */
package com.alibaba.poplayer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.IWVWebView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.poplayer.InternalEventManager;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.poplayer.plugin.UIToastWVPlugin;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.taobao.etao.R;

/**
 * 盖在页面上的弹层容器：内含弹层 web view 和关闭按钮。
 * 触摸点处 web view 像素的 alpha 不高于穿透阈值时，事件穿透到下面的页面；阈值 255 时弹层完全模态。
 */
public class PenetrateWebViewContainer extends FrameLayout {

    private IWVWebView mWebView;
    private View mWebViewView;
    private final TextView mBtnClose;
    /**
     * Alpha from 0 to 255: a touch passes through when the pixel's alpha is at or below this
     * value; the default 255 turns pass-through off, since dispatchTouchEvent requires a value
     * below 255.
     */
    private int mPenetrateAlpha = 255;
    private boolean mEmbed;
    private IConfigItem mConfigItem;
    private PopLayer.Event mPopLayerEvent;
    private Activity mActivity;
    private InternalEventManager mEventManager;

    public PenetrateWebViewContainer(Activity activity) {
        super(activity);
        mActivity = activity;
        mBtnClose = new TextView(activity);
        mBtnClose.setId(R.id.btn_close);
        mBtnClose.setText("\u00d7");
        mBtnClose.setTextSize(24);
        mBtnClose.setTextColor(Color.WHITE);
        mBtnClose.setPadding(24, 12, 24, 12);
        mBtnClose.setVisibility(View.GONE);
        mBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also destroys the web view.
                removeMe(true);
            }
        });
        addView(mBtnClose, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void setWebView(IWVWebView webView) {
        // A previous web view is removed first, so the container holds only one.
        if (mWebViewView != null) {
            removeView(mWebViewView);
        }
        mWebView = webView;
        // The web view must also be a View; the cast throws otherwise.
        mWebViewView = (View) webView;
        mWebViewView.setId(R.id.poplayer_view);
        mWebViewView.setBackgroundColor(Color.TRANSPARENT);
        // Index 0 keeps the web view under the close button added in the constructor.
        addView(mWebViewView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        try {
            WVPluginManager.registerPlugin("WVPopLayerToast", UIToastWVPlugin.class, true);
        } catch (Throwable e) {
            // If registering the plugin fails, this is logged and the web view stays in place.
            PopLayerLog.dealException("PenetrateWebViewContainer.registerPlugin.error", e);
        }
    }

    public IWVWebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public void setPenetrateAlpha(int alpha) {
        mPenetrateAlpha = alpha;
    }

    public void setEmbed(boolean embed) {
        mEmbed = embed;
    }

    public boolean isEmbed() {
        return mEmbed;
    }

    public void setConfigItem(IConfigItem configItem) {
        mConfigItem = configItem;
    }

    public IConfigItem getConfigItem() {
        return mConfigItem;
    }

    public void setPopLayerEvent(PopLayer.Event event) {
        mPopLayerEvent = event;
    }

    public PopLayer.Event getPopLayerEvent() {
        return mPopLayerEvent;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setEventManager(InternalEventManager eventManager) {
        mEventManager = eventManager;
    }

    public void showCloseButton(boolean show) {
        mBtnClose.setVisibility(show ? View.VISIBLE : View.GONE);
        // Keeps the button drawn above the web view, in particular after setWebView adds one.
        mBtnClose.bringToFront();
    }

    /**
     * 页面准备好后显示弹层，并计一次弹出
     */
    public void displayMe() {
        // An already visible container returns early, so a pop is counted only when the container
        // goes from not visible to visible.
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
        // With no config item, or no PopLayer instance, the container is shown but nothing is
        // counted.
        if (mConfigItem != null && PopLayer.getReference() != null) {
            int count = PopLayer.getReference().increasePopCountsOfUuid(mConfigItem.getUuid());
            PopLayerLog.Logi("PenetrateWebViewContainer.displayMe.uuid{%s}.count{%s}", mConfigItem.getUuid(), count);
        }
    }

    /**
     * 从页面上移除弹层；destroy 为 true 时同时销毁 web view
     */
    public void removeMe(boolean destroy) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        // Destroy applies to a system WebView, which is first taken out of this container.
        if (destroy && mWebViewView instanceof android.webkit.WebView) {
            removeView(mWebViewView);
            ((android.webkit.WebView) mWebViewView).destroy();
        }
        // The shared current container is cleared only when it is this one, so removing an older
        // container leaves a newer one in place.
        if (PopLayer.getCurrentWebViewContainer() == this) {
            PopLayer.clearCurrentWebViewContainer();
        }
        PopLayerLog.Logi("PenetrateWebViewContainer.removeMe.destroy{%s}", destroy);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A container that is not visible takes no touches, so they reach the views below.
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        // Pass-through needs a threshold below 255, a web view, a touch outside the visible close
        // button, and a transparent enough pixel; returning false leaves the touch to the views
        // under this one.
        if (mPenetrateAlpha < 255 && mWebViewView != null && !hitsCloseButton(ev) && isPenetrable((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean hitsCloseButton(MotionEvent ev) {
        // Touch coordinates and the button bounds are both relative to this container; the right
        // and bottom edges are exclusive.
        return mBtnClose.getVisibility() == View.VISIBLE
                && ev.getX() >= mBtnClose.getLeft() && ev.getX() < mBtnClose.getRight()
                && ev.getY() >= mBtnClose.getTop() && ev.getY() < mBtnClose.getBottom();
    }

    private boolean isPenetrable(int x, int y) {
        try {
            // The drawing cache is rebuilt on every touch, so the pixel read reflects the page as
            // it is now drawn.
            mWebViewView.setDrawingCacheEnabled(true);
            mWebViewView.buildDrawingCache();
            Bitmap cache = mWebViewView.getDrawingCache();
            // No bitmap, or a touch outside it, counts as not penetrable, so the container keeps
            // the touch.
            if (cache == null || x < 0 || y < 0 || x >= cache.getWidth() || y >= cache.getHeight()) {
                return false;
            }
            // Example: with threshold 10, a pixel of alpha 0 passes the touch through and one of
            // alpha 200 keeps it.
            return Color.alpha(cache.getPixel(x, y)) <= mPenetrateAlpha;
        } catch (Throwable e) {
            PopLayerLog.dealException("PenetrateWebViewContainer.isPenetrable.error", e);
            // An error also keeps the touch in the pop-up.
            return false;
        }
    }
}
