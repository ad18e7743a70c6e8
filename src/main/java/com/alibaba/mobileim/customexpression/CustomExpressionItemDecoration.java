package com.alibaba.mobileim.customexpression;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;

/**
 * Draws grid divider lines behind a RecyclerView's visible items, taking the column count from the
 * first child's width. Each item gets a right and a bottom line, except items in the last column,
 * which get only a bottom line.
 */
public class CustomExpressionItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        View child = parent.getChildAt(0);
        if (child == null) {
            return;
        }
        int parentWidth = parent.getWidth();
        // Integer division: a 1080-pixel-wide list with 270-pixel children gives 4 columns.
        int row_size = parentWidth / child.getWidth();

        final int childCount = parent.getChildCount();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(parent.getContext().getResources().getColor(R.color.jo));
        // i is advanced inside the loop, so it is the 1-based position of childItem below
        for (int i = 0; i < childCount; ) {
            View childItem = parent.getChildAt(i);
            i++;
            // With 4 columns, positions 4, 8 and 12 fall in the last column.
            if (i % row_size == 0) {
                //最后一列
                c.drawLine(childItem.getLeft(), childItem.getBottom(), childItem.getRight(), childItem.getBottom(), paint);
            } else if (i > childCount - childCount % row_size) {
                c.drawLine(childItem.getRight(), childItem.getTop(), childItem.getRight(), childItem.getBottom(), paint);
                c.drawLine(childItem.getLeft(), childItem.getBottom(), childItem.getRight(), childItem.getBottom(), paint);
            } else {
                c.drawLine(childItem.getRight(), childItem.getTop(), childItem.getRight(), childItem.getBottom(), paint);
                c.drawLine(childItem.getLeft(), childItem.getBottom(), childItem.getRight(), childItem.getBottom(), paint);
            }

        }

        super.onDraw(c, parent, state);
    }


}
