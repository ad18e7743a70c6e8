/*
 * Snaps the scroll view between its top and its end as the user drags across an inner top list and
 * an inner bottom view. On ACTION_DOWN, dispatchTouchEvent records whether the top view can scroll
 * either way, whether this view can still scroll down, and whether the bottom view can scroll up.
 * onInterceptTouchEvent uses those snapshots, once a move passes the touch slop, to decide whether
 * this view takes the drag and which way it should snap. On ACTION_UP, onTouchEvent smooth-scrolls
 * to the top or to the end and reports SCROLL_TOP or SCROLL_BOTTOM to the listener. Both detect
 * views must be set before touches arrive.
 */
package com.taobao.etao.detail.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class EtaoDetailScrollView extends ScrollView {
    /**
     * True when the top view can still scroll its content down at touch down.
     */
    private boolean isListDown = false;
    /**
     * True when the top view can still scroll its content up at touch down.
     */
    private boolean isListUp = false;
    /**
     * True when this view itself could still scroll down at touch down.
     */
    private boolean isScrollLoadMore = false;
    /**
     * Set during a drag that should snap back to the top on release.
     */
    private boolean isScrollToTop = false;
    /**
     * Set during a drag that should snap to the end on release.
     */
    private boolean isScrollToEnd = false;
    /**
     * True when the bottom view could still scroll up at touch down.
     */
    private boolean isBottomCanUp;
    /**
     * Ensures the synthetic ACTION_DOWN is fed to onTouchEvent at most once per gesture.
     */
    private boolean isEmitTouch = false;
    private boolean mIsBeingDragged = false;
    /**
     * Marks a gesture left to the children; on release it snaps to the top if this view is not at
     * its end.
     */
    private boolean isSpecial;
    private int mLastMotionY;
    private int mTouchSlop;
    private View mTopDetectView;
    private View mBottomDetectView;
    private ScrollListener mScrollListener;

    public EtaoDetailScrollView(Context context) {
        this(context, null);
    }

    public EtaoDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setTopDetectView(View topDetectView) {
        mTopDetectView = topDetectView;
    }

    public void setBottomDetectView(View bottomDetectView) {
        mBottomDetectView = bottomDetectView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Snapshots are taken here, before interception, so the whole gesture decides from the
        // state at touch down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isListDown = ViewCompat.canScrollVertically(mTopDetectView, 1);
            isListUp = ViewCompat.canScrollVertically(mTopDetectView, -1);
            isScrollLoadMore = ViewCompat.canScrollVertically(EtaoDetailScrollView.this, 1);
            isBottomCanUp = ViewCompat.canScrollVertically(mBottomDetectView, -1);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {

            boolean canScrollDown = ViewCompat.canScrollVertically(EtaoDetailScrollView.this, 1);
            // Applies to gestures flagged special in onInterceptTouchEvent that end while this
            // view has not reached its end.
            if (isSpecial && canScrollDown) {
                EtaoDetailScrollView.this.smoothScrollTo(0, 0);
                if (mScrollListener != null) {
                    mScrollListener.onNewScrollState(ScrollListener.SCROLL_TOP);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP: {
                return false;
            }
            case MotionEvent.ACTION_DOWN: {

                // Each new gesture resets the drag and snap flags.
                mLastMotionY = (int)ev.getY();
                mIsBeingDragged = false;

                isEmitTouch = false;
                isScrollToTop = false;
                isScrollToEnd = false;
                isSpecial = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int y = (int)ev.getY();
                int deltaY = y - mLastMotionY;
                boolean isMoveDown = deltaY > 0;

                final int yDiff = Math.abs(deltaY);
                // Until the finger moves more than the slop, children keep the events; the base
                // point stays at the down position, so the slop is measured from there.
                if (!mIsBeingDragged && yDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                } else if (!mIsBeingDragged) {
                    return false;
                }
                mLastMotionY = y;

                // A negative deltaY means the finger moves up, which pulls the content toward the
                // end.
                if (!isMoveDown) {
                    // This view is already at its end, so the children handle the move.
                    if (!isScrollLoadMore) {
                        isSpecial = true;
                        return false;
                    } else {
                        // The top list has reached its own end, so this view takes over and
                        // scrolls toward the bottom part.
                        if (!isListDown) {
                            if (!isEmitTouch) {
                                isEmitTouch = true;
                                // ScrollView's onTouchEvent needs a DOWN before a MOVE to start
                                // dragging from the current point, so one is made up from this
                                // move's position.
                                final MotionEvent ev1 = imitateEvent(MotionEvent.ACTION_DOWN, ev.getX(), ev.getY());
                                onTouchEvent(ev1);
                                ev1.recycle();
                            }
                            isScrollToEnd = true;
                            return true;
                        } else {

                            return false;
                        }
                    }
                } else {

                    // Finger moving down: this view takes the drag only when the bottom view is at
                    // its top and this view is at its end.
                    if (!isBottomCanUp) {
                        if (!isScrollLoadMore) {
                            isScrollToTop = true;
                            if (!isEmitTouch) {
                                isEmitTouch = true;
                                final MotionEvent ev1 = imitateEvent(MotionEvent.ACTION_DOWN, ev.getX(), ev.getY());
                                onTouchEvent(ev1);
                                ev1.recycle();
                            }
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        // The bottom view can still scroll up, so it keeps the move.
                        isSpecial = true;
                        return false;
                    }
                }
            }
        }
        // Reached for DOWN and for actions not handled above; on DOWN mIsBeingDragged was just
        // reset, so this returns false.
        return !isListDown && mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = true;
        // An exception from the base handler is swallowed, and the event is reported as consumed.
        try {
            ret = super.onTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }

        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            if (isScrollToTop) {
                EtaoDetailScrollView.this.smoothScrollTo(0, 0);
                if (mScrollListener != null) {
                    mScrollListener.onNewScrollState(ScrollListener.SCROLL_TOP);
                }
            }
            if (isScrollToEnd) {
                // Any target past the end works, because ScrollView clamps smooth scrolls to its
                // scroll range.
                EtaoDetailScrollView.this.smoothScrollTo(0, getHeight() * 2);
                if (mScrollListener != null) {
                    mScrollListener.onNewScrollState(ScrollListener.SCROLL_BOTTOM);
                }
            }
        }

        return ret;
    }

    public void setScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * Builds a single-pointer event whose down time and event time are both the current uptime.
     */
    private MotionEvent imitateEvent(int action, float x, float y) {
        long currentTime = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(currentTime, currentTime, action, x, y, 0);
        return ev;
    }


    /**
     * Receives the snap direction after a release: SCROLL_TOP or SCROLL_BOTTOM.
     */
    public interface ScrollListener {

        public static final int SCROLL_TOP = 1;
        public static final int SCROLL_BOTTOM = 2;

        public void onNewScrollState(int scrollState);
    }
}
