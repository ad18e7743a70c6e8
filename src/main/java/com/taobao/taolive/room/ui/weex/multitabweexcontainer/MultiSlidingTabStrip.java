/*
 * A tab strip whose tabs mark the tab at the selected position as selected and give it one text
 * colour, while every other tab gets a second colour. The constructor turns on the inherited cache
 * flag, and destroy() only passes teardown on to the parent while that flag is set.
 */
package com.taobao.taolive.room.ui.weex.multitabweexcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;

/**
 * Multi Tab sliding tab strip
 */
public class MultiSlidingTabStrip extends PagerSlidingTabStrip {

    public MultiSlidingTabStrip(Context context) {
        this(context, null);
    }

    public MultiSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // This flag is inherited; destroy() below checks it before handing teardown to the parent.
        mCacheDataEnable = true;
    }

    @Override
    public void selectTab(int position) {
        for (int i = 0; i < mTabCount; i++) {
            View tabView = mTabsContainer.getChildAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) tabView;
            // A missing tab view or title ends the whole loop, so tabs after it keep their earlier
            // styling.
            if (tabView == null) {
                return;
            }
            TextView textView = relativeLayout
                    .findViewById(R.id.bpt);

            if (textView == null) {
                return;
            }
            // For example, with position 1 and three tabs, tab 1 gets the selected state and
            // colour a1p, while tabs 0 and 2 are cleared and get a1i.
            if (i == position) {
                tabView.setSelected(true);
                textView.setTextColor(getResources().getColor(R.color.a1p));
            } else {
                tabView.setSelected(false);
                textView.setTextColor(getResources().getColor(R.color.a1i));
            }
        }
    }

    @Override
    public void destroy() {
        // The constructor sets this flag, so the parent's destroy runs unless some other code has
        // cleared it.
        if (mCacheDataEnable) {
            super.destroy();
        }
    }
}
