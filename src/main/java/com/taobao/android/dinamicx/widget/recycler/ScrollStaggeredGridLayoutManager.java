/*
 * Adds edge detection to a staggered grid's vertical scrolling and reports it to a
 * WaterfallLayout. Each scroll request runs the grid's own scroll; if nothing was consumed, the
 * requested direction marks the top or bottom edge as reached, and any real movement clears both
 * flags. Errors thrown during the scroll are caught and treated as no movement.
 */
package com.taobao.android.dinamicx.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ScrollStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public static transient volatile IpChange $ipChange;
    /**
     * May be null, in which case scrolling works but no edge flags are set.
     */
    private WaterfallLayout waterfallLayout;

    public ScrollStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, WaterfallLayout waterfallLayout) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.waterfallLayout = waterfallLayout;
    }

    public ScrollStaggeredGridLayoutManager(int spanCount, int orientation, WaterfallLayout waterfallLayout) {
        super(spanCount, orientation);
        this.waterfallLayout = waterfallLayout;
    }

    /**
     * Worked cases: dy 40 with 0 consumed marks the bottom edge; dy -40 with 0 consumed marks the
     * top edge; any non-zero consumed amount with non-zero dy clears both flags. A dy of 0 leaves
     * the flags unchanged.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("scrollVerticallyBy.(ILandroidx/recyclerview/widget/RecyclerView$Recycler;Landroidx/recyclerview/widget/RecyclerView$State;)I", new Object[]{this, Integer.valueOf(dy), recycler, state})).intValue();
        }
        try {
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            if (this.waterfallLayout != null) {
                if (scrolled == 0) {
                    if (dy > 0) {
                        this.waterfallLayout.setReachBottomEdge(true);
                    } else if (dy < 0) {
                        this.waterfallLayout.setReachTopEdge(true);
                    }
                } else if (dy != 0) {
                    this.waterfallLayout.setReachBottomEdge(false);
                    this.waterfallLayout.setReachTopEdge(false);
                }
            }
            return scrolled;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return 0;
        }
    }

    /**
     * Only the key whose hash matches the single known value is handled: it unboxes the three
     * arguments and runs the superclass scroll, returning the result boxed. Any other key throws
     * InstantReloadException.
     */
    public static Object ipc$super(ScrollStaggeredGridLayoutManager manager, String methodKey, Object... args) {
        try {
            if (methodKey.hashCode() != 1951908722) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodKey, Integer.valueOf(methodKey.hashCode()), "com/taobao/android/dinamicx/widget/recycler/ScrollStaggeredGridLayoutManager"));
            }
            int scrolled = manager.super$scrollVerticallyBy(((Number) args[0]).intValue(), (RecyclerView.Recycler) args[1], (RecyclerView.State) args[2]);
            return Integer.valueOf(scrolled);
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

    /**
     * Gives the static dispatcher access to the superclass scroll, which it cannot call directly
     * with super.
     */
    private int super$scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
