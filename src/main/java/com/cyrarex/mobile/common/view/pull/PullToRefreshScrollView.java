/*
 * Vertical pull-to-refresh around a WankeDetailScrollView built from this view's own attributes. A
 * pull can start at the top when its scroll offset is 0, or at the bottom once its content is
 * scrolled to the end.
 */
package com.cyrarex.mobile.common.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyrarex.mobile.wanke.view.WankeDetailScrollView;

/**
 * 可下拉刷新的 ScrollView（晒单详情的 WankeDetailScrollView）：滚到顶时可下拉，滚到底时可上拉。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<WankeDetailScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshScrollView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected WankeDetailScrollView createRefreshableView(Context context, AttributeSet attrs) {
        WankeDetailScrollView scrollView = new WankeDetailScrollView(context, attrs);
        // The attributes may carry this view's android:id, and clearing it keeps the inner view
        // from sharing that id.
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            // At the end when the scroll offset reaches the content height minus this view's
            // height: with content of 2000 and a view of 800, scrollY must be at least 1200.
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        // Without a child there is nothing to scroll, so no pull from the end can start.
        return false;
    }
}
