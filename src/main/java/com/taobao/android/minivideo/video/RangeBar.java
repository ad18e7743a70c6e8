/*
 * Keeps two boundary indexes, from 0 to TICK_COUNT, over a strip split into TICK_COUNT equal
 * slots. A touch-down picks the nearer thumb, and moves snap it to the closest boundary while
 * keeping at least one slot and at most mMaxDuration slots between the thumbs. The listener hears
 * the indexes only on release. onDraw shades outside the selection and frames it.
 */
package com.taobao.android.minivideo.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The selection frame over the thumbnail strip: a left and a right thumb on a scale of
 * tickCount slots (one per thumbnail); dragging either reports the new indexes. The selection is
 * kept no longer than maxDuration slots.
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    /**
     * Fixed at 15 slots; the initial selection spans all of them.
     */
    private static final int TICK_COUNT = 15;

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private OnRangeBarChangeListener mListener;
    private int mLeftIndex = 0;
    private int mRightIndex = TICK_COUNT;
    private int mMaxDuration;
    private boolean mDraggingLeft;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setColor(0xFFFF5000);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        mShadePaint.setColor(Color.argb(0x99, 0, 0, 0));
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
        // A new limit shortens an oversized selection from the right.
        if (mMaxDuration > 0 && mRightIndex - mLeftIndex > mMaxDuration) {
            mRightIndex = mLeftIndex + mMaxDuration;
        }
        invalidate();
    }

    private float slotWidth() {
        return getWidth() / (float) TICK_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = mLeftIndex * slotWidth();
        float right = mRightIndex * slotWidth();
        canvas.drawRect(0, 0, left, getHeight(), mShadePaint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), mShadePaint);
        float half = mFramePaint.getStrokeWidth() / 2;
        // Inset by half the stroke width so the frame stays inside the selection.
        canvas.drawRect(left + half, half, right - half, getHeight() - half, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the slot width would be 0, so touches are ignored.
        if (getWidth() == 0) {
            return false;
        }
        // Rounds to the nearest boundary: a width of 750 gives 50 px slots, so x 124 maps to 2.
        int index = Math.round(event.getX() / slotWidth());
        index = Math.max(0, Math.min(TICK_COUNT, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the left thumb.
                mDraggingLeft = Math.abs(index - mLeftIndex) <= Math.abs(index - mRightIndex);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(index);
                return true;
            case MotionEvent.ACTION_UP:
                move(index);
                // Only ACTION_UP reports, so listeners see the final selection, not every move.
                if (mListener != null) {
                    mListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
                }
                return true;
            default:
                return true;
        }
    }

    private void move(int index) {
        if (mDraggingLeft) {
            // The left thumb stays at least one slot left of the right one; past the limit it
            // drags the right thumb along.
            mLeftIndex = Math.min(index, mRightIndex - 1);
            if (mMaxDuration > 0 && mRightIndex - mLeftIndex > mMaxDuration) {
                mRightIndex = mLeftIndex + mMaxDuration;
            }
        } else {
            // Mirrors the left case: the right thumb pulls the left one along when the span
            // exceeds the limit.
            mRightIndex = Math.max(index, mLeftIndex + 1);
            if (mMaxDuration > 0 && mRightIndex - mLeftIndex > mMaxDuration) {
                mLeftIndex = mRightIndex - mMaxDuration;
            }
        }
        invalidate();
    }
}
