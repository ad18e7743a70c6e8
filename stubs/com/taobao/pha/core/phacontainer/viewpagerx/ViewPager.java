/* Stand-in for the PHA container's own view pager (outside the first commit): the AndroidX ViewPager that swipes between the pages of a PHA app. */
package com.taobao.pha.core.phacontainer.viewpagerx;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
