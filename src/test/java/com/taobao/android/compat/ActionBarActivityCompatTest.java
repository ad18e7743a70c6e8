package com.taobao.android.compat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The compat action-bar screen: shown with the app's AppCompat theme, and telling when it has been destroyed. */
@RunWith(RobolectricTestRunner.class)
public class ActionBarActivityCompatTest {

    @Test
    public void showsAndReportsItsDestruction() {
        ActivityController<ActionBarActivityCompat> screen = Robolectric.buildActivity(ActionBarActivityCompat.class).setup();
        assertFalse(screen.get().isDestroyed());
        screen.pause().stop().destroy();
        assertTrue(screen.get().isDestroyed());
    }
}
