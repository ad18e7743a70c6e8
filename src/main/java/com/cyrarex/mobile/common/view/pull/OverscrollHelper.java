/*
 * Gives a pull-to-refresh view a short bounce when its content is flung past an end: the view is
 * scrolled by half the overscroll, and 200 ms later put back at 0 unless a refresh has started
 * meanwhile.
 */
package com.cyrarex.mobile.common.view.pull;

import android.view.View;

/**
 * 列表在惯性滚动中越过两端时，让下拉刷新控件跟着露出一点头部（尾部）再弹回，不触发刷新。
 */
public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
                                    final int deltaY, final int scrollY, final boolean isTouchEvent) {
        // only a fling past an end bounces; a drag is the pull itself
        if (isTouchEvent || !view.isPullToRefreshEnabled() || view.isRefreshing()) {
            return;
        }
        final boolean horizontal = view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.HORIZONTAL;
        final int delta = horizontal ? deltaX : deltaY;
        final int scroll = horizontal ? scrollX : scrollY;
        // Example: scrollY -40 with deltaY -20 gives -60 and a bounce of -30 px; a zero result or
        // a delta under 1 px does nothing.
        final int newValue = delta + scroll;
        if (newValue == 0 || Math.abs(delta) < 1) {
            return;
        }
        final int bounce = newValue / 2;
        if (horizontal) {
            view.scrollTo(bounce, 0);
        } else {
            view.scrollTo(0, bounce);
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh started within the 200 ms keeps its own position.
                if (!view.isRefreshing()) {
                    view.scrollTo(0, 0);
                }
            }
        }, 200);
    }
}
