/*
 * Draws a divider drawable after each visible child of a RecyclerView and sets matching per-item
 * offsets. In vertical mode the divider goes below each child, and in horizontal mode it goes to
 * its right. The constructor loads the drawable and computes itemOffset from two dimension
 * resources. It then routes the orientation through setOrientation, which onDraw and
 * getItemOffsets both branch on. Each method except ipc$super and rethrow$ first checks the static
 * $ipChange hook; when the hook is set, the method hands the call to it and returns without
 * running its own body.
 */
package com.taobao.tao.sku.widget.maccolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.sku.R;

/**
 * Drawable item divider decoration definition.
 *
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The field is static, so setting it changes the behaviour of every instance at once, and
     * volatile, so a value set on one thread is seen by the drawing thread.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Only these two values pass setOrientation; onDraw and getItemOffsets treat 1 as vertical and
     * anything else as horizontal.
     */
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    private Drawable mDivider;
    private int mOrientation;
    /**
     * Pixel distance that getItemOffsets, together with the divider height, pulls each non-first
     * item upward by in vertical mode.
     */
    private int itemOffset;

    public DividerItemDecoration(Context context, int orientation) {
        this.mDivider = context.getResources().getDrawable(R.drawable.divider);
        this.setOrientation(orientation);
        // Top padding plus twice the half line space, e.g. 12px and 4px give 12 + 4 * 2 = 20;
        // getDimensionPixelSize rounds, while getDimensionPixelOffset truncates.
        this.itemOffset = context.getResources().getDimensionPixelSize(R.dimen.sku_maccolor_items_top_padding) + context.getResources().getDimensionPixelOffset(R.dimen.sku_maccolor_items_half_line_space) * 2;
    }

    public void setOrientation(int orientation) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setOrientation.(I)V", new Object[]{this, new Integer(orientation)});
            return;
        }
        // Any value other than 0 or 1 throws and leaves the previous orientation in place; since
        // the constructor calls this, a bad argument fails construction.
        if(orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        } else {
            this.mOrientation = orientation;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;Landroidx/recyclerview/widget/RecyclerView;)V",
                    new Object[]{this, c, parent});
            return;
        }
        if(this.mOrientation == 1) {
            this.drawVertical(c, parent);
        } else {
            this.drawHorizontal(c, parent);
        }

    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("drawVertical.(Landroid/graphics/Canvas;Landroidx/recyclerview/widget/RecyclerView;)V",
                    new Object[]{this, c, parent});
            return;
        }
        // The divider spans the parent's width inside its horizontal padding; getChildCount counts
        // attached child views, not adapter items, so only laid-out children get a divider.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            new RecyclerView(parent.getContext());
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // A child ending at 200 with an 8px bottom margin and a 2px-high drawable gets bounds
            // from 208 to 210; the single Drawable is re-bounded before each draw.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + this.mDivider.getIntrinsicHeight();
            this.mDivider.setBounds(left, top, right, bottom);
            this.mDivider.draw(c);
        }

    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("drawHorizontal.(Landroid/graphics/Canvas;Landroidx/recyclerview/widget/RecyclerView;)V",
                    new Object[]{this, c, parent});
            return;
        }
        // Mirrors drawVertical: the divider fills the padded height and starts right of each
        // child's right margin, as wide as the drawable's intrinsic width.
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + this.mDivider.getIntrinsicWidth();
            this.mDivider.setBounds(left, top, right, bottom);
            this.mDivider.draw(c);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("getItemOffsets.(Landroid/graphics/Rect;ILandroidx/recyclerview/widget/RecyclerView;)V",
                    new Object[]{this, outRect, new Integer(itemPosition), parent});
            return;
        }
        // Vertical mode gives the first item no offset and every later item a negative top, e.g.
        // itemOffset 20 and a 2px divider give -22, pulling it up over the gap.
        if(this.mOrientation == 1) {
            if(itemPosition == 0) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, -this.itemOffset - this.mDivider.getIntrinsicHeight(), 0, 0);
            }
        } else {
            // Horizontal mode reserves the divider's width on every item's right, which is where
            // drawHorizontal paints it.
            outRect.set(0, 0, this.mDivider.getIntrinsicWidth(), 0);
        }

    }

    /**
     * The method name only feeds the message, so every call ends in an InstantReloadException
     * naming the method, its hash code and this class.
     */
    public static Object ipc$super(DividerItemDecoration decoration, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/widget/maccolor/DividerItemDecoration"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to the erased type T lets any Throwable, checked or not, leave unwrapped; the
     * declared return value is never produced and only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
