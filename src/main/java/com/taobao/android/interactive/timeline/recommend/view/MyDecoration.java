/*
 * RecyclerView item decoration that draws a divider after every attached child and reserves
 * matching space for it. The orientation chosen at construction selects both the draw path and the
 * offset: a vertical list gets a horizontal line below each item, as tall as the theme's list
 * divider, and a horizontal list gets a 10dp-wide vertical strip to the right of each item. The
 * same theme drawable is stretched over each computed rectangle.
 */
package com.taobao.android.interactive.timeline.recommend.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.avplayer.utils.DWViewUtil;

public class MyDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    /**
     * Theme attribute read once in the constructor to obtain the default divider drawable.
     */
    public static final int[] ATRRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;//分割线
    private int mOrientation;//方向
    private Context mContext;

    public MyDecoration(Context context, int orientation) {
        this.mContext = context;
        //通过样式获取默认的分割线
        TypedArray typedArray = context.obtainStyledAttributes(ATRRS);
        // The TypedArray is recycled right after reading, so the drawable reference is all that is
        // kept.
        mDivider = typedArray.getDrawable(0);
        typedArray.recycle();
        //设置方向
        setOrientation(orientation);
    }

    /**
     * 设置方向
     */
    public void setOrientation(int orientation) {
        // Only the two list constants are accepted; anything else throws, so mOrientation always
        // holds one of them.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST)
            throw new IllegalArgumentException("invalid orientation");
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A horizontal list lays items side by side, so its separators are vertical lines, and the
        // reverse holds for a vertical list.
        if (mOrientation == HORIZONTAL_LIST)
            drawVerticalLine(c, parent, state);
        else
            drawHorizontalLine(c, parent, state);
    }

    /**
     * 画横线
     */
    public void drawHorizontalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin and spans the parent's padded
            // width, filling the bottom offset set in getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;//计算分割线的top和bottom
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * 画竖线
     */
    public void drawVerticalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        // Only currently attached children are visited, so a divider is drawn after the last
        // visible item too.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            // The strip width is fixed at 10dp instead of the drawable's intrinsic size, matching
            // the right offset reserved in getItemOffsets.
            final int right = left + DWViewUtil.dip2px(mContext, 10);
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * 设置偏移量
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved on the bottom or right of every item, including the last one.
        if (mOrientation == VERTICAL_LIST)
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        else
            outRect.set(0, 0, DWViewUtil.dip2px(mContext, 10), 0);
    }
}
