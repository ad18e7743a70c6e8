/*
 * Draws a fixed skeleton of eight list rows while content loads: the constructor sets a light
 * fill, a white background and turns drawing on, and onDraw paints each row as a round avatar and
 * two text bars, all sized by screen density.
 */
package com.taobao.message.chat.component.category.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

/**
 * The skeleton the message-center list shows while its first data loads: grey blocks where the
 * avatars and text lines of a few rows will be.
 */
public class ShimmerLoadingLayout extends FrameLayout {

    private static final int ROWS = 8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public ShimmerLoadingLayout(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.parseColor("#FFEEEEEE"));
        setBackgroundColor(Color.WHITE);
        // A FrameLayout skips onDraw by default, so without this the blocks would never be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = 72 * mDensity;
        float padding = 12 * mDensity;
        float avatar = 48 * mDensity;
        for (int i = 0; i < ROWS; i++) {
            // Centres the avatar in its row. At density 2 a row is 144px and the avatar 96px, so
            // row 1 starts at 144 + 24 = 168.
            float top = i * rowHeight + (rowHeight - avatar) / 2;
            canvas.drawOval(padding, top, padding + avatar, top + avatar, mPaint);
            float left = padding * 2 + avatar;
            canvas.drawRect(left, top + 4 * mDensity, getWidth() * 0.5f, top + 18 * mDensity, mPaint);
            canvas.drawRect(left, top + 28 * mDensity, getWidth() - padding, top + 40 * mDensity, mPaint);
        }
    }
}
