/*
 * Forwards scroll position changes to one optional listener after ScrollView has applied them,
 * giving the new and old left/top offsets.
 */
package com.cyrarex.mobile.wanke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 晒单详情的滚动容器：滚动时把位置告诉 OnScrollListener（详情页据此让网页加载露出的图片）。
 */
public class FeedDetailScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * A single listener: setting another one replaces it, and null stops the forwarding.
     */
    private OnScrollListener mOnScrollListener;

    public FeedDetailScrollView(Context context) {
        super(context);
    }

    public FeedDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the listener sees the scroll already applied.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
