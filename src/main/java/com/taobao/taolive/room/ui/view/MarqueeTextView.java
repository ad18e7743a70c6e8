/*
 * Scrolls a single-line text with a linear Scroller from just off the right of the visible width
 * to just past the text's end. Each round is started again from computeScroll until the marquee
 * repeat limit is reached, and only then is the listener called. startScroll() must come first;
 * stopScroll() halts the motion and puts the text back at scroll position 0.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A one-line text that scrolls from the right edge of its parent to past its own end, as many
 * times as the marquee repeat limit says, and then tells its listener.
 */
public class MarqueeTextView extends TextView {
    /**
     * Scrolling speed in pixels per second.
     */
    private static final int SPEED = 80;

    private final Scroller mScroller;
    private int mParentWidth;
    private int mRounds;
    private boolean mScrolling;
    private OnMarqueeCompleteListener mListener;

    public interface OnMarqueeCompleteListener {
        void onMarqueeComplete();
    }

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine(true);
        setHorizontallyScrolling(true);
        mScroller = new Scroller(context, new LinearInterpolator());
        setScroller(mScroller);
    }

    public void setParentWidth(int parentWidth) {
        mParentWidth = parentWidth;
    }

    private int textWidth() {
        return (int) getPaint().measureText(getText().toString());
    }

    private int visibleWidth() {
        // Uses the width given by setParentWidth when it is positive, else the view's own width.
        return mParentWidth > 0 ? mParentWidth : getWidth();
    }

    /**
     * True when the text is wider than the room it has.
     */
    public boolean outOfBounds() {
        return textWidth() > visibleWidth() - getPaddingLeft() - getPaddingRight();
    }

    public void setOnMarqueeCompleteListener(OnMarqueeCompleteListener listener) {
        mListener = listener;
    }

    public void startScroll() {
        mRounds = 0;
        mScrolling = true;
        scrollRound();
    }

    private void scrollRound() {
        // A negative scroll x draws the text shifted right, so the round begins with the text a
        // whole visible width to the right.
        int start = -visibleWidth();
        int distance = textWidth() + visibleWidth();
        // Duration in ms is distance * 1000 / SPEED: text 400 px wide in a 400 px width makes an
        // 800 px trip of 10000 ms; it is at least 1 ms when there is nothing to travel.
        mScroller.startScroll(start, 0, distance, 0, Math.max(1, distance * 1000 / SPEED));
        invalidate();
    }

    public void stopScroll() {
        mScrolling = false;
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The superclass moves the view along the scroller; once a round is over it is counted
        // here, and only while mScrolling is set.
        if (mScrolling && mScroller.isFinished()) {
            mRounds++;
            int limit = getMarqueeRepeatLimit();
            // A negative limit repeats forever, and a limit of 0 still counts as one round.
            if (limit >= 0 && mRounds >= Math.max(1, limit)) {
                mScrolling = false;
                if (mListener != null) {
                    mListener.onMarqueeComplete();
                }
            } else {
                scrollRound();
            }
        }
    }
}
