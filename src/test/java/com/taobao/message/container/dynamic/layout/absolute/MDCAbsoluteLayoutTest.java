/*
 * Checks that the absolute layout reads a view's placement from JSON and resolves a percent width
 * against the parent's size.
 */
package com.taobao.message.container.dynamic.layout.absolute;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.message.kit.util.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MDCAbsoluteLayoutTest {

    /** A view placed with a width of 50% is laid out half as wide as its parent. */
    @Test
    public void aPercentWidthTakesThatShareOfTheParent() {
        Env.setGlobalAppContext(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        // addView parses the placement and puts the view into the parent; the other fields give a
        // fixed height and zero offsets.
        new MDCAbsoluteLayout().addView("{\"width\":\"50%\",\"height\":\"100\",\"left\":\"0\",\"right\":\"0\",\"top\":\"0\"}", view, parent);
        // The parent is measured at exactly 600 by 800 and laid out at that size, so a width of
        // 50% gives 300.
        parent.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 600, 800);

        assertEquals(300, view.getWidth());
    }
}
