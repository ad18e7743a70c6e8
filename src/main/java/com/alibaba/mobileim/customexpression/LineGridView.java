package com.alibaba.mobileim.customexpression;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.mobileim.expressionpkg.expressionpkgdetail.PreviewGridView;
import com.taobao.etao.R;

/**
 * Grid view that draws divider lines over its children after they are drawn: each cell gets a
 * right and a bottom line, and last-column cells get only a bottom line. When the last row is not
 * full, extra vertical lines are drawn to the right of the empty cells so the partial row still
 * looks ruled. The scroll, preview and measure overrides only call the parent.
 */
public class LineGridView extends PreviewGridView {

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void enableScroll(boolean isLock) {
        super.enableScroll(isLock);
    };

    @Override
    public void enablePreview(boolean enablePreview) {
       super.enablePreview(enablePreview);
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the lines land on top of them.
        super.dispatchDraw(canvas);
        View child = getChildAt(0);
        // A zero-width first child would make the column division below divide by zero.
        if (child == null || child.getWidth() == 0) {
            return;
        }
        int parentWidth = getWidth();
        int row_size = parentWidth / child.getWidth();

        final int childCount = getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.jo));
        // i is advanced inside the loop, so it is the 1-based position of childItem below
        for (int i = 0; i < childCount; ) {
            View childItem = getChildAt(i);
            i++;
            if (i % row_size == 0) {
                //最后一列
                canvas.drawLine(childItem.getLeft(), childItem.getBottom(), childItem.getRight(), childItem.getBottom(), paint);
            } else {
                canvas.drawLine(childItem.getRight(), childItem.getTop(), childItem.getRight(), childItem.getBottom(), paint);
                canvas.drawLine(childItem.getLeft(), childItem.getBottom(), childItem.getRight(), childItem.getBottom(), paint);
            }

        }

        // This is the number of cells in the partial last row: 10 children in 4 columns leaves 2,
        // so 2 more lines are drawn.
        int left = childCount % row_size;
        //画布满的情况下，不需要补充画线
        if (left != 0) {
            int colorSize = row_size - left;
            for (int i=0;i<colorSize;i++){
                View childItem = getChildAt(childCount - 1);
                // Lines are spaced one cell width apart, starting at the last child's right edge:
                // if that edge is at x=540 and cells are 270 pixels wide, lines fall at 540 and
                // 810.
                canvas.drawLine(childItem.getRight()+ i * childItem.getWidth(), childItem.getTop(),
                        childItem.getRight() + i * childItem.getWidth(),
                        childItem.getBottom(), paint);
            }
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
