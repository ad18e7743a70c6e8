/*
 * Reserves room after each grid cell in getItemOffsets and paints the theme divider into that room
 * in onDraw. Both methods use the same rules. A cell is in the last column when position + 1 is a
 * multiple of the span count. It is in the last row when isLastRow says so for the adapter's item
 * count. The span count comes from a GridLayoutManager or StaggeredGridLayoutManager, and any
 * other layout manager counts as one column. When the theme has no divider, neither method does
 * anything.
 */
package com.taobao.sns.views.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Draws the theme's list divider (android:listDivider) between the cells of a grid: below every
 * row but the last and right of every column but the last.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        int spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            boolean lastRow = isLastRow(position, spanCount, itemCount);
            boolean lastColumn = (position + 1) % spanCount == 0;
            // the line below the cell
            int left = child.getLeft() - params.leftMargin;
            // The horizontal line runs one divider width past the cell's right edge, so it also
            // fills the corner where it meets this cell's vertical line.
            int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
            int top = child.getBottom() + params.bottomMargin;
            if (!lastRow) {
                mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
                mDivider.draw(c);
            }
            // the line right of the cell
            top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            left = child.getRight() + params.rightMargin;
            if (!lastColumn) {
                mDivider.setBounds(left, top, left + mDivider.getIntrinsicWidth(), bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        boolean lastRow = isLastRow(position, spanCount, childCount);
        boolean lastColumn = (position + 1) % spanCount == 0;
        // Room is only added to the right and below; with 3 spans, position 2 is in the last
        // column and gets no right offset.
        outRect.set(0, 0, lastColumn ? 0 : mDivider.getIntrinsicWidth(), lastRow ? 0 : mDivider.getIntrinsicHeight());
    }

    /** The last row holds the last itemCount % spanCount items, or a whole row when they divide evenly. */
    private static boolean isLastRow(int position, int spanCount, int itemCount) {
        // With 10 items and 3 spans, 10 % 3 = 1, so only position 9 is in the last row; with 9
        // items it is positions 6 to 8. An empty adapter gives a negative bound, so every position
        // counts as last.
        return position >= itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // With one span, (position + 1) % 1 is always 0, so every cell is in the last column and
        // only horizontal dividers are drawn.
        return 1;
    }
}
