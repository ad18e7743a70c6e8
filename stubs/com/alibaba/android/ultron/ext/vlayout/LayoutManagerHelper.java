/* Stand-in for the ultron list library's LayoutManagerHelper (outside SDK): what a layout helper asks of the list's
 * layout manager while it lays its items out. */
package com.alibaba.android.ultron.ext.vlayout;

import android.view.View;

public interface LayoutManagerHelper {
    int getOrientation();

    boolean isEnableMarginOverLap();

    boolean isDoLayoutRTL();

    View findViewByPosition(int position);

    int getChildMeasureSpec(int parentSize, int size, boolean canScroll);

    int getContentWidth();

    int getContentHeight();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();

    void measureChild(View child, int widthSpec, int heightSpec);

    void measureChildWithMargins(View child, int widthUsed, int heightUsed);

    void addChildView(VirtualLayoutManager.LayoutStateWrapper layoutState, View view);

    void layoutChildWithMargins(View child, int left, int top, int right, int bottom);

    OrientationHelperEx getMainOrientationHelper();
}
