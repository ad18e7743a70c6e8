/*
 * A pull-to-refresh scroll view that decides when to stop handling vertical touches itself.
 * onInterceptTouchEvent adds up horizontal and vertical travel since the last ACTION_DOWN and
 * records the direction of the latest move. A gesture that is mostly horizontal is never
 * intercepted. At the bottom of the content, a drag with the finger moving up is released and a
 * drag the other way stops being intercepted while scrolling is disabled; both cases are reported
 * to the OnTouchEvent callback. When canScroll is false, onTouchEvent swallows every event without
 * scrolling. Scroll position changes are forwarded to a ScrollViewListener.
 */
package com.cyrarex.mobile.wanke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cyrarex.mobile.common.view.pull.PullToRefreshScrollView;

public class PullScrollView extends PullToRefreshScrollView {
    /**
     * Changed only through enableScroll and disableScroll with a tag matching currentTag; when
     * false, intercepting stops at the bottom unless the finger moved up.
     */
    private boolean scrollEnabled = true;
    private boolean canScroll = true;
    private boolean mIsScrollDown = false;
    private boolean mIsScrollUp = false;
    /**
     * Only calls passing a tag equal to this value may change scrollEnabled.
     */
    private String currentTag = "WANK_HOME_TAG";
    private GestureDetector mGestureDetector;
    /**
     * Running travel totals since the last ACTION_DOWN and the last touch coordinates, all passed
     * on to OnTouchEvent.
     */
    private float xDistance, yDistance, xLast, yLast;
    private boolean mEnablePullFresh = false;
    private OnPullListener mOnPullListener;
    private ScrollViewListener mScrollViewListener = null;
    private OnTouchEvent mOnTouchEvent = null;
    private boolean mEnableLoadMore= false;

    public interface OnPullListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnTouchEvent {
        void onMotionDown(float xDistance, float yDistance, float xLast, float yLast);

        void onMotionUp(float xDistance, float yDistance, float xLast, float yLast);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        setFadingEdgeLength(0);
    }

    public interface ScrollViewListener {

        void onScrollChanged(PullScrollView scrollView, int x, int y, int oldx, int oldy);

    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * 捕获ScrollView中事件-onTouchEvent
     */
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming the event without calling super keeps the content still while canScroll is
        // false.
        if (!canScroll) {
            return true;// 父亲不处理这个子处理的侧滑事件操作
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * 捕获ScrollView中事件 onInterceptTouchEvent
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resets the totals and the down flag at the start of each gesture.
                xDistance = yDistance = 0f;
                mIsScrollDown = false;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                final float dy = curY - yLast;

                // Totals add absolute steps, so a back-and-forth drag still accumulates: moves of
                // (+5, -20) then (-5, +10) give xDistance 10 and yDistance 30.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(dy);
                xLast = curX;
                yLast = curY;
                // Once horizontal travel exceeds vertical, the event is left to children and the
                // bottom check below is skipped.
                if (xDistance > yDistance) {
                    return false;
                }
                // dy < 0 means the finger moved up, toward the end of the content; dy of 0 clears
                // both direction flags.
                if (dy < 0) {
                    mIsScrollDown = true;
                } else {
                    mIsScrollDown = false;
                }
                if (dy > 0) {
                    mIsScrollUp = true;
                } else {
                    mIsScrollUp = false;
                }

                break;
            // Other actions, such as ACTION_CANCEL, change no state here.
            case MotionEvent.ACTION_UP:
                xLast = ev.getX();
                yLast = ev.getY();

        }
        Log.v("event:", String.format("action:%s", mIsScrollDown));
        // 当前滑动到底部时：
        // 1.如果是往下走，果断放手
        // 2.不往下走，禁用滚动时停掉滚动事件
        if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {
            if (mIsScrollDown) {
                if (mOnTouchEvent != null) {
                    mOnTouchEvent.onMotionDown(xDistance, yDistance, xLast, yLast);
                }
                // ret is still false here, so an upward finger drag at the bottom is never
                // intercepted.
                return ret;
            } else {
                if (mOnTouchEvent != null) {
                    mOnTouchEvent.onMotionUp(xDistance, yDistance, xLast, yLast);
                }
                // With scrolling enabled, the event falls through to the normal intercept logic
                // below.
                if (!scrollEnabled) {
                    return ret;
                }
            }
        }
        mGestureDetector.onTouchEvent(ev);
        // An IllegalArgumentException from the superclass intercept is caught and printed, leaving
        // ret false.
        try {
            ret = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Calls with any other tag are ignored, so only the holder of the current tag can flip the
     * flag.
     */
    public void enableScroll(String tag) {
        if (!scrollEnabled && currentTag.equals(tag)) {
            scrollEnabled = true;
        }
    }

    public void disableScroll(String tag) {
        if (scrollEnabled && currentTag.equals(tag)) {
            scrollEnabled = false;
        }
    }

    /**
     * Changing the tag does not reset scrollEnabled, so a view disabled under the old tag stays
     * disabled until it is enabled with the new one.
     */
    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }


    /**
     * 设置下拉刷新监听器
     * @param onPullListener
     */
    public void setOnPullListener (OnPullListener onPullListener){
        mOnPullListener = onPullListener;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener)

    {
        mScrollViewListener = scrollViewListener;
    }

    public void setOnTouchEvent(OnTouchEvent onTouchEvent)

    {
        mOnTouchEvent = onTouchEvent;
    }

    public void setEnableFresh(boolean enable){
        mEnablePullFresh = enable;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.mEnableLoadMore = enableLoadMore;
    }
}
