/*
 * Gives a RecyclerView grid equal gaps. getItemOffsets finds each cell's column from its adapter
 * position and splits the space between the cell's left and right sides so that every column gives
 * up the same width. With includeEdge, the first row gets a top gap and every row gets a bottom
 * gap; without it, every row but the first gets a top gap.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification.c3;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid with spanCount columns: space pixels between neighbours,
 * and also around the outer edge when includeEdge is true.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;
    private final boolean includeEdge;

    public SpacesItemDecoration(int space, int spanCount, boolean includeEdge) {
        this.space = space;
        // The column count is at least one, so the modulo and the divisions below never divide by
        // zero.
        this.spanCount = Math.max(1, spanCount);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A negative adapter position (RecyclerView's NO_POSITION) gets no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // Example with space 30 and 3 columns: left/right come out as 30/10, 20/20 and 10/30,
            // so each cell gives up 40 and each inner gap is 10+20=30.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            // Example with space 30 and 3 columns: left/right come out as 0/20, 10/10 and 20/0, so
            // the outer edges stay flush and each inner gap is 30.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }
}
