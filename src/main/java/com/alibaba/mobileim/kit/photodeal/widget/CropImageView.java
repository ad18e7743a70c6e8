/*
 * Draws a movable crop frame over the picture and shades the area outside it. setRatioCropRect
 * sets the bounds and the frame, and ActionImageView resets them through onCrop after a crop and
 * directly after a turn. Touches near the frame's edges drag them inside those bounds. The first
 * drag marks the crop active and tells the listener once, until unActive clears the mark.
 */
package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame over the picture: it starts as the picture's whole area; dragging an edge or a
 * corner moves it and makes the crop active (the send button then crops). It stays inside the
 * picture and keeps a minimum size.
 */
public class CropImageView extends View implements PhotoDealListeners.CropActionListener {

    public interface CropActiveListener {
        void onCropActive();
    }

    /**
     * Smallest frame width and height in view pixels; a drag stops at this size.
     */
    private static final float MIN_SIZE = 60;

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private final RectF mBounds = new RectF();
    private final RectF mCropRect = new RectF();
    private CropActiveListener mCropActiveListener;
    private boolean mActived;
    /**
     * Bit set of the edges being dragged: 1 left, 2 right, 4 top, 8 bottom.
     */
    private int mDragEdges;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(3);
        // Translucent black for the area outside the frame.
        mShadePaint.setColor(0x99000000);
    }

    public void setmCropActiveListener(CropActiveListener listener) {
        mCropActiveListener = listener;
    }

    /**
     * Sets the picture's area; the frame covers it whole. A positive ratio (width / height) fits the
     * frame to that ratio, a negative one leaves it free.
     */
    public void setRatioCropRect(RectF bounds, float ratio) {
        mBounds.set(bounds);
        mCropRect.set(bounds);
        if (ratio > 0) {
            float width = bounds.width();
            // Example: 400 x 300 bounds with ratio 1 give a height of 400, too tall, so the frame
            // becomes 300 x 300, centred.
            float height = width / ratio;
            if (height > bounds.height()) {
                height = bounds.height();
                width = height * ratio;
            }
            mCropRect.set(bounds.centerX() - width / 2, bounds.centerY() - height / 2,
                    bounds.centerX() + width / 2, bounds.centerY() + height / 2);
        }
        invalidate();
    }

    public RectF getCropRect() {
        return new RectF(mCropRect);
    }

    public boolean isActived() {
        return mActived;
    }

    public void unActive() {
        mActived = false;
    }

    @Override
    public void onCrop(RectF displayRect) {
        setRatioCropRect(displayRect, -1.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragEdges = edgesNear(x, y);
                mLastX = x;
                mLastY = y;
                // A touch away from every edge is not taken, so no drag follows from it.
                return mDragEdges != 0;
            case MotionEvent.ACTION_MOVE:
                moveEdges(x - mLastX, y - mLastY);
                mLastX = x;
                mLastY = y;
                // Only the first move after activation tells the listener.
                if (!mActived) {
                    mActived = true;
                    if (mCropActiveListener != null) {
                        mCropActiveListener.onCropActive();
                    }
                }
                invalidate();
                return true;
            default:
                mDragEdges = 0;
                return true;
        }
    }

    private int edgesNear(float x, float y) {
        float touch = 48;
        int edges = 0;
        // A touch within 48 px of an edge grabs it; when the frame is under 96 px wide both sides
        // can be in reach and left wins, as top wins over bottom.
        if (Math.abs(x - mCropRect.left) < touch) {
            edges |= 1;
        } else if (Math.abs(x - mCropRect.right) < touch) {
            edges |= 2;
        }
        if (Math.abs(y - mCropRect.top) < touch) {
            edges |= 4;
        } else if (Math.abs(y - mCropRect.bottom) < touch) {
            edges |= 8;
        }
        return edges;
    }

    private void moveEdges(float dx, float dy) {
        if ((mDragEdges & 1) != 0) {
            // Each edge follows the drag but stops MIN_SIZE from its opposite edge and at the
            // bounds: left 100, right 300, bounds from 50, dx -150 gives min(-50, 240) = -50, then
            // max(50, -50) = 50.
            mCropRect.left = Math.max(mBounds.left, Math.min(mCropRect.left + dx, mCropRect.right - MIN_SIZE));
        }
        if ((mDragEdges & 2) != 0) {
            mCropRect.right = Math.min(mBounds.right, Math.max(mCropRect.right + dx, mCropRect.left + MIN_SIZE));
        }
        if ((mDragEdges & 4) != 0) {
            mCropRect.top = Math.max(mBounds.top, Math.min(mCropRect.top + dy, mCropRect.bottom - MIN_SIZE));
        }
        if ((mDragEdges & 8) != 0) {
            mCropRect.bottom = Math.min(mBounds.bottom, Math.max(mCropRect.bottom + dy, mCropRect.top + MIN_SIZE));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Four bands shade the view outside the frame: full-width bands above and below, then the
        // two sides between them, so no area is shaded twice.
        canvas.drawRect(0, 0, getWidth(), mCropRect.top, mShadePaint);
        canvas.drawRect(0, mCropRect.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, getWidth(), mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect, mFramePaint);
    }
}
