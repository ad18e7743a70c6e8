/*
 * Pushes one activity onto the singleton activity stack, clears the stack, and checks that the
 * cleared activity is finishing and that a second push leaves that activity as the only entry and
 * the top.
 */
package com.taobao.update.activitymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The update module's activity stack, cleared and then filled again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackManagerTest {

    @Test
    public void theStackTakesActivitiesAgainAfterItIsCleared() {
        ActivityStackManager stack = ActivityStackManager.getInstance();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        stack.pushToActivityStack(first);
        // Clearing is expected to finish the stacked activity, as the assertion on the next line
        // checks.
        stack.clearActivityStack();
        assertTrue(first.isFinishing());

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        stack.pushToActivityStack(second);
        // A size of 1 shows that the cleared entry did not stay beside the new one.
        assertEquals(1, stack.sizeOfActivityStack());
        assertSame(second, stack.peekTopActivity());
    }
}
