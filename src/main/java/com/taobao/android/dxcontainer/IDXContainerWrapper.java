package com.taobao.android.dxcontainer;

import android.view.ViewGroup;

/**
 * The view around a container's root list and its current child list, which shares the nested
 * scrolling between them.
 */
public interface IDXContainerWrapper {

    /** The height of the part above the lists that scrolls away first. */
    void setTopHeight(int height);

    void setRoot(ViewGroup rootRecyclerView);

    void setCurrentChild(ViewGroup currentChild);
}
