/*
 * Gives start and end views a full grid row in the cart list and leaves every other item to a
 * wrapped lookup. getSpanSize reads the start and end view counts from the recycler view and the
 * span count from the layout manager, and returns the full span count for those views. All other
 * positions go to the optional wrapped lookup, or take one span if there is none. Span index and
 * group index come from the base class, which builds them from getSpanSize. When $ipChange is set,
 * each overriding method hands its call to that object, and ipc$super gives it a way back to the
 * base implementations.
 */
package com.taobao.etao.newcart.views;

import telnenor.com.unwviewbase.pullandrefrsh.views.recycler.accessories.FixedViewAdapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.newcart.EtaoCartRecycleView;

import java.lang.ref.WeakReference;

public class CartGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * When non-null, every overriding method below passes its name and boxed arguments to this
     * object and returns its result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Both are held weakly so the lookup does not keep the view or layout manager alive; once
     * either is cleared, getSpanSize drops its full-row check.
     */
    private WeakReference<EtaoCartRecycleView> mPtrRecyclerViewRef;
    private WeakReference<GridLayoutManager> mGridLayoutManagerRef;
    /**
     * May be null, in which case ordinary items take a single span.
     */
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

    public CartGridSpanSizeLookup(EtaoCartRecycleView recyclerView, GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        mPtrRecyclerViewRef = new WeakReference<EtaoCartRecycleView>(recyclerView);
        mGridLayoutManagerRef = new WeakReference<GridLayoutManager>(gridLayoutManager);
        mSpanSizeLookup = spanSizeLookup;
    }

    /**
     * The cache setting defers to the wrapped lookup; the base implementation is used only when no
     * lookup was given. Span index and group index always use the base implementation, so they
     * follow the sizes returned here, including full-row start and end views.
     */
    @Override
    public boolean isSpanIndexCacheEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isSpanIndexCacheEnabled.()Z", new Object[]{this})).booleanValue();
        } else {
            if (mSpanSizeLookup != null) {
                return mSpanSizeLookup.isSpanIndexCacheEnabled();
            } else {
                return super.isSpanIndexCacheEnabled();
            }
        }

    }

    /**
     * Overridden only to route through $ipChange; otherwise the base calculation runs, and it is
     * built on getSpanSize, so full-row views push the following item onto a new row.
     */
    public int getSpanIndex(int position, int spanCount) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getSpanIndex.(II)I", new Object[]{this, new Integer(position), new Integer(spanCount)})).intValue();
        } else {
            return super.getSpanIndex(position, spanCount);
        }

    }

    public int getSpanGroupIndex(int adapterPosition, int spanCount) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getSpanGroupIndex.(II)I", new Object[]{this, new Integer(adapterPosition), new Integer(spanCount)})).intValue();
        } else {
            return super.getSpanGroupIndex(adapterPosition, spanCount);
        }

    }

    public int getSpanSize(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getSpanSize.(I)I", new Object[]{this, new Integer(position)})).intValue();
        } else {
            // Full-row handling needs the view for the counts and the layout manager for the span
            // count; if either reference is missing or cleared, the position falls through to the
            // wrapped lookup.
            if (mPtrRecyclerViewRef != null && mPtrRecyclerViewRef.get() != null && mGridLayoutManagerRef != null && mGridLayoutManagerRef.get() != null) {
                EtaoCartRecycleView recyclerView = mPtrRecyclerViewRef.get();
                RecyclerView.Adapter adapter = mPtrRecyclerViewRef.get().getAdapter();
                // Start and end counts are used only for a FixedViewAdapter; with any other
                // adapter every position goes to the wrapped lookup.
                if (adapter != null && adapter instanceof FixedViewAdapter) {
                    // Example: 2 start views, 1 end view and 10 items give startViewEndIndex 1 and
                    // endViewBeginIndex 9, so positions 0, 1 and 9 span the whole row. With no
                    // start views the first bound is -1, and with no end views the second equals
                    // the item count, so that side matches no valid position.
                    int startViewEndIndex = recyclerView.getStartViewsCount() - 1;
                    int endViewBeginIndex = adapter.getItemCount() - recyclerView.getEndViewsCount();
                    // Without the lower bound, a negative position such as
                    // RecyclerView.NO_POSITION would satisfy position <= startViewEndIndex
                    // whenever start views exist.
                    if (position >= 0
                            && (position <= startViewEndIndex || position >= endViewBeginIndex)) {
                        return mGridLayoutManagerRef.get().getSpanCount();
                    }
                }
            }
            if (mSpanSizeLookup != null) {
                return mSpanSizeLookup.getSpanSize(position);
            }
        }
        // Reached only when the position is not a start or end view and no wrapped lookup was
        // given.
        return 1;
    }

    /**
     * Lets the $ipChange object call the superclass versions by name: the name's hash picks one of
     * three base methods, with arguments unboxed from args. Any other name throws
     * InstantReloadException.
     */
    public static Object ipc$super(CartGridSpanSizeLookup lookup, String name, Object... args) {
        switch (name.hashCode()) {
            case -1691818968:
                return new Boolean(lookup.super$isSpanIndexCacheEnabled());
            case 743752269:
                return new Integer(lookup.super$getSpanGroupIndex(((Number) args[0]).intValue(), ((Number) args[1]).intValue()));
            case 822973068:
                return new Integer(lookup.super$getSpanIndex(((Number) args[0]).intValue(), ((Number) args[1]).intValue()));
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{name, Integer.valueOf(name.hashCode()), "com/taobao/etao/newcart/views/CartGridSpanSizeLookup"}));
        }
    }

    /**
     * This and the two bridges below exist so ipc$super, a static method, can reach the superclass
     * bodies.
     */
    private int super$getSpanIndex(int position, int spanCount) {
        return super.getSpanIndex(position, spanCount);
    }

    private int super$getSpanGroupIndex(int adapterPosition, int spanCount) {
        return super.getSpanGroupIndex(adapterPosition, spanCount);
    }

    private boolean super$isSpanIndexCacheEnabled() {
        return super.isSpanIndexCacheEnabled();
    }
}
