/*
 * Builds the starting like-bubble pictures: one round dot per colour in DEFAULT_COLORS, each sized
 * for the screen density, handed to the inherited setDrawables when the view is built.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * The like bubbles of the live room. Until a skin brings its own pictures the bubbles are round
 * dots in the room's like colours.
 */
public class FavorLayout extends com.taobao.taolive.uikit.favor.FavorLayout {
    /**
     * One dot is made per entry, in this order, so adding a colour adds a bubble picture.
     */
    private static final int[] DEFAULT_COLORS = {0xFFFF5000, 0xFFFF2E63, 0xFFFFB400, 0xFF52C41A, 0xFF1890FF};

    public FavorLayout(Context context) {
        this(context, null);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDefaultDrawables();
    }

    public void setDefaultDrawables() {
        // 28 dp in pixels, cut down to an int; at density 3.0 each dot is 84 by 84.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        ArrayList<Drawable> drawables = new ArrayList<>();
        for (int color : DEFAULT_COLORS) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(color);
            dot.setSize(size, size);
            drawables.add(dot);
        }
        setDrawables(drawables);
    }
}
