package com.taobao.nestedscroll.nestedinterface;

import com.taobao.nestedscroll.recyclerview.ParentRecyclerView;

/**
 * A scrolling view inside a ParentRecyclerView (an item of it) that takes over the scroll once the parent has
 * scrolled it into place.
 */
public interface NestedScrollChild {

    /** The parent has scrolled as far as it goes: the child scrolls on from here. */
    void onScrolledByNestedParent(ParentRecyclerView parent);
}
