package com.taobao.qui.component.menuitem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menu's radio group puts a divider line between its buttons once it is laid out. */
@RunWith(RobolectricTestRunner.class)
public class CoMenuRadioGroupTest {

    /** A button added after the first layout gets its divider, and the group's top line stays off. */
    @Test
    public void aButtonAddedLaterGetsItsDivider() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoMenuRadioGroup group = new CoMenuRadioGroup(activity);
        group.addView(new RadioButton(activity));
        group.addView(new RadioButton(activity));
        activity.setContentView(group);
        layout(group);
        assertEquals(5, group.getChildCount());

        group.addView(new RadioButton(activity));
        layout(group);
        layout(group);
        assertEquals(7, group.getChildCount());
        assertEquals(View.GONE, group.mTopLineView.getVisibility());
    }

    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.getViewTreeObserver().dispatchOnGlobalLayout();
    }
}
