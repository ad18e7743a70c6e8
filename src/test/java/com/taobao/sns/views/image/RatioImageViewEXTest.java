/*
 * Lays out a RatioImageViewEX at a fixed width and checks its height against the ratio. It then
 * changes the ratio on the laid-out view and checks the height again.
 */
package com.taobao.sns.views.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The view's height is its width times its aspect ratio. */
@RunWith(RobolectricTestRunner.class)
public class RatioImageViewEXTest {

    @Test
    public void aNewRatioOnALaidOutViewChangesItsHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatioImageViewEX image = new RatioImageViewEX(activity);
        image.setAspectRatio(0.5f);
        FrameLayout frame = new FrameLayout(activity);
        // The width is fixed at 200 and the height is wrap_content, so the height comes only from
        // the ratio: 200 × 0.5 = 100.
        frame.addView(image, new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, image.getHeight());

        // A new ratio needs another layout pass, which the idle below runs: 200 × 1 = 200.
        image.setAspectRatio(1f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, image.getHeight());
    }
}
