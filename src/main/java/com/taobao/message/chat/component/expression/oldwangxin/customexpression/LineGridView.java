/*
 * Draws grid lines over the children of a PreviewGridView after the children themselves are drawn.
 * The column count is found from the first child's width, and each cell gets right and bottom
 * edges, except the last cell of a row, which gets only a bottom edge. The empty cells left in a
 * short last row get extra vertical lines so the grid still looks complete. enableScroll,
 * enablePreview and onMeasure add nothing beyond the hook check and call straight through to
 * PreviewGridView.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail.PreviewGridView;

public class LineGridView extends PreviewGridView {

    public static transient volatile IpChange $ipChange;

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context) {
        super(context);
    }

    @Override
    public void enableScroll(boolean scrollEnabled) {
        // When the static $ipChange hook is set, the call is forwarded to it and the body is
        // skipped; every method here does the same.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enableScroll.(Z)V", new Object[]{this, new Boolean(scrollEnabled)});
            return;
        }

        super.enableScroll(scrollEnabled);
    }

    @Override
    public void enablePreview(boolean isEnabled) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enablePreview.(Z)V", new Object[]{this, new Boolean(isEnabled)});
            return;
        }

        super.enablePreview(isEnabled);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }

        // Children are drawn first, so the lines land on top of them.
        super.dispatchDraw(canvas);

        View firstView = getChildAt(0);
        // With no children, or before layout gives the first child a width, nothing is drawn; this
        // also keeps the division below from dividing by zero.
        if (firstView == null || firstView.getWidth() == 0) {
            return;
        }
        // For example, a 1000px grid with 250px children gives 4 columns.
        int spanCount = getWidth() / firstView.getWidth();//列数
        int itemCount = getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.ik));

        for (int i = 0; i < itemCount; i++) {
            View childView = getChildAt(i);
            // With 4 columns, the children at i = 3, 7 and 11 close a row and get only a bottom
            // line; every other child gets a right line and a bottom line.
            if ((i + 1) % spanCount == 0) {
                // 每一行的最后一个画底部
                canvas.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(),
                        paint);
            } else {
                canvas.drawLine(childView.getRight(), childView.getTop(), childView.getRight(), childView.getBottom(),
                        paint);
                canvas.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(),
                        paint);

            }
        }

        // 绘制最后一行不足一栏的竖线
        int remaindCount = itemCount % spanCount;
        if (remaindCount == 0) {
            return;
        }
        // 计算还需要绘制的竖线个数
        int lineCount = spanCount - remaindCount;
        for (int i = 0; i < lineCount; i++) {
            View lastView = getChildAt(itemCount - 1);
            // 从最后一个子View的右侧起依次绘制
            int startX = lastView.getRight() + (lastView.getWidth() * i);
            // Each line runs from the last child's top to its bottom, so it matches the height of
            // that row.
            canvas.drawLine(startX, lastView.getTop(), startX, lastView.getBottom(), paint);

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }

        // Measurement is left entirely to PreviewGridView.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
