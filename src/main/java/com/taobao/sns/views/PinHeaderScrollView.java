/*
 * A ScrollView that decides, once per gesture, whether it or its children get the touch moves.
 * dispatchTouchEvent watches each event, works out the direction after the touch slop and sets
 * mIntercept, which onInterceptTouchEvent then obeys. Horizontal gestures go entirely to children.
 * Vertical ones depend on whether this view can still scroll and on the CheckHandler's report
 * about the inner content.
 */
package com.taobao.sns.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class PinHeaderScrollView extends ScrollView {
    /**
     * Distance in pixels a finger must move before the gesture's direction is decided.
     */
    private final int mTouchSlop;
    private int mLastMotionX;
    private int mLastMotionY;
    private boolean mIsBeingDragged = false;
    private boolean mEnableHorizontal = false;
    /**
     * Set by dispatchTouchEvent before ScrollView handles each event, then read by
     * onInterceptTouchEvent.
     */
    private boolean mIntercept = false;

    private CheckHandler mCheckHandler;

    public PinHeaderScrollView(Context context) {
        this(context, null);
    }

    public PinHeaderScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinHeaderScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public void setCheckHandler(CheckHandler checkHandler) {
        mCheckHandler = checkHandler;
    }

    /**
     * 如果是水平滑动,全部交给子view处理,自己不处理
     * 如果是上(pin viewpager头部, 交给子view),
     * 如果是下(如果子view滚动到了最上方,受本身滚动,如果子view没有到最上方的话不处理)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            // Each gesture starts fresh and intercepting, so ScrollView's own intercept logic sees
            // the down event.
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = (int) ev.getX();
                mLastMotionY = (int) ev.getY();
                mIsBeingDragged = false;
                mIntercept = true;
                mEnableHorizontal = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int curX = (int) ev.getX();
                final int curY = (int) ev.getY();
                final int diffX = curX - mLastMotionX;
                final int diffY = curY - mLastMotionY;

                // 首次超过 touch slop 时判断滑动方向
                if (!mIsBeingDragged) {
                    // Direction is fixed once, on the first move past the slop: with slop 16, dx 5
                    // and dy -20 is vertical, while dx 30 and dy 10 is horizontal.
                    if (Math.abs(diffX) > mTouchSlop || Math.abs(diffY) > mTouchSlop) {
                        mIsBeingDragged = true;
                        if (Math.abs(diffX) > Math.abs(diffY)) {
                            mIntercept = false;
                            mEnableHorizontal = true;
                            break; // 如果是水平移动,直接不再做处理
                        }
                    }
                }

                // 没有开启水平滑动处理
                if (mIsBeingDragged && !mEnableHorizontal) {
                    // Finger moving up: keep the events while this view can still scroll further
                    // down, then let the children scroll.
                    if (diffY < 0) { // 向上滑动,自身还能滚动时拦截,否则交给children处理
                        if (ViewCompat.canScrollVertically(this, 1))
                            mIntercept = true;
                        else
                            mIntercept = false;
                    } else { // 向下滑动
                        // Finger moving down: leave the events to the content while the handler
                        // says it can still scroll toward its top; with no handler this view
                        // always takes them.
                        if (mCheckHandler != null && mCheckHandler.contentViewHasNotReachedTopAndCanBeScrolledUp())
                            mIntercept = false;
                        else
                            mIntercept = true;
                    }
                    // Y is reset on each vertical move, so later diffY values are per event; X is
                    // set only on down.
                    mLastMotionY = curY;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (!mIntercept)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    /**
     * Supplied by the host to report whether the inner content has not yet reached its top.
     */
    public static interface CheckHandler {
        public boolean contentViewHasNotReachedTopAndCanBeScrolledUp();
    }

}
