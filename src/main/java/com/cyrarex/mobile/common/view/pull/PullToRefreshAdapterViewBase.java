/*
 * Wraps an AbsListView for pull-to-refresh and gives the base class its readiness checks: pulling
 * from the start is allowed when the first rows sit at the top, pulling from the end when the last
 * rows sit at the bottom. The wrapper is the list's only scroll listener; it tracks whether the
 * last item is in view and forwards each event to a listener set through setOnScrollListener. An
 * empty view can be placed in the list's wrapper frame so that it covers the list.
 */
package com.cyrarex.mobile.common.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.cyrarex.mobile.common.view.pull.internal.EmptyViewMethodAccessor;

/**
 * 列表类（AbsListView）的下拉刷新：列表第一项完整露出时可下拉，最后一项完整露出时可上拉；
 * 滚到最后一项时通知 OnLastItemVisibleListener（用于自动加载下一页）。
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements
        OnScrollListener {

    /**
     * Computed only while a last-item listener is set, and read when scrolling stops.
     */
    private boolean mLastItemVisible;
    private OnScrollListener mOnScrollListener;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private View mEmptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        // Each constructor registers the wrapper on the inner list, so a listener set on this
        // class is called from here rather than replacing that registration.
        mRefreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
        mRefreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        mRefreshableView.setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // the last item counts as visible when it is on screen (the one-less allows for a footer row)
        if (null != mOnLastItemVisibleListener) {
            // Example: 20 items, first visible 12 and 7 visible give 19, which reaches 20 - 1, so
            // it counts as visible.
            mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
        if (null != mOnScrollListener) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // Fires only when scrolling settles to idle, so one fling that ends at the bottom gives
        // one call, not one for each scroll frame.
        if (state == OnScrollListener.SCROLL_STATE_IDLE && null != mOnLastItemVisibleListener && mLastItemVisible) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
        if (null != mOnScrollListener) {
            mOnScrollListener.onScrollStateChanged(view, state);
        }
    }

    /** Gives the list its adapter (an AbsListView only has setAdapter from API 11, hence the cast). */
    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) mRefreshableView).setAdapter(adapter);
    }

    /** Shows emptyView over the list (in the list's wrapper) while the list has no rows. */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();
        // The empty view set before is taken out first, so at most one sits in the wrapper.
        if (null != mEmptyView) {
            refreshableViewWrapper.removeView(mEmptyView);
        }
        if (null != newEmptyView) {
            // Clickable, so it takes the taps that land on it instead of letting them fall through
            // to the views beneath.
            newEmptyView.setClickable(true);
            ViewParent newEmptyViewParent = newEmptyView.getParent();
            // Detached from any old parent first, because addView throws for a view that already
            // has one.
            if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            refreshableViewWrapper.addView(newEmptyView, lp);
        }
        // Lists implementing EmptyViewMethodAccessor get the view through setEmptyViewInternal
        // rather than their own setEmptyView.
        if (mRefreshableView instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
        } else {
            mRefreshableView.setEmptyView(newEmptyView);
        }
        mEmptyView = newEmptyView;
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public final void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        final Adapter adapter = mRefreshableView.getAdapter();
        // With no adapter or no items, pulling is allowed in both directions.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }
        // Allows positions 0 and 1, then requires the top of the first child on screen to be at or
        // below the list's top.
        if (mRefreshableView.getFirstVisiblePosition() <= 1) {
            final View firstVisibleChild = mRefreshableView.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= mRefreshableView.getTop();
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        final Adapter adapter = mRefreshableView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }
        final int lastItemPosition = mRefreshableView.getCount() - 1;
        final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
        // Checks only when the last visible row is the last item or the one before it, then
        // requires that row's bottom to be at or above the list's bottom; e.g. 30 items with row
        // 28 visible pass this test.
        if (lastVisiblePosition >= lastItemPosition - 1) {
            // Turns the adapter position into an index among the list's current child views.
            final int childIndex = lastVisiblePosition - mRefreshableView.getFirstVisiblePosition();
            final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
            }
        }
        return false;
    }
}
