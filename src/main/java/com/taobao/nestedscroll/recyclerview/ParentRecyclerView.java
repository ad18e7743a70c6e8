package com.taobao.nestedscroll.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.nestedscroll.nestedinterface.NestedScrollChild;
import com.taobao.nestedscroll.overscroll.IOverScroll;

/**
 * A RecyclerView whose last item may be a scrolling child (NestedScrollChild): the parent scrolls until the
 * child fills it, then the child scrolls on. It remembers the direction it cannot scroll in any more
 * (mDisabledDirection: below 0 at the top, above 0 at the bottom, 0 in between).
 */
public class ParentRecyclerView extends RecyclerView implements IOverScroll {

    protected int mDisabledDirection;
    private NestedScrollChild mNestedScrollChild;

    public ParentRecyclerView(Context context) {
        super(context);
    }

    public ParentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NestedScrollChild getNestedScrollChild() {
        return mNestedScrollChild;
    }

    public void setNestedScrollChild(NestedScrollChild child) {
        mNestedScrollChild = child;
    }

    /** True when the parent takes no more of a scroll by dy: it cannot scroll that way any further. */
    public boolean acceptNestedScroll(int dy) {
        return dy != 0 && !canScrollVertically(dy);
    }

    /** Back to the top: stops any scroll, shows the first item and clears the disabled direction. */
    public void resetScroll() {
        stopScroll();
        scrollToPosition(0);
        mDisabledDirection = 0;
    }

    @Override
    public void onDisabledDirection(int dy) {
        mDisabledDirection = dy;
    }

    @Override
    public void onReachedEdge(int dy, int dx) {
    }
}
