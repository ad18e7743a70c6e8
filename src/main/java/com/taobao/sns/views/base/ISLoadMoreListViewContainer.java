/*
 * Extends the cube load-more list container so that its default footer is an ISLoadMoreFooterView,
 * and keeps that footer for callers to reach.
 */
package com.taobao.sns.views.base;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

public class ISLoadMoreListViewContainer extends LoadMoreListViewContainer {

    private ISLoadMoreFooterView mFooterView;

    public ISLoadMoreListViewContainer(Context context) {
        super(context);
    }

    public ISLoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void useDefaultFooter() {
        // Stores whatever attachToContainer returns, so callers can reach the footer later.
        mFooterView = ISLoadMoreFooterView.attachToContainer(this);
    }

    /**
     * Returns null until useDefaultFooter has run, since the field is set nowhere else.
     */
    public ISLoadMoreFooterView getFooterView(){
        return mFooterView;
    }
}
