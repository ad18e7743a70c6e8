/*
 * Checks that the activation screen, once created, is already finishing and has asked to start a
 * service with the app's start-service component and START action. Only create runs, so onCreate
 * alone has to do both.
 */
package com.taobao.sns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The activation screen that another app opens starts the app's start service and closes at once. */
@RunWith(RobolectricTestRunner.class)
public class ActivateETaoActivityTest {

    @Test
    public void startsTheServiceAndCloses() {
        Activity activity = Robolectric.buildActivity(ActivateETaoActivity.class).create().get();
        assertTrue(activity.isFinishing());
        // Robolectric records started services in a queue and does not run them. This call takes
        // the oldest one, so it must be the start service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.taobao.sns.utils.StartETaoService", started.getComponent().getClassName());
        assertEquals("com.taobao.etao.intent.action.START", started.getAction());
    }
}
