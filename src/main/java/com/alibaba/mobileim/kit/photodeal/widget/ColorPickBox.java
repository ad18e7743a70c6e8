/*
 * Builds a row of colour swatches from colour strings and sends the picked colour to its
 * listeners: a tap on a swatch sends that colour to each listener, and a listener added later is
 * told the current colour at once.
 */
package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of colour swatches; picking one tells every listener (the pen, the text tools) its colour.
 * The first colour is picked at the start.
 */
public class ColorPickBox extends LinearLayout {

    private final List<PhotoDealListeners.ColorPickListener> mListeners = new ArrayList<>();
    private int mColor = Color.WHITE;

    public ColorPickBox(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ColorPickBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void initByString(List<String> colors) {
        removeAllViews();
        // Swatches are 28 dp square with a quarter of that as margin on each side.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        for (String colorString : colors) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read.
            final int color = Color.parseColor(colorString);
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 4, size / 4, size / 4, size / 4);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(color);
                }
            });
            addView(swatch, params);
        }
        if (!colors.isEmpty()) {
            // The first colour becomes current without telling listeners already added; an empty
            // list keeps white.
            mColor = Color.parseColor(colors.get(0));
        }
    }

    public void addColorPickListener(PhotoDealListeners.ColorPickListener listener) {
        mListeners.add(listener);
        listener.onColorPick(mColor);
    }

    private void pick(int color) {
        mColor = color;
        for (PhotoDealListeners.ColorPickListener listener : mListeners) {
            listener.onColorPick(color);
        }
    }
}
