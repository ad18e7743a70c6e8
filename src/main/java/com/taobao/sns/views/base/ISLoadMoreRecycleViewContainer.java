/*
 * RecyclerView counterpart of the list container: it swaps in an ISLoadMoreFooterView as the
 * default footer and keeps a reference to it.
 */
package com.taobao.sns.views.base;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.loadmore.LoadMoreRecycleViewContainer;

public class ISLoadMoreRecycleViewContainer extends LoadMoreRecycleViewContainer {

    private ISLoadMoreFooterView mFooterView;

    public ISLoadMoreRecycleViewContainer(Context context) {
        super(context);
    }

    public ISLoadMoreRecycleViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void useDefaultFooter() {
        // Keeps the attached footer so getFooterView can hand it out.
        mFooterView = ISLoadMoreFooterView.attachToContainer(this);
    }

    /**
     * Null until useDefaultFooter has been called, because only that method assigns the field.
     */
    public ISLoadMoreFooterView getFooterView(){
        return mFooterView;
    }
}
