package com.taobao.sns;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's start: ISApplication, then the launcher, which goes on to the home screen by itself. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesHomeOncePrivacyIsAccepted() throws Exception {
        // what the first run's privacy dialog stores when it is accepted
        LaunchActivity.setReadPrivacy();
        Activity shown = StartScreen.run(StartScreen.launcherIntent());
        assertEquals("com.taobao.etao.app.home.HomeActivity", shown.getClass().getName());
    }
}
