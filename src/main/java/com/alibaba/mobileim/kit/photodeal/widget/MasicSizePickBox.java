/*
 * Lays out one tappable number per mosaic size in an equal-width row and keeps the size last
 * picked. init builds the row and makes the first size current. A listener added later is told the
 * current size at once and then each pick, so one added before init, or when init got no sizes,
 * first hears 0.
 */
package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The mosaic stroke sizes to choose from; picking one tells the listeners its size. The first size
 * is picked at the start.
 */
public class MasicSizePickBox extends LinearLayout {

    private final List<PhotoDealListeners.MasicSizePickListener> mListeners = new ArrayList<>();
    private int mSize;

    public MasicSizePickBox(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MasicSizePickBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Rebuilds the row from scratch, so calling it again replaces the old items rather than
     * appending to them.
     */
    public void init(int... sizes) {
        removeAllViews();
        for (final int size : sizes) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setText(String.valueOf(size));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(size);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (sizes.length > 0) {
            mSize = sizes[0];
        }
    }

    /**
     * The same listener added twice is kept twice and told each pick twice.
     */
    public void addMasicSizePickListener(PhotoDealListeners.MasicSizePickListener listener) {
        mListeners.add(listener);
        listener.onMasicSizePick(mSize);
    }

    private void pick(int size) {
        mSize = size;
        for (PhotoDealListeners.MasicSizePickListener listener : mListeners) {
            listener.onMasicSizePick(size);
        }
    }
}
