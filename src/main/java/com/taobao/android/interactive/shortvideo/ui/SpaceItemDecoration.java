/*
 * Inserts a fixed gap between consecutive RecyclerView items by giving every item except the one
 * at adapter position 0 an offset on its leading edge: top for vertical lists, left for horizontal
 * ones.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;
    private int mOrientation;
 
    public SpaceItemDecoration(int space, int orientation) {
        this.mSpace = space;
        this.mOrientation = orientation;
    }
 
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Skipping position 0 puts the gap only between items, so the list does not start with a
        // blank strip.
        if(parent.getChildAdapterPosition(view) != 0){
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                outRect.top = mSpace;
            } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                outRect.left = mSpace;
            }
        }
    }
}
