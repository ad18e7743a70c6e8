/*
 * Subclasses the common pull-to-refresh list under this package; each constructor hands its
 * arguments unchanged to the matching superclass constructor.
 */
package com.cyrarex.mobile.detail.share.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 详情分享、海淘、订单列表用的下拉刷新列表，行为同 common.view.PullListView
 */
public class PullListView extends com.cyrarex.mobile.common.view.PullListView {

    public PullListView(Context context) {
        super(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * addPullHead is forwarded as is; its effect is decided by the superclass.
     */
    public PullListView(Context context, AttributeSet attrs, int defStyle, boolean addPullHead) {
        super(context, attrs, defStyle, addPullHead);
    }
}
