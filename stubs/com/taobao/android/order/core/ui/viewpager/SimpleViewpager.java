/* Stand-in for the order container SDK's SimpleViewpager (outside SDK, a rendering engine): the tab pager of the order list. */
package com.taobao.android.order.core.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SimpleViewpager extends ViewPager {

    public SimpleViewpager(Context context) {
        super(context);
    }

    public SimpleViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
