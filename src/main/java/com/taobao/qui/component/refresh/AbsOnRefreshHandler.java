/*
 * Decides whether a pull-to-refresh frame may start a refresh or a load-more by asking whether the
 * subclass's content view can still scroll. canPullDown allows a refresh only when the content
 * cannot scroll further up. canPullUp allows a load-more only when it cannot scroll further down.
 * On API 14 and later View.canScrollVertically answers; older versions check list children or
 * scroll offsets directly. Subclasses supply the content view and the onPullDown and onPullUp
 * callbacks.
 */
package com.taobao.qui.component.refresh;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 刷新数据回调AbsOnRefreshHandler
 */
public abstract class AbsOnRefreshHandler implements CoPullToRefreshView.OnRefreshHandler {
    /**
     * 是否可以下拉刷新
     */
    public boolean canPullDown(){
        return checkCanDoRefresh (getRefreshContentView());
    }

    @Override
    public boolean canPullUp() {
        // checkCanDoLoadMore is static, so a subclass can override checkCanDoRefresh to change
        // canPullDown but cannot change canPullUp that way.
        return checkCanDoLoadMore(getRefreshContentView());
    }

    /**
     * 某一个空间下内容是否可被往上拖动
     */
    public static boolean canChildScrollDown(View child) {
        if (Build.VERSION.SDK_INT < 14) {
            if (child instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) child;
                return absListView.getChildCount() > 0
                        && (absListView.getLastVisiblePosition() < absListView.getCount() - 1
                        || absListView.getChildAt(absListView.getChildCount() - 1).getBottom() > absListView.getHeight() - absListView.getPaddingBottom());

            } else if (child instanceof ScrollView){
                ScrollView scrollView = (ScrollView) child;
                // Example: a ScrollView 800 px tall whose child is 2000 px tall has 1200 px of
                // travel, so scrollY 1200 gives false (at the bottom) and 1199 gives true.
                return scrollView.getChildCount() != 0 &&
                        scrollView.getScrollY() < scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
            }else {
                return false;
            }
        } else {
            return child.canScrollVertically(1);
        }
    }

    /**
     * 某一个空间下内容是否可被往上拖动
     */
    public static boolean checkContentCanBePulledUp(View content) {
        return !canChildScrollDown(content);
    }


    /**
     * 加载更多
     */
    public static boolean checkCanDoLoadMore(View content) {
        return checkContentCanBePulledUp(content);
    }

    /**
     * 某一个空间下内容是否可被往下拖动
     */
    public static boolean canChildScrollUp(View child) {
        if (Build.VERSION.SDK_INT < 14) {
            if (child instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) child;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return child.getScrollY() > 0;
            }
        } else {
            return child.canScrollVertically(-1);
        }
    }

    /**
     * 是否能拖动下拉
     */
    public static boolean checkContentCanBePulledDown(View content) {
        return !canChildScrollUp(content);
    }

    /**
     * 下拉刷新
     */
    public boolean checkCanDoRefresh(View content){
        return checkContentCanBePulledDown(content);
    }


    /**
     * Fetched on every canPullDown and canPullUp call; on API 14 and later canScrollVertically is
     * called on the result, so it must not be null.
     */
    public abstract View getRefreshContentView();
}
