/*
 * Runs a vertical drag on a pop-up view. The intercept step records the down point and claims the
 * gesture once vertical movement passes a scaled touch slop and beats horizontal movement. The
 * touch step then moves the view's translationY within limits set by update. On release it picks
 * close, collapse or expand from distance and fling velocity. Callback supplies pan and scroll
 * checks and receives state changes, IAKGestureAnimation runs the chosen animation, and mState is
 * ANIMATING until that animation's end action stores the target state.
 */
package com.taobao.android.abilitykit.ability.pop.render.util;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AKVerticalGestureHandler implements IGestureHandler {
    /**
     * Set when a release would close the view but closing is blocked; it is reported once through
     * onCloseBlocked when the next animation ends, then cleared.
     */
    public boolean mCloseBlocked;
    private int mInitHeight;
    private int mMaxHeight;
    /**
     * Pixels per second, matching the 1000 units passed to computeCurrentVelocity; positive values
     * mean a downward fling.
     */
    private final float mCloseTriggerVelocity = 900;
    /**
     * Fraction of mMaxHeight: with a max height of 1000, a downward drag of 100 px or more closes
     * the view.
     */
    private final float mCloseTriggerDistance = 0.1f;
    @NonNull
    public final Callback mCallback;
    @NonNull
    private final IAKGestureAnimation mGestureAnimation;
    private VelocityTracker mVelocityTracker;
    public int mState = State.INIT;
    private boolean mIsBlockClose;
    private final float DOWN_TOUCH_Y_NONE = -1;
    /**
     * Raw screen Y captured on ACTION_DOWN; every moveY is measured from it.
     */
    private float mDownTouchY = DOWN_TOUCH_Y_NONE;
    private float mDownTouchX = -1;
    /**
     * Translation at the start of the drag, so a new drag continues from the view's current offset
     * rather than jumping back to zero.
     */
    private float mDownTranslationY = 0;
    /**
     * Set by a child's disallow request and reset on each ACTION_DOWN, so a request lasts for a
     * single gesture.
     */
    public boolean mDisAllowedByChild = false;
    public boolean mInterceptPan = false;

    public AKVerticalGestureHandler(@NonNull Callback callback, @NonNull IAKGestureAnimation gestureAnimation, boolean blockClose) {
        this.mCallback = callback;
        this.mIsBlockClose = blockClose;
        this.mGestureAnimation = gestureAnimation;
    }

    public void update(int initHeight, int maxHeight) {
        this.mState = State.INIT;
        mInitHeight = initHeight;
        mMaxHeight = maxHeight;
        mGestureAnimation.updateLimitSize(mInitHeight, mMaxHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View touchedView) {
        int action = event.getActionMasked();
        float moveY = event.getRawY() - mDownTouchY;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                setVelocityTrackerOnMove(event);
                if (mInterceptPan) {
                    // Only moves the view after onInterceptTouchEvent has claimed this gesture.
                    translationVertical(touchedView, moveY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mInterceptPan) {
                    // Velocity and distance are read here, before the tracker is recycled below.
                    handlePan(touchedView, moveY);
                    mDownTouchX = 0;
                    mDownTouchY = 0;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                    }
                    mVelocityTracker = null;
                }
                break;
            default:
                break;
        }
        return mInterceptPan;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event, @Nullable View touchedView) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownTouchY = event.getRawY();
            mDownTouchX = event.getRawX();
            // Each new gesture resets the intercept flags, so a previous drag never carries over.
            mDownTranslationY = touchedView.getTranslationY();
            mDisAllowedByChild = false;
            mInterceptPan = false;
            return false;
        }
        float moveY = event.getRawY() - mDownTouchY;
        float moveX = event.getRawX() - mDownTouchX;
        if (mDisAllowedByChild || skipTouchEvent(touchedView, moveY)) {
            return false;
        }
        float factor = 5;
        // When the view can still grow and is not expanded, the slop is 0.8x so a drag starts
        // easily; otherwise it is 5x. With a system slop of 8 px that is 6.4 px versus 40 px.
        if (mMaxHeight - mInitHeight > 0 && mState != State.EXPAND) {
            factor = 0.8f;
        }
        float touchSlop = ViewConfiguration.get(touchedView.getContext().getApplicationContext()).getScaledTouchSlop() * factor;
        // The drag must reach the slop and be more vertical than horizontal; a diagonal with equal
        // X and Y movement is not taken.
        if (Math.abs(moveY) < touchSlop || Math.abs(moveY) <= Math.abs(moveX)) {
            return false;
        }
        mInterceptPan = true;
        return true;
    }

    private boolean skipTouchEvent(@Nullable View touchedView, float moveY) {
        if (touchedView == null) {
            return true;
        }
        if (!mCallback.isPanEnabled()) {
            // pan disable
            return true;
        }
        // If the content can still scroll in this direction, the gesture is left to the content.
        if (mCallback.canContentViewScrollVertical((int) moveY)) {
            return true;
        }

        // 当前处于动画中，消费该手指，避免影响第二根手指
        if (mCallback.isAnimating() || mGestureAnimation.isAnimating()) {
            return true;
        }

        // already expanded: an upward drag is not handled
        return mState == State.EXPAND && moveY < 0;
    }

    public void requestDisallowInterceptTouchEvent(@Nullable View touchedView, boolean disallowIntercept) {
        mDisAllowedByChild = disallowIntercept;
    }

    private void setVelocityTrackerOnMove(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        mVelocityTracker.addMovement(event);
    }

    private int getLimitTranslationTop() {
        // Negative offset: an initial height of 600 and a max of 1000 give -400, letting the view
        // rise by the extra 400 px.
        return mInitHeight - mMaxHeight;
    }

    private int getLimitTranslationBottom() {
        // The view can slide down by at most its initial height.
        return mInitHeight;
    }

    private void translationVertical(@NonNull View touchedView, float moveY) {
        // Clamps the start offset plus the drag: with a start of 0, a limit of -400 and moveY of
        // -500, the translation becomes -400.
        touchedView.setTranslationY(Math.min(getLimitTranslationBottom(), Math.max(getLimitTranslationTop(), moveY + mDownTranslationY)));
    }

    private float computeYVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.computeCurrentVelocity(1000);
            return mVelocityTracker.getYVelocity();
        }
        return 0;
    }

    private void handlePan(@NonNull View touchedView, float moveY) {
        float velocityY = computeYVelocity();
        boolean velocityBigEnough = velocityY >= mCloseTriggerVelocity;
        boolean distanceFatEnough = moveY >= mMaxHeight * mCloseTriggerDistance;
        // A fast downward fling or a long enough downward drag closes the view. If closing is
        // blocked, only the flag is set and the code falls through to expand or collapse.
        if ((velocityBigEnough && moveY > 0) || distanceFatEnough) {
            if (!mIsBlockClose) {
                updateState(State.CLOSED, touchedView, velocityY);
                return;
            } else {
                mCloseBlocked = true;
            }
        }
        // An upward release expands. A short downward release keeps an expanded view expanded and
        // otherwise collapses it.
        if (moveY < 0) {
            updateState(State.EXPAND, touchedView, velocityY);
        } else {
            if (State.EXPAND == mState) {
                updateState(State.EXPAND, touchedView, velocityY);
            } else {
                updateState(State.COLLAPSE, touchedView, velocityY);
            }
        }
    }

    private void updateState(@State final int state, @NonNull final View touchedView, float velocity) {
        // Runs when the animation finishes: it notifies the callback, reports a blocked close, and
        // only then commits the target state.
        Runnable endAction = new Runnable() {
            @Override
            public void run() {
                mCallback.onStateChanged(touchedView, state);
                if (mCloseBlocked) {
                    mCallback.onCloseBlocked(touchedView);
                    mCloseBlocked = false;
                }

                // 动画执行完毕后修改状态
                mState = state;
            }
        };
        switch (state) {
            case State.CLOSED:
                mGestureAnimation.close(touchedView, velocity, endAction);
                break;
            case State.COLLAPSE:
                mGestureAnimation.collapse(touchedView, velocity, endAction);
                break;
            case State.EXPAND:
                mGestureAnimation.expand(touchedView, velocity, endAction);
                break;
            default:
                break;
        }

        // Marks the animation as started. The end action later replaces this with the target
        // state.
        mState = State.ANIMATING;
    }

    /**
     * Host hooks that decide whether a drag may start and receive the results of each animation.
     */
    public interface Callback {
        boolean canContentViewScrollVertical(int moveY);

        boolean isAnimating();

        boolean isPanEnabled();

        void onCloseBlocked(@NonNull View view);

        void onStateChanged(@NonNull View view, @State int state);
    }

    /**
     * Source-only int constants for the sheet states; ANIMATING marks the gap between starting an
     * animation and its end action.
     */
    @IntDef({State.INIT, State.EXPAND, State.COLLAPSE, State.CLOSED, State.ANIMATING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int INIT = 0;
        int EXPAND = 1;
        int COLLAPSE = 2;
        int CLOSED = 3;
        int ANIMATING = 4;
    }
}
