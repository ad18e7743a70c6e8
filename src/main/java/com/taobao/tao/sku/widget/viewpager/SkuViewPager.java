/*
 * A plain androidx ViewPager with just the two standard constructors, so it can be built in code
 * or from layout XML.
 */
package com.taobao.tao.sku.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The pager of the area picker's levels. */
public class SkuViewPager extends ViewPager {
    public SkuViewPager(Context context) {
        super(context);
    }

    public SkuViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
