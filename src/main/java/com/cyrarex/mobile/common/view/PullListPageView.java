/*
 * Has only constructors, so it behaves exactly as PullListView.
 */
package com.cyrarex.mobile.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分页加载的下拉刷新列表（九块九列表用）
 */
public class PullListPageView extends PullListView {

    public PullListPageView(Context context) {
        super(context);
    }

    public PullListPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullListPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
