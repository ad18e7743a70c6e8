/*
 * Draws thin grid lines between the items of a RecyclerView laid out as a grid of equal-width
 * cells. The column count is found by dividing the parent width by the first attached child's
 * width, and each attached child then gets a right edge, a bottom edge or both, depending on where
 * it falls in that grid. RecyclerView runs onDraw before drawing its item views, so the lines sit
 * underneath them.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class CustomExpressionItemDecoration extends RecyclerView.ItemDecoration {

    public static transient volatile IpChange $ipChange;

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // When the static $ipChange hook is set, the call and its arguments are forwarded to it
        // and the drawing below is skipped.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$State;)V", new Object[]{this, c, parent, state});
            return;
        }

        View firstChildView = parent.getChildAt(0);
        if (firstChildView == null)
            return;
        // For example, a 1080px parent with 270px children gives 4 columns; the index i below
        // counts attached children, not adapter positions.
        int spanCount = parent.getWidth() / firstChildView.getWidth();

        int count = parent.getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(parent.getContext().getResources().getColor(R.color.ik));

        for (int i = 0; i < count; i++) {
            View childView = parent.getChildAt(i);
            // With 4 columns, the children at i = 3, 7 and 11 close a row and get only a bottom
            // line, so no vertical line is drawn at the right edge of the grid. In a trailing
            // partial row, such as i = 8 and 9 of 10 children, each child gets a right edge and a
            // bottom edge.
            if ((i + 1) % spanCount == 0) {
                // 每一行的最后一个画底部
                c.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(),
                        paint);
            } else if ((i + 1) > count - count % spanCount) {
                // 最后一行
                c.drawLine(childView.getRight(), childView.getTop(), childView.getRight(), childView.getBottom(),
                        paint);
                c.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(),
                        paint);
            } else {
                c.drawLine(childView.getRight(), childView.getTop(), childView.getRight(), childView.getBottom(),
                        paint);
                c.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(),
                        paint);
            }
        }

        super.onDraw(c, parent, state);
    }
}
