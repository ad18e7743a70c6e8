/*
 * Builds the guide activity directly with Robolectric and checks that its pager holds three pages.
 * It moves to the last page and clicks every laid-out page that has a click listener. It then
 * expects the guide to be finishing and the feed stream activity to have been started.
 */
package com.cyrarex.mobile.start.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.feedstream.FeedStreamActivity;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The guide shows one page per bundled image; a tap on the last page goes on to the home panel. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastPageLeadsHome() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)).setup().get();

        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager jumps to the last page without a smooth scroll. Idling the main looper then
        // lets it lay that page out before the clicks.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        // The pager may keep a neighbour page as a child, so only pages with click listeners are
        // clicked; the tap reaches the page that reacts to it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                page.performClick();
            }
        }

        assertTrue(guide.isFinishing());
        // The application shadow's next started activity is the one the click started, so its
        // class must be the feed stream.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedStreamActivity.class.getName(), home.getComponent().getClassName());
    }
}
