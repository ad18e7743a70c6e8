/*
 * Checks, through a full app start, that Env.getCurrentActivity returns the activity in front once
 * the IM service is registered. StartScreen resets the process state around each test so the start
 * runs from scratch. The gateway serves a named scenario and is closed when the block ends.
 */
package com.taobao.message.kit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IIM;

@RunWith(RobolectricTestRunner.class)
public class EnvCurrentActivityTest {

    /**
     * Running before and after keeps an app started by one test from carrying over into the next.
     */
    @Before
    @After
    public void freshProcess() throws Exception {
        StartScreen.freshProcess();
    }

    /** Once the IM service that the start registers has started the message SDK, its Env names the screen in front, as the app's router tracks it. */
    @Test
    public void theMessageSdkSeesTheActivityInFront() throws Exception {
        try (Gateway gateway = Gateway.serve("etao-home")) {
            StartScreen.run(StartScreen.launcherIntent());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StartScreen.settle();
            Activity home = StartScreen.run(StartScreen.nextStarted());
            // Waits until UNWManager holds an IIM service, the point at which the class comment
            // has the message SDK started.
            Gateway.waitFor(() -> UNWManager.getInstance().getService(IIM.class) != null);
            assertEquals("com.taobao.etao.app.home.view.NewHomeActivity", home.getClass().getName());
            // assertSame requires the very same instance, not just an activity of the same class.
            assertSame(home, Env.getCurrentActivity());
        }
    }
}
