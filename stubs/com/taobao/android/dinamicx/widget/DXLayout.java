/* Stand-in for the template engine's layout node (outside SDK): a widget node that holds children; it measures
   them inside its own size less their margins (as an Android view group would) and draws into a FrameLayout. */
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DXLayout extends DXWidgetNode {

    @Override
    public DXWidgetNode build(Object context) {
        return new DXLayout();
    }

    @Override
    public View onCreateView(Context context) {
        return new FrameLayout(context);
    }

    protected void measureChildWithMargins(DXWidgetNode child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        int childWidthSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                child.getMarginLeft() + child.getMarginRight() + widthUsed, child.getLayoutWidth());
        int childHeightSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                child.getMarginTop() + child.getMarginBottom() + heightUsed, child.getLayoutHeight());
        child.measure(childWidthSpec, childHeightSpec);
    }

    /** As ViewGroup.getChildMeasureSpec: childDimension is a size, MATCH_PARENT (-1) or WRAP_CONTENT (-2). */
    public static int getChildMeasureSpec(int spec, int padding, int childDimension) {
        return ViewGroup.getChildMeasureSpec(spec, padding, childDimension == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : childDimension);
    }
}
