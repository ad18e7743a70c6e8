/*
 * A WindVane UC web view that installs EtaoUCClient when a UC extension exists, keeps the latest
 * vertical scroll offset and forwards offsets to an optional callback. The stored offset lets
 * canScrollVertically report upward scrolling as possible even when the superclass says it is not.
 */
package com.taobao.sns.app.rebate.view;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;

import com.uc.webview.export.extension.UCExtension;

public class RebateWebView extends WVUCWebView {
    private int mScrolledTopPosition = 0;
    private OnScrollChangedCallback mChangedCallback;

    public RebateWebView(Context context) {
        this(context, null);
    }

    public RebateWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        UCExtension ucExt = getUCExtension();
        // Without a UC extension, no client is installed.
        if (ucExt != null) {
            ucExt.setClient(new EtaoUCClient());
        }
    }

    @Override
    public void OnScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Stored before the callback runs, so canScrollVertically sees the new offset.
        mScrolledTopPosition = t;
        if(mChangedCallback != null) {
            mChangedCallback.onScroll(l, t);
        }
    }

    public void setChangedCallback(OnScrollChangedCallback callback) {
        mChangedCallback = callback;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // For example, a direction of -1 with a stored offset of 120 returns true whatever this
        // value is.
        final boolean result = super.canScrollVertically(direction);

        // scrolling up is possible while the page is not at its top
        if (direction < 0 && mScrolledTopPosition > 0) {
            return true;
        }

        return result;
    }


    public static interface OnScrollChangedCallback {

        public void onScroll(int l, int t);
    }
}
