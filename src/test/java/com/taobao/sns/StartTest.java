package com.taobao.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.taobao.etao.EtaoInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The program's start: ISApplication, then the launcher, its first-run privacy dialog, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshProcess() {
        // a device starts each run in a new process; the tests of one run share the program's statics
        EtaoInit.isHasInited = false;
    }

    @Test
    public void launcherReachesHomeOncePrivacyIsAccepted() throws Exception {
        Activity launcher = StartScreen.run(StartScreen.launcherIntent());
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartScreen.settle();
        assertTrue(launcher.isFinishing());
        Activity shown = StartScreen.run(StartScreen.nextStarted());
        assertEquals("com.taobao.etao.app.home.view.NewHomeActivity", shown.getClass().getName());
        // accepted once: the next start goes on without asking
        assertFalse(StartScreen.run(StartScreen.launcherIntent()) instanceof com.taobao.sns.activity.LaunchActivity);
    }

    @Test
    public void decliningPrivacyLeavesTheApp() throws Exception {
        Activity launcher = StartScreen.run(StartScreen.launcherIntent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartScreen.settle();
        assertTrue(launcher.isFinishing());
        assertNull(StartScreen.nextStarted());
    }
}
