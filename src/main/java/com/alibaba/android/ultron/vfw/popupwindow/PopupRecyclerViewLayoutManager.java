package com.alibaba.android.ultron.vfw.popupwindow;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The list layout of a popup, whose scrolling can be turned off (when the popup's list fits, or while it moves).
 */
public class PopupRecyclerViewLayoutManager extends LinearLayoutManager {
    private boolean mScrollEnabled = true;

    public PopupRecyclerViewLayoutManager(Context context) {
        super(context);
    }

    public PopupRecyclerViewLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollEnabled && super.canScrollVertically();
    }
}
