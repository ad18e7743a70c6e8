/*
 * Draws white dots over a standard SeekBar's track at the positions given to setTicks. The ticks
 * are kept here and read on every draw, so a new call replaces them and triggers a redraw.
 */
package com.taobao.android.interactive.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A SeekBar that also marks given positions (ticks, in the same unit as max) with small dots on
 * its track.
 */
public class TickSeekBar extends SeekBar {
    private final List<Integer> mTicks = new ArrayList<>();
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TickSeekBar(Context context) {
        this(context, null);
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public TickSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTickPaint.setColor(Color.WHITE);
    }

    /**
     * The given ticks are copied, so later edits to the caller's list have no effect until
     * setTicks is called again; null just clears them.
     */
    public void setTicks(List<Integer> ticks) {
        mTicks.clear();
        if (ticks != null) {
            mTicks.addAll(ticks);
        }
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        if (max <= 0 || mTicks.isEmpty()) {
            return;
        }
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        float cy = getHeight() / 2f;
        // A 2 dp radius, converted to pixels.
        float radius = getResources().getDisplayMetrics().density * 2;
        for (Integer tick : mTicks) {
            // Null ticks and ticks outside 0..max are skipped instead of being drawn past the ends
            // of the track.
            if (tick == null || tick < 0 || tick > max) {
                continue;
            }
            // The x position is the tick's fraction of max across the padded track. With left
            // padding 20, track width 500, max 100 and tick 25, the dot is at 20 + 500 * 0.25 =
            // 145.
            canvas.drawCircle(left + width * (tick / (float) max), cy, radius, mTickPaint);
        }
    }
}
