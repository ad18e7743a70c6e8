/* Stand-in for the mini-program container's DisplayUtils (outside SDK): the height of the status bar and action
 * bar of an activity. */
package com.alibaba.ariver.kernel.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;

public class DisplayUtils {
    public static int getTitleAndStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int height = frame.top;
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            height += TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
        return height;
    }
}
