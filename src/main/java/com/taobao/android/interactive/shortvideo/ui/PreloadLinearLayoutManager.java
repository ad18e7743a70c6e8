/*
 * Linear RecyclerView layout manager that lays out an extra 300 pixels beyond the visible area, so
 * items just off screen are bound before they scroll in.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PreloadLinearLayoutManager extends LinearLayoutManager{

    public PreloadLinearLayoutManager(Context context) {
        super(context);
    }

    public PreloadLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public PreloadLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Fixed value, whatever the scroll state or orientation; the constructors only pass
        // through to LinearLayoutManager.
        return 300;
    }
}
