/*
 * Sends a "restart.app" broadcast inside the app's package, runs the main looper so the receiver
 * gets it, and checks that the launch screen was started. A direct call with another action must
 * start nothing.
 */
package com.taobao.sns.app.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's receiver of "restart.app" starts the launcher again; other actions do nothing. */
@RunWith(RobolectricTestRunner.class)
public class RestartAppReceiverTest {

    @Test
    public void restartStartsTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("restart.app").setPackage(app.getPackageName()));
        // Broadcasts are delivered on the main looper, so it is run before looking for the started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.taobao.sns.activity.LaunchActivity", started.getComponent().getClassName());

        new RestartAppReceiver().onReceive(app, new Intent("other"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
