/*
 * Measures a WXItemGroup once under a 500-pixel AT_MOST limit and checks that it reports exactly
 * the fixed 120 by 80 size given to its only child's layout params, not the limit.
 */
package com.taobao.android.interactive.shortvideo.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Weex item group takes the size of its visible first child. */
@RunWith(RobolectricTestRunner.class)
public class WXItemGroupTest {

    @Test
    public void takesItsFirstChildsSizeOnTheFirstMeasure() {
        Context context = RuntimeEnvironment.getApplication();
        WXItemGroup group = new WXItemGroup(context);
        group.addView(new View(context), new FrameLayout.LayoutParams(120, 80));
        // AT_MOST 500 leaves the group room to grow, so measuring 120 and 80 rather than 500 shows
        // that the size comes from the child.
        int spec = MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST);
        group.measure(spec, spec);
        assertEquals(120, group.getMeasuredWidth());
        assertEquals(80, group.getMeasuredHeight());
    }
}
