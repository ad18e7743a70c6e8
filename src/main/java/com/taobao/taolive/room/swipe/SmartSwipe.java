/*
 * Moves every view under android.R.id.content into one full-size SmartSwipeWrapper, keeping their
 * order and layout params. A repeat call finds that wrapper and returns it without nesting
 * another.
 */
package com.taobao.taolive.room.swipe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a SmartSwipeWrapper around an activity's content, so that swipe consumers can work on the
 * whole page.
 */
public class SmartSwipe {

    public static SmartSwipeWrapper wrap(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup content = decor.findViewById(android.R.id.content);
        if (content.getChildCount() == 1 && content.getChildAt(0) instanceof SmartSwipeWrapper) {
            return (SmartSwipeWrapper) content.getChildAt(0);
        }
        SmartSwipeWrapper wrapper = new SmartSwipeWrapper(activity);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // The child must leave content before the wrapper can adopt it; taking index 0 each
            // time keeps the original order.
            content.removeViewAt(0);
            wrapper.addView(child, params);
        }
        content.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return wrapper;
    }
}
