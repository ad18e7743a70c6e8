/*
 * Spaces the items of a staggered grid. A full-span item gets the outer left and right gaps. Other
 * items get only a left offset, chosen from their span index, the parent width, the column count
 * and the gaps. Views without staggered-grid layout params, and a column count of 0 or less, get
 * no offsets.
 */
package com.taobao.android.dinamicx.widget.recycler;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static transient volatile IpChange $ipChange;
    /**
     * Must be positive for per-column offsets; it is used as a divisor.
     */
    private int columnCount;
    private int columnGap;
    private int leftGap;
    private int rightGap;

    public SpaceItemDecoration(int columnGap, int leftGap, int rightGap, int column) {
        this.columnGap = columnGap;
        this.leftGap = leftGap;
        this.rightGap = rightGap;
        this.columnCount = column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getItemOffsets.(Landroid/graphics/Rect;Landroid/view/View;Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$State;)V", new Object[]{this, outRect, view, parent, state});
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
        if (params.isFullSpan()) {
            outRect.left = this.leftGap;
            outRect.right = this.rightGap;
        } else if (this.columnCount > 0) {
            // Example: width 900, 3 columns, gap 30, side gaps 15 gives groupWidth 300, childWidth
            // 900-60-30=810 and cellWidth 270.
            int w = parent.getWidth();
            int groupWidth = w / this.columnCount;
            int childWidth = ((w - ((this.columnCount - 1) * this.columnGap)) - this.leftGap) - this.rightGap;
            int cellWidth = childWidth / this.columnCount;
            // Continuing the example, span 0 gets left 15, the middle span gets
            // 15+1*(270+30-300)=15, and the last span gets 300-15-270=15.
            switch (params.getSpanIndex()) {
                case 0:
                    outRect.left = this.leftGap;
                    return;
                default:
                    if (params.getSpanIndex() == this.columnCount - 1) {
                        outRect.left = (groupWidth - this.rightGap) - cellWidth;
                        return;
                    } else {
                        outRect.left = this.leftGap + params.getSpanIndex() * (cellWidth + this.columnGap - groupWidth);
                        return;
                    }
            }
        }
    }

    /**
     * No method key is handled here: every key throws InstantReloadException, which is rethrown
     * unchanged.
     */
    public static Object ipc$super(SpaceItemDecoration decoration, String methodKey, Object... args) {
        try {
            methodKey.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodKey, Integer.valueOf(methodKey.hashCode()), "com/taobao/android/dinamicx/widget/recycler/SpaceItemDecoration"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws the given Throwable through a generic cast, so checked exceptions escape without
     * being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
