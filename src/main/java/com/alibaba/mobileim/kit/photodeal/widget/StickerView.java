/*
 * Keeps text stickers over the picture in one list that is both drawn and hit-tested. A tap that
 * does not land on a sticker records the spot and asks the begin-add listener for a text. The text
 * that comes back through onStopAddText becomes a sticker at that spot. Dragging moves the topmost
 * sticker under the finger. clearState hands the stickers to the texts-control listener and
 * empties the list, and a crop drops them.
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

import com.alibaba.mobileim.kit.photodeal.ActionImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The text stickers being placed on the picture: a tap on the picture asks for a new text at that
 * spot, a sticker can be dragged, and leaving the text tool hands the stickers to the picture, which
 * draws them in as an undoable step.
 */
public class StickerView extends View implements PhotoDealListeners.BackTextActionListener,
        PhotoDealListeners.CropActionListener, PhotoDealListeners.TextActionCacheQuery,
        PhotoDealListeners.StopAddTextListener, PhotoDealListeners.ColorPickListener {

    /**
     * List order is drawing order, so the last sticker is on top and is the one stickerAt finds
     * first.
     */
    private final List<PhotoDealListeners.TextSticker> mStickers = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PhotoDealListeners.TextsControlListener mTextsControlListener;
    private PhotoDealListeners.CurrentRotateRectQuery mCurrentRotateRectQuery;
    private PhotoDealListeners.BeginAddTextListener mBeginAddTextListener;
    private int mColor = Color.WHITE;
    /**
     * The tap spot waiting for its text; onStopAddText places the new sticker here.
     */
    private float mPendingX;
    private float mPendingY;
    private PhotoDealListeners.TextSticker mDragging;
    private float mLastX;
    private float mLastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 24 scaled pixels. Every new sticker takes the paint's current size and so they
        // all share it, which means stickerAt and onDraw resetting the paint leave this value in
        // place.
        mTextPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setmTextsControlListener(PhotoDealListeners.TextsControlListener listener) {
        mTextsControlListener = listener;
    }

    public void setmCurrentRotateRectQuery(PhotoDealListeners.CurrentRotateRectQuery query) {
        mCurrentRotateRectQuery = query;
    }

    public void setmBeginAddTextListener(PhotoDealListeners.BeginAddTextListener listener) {
        mBeginAddTextListener = listener;
    }

    /** Hands the placed stickers to the picture and starts empty. */
    public void clearState(ActionImageView actionImageView) {
        if (!mStickers.isEmpty()) {
            // The copy goes to the listener, so clearing the field list afterwards does not empty
            // what it was given.
            List<PhotoDealListeners.TextSticker> stickers = new ArrayList<>(mStickers);
            mStickers.clear();
            if (mTextsControlListener != null) {
                mTextsControlListener.onTextsCommit(stickers);
            }
        }
        invalidate();
    }

    @Override
    public List<PhotoDealListeners.TextSticker> getTextCache() {
        return new ArrayList<>(mStickers);
    }

    @Override
    public void onBackText() {
        invalidate();
    }

    @Override
    public void onCrop(RectF displayRect) {
        // Drops the stickers without passing them to the texts-control listener.
        mStickers.clear();
        invalidate();
    }

    @Override
    public void onStopAddText(String text, int color) {
        PhotoDealListeners.TextSticker sticker = new PhotoDealListeners.TextSticker();
        sticker.text = text;
        sticker.color = color;
        sticker.x = mPendingX;
        sticker.y = mPendingY;
        sticker.textSize = mTextPaint.getTextSize();
        mStickers.add(sticker);
        invalidate();
    }

    @Override
    public void onColorPick(int color) {
        // Only the colour offered for the next new text changes; placed stickers keep theirs.
        mColor = color;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = stickerAt(x, y);
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging != null) {
                    // Moves by the change since the last event, e.g. going from (50,80) to (55,90)
                    // shifts the sticker by (5,10).
                    mDragging.x += x - mLastX;
                    mDragging.y += y - mLastY;
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                RectF area = mCurrentRotateRectQuery != null ? mCurrentRotateRectQuery.getRealCurrentRotateRectF() : null;
                // Any down and up that did not start on a sticker asks for text, even if the
                // finger moved. With no area query set, every spot qualifies.
                if (mDragging == null && (area == null || area.contains(x, y)) && mBeginAddTextListener != null) {
                    mPendingX = x;
                    mPendingY = y;
                    mBeginAddTextListener.onBeginAddText("", mColor);
                }
                mDragging = null;
                return true;
            default:
                // Cancel and other actions end a drag without opening text entry.
                mDragging = null;
                return true;
        }
    }

    private PhotoDealListeners.TextSticker stickerAt(float x, float y) {
        // The hit box runs up from the baseline by the text size. A sticker at (100,200) with size
        // 60 and width 150 is hit for 100<=x<=250 and 140<=y<=200.
        for (int i = mStickers.size() - 1; i >= 0; i--) {
            PhotoDealListeners.TextSticker sticker = mStickers.get(i);
            mTextPaint.setTextSize(sticker.textSize);
            float width = mTextPaint.measureText(sticker.text);
            if (x >= sticker.x && x <= sticker.x + width && y <= sticker.y && y >= sticker.y - sticker.textSize) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PhotoDealListeners.TextSticker sticker : mStickers) {
            mTextPaint.setColor(sticker.color);
            mTextPaint.setTextSize(sticker.textSize);
            canvas.drawText(sticker.text, sticker.x, sticker.y, mTextPaint);
        }
    }
}
