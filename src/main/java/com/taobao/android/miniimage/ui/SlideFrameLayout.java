/*
 * Lets the content be dragged vertically out of the frame, then either finishes or undoes the
 * drag. onInterceptTouchEvent watches each gesture from its touch-down and takes it over once a
 * single-finger drag is mostly vertical, is allowed in that direction and is approved by the
 * SlideHandler. onTouchEvent then moves and scales the frame and reports each offset to the
 * handler. On release, distance and vertical speed decide between the handler's finish plus
 * closing the activity, or an animated spring-back followed by the handler's restore.
 */
package com.taobao.android.miniimage.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame that its content can be dragged out of vertically: while the SlideHandler agrees, the
 * content follows the finger (and shrinks when scaling is on); released far or fast enough, the
 * slide finishes (closing the hosting activity by default), otherwise the content springs back.
 */
public class SlideFrameLayout extends FrameLayout {

    /**
     * Callbacks for a slide: the handler decides when one may start, receives the vertical offset
     * while dragging, and hears the outcome.
     */
    public interface SlideHandler {
        /** Whether a drag by (x, y) from the touch-down point starts a slide. */
        boolean shouldSlide(float x, float y);

        void restore(float x, float y, int pointerId);

        void finish(float x, float y, int pointerId);

        void doFinishTranslation(float translationY);
    }

    /**
     * Vertical drag, in dp, past which a release finishes the slide; at density 3 that is 360 px.
     */
    private static final float FINISH_DISTANCE_DP = 120;

    private SlideHandler mSlideHandler;
    private boolean mScaleEnabled;
    private boolean mUpSlideEnabled;
    private boolean mSliding;
    private float mDownX;
    private float mDownY;
    private int mPointerId;
    private VelocityTracker mVelocityTracker;
    private final int mMinFlingVelocity;

    public SlideFrameLayout(Context context) {
        this(context, null);
    }

    public SlideFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A fling must reach eight times the system's minimum fling velocity, in pixels per
        // second, to finish a slide.
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 8;
    }

    public void setSlideHandler(SlideHandler slideHandler) {
        mSlideHandler = slideHandler;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    public void setUpSlideEnabled(boolean upSlideEnabled) {
        mUpSlideEnabled = upSlideEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so that the frame's own translation during a
                // slide does not shift the measured drag.
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mPointerId = ev.getPointerId(0);
                mSliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() > 1 || mSlideHandler == null) {
                    break;
                }
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                // Positive dy is a downward drag; upward drags count only when enabled, and the
                // drag must be more vertical than horizontal, e.g. dx 10 and dy 30 qualify.
                if ((dy > 0 || mUpSlideEnabled) && Math.abs(dy) > Math.abs(dx) && mSlideHandler.shouldSlide(dx, dy)) {
                    mSliding = true;
                    // Keeps ancestors such as a pager from taking the rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSliding) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // The tracker gets a copy placed at raw coordinates, which is then recycled, so velocity
        // is measured in screen space like the drag.
        MotionEvent rawEvent = MotionEvent.obtain(event);
        rawEvent.setLocation(event.getRawX(), event.getRawY());
        mVelocityTracker.addMovement(rawEvent);
        rawEvent.recycle();
        float dx = event.getRawX() - mDownX;
        float dy = event.getRawY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                translate(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float vx = mVelocityTracker.getXVelocity();
                float vy = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mSliding = false;
                // Only a real release can finish; a cancel always springs back. E.g. dy 400 px at
                // density 3 beats the 360 px distance and finishes even when slow.
                float finishDistance = FINISH_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && (Math.abs(dy) > finishDistance || Math.abs(vy) > mMinFlingVelocity)) {
                    if (mSlideHandler != null) {
                        mSlideHandler.finish(dx, dy, mPointerId);
                    }
                    finish(vx, vy);
                } else {
                    // Springs back over 200 ms, and the handler first hears an offset of 0 so
                    // anything tied to the drag resets.
                    animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(200).start();
                    if (mSlideHandler != null) {
                        mSlideHandler.doFinishTranslation(0);
                        mSlideHandler.restore(dx, dy, mPointerId);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void translate(float dx, float dy) {
        setTranslationX(dx);
        setTranslationY(dy);
        if (mScaleEnabled && getHeight() > 0) {
            // Shrinks with distance, floored at half size: height 1000 with dy 300 gives 0.7,
            // while dy 600 would give 0.4 and is clamped to 0.5.
            float scale = Math.max(0.5f, 1f - Math.abs(dy) / getHeight());
            setScaleX(scale);
            setScaleY(scale);
        }
        if (mSlideHandler != null) {
            mSlideHandler.doFinishTranslation(dy);
        }
    }

    /** Ends a completed slide: closes the hosting activity. */
    public void finish(float velocityX, float velocityY) {
        // Only a context that is itself an Activity is closed, with no enter animation and a
        // fade-out for the exit.
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(0, android.R.anim.fade_out);
        }
    }
}
