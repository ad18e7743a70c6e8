package com.taobao.etao.search.filter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The filter panel's grid: like the search view's NoScrollGirdView, it is as tall as all its rows,
 * so the panel scrolls as a whole.
 */
public class NoScrollGirdView extends com.taobao.etao.search.view.NoScrollGirdView {
    public NoScrollGirdView(Context context) {
        super(context);
    }

    public NoScrollGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
