/* Stand-in for the mini-app renderer's swipe-refresh layout (outside SDK): a FrameLayout around the page's view that
 * lets the page be dragged down when it is scrolled to its top, shows the header in the gap, tells its listeners the
 * pull distance, the reach of the intercept distance and the release, and starts a refresh when released past the
 * refresh distance while pull refresh is on. Load-more and the second floor are not offered. */
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TriverSwipeRefreshLayout extends FrameLayout {

    public interface OnPullRefreshListener {
        void onRefreshStateChanged(RefreshHeader.RefreshState oldState, RefreshHeader.RefreshState newState);

        void onPullDistance(int distance);

        void onRefresh();
    }

    public interface OnReachDistanceRefreshListener {
        /** Called once the pull passes the intercept distance; true keeps the gesture from going on. */
        boolean onReachPullRefreshDistance();

        void onMotionEventUp();

        void onRefresh();
    }

    private RefreshHeader mHeader;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled;
    private boolean mSecondFloorEnabled;
    private int mDistanceToRefresh;
    private int mPullRefreshDistance;
    private OnPullRefreshListener mPullRefreshListener;
    private OnReachDistanceRefreshListener mReachDistanceListener;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private boolean mReached;

    public TriverSwipeRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TriverSwipeRefreshLayout enablePullRefresh(boolean enable) {
        mPullRefreshEnabled = enable;
        return this;
    }

    public TriverSwipeRefreshLayout enableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
        return this;
    }

    public TriverSwipeRefreshLayout enableSecondFloor(boolean enable) {
        mSecondFloorEnabled = enable;
        return this;
    }

    public TriverSwipeRefreshLayout setDistanceToRefresh(int distance) {
        mDistanceToRefresh = distance;
        return this;
    }

    public TriverSwipeRefreshLayout setPullRefreshDistance(int distance) {
        mPullRefreshDistance = distance;
        return this;
    }

    public TriverSwipeRefreshLayout setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
        return this;
    }

    public void setReachDistanceRefreshListener(OnReachDistanceRefreshListener listener) {
        mReachDistanceListener = listener;
    }

    public void setHeaderView(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        if (header != null) {
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }
    }

    public RefreshHeader getRefresHeader() {
        return mHeader;
    }

    public boolean isRefreshing() {
        return mHeader != null && mHeader.getCurrentState() == RefreshHeader.RefreshState.REFRESHING;
    }

    public void setRefreshing(boolean refreshing) {
        setRefreshingWithNotify(refreshing, false);
    }

    public void setRefreshingWithNotify(boolean refreshing, boolean notify) {
        if (refreshing) {
            changeState(RefreshHeader.RefreshState.REFRESHING);
            moveTo(mDistanceToRefresh);
            if (notify) {
                if (mPullRefreshListener != null) {
                    mPullRefreshListener.onRefresh();
                }
                if (mReachDistanceListener != null) {
                    mReachDistanceListener.onRefresh();
                }
            }
        } else {
            changeState(RefreshHeader.RefreshState.NONE);
            moveTo(0);
        }
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != mHeader) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canPull() {
        View content = content();
        return mPullRefreshEnabled && (mDistanceToRefresh > 0 || mPullRefreshDistance > 0)
                && content != null && !content.canScrollVertically(-1) && !isRefreshing();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
            mReached = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            mDragging = ev.getY() - mDownY > mTouchSlop && canPull();
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                int distance = (int) Math.max(0, (ev.getY() - mDownY) / 2);
                moveTo(distance);
                if (mPullRefreshListener != null) {
                    mPullRefreshListener.onPullDistance(distance);
                }
                if (!mReached && mPullRefreshDistance > 0 && distance >= mPullRefreshDistance) {
                    mReached = true;
                    if (mReachDistanceListener != null && mReachDistanceListener.onReachPullRefreshDistance()) {
                        moveTo(0);
                        mDragging = false;
                        return false;
                    }
                }
                changeState(mDistanceToRefresh > 0 && distance >= mDistanceToRefresh
                        ? RefreshHeader.RefreshState.RELEASE_TO_REFRESH : RefreshHeader.RefreshState.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mReachDistanceListener != null) {
                    mReachDistanceListener.onMotionEventUp();
                }
                setRefreshingWithNotify(mHeader != null && mHeader.getCurrentState() == RefreshHeader.RefreshState.RELEASE_TO_REFRESH, true);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void changeState(RefreshHeader.RefreshState state) {
        RefreshHeader.RefreshState old = mHeader == null ? RefreshHeader.RefreshState.NONE : mHeader.getCurrentState();
        if (old == state) {
            return;
        }
        if (mHeader != null) {
            mHeader.changeToState(state);
        }
        if (mPullRefreshListener != null) {
            mPullRefreshListener.onRefreshStateChanged(old, state);
        }
    }

    private void moveTo(int offset) {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeader != null) {
            LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
            lp.height = offset;
            mHeader.setLayoutParams(lp);
        }
    }
}
