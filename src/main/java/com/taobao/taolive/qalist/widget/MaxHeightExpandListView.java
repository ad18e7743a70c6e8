/*
 * Caps the measured height of an expandable list at a fixed size scaled by screen density, and
 * leaves width measurement alone. The two constructors that take attributes compute the cap once
 * through dip2px. onMeasure then rewrites the height spec on each pass before handing it to the
 * stock list measurement. When $ipChange is set, both onMeasure and dip2px forward their arguments
 * to it and skip the local logic.
 */
package com.taobao.taolive.qalist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class MaxHeightExpandListView extends ExpandableListView {
    public static transient volatile IpChange $ipChange;
    /**
     * -1 means no cap. The two- and three-argument constructors set a cap; the one-argument
     * constructor does not.
     */
    private int mMaxHeight = -1;

    public MaxHeightExpandListView(Context context) {
        super(context);
    }

    public MaxHeightExpandListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Converts 442 dp to pixels with the density known at construction; at density 3.0 this is
        // (int)(1326 + 0.5) = 1326 px. Nothing recomputes the cap later.
        this.mMaxHeight = dip2px(context, 442.0f);
    }

    public MaxHeightExpandListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mMaxHeight = dip2px(context, 442.0f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            int maxHeight = this.mMaxHeight;
            // Only the offered size is compared, not the mode. The spec is kept when the cap
            // exceeds that size or there is no cap. With a 1326 px cap, an offered 1000 keeps its
            // spec, while an offered 2000 or exactly 1326 is replaced.
            if (maxHeight > size || maxHeight <= -1) {
                heightSpec = heightMeasureSpec;
            } else {
                // Integer.MIN_VALUE equals MeasureSpec.AT_MOST, so the list may come out shorter
                // than the cap but not taller; the Float round trip yields the same int.
                heightSpec = View.MeasureSpec.makeMeasureSpec(Float.valueOf(maxHeight).intValue(), Integer.MIN_VALUE);
            }
            super.onMeasure(widthMeasureSpec, heightSpec);
            return;
        }
        ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
    }

    public static int dip2px(Context context, float f) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10
            // dp at density 2.75 gives 27.5 + 0.5, cast to 28.
            return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
        }
        return ((Number) ipChange.ipc$dispatch("dip2px.(Landroid/content/Context;F)I", new Object[]{context, new Float(f)})).intValue();
    }

    // Instant Run entry point for calling superclass methods.
    public static Object ipc$super(MaxHeightExpandListView view, String name, Object... args) {
        try {
            // Only one name hash is accepted, and it is routed to the superclass onMeasure with
            // args holding the two measure specs as Numbers; any other name ends in
            // InstantReloadException.
            if (name.hashCode() != 650865254) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/qalist/widget/MaxHeightExpandListView"));
            }
            view.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave callers that declare no throws clause;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
